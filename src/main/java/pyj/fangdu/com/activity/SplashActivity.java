/*
 * Shows a full-screen start page, makes sure an API key fetched today is stored, asks the
 * presenter for the latest version, and after a two-second delay opens the guide, main or login
 * screen. UpdateCheckPresenter reports back through SplashView. onVersionFetched compares the
 * latest code with the installed one and posts message 1 to SplashHandler. onNetworkError offers a
 * retry that reruns initData. The handler reads the stored is_version_for_300 flag to send a
 * first-run user to the guide, and otherwise picks main or login by session state.
 */
package pyj.fangdu.com.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import pyj.fangdu.com.R;
import pyj.fangdu.com.callback.SplashView;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.base.WeakActivityHandler;
import pyj.fangdu.com.presenter.UpdateCheckPresenter;
import pyj.fangdu.com.dialog.DefaultDialog;
import pyj.fangdu.com.utils.SessionUtils;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.TimeFormatUtils;

public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * Set in onVersionFetched before the delayed message is posted, then passed to whichever
     * screen the handler opens.
     */
    private boolean needUpdate;

    //启动页代理类
    private UpdateCheckPresenter fetcher;

    //延时跳转
    private SplashHandler handler = new SplashHandler(this);

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_splash);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        fetcher = new UpdateCheckPresenter(context, this, preferences);

        String apiKey = preferences.getString("apiKey", null);
        // The version check runs at once only when a non-empty key is stored and api_date equals
        // today's date string; a key saved yesterday, for example, forces fetchApiKey first.
        if (!TextUtils.isEmpty(apiKey) && TextUtils.equals(preferences.getString("api_date", null), TimeFormatUtils.today())) {
            fetcher.checkVersion();
        } else {
            fetcher.fetchApiKey();
        }
    }

    @Override
    public void onVersionFetched(String latest) {
        // The latest code is stored as received; parseInt below throws NumberFormatException if it
        // is not a decimal integer.
        preferences.putString("versionCodeLatest", latest);
        int versionCode = ScreenUtils.getVersionCode(context);
        if (Integer.parseInt(latest) > versionCode) {
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        // Holds the start page for two seconds; what 1 is the only message the handler acts on.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void onNetworkError() {
        final DefaultDialog dialog = new DefaultDialog(context);
        dialog.show("网络异常，请重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Fetches the day's key first when none from today is stored, then the version.
                initData();
            }
        });
    }

    private class SplashHandler extends WeakActivityHandler<SplashActivity> {

        protected SplashHandler(SplashActivity activity) {
            super(activity);
        }

        @Override
        public void handleActivityMessage(Message msg, SplashActivity activity) {
            boolean isVersionFor300 = activity.preferences.getBoolean("is_version_for_300", false);
            switch (msg.what) {
                case 1:
                    // The flag is written before leaving, so the guide opens only on a run where
                    // the flag is still unset.
                    if (!isVersionFor300) {
                        preferences.putBoolean("is_version_for_300", true);
                        IntentNavigator.startGuide(activity, needUpdate);
                        finish();
                    } else {
                        jumpToMain(needUpdate);
                    }
                    break;
            }
        }
    }

    private void jumpToMain(boolean needUpdate) {
        if (SessionUtils.isLoggedIn()) {
            IntentNavigator.startMain(context, needUpdate);
        } else {
            IntentNavigator.startLogin(context, needUpdate);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed message so the handler cannot start another screen after this
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
