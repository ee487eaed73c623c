/*
 * Collects feedback text and submits it through FeedbackPresenter together with the stored userId.
 * When the presenter calls showLoading, the page toasts thanks and leaves through onBackPressed.
 * Every exit (title-bar back, system back or successful submit) goes through onBackPressed, where
 * isFromInfo adds a logout and a return to the login page.
 */
package pyj.fangdu.com.activity;

import android.text.TextUtils;
import android.widget.EditText;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.callback.EmptyView;
import pyj.fangdu.com.presenter.FeedbackPresenter;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.SessionUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.TitleBar;

/**
 * 意见反馈：标题栏右侧“提交”发送反馈，成功后关闭
 */
public class FeedbackActivity extends BaseActivity implements EmptyView {

    private EditText etFeedback;
    // 从“信息录入有误”进入时，信息确认页已关闭，离开时与该页退出一样注销并回到登录页
    private boolean isFromInfo;
    private FeedbackPresenter presenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_feedback);
        ((TitleBar) findViewById(R.id.tb_feedback)).setOnTitleBarListener(this);
        etFeedback = (EditText) findViewById(R.id.et_feedback);
    }

    @Override
    protected void initData() {
        isFromInfo = getIntent().getBooleanExtra("isFromInfo", false);
        presenter = new FeedbackPresenter(context, this);
    }

    @Override
    public void onRightClick() {
        String content = etFeedback.getText().toString();
        // Only zero-length input is rejected here; whitespace-only text is still submitted.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, "请输入反馈内容");
        } else {
            // The userId is read from UserPrefs and may be null if none was stored.
            presenter.submitFeedback(content, preferences.getString("userId", null));
        }
    }

    @Override
    public void showLoading() {
        // Reaching this method is treated as a successful submit, so it thanks the user and
        // leaves.
        ToastUtils.showToast(context, "提交成功，感谢您的反馈");
        onBackPressed();
    }

    @Override
    public void onBackClicked() {
        // Routes the title-bar back button through the same exit logic as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (isFromInfo) {
            // Logout runs before the login page starts, so that page opens with the session
            // already cleared.
            SessionUtils.logout(context);
            IntentNavigator.startLogin(context, false);
        }
        finish();
    }
}
