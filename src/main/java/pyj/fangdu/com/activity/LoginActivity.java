/*
 * Signs a user in with a phone number and an SMS code. The get-code button checks the number and
 * asks the presenter to send a code; showLoading then starts a countdown on that button, and
 * hideLoading stops it and restores its text. Login checks both fields and calls
 * presenter.register; showUser stores the user, sets the push alias to the phone, opens the
 * information or the main screen, and finishes. Two text watchers recolour the field icons and
 * hide the keyboard once the code reaches four characters.
 */
package pyj.fangdu.com.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.mipush.sdk.MiPushClient;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.callback.UserView;
import pyj.fangdu.com.dialog.FeedbackDialog;
import pyj.fangdu.com.presenter.LoginPresenter;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.ToastUtils;

public class LoginActivity extends BaseActivity implements UserView {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_login_phone)
    ImageView ivLoginPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.iv_login_code)
    ImageView ivLoginCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    /**
     * Read from the intent and passed through to whichever screen follows login.
     */
    private boolean isUpdate;
    private LoginPresenter presenter;


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initData() {
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        presenter = new LoginPresenter(context, this, preferences);
        etPhone.addTextChangedListener(phoneWatcher);
        etCode.addTextChangedListener(codeWatcher);
    }

    @OnClick({R.id.tv_get_code, R.id.tv_private_deal, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:// 获取验证码
                sendCode();
                // 使EditText获取焦点
                etCode.requestFocus();
                break;
            case R.id.tv_private_deal:// 隐私协议
                IntentNavigator.startWeb(context, "http://privacy.example/api1/public/ysxy.php", "隐私协议");
                break;
            case R.id.tv_login:// 登录
                // Login runs only while no userId is stored; a stored one shows the try-later
                // toast instead.
                if (TextUtils.isEmpty(preferences.getString("userId", null))) {
                    login();
                } else {
                    ToastUtils.showToast(context, "请稍后再试");
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        // Counts down 60000 ms, updated every 1000 ms, on tvGetCode.
        presenter.startCountdown(60000L, 1000L, tvGetCode);
        ToastUtils.showToast(context, context.getString(R.string.already_send));
    }

    @Override
    public void showUser(UserInfo info) {
        preferences.saveUser(info);
        // 设置别名
        MiPushClient.setAlias(context, info.getPhone(), null);
        ToastUtils.showToast(context, getString(R.string.success));
        // confirm 0 sends the user to fill in information; any other value goes straight to the
        // main screen.
        if (info.getConfirm() == 0) {
            IntentNavigator.startInformation(context, isUpdate);
        } else {
            IntentNavigator.startMain(context, isUpdate);
        }
        finish();
    }

    @Override
    public void showLogout() {
        etCode.setText("");
        etPhone.setText("");
        new FeedbackDialog(context).show();
    }

    @Override
    public void hideLoading() {
        // Re-enabling the button and cancelling the countdown lets a failed send be retried at
        // once.
        tvGetCode.setEnabled(true);
        presenter.cancelCountdown();
        tvGetCode.setText(getString(R.string.send_code));
    }

    // 发送验证码
    private void sendCode() {
        String phone = etPhone.getText().toString();
        // The pattern needs 11 digits starting with 1: "10000000000" passes, "20000000000" and the
        // 10-digit "1000000000" fail.
        if (TextUtils.isEmpty(phone) || !phone.matches("[1]\\d{10}")) {
            ToastUtils.showToast(context, getString(R.string.phone_error));
        } else {
            presenter.sendVerifyCode(phone);
        }
    }

    // 用户登录
    private void login() {
        ScreenUtils.hideSoftInput(LoginActivity.this);
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // Checks run in order: empty phone, empty code, then phone format, so only the first
        // problem is reported.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(context, getString(R.string.phone_null));
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(context, getString(R.string.code_null));
        } else if (!phone.matches("[1]\\d{10}")) {
            ToastUtils.showToast(context, getString(R.string.phone_error));
        } else {
            presenter.register(phone, code);
        }
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field rather than s; the icon is green while anything is typed and grey
            // when empty.
            String phone = etPhone.getText().toString();
            if (!TextUtils.isEmpty(phone)) {
                ivLoginPhone.setImageResource(R.drawable.ic_phone_green);
            } else {
                ivLoginPhone.setImageResource(R.drawable.ic_phone_grey);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String code = etCode.getText().toString();
            if (!TextUtils.isEmpty(code)) {
                ivLoginCode.setImageResource(R.drawable.ic_code_green);
            } else {
                ivLoginCode.setImageResource(R.drawable.ic_code_grey);
            }
            // The keyboard hides only when length is exactly four; a fifth character does not hide
            // it again.
            if (etCode.getText().length() == 4) {
                ScreenUtils.hideSoftInput((Activity) context);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running code countdown ends with the screen.
        presenter.cancelCountdown();
        if (etPhone != null) {
            etPhone.removeTextChangedListener(phoneWatcher);
        }
        if (etCode != null) {
            etCode.removeTextChangedListener(codeWatcher);
        }
    }
}
