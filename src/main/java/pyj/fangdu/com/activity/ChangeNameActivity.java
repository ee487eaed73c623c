/*
 * Lets the user edit their nickname and save it. The saved name fills the field, submitting sends
 * the new name through CodePresenter, and onRetry stores it, hides the keyboard and closes the
 * screen with RESULT_OK.
 */
package pyj.fangdu.com.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.callback.RetryCallback;
import pyj.fangdu.com.presenter.CodePresenter;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.TitleBar;

public class ChangeNameActivity extends BaseActivity implements RetryCallback {

    @BindView(R.id.tb_change_name)
    TitleBar tbChangeName;
    @BindView(R.id.et_change_name)
    EditText etChangeName;
    private String nickName, newName;
    private CodePresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_name);
        tbChangeName.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        // The default is null, so TextUtils.isEmpty covers both a missing key and an empty saved
        // name, and the field then stays blank.
        nickName = preferences.getString("nickName", null);
        if (!TextUtils.isEmpty(nickName)) {
            etChangeName.setText(nickName);
        }
        // The presenter gets this activity as its RetryCallback, so the presenter's callback
        // reaches onRetry below.
        presenter = new CodePresenter(context, this);
    }

    @OnClick({R.id.iv_change_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_change_delete:
                etChangeName.setText("");
                break;
        }
    }

    @Override
    public void submitName() {
        super.submitName();
        // Only a zero-length string is rejected; the text is sent exactly as typed, with no
        // trimming.
        newName = etChangeName.getText().toString();
        if (newName.length() == 0) {
            ToastUtils.showToast(context, "昵称不能为空");
        } else {
            // The stored userId is sent as read, and is null if none was saved.
            presenter.changeName(preferences.getString("userId", null), newName);
        }
    }

    @Override
    public void onRetry() {
        // newName still holds the text from the last submitName, so that is the value written to
        // preferences.
        preferences.putString("nickName", newName);
        ScreenUtils.hideSoftInput(this);
        ToastUtils.showToast(context, getString(R.string.success));
        setResult(RESULT_OK);
        finish();
    }
}
