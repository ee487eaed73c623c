/*
 * Collects a text post and submits it through InfoSubmitPresenter. initView reads the circle flag
 * and the item and lane ids, and wires the character counter. The send button checks that the text
 * is not empty, then calls submitInfo with type "1" and two empty strings; the presenter calls
 * back through EmptyView.showLoading, which this screen treats as success and closes.
 */
package pyj.fangdu.com.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.callback.EmptyView;
import pyj.fangdu.com.presenter.InfoSubmitPresenter;
import pyj.fangdu.com.utils.ToastUtils;

/**
 * 发布文字
 */
public class SendTextActivity extends BaseActivity implements EmptyView {

    @BindView(R.id.tv_send_num)
    TextView tvSendNum;
    @BindView(R.id.et_send_text)
    EditText etSendText;
    /**
     * Defaults to true when the intent lacks the extra.
     */
    private boolean isCircle;
    private String itemId;
    private String laneId;
    private InfoSubmitPresenter presenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_send_text);
    }

    @Override
    protected void initView() {


        isCircle = getIntent().getBooleanExtra("isCircle", true);
        itemId = preferences.getString("ITEM", "0");

        // Circle posts use lane "0"; others use the saved lane, defaulting to "0".
        if (isCircle) {
            laneId = "0";
        } else {
            laneId = preferences.getString("laneId", "0");
        }


        etSendText.addTextChangedListener(wordCountWatcher);

        // The activity is passed as the presenter's view, so its showLoading receives the
        // presenter's callback.
        presenter = new InfoSubmitPresenter(context,this);
    }


    TextWatcher wordCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length against 500, for example "40/500"; the limit is only
            // displayed.
            tvSendNum.setText(etSendText.getText().length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };



    @OnClick({R.id.iv_send_back, R.id.tv_send_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send_back:
                finish();
                break;
            case R.id.tv_send_text:

                String content = etSendText.getText().toString();

                // Empty text is refused with a toast and nothing is sent.
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showToast(context,"请输入内容");
                } else {
                    // Type "1" marks a text post; the two trailing empty strings are passed as
                    // they stand.
                    presenter.submitInfo(itemId,laneId
                            , preferences.getString("userId", null),"1",content,"","");

                }


                break;
        }
    }

    /**
     * Used as the success callback: it toasts, returns RESULT_OK to the caller and closes the
     * screen.
     */
    @Override
    public void showLoading()  {
        ToastUtils.showToast(context, "发布成功,请等待审核");
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher is removed only while the field is still bound.
        if(etSendText != null){
            etSendText.removeTextChangedListener(wordCountWatcher);
        }
    }
}
