/*
 * Shows the signed-in user's saved profile for confirmation before the app is entered. Confirming
 * sends the user id to UserInfoPresenter, which answers through showLoading, which refills the
 * fields from storage, or showError, which opens the main screen. Leaving by back or the back
 * arrow asks first, and on confirmation logs out and returns to login. Reporting wrong data opens
 * the feedback screen instead.
 */
package pyj.fangdu.com.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.callback.PagedView;
import pyj.fangdu.com.dialog.DefaultDialog;
import pyj.fangdu.com.presenter.UserInfoPresenter;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.SessionUtils;

/**
 * 个人信息确认页
 */

public class InformationActivity extends BaseActivity implements PagedView {
    @BindView(R.id.tv_info_name)
    TextView tvInfoName;
    @BindView(R.id.tv_info_sex)
    TextView tvInfoSex;
    @BindView(R.id.tv_info_school)
    TextView tvInfoSchool;
    @BindView(R.id.tv_info_teachage)
    TextView tvInfoTeachAge;
    @BindView(R.id.tv_info_subject)
    TextView tvInfoSubject;
    private boolean isUpdate;
    private UserInfoPresenter presenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_information);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
    }

    @Override
    protected void initData() {
        fillUserInfo();
        presenter = new UserInfoPresenter(context, this, preferences);
    }

    private void fillUserInfo() {
        // loadUser's result is used without a null check, so a saved user must exist before this
        // screen opens.
        UserInfo userInfo = preferences.loadUser();
        tvInfoName.setText(userInfo.getNickName());
        tvInfoSex.setText(userInfo.getSex());
        tvInfoSchool.setText(userInfo.getSchoolName());
        // Teaching age gets the "年" suffix; for example, 5 is shown as "5年".
        tvInfoTeachAge.setText(userInfo.getSchoolAge() + "年");
        tvInfoSubject.setText(userInfo.getSubject());
    }

    @OnClick({R.id.iv_info_back, R.id.tv_info_commit, R.id.tv_info_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_info_back:
                //返回
                onBackPressed();
                break;
            case R.id.tv_info_commit:
                //确认录入
                presenter.confirmInfo(preferences.getString("userId", null));
                break;
            case R.id.tv_info_feedback:
                //信息录入有误
                IntentNavigator.startFeedback(context, false, true);
                // Feedback replaces this screen, so closing it does not come back here.
                finish();
                break;
        }
    }

    @Override
    public void showLoading() {
        fillUserInfo();
    }

    @Override
    public void showError() {
        // This callback moves on to the main screen, passing isUpdate along, and closes this one.
        IntentNavigator.startMain(context, isUpdate);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back alone never closes the screen; only the
        // dialog's confirm action leaves.
        final DefaultDialog dialog = new DefaultDialog(context);
        dialog.show("未确认信息，确定退出吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before login opens with false for isUpdate.
                SessionUtils.logout(context);
                dialog.dismiss();
                IntentNavigator.startLogin(context, false);
                finish();
            }
        });
    }
}
