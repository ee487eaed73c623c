/*
 * Hosts the three tab fragments in one container and switches between them by hiding and showing,
 * so each tab keeps its state. It also drives the version-update flow. When launched with
 * isUpdate, initData asks the presenter for the version description, and the presenter calls back
 * showMessage. The dialog's button then asks for the download address, which arrives in
 * showWarning and is handed to UpdateVersionService. onActivityResult handles only request codes
 * 1001 and 1005. Back presses leave the activity only while the circle tab reports no open popup.
 */
package pyj.fangdu.com;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;

import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.callback.AccountView;
import pyj.fangdu.com.dialog.UpdateDialog;
import pyj.fangdu.com.fragment.CircleFragment;
import pyj.fangdu.com.fragment.MineFragment;
import pyj.fangdu.com.fragment.StudyFragment;
import pyj.fangdu.com.presenter.SplashPresenter;
import pyj.fangdu.com.service.UpdateVersionService;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.SessionUtils;

/**
 * 首页：学习、社群、我的三个标签页；带isUpdate启动时提示更新
 */
public class MainActivity extends BaseActivity implements AccountView {

    private StudyFragment studyFragment;
    private CircleFragment circleFragment;
    private MineFragment mineFragment;
    /**
     * The fragment now shown; showTab hides it, so it must always match what is on screen.
     */
    private Fragment currentFragment;
    private SplashPresenter presenter;
    private UpdateDialog updateDialog;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        studyFragment = new StudyFragment();
        circleFragment = new CircleFragment();
        mineFragment = new MineFragment();
        // Each fragment is added exactly once and never removed; two start hidden so only the
        // study tab shows at first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main_content, studyFragment)
                .add(R.id.fl_main_content, circleFragment).hide(circleFragment)
                .add(R.id.fl_main_content, mineFragment).hide(mineFragment)
                .commit();
        // Must match the initially visible fragment, otherwise the first showTab would hide the
        // wrong one.
        currentFragment = studyFragment;
        ((RadioGroup) findViewById(R.id.rg_main)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the three tab buttons are ignored, leaving the current tab in
                // place.
                switch (checkedId) {
                    case R.id.rb_main_study:
                        showTab(studyFragment);
                        break;
                    case R.id.rb_main_circle:
                        showTab(circleFragment);
                        break;
                    case R.id.rb_main_mine:
                        showTab(mineFragment);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Created even when no update is requested, because onDestroy calls presenter.detach
        // unconditionally.
        presenter = new SplashPresenter(context, this, preferences);
        if (getIntent().getBooleanExtra("isUpdate", false)) {
            presenter.loadVersionDes();
        }
    }

    private void showTab(Fragment fragment) {
        // For example, switching from study to mine hides studyFragment, shows mineFragment, and
        // then records mineFragment as current.
        getSupportFragmentManager().beginTransaction().hide(currentFragment).show(fragment).commit();
        currentFragment = fragment;
    }

    /**
     * 版本说明：弹出更新对话框，点击更新再获取下载地址
     */
    @Override
    public void showMessage(String msg) {
        // The dialog is stored so showWarning can dismiss it once the download address arrives.
        updateDialog = new UpdateDialog(context);
        updateDialog.show(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter answers this request through showWarning with the address.
                presenter.loadVersionAddress();
            }
        });
    }

    @Override
    public void showAccount(UserInfo user) {
        // The user is saved even when the mine tab has no view yet; only the on-screen refresh is
        // skipped then.
        preferences.saveUser(user);
        // The fragment's view is null until its onCreateView has run, because the add transaction
        // commits asynchronously.
        if (mineFragment.getView() != null) {
            mineFragment.showUserInfo();
        }
    }

    /**
     * 版本下载地址：后台下载并安装
     */
    @Override
    public void showWarning(String msg) {
        // The address and the "update" type travel as extras; the service does the download and
        // install in the background.
        Intent intent = new Intent(context, UpdateVersionService.class);
        intent.putExtra("address", msg);
        intent.putExtra("type", "update");
        startService(intent);
        // Closes the dialog opened by showMessage after the download is handed off.
        updateDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            // 设置页退出登录后也返回RESULT_OK，此时回到登录页
            if (SessionUtils.isLoggedIn()) {
                mineFragment.showUserInfo();
            } else {
                IntentNavigator.startLogin(context, false);
                finish();
            }
        } else if (requestCode == 1005) {
            // 发布后重建社群的两个列表页，重新加载（不重建CircleFragment，以免重复启动上传服务）
            FragmentManager manager = circleFragment.getChildFragmentManager();
            // Guards against a null fragment list from the child manager before copying it.
            if (manager.getFragments() == null) {
                return;
            }
            // The list is copied because detach and attach with commitNow change the manager's
            // fragments while iterating.
            for (Fragment fragment : new ArrayList<>(manager.getFragments())) {
                if (fragment != null) {
                    // commitNow runs synchronously; detaching and then reattaching keeps the
                    // fragment instance but destroys and recreates its view, so its view-creation
                    // code runs again.
                    manager.beginTransaction().detach(fragment).commitNow();
                    manager.beginTransaction().attach(fragment).commitNow();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops RxBus delivery to the presenter before the activity is destroyed.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While circleFragment reports an open popup, the back press does not leave the activity.
        if (!circleFragment.hasOpenPopup()) {
            super.onBackPressed();
        }
    }
}
