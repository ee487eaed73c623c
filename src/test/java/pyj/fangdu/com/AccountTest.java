/*
 * Drives the account screens in Robolectric against the server that AppTest starts. It covers the
 * splash key and version fetch, the guide pages, login by SMS code, the member information check,
 * feedback, and signing out from settings. Each test starts real activities and clicks views. It
 * then runs the main looper until the outcome shows in the server's recorded state, the stored
 * preferences, a toast or a started intent. Helpers at the end cover leaving the splash, tapping
 * the last guide page, a full code-and-login round, and reading the push commands the app
 * broadcast.
 */
package pyj.fangdu.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.activity.FeedbackActivity;
import pyj.fangdu.com.activity.GuideActivity;
import pyj.fangdu.com.activity.InformationActivity;
import pyj.fangdu.com.activity.LoginActivity;
import pyj.fangdu.com.activity.SettingActivity;
import pyj.fangdu.com.activity.SplashActivity;
import pyj.fangdu.com.activity.WebActivity;
import pyj.fangdu.com.dao.SendCircleInfo;
import pyj.fangdu.com.dao.SendWorkInfo;
import pyj.fangdu.com.net.ApiException;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.utils.SendDataManager;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.utils.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits a fresh server, fresh app singletons, and the wait and click helpers from AppTest.
 */
public class AccountTest extends AppTest {

    /**
     * Runs the splash twice. The first run has no key, so it fetches one and the latest version;
     * the seed's version beats the installed one, so the next screen gets isUpdate true. Setting
     * the installed versionCode to 301 makes the second run's isUpdate false. Because api_date
     * already equals today, the stored key is kept, and the server's key list stays at one entry.
     */
    @Test
    public void splashFetchesKeyAndMarksNewerVersion() throws Exception {
        UserPrefs prefs = UserPrefs.getInstance();
        assertTrue(leaveSplash().getBooleanExtra("isUpdate", false));   // seed's 301 is newer than the app's
        assertEquals(TimeFormatUtils.today(), prefs.getString("api_date", null));
        assertEquals(prefs.getString("apiKey", null), state("keys").get(0).getAsString());
        assertEquals("301", prefs.getString("versionCodeLatest", null));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 301;
        assertFalse(leaveSplash().getBooleanExtra("isUpdate", true));   // same version, and today's key is reused
        assertEquals(1, state("keys").size());
    }

    @Test
    public void splashRetriesWhenServerIsDownOnTheFirstRun() throws Exception {
        // Opening and closing a server socket on port 0 yields a free port that nothing listens
        // on, so requests sent through the proxy on it fail to connect.
        int dead;
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(dead));
        SplashActivity splash = start(SplashActivity.class);
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络异常，请重试", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals(app.getString(R.string.net_disconnect), toast());
        // Points the proxy back at the server before tapping retry, so the second attempt can
        // succeed.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        dialog.findViewById(R.id.tv_default_ensure).performClick();
        assertFalse(dialog.isShowing());
        waitFor("the version", () -> UserPrefs.getInstance().getString("versionCodeLatest", null) != null);
        assertEquals(state("keys").get(0).getAsString(), UserPrefs.getInstance().getString("apiKey", null));
        // Advances two simulated seconds so the splash's delayed move to the next screen runs.
        idleFor(2000);
        assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /**
     * The guide asks for the phone-state permission with request code 1 on start. Tapping the
     * fifth page while signed out opens login, records the is_version_for_300 flag and finishes
     * the guide. After signIn, the same tap on a new guide opens the main screen.
     */
    @Test
    public void guideAsksPermissionsAndLastPageLeaves() throws Exception {
        GuideActivity guide = start(GuideActivity.class);
        assertEquals(1, shadowOf(guide).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(LoginActivity.class.getName(), tapLastGuidePage(guide).getComponent().getClassName());
        assertTrue(UserPrefs.getInstance().getBoolean("is_version_for_300", false));
        assertTrue(guide.isFinishing());
        signIn("13800000002");
        assertEquals(MainActivity.class.getName(), tapLastGuidePage(start(GuideActivity.class)).getComponent().getClassName());
    }

    /**
     * No key is stored, so the login screen fetches one itself, and the first wait covers that
     * before a code is asked for. Once the server records a code, the button turns disabled and
     * shows the 60 second countdown. Idling 61 simulated seconds lets every tick run, and the
     * button returns to its first text.
     */
    @Test
    public void getCodeCountsDown() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        waitFor("the login's key", () -> UserPrefs.getInstance().getString("apiKey", null) != null);
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.tv_get_code);
        waitFor("the code", () -> server.smsCode("13800000001") != null);
        TextView button = (TextView) login.findViewById(R.id.tv_get_code);
        waitFor("the countdown", () -> !button.isEnabled());
        assertEquals("60秒后重发", button.getText().toString());
        assertEquals("验证码已发送", toast());
        idleFor(61000);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    /**
     * Each phone is refused with a toast: an empty one, eleven digits starting with 2, and ten
     * digits. The server's sms table staying empty shows that no code request left the app.
     */
    @Test
    public void getCodeRefusesBadPhones() throws Exception {
        storeKey();
        LoginActivity login = start(LoginActivity.class);
        for (String phone : new String[]{"", "23800000001", "1380000000"}) {
            type(login, R.id.et_phone, phone);
            click(login, R.id.tv_get_code);
            idleFor(100);
            assertEquals("请输入正确的手机号", toast());
        }
        assertEquals(0, server.state().getAsJsonObject("sms").size());
    }

    /**
     * Member 1 signs in for the first time and is sent to the information screen. Its userId and
     * nickname are stored, a set-alias push command carries the phone, a success toast shows, and
     * login finishes. After the user is cleared, member 2's sign-in leads straight to the main
     * screen.
     */
    @Test
    public void signInOpensInformationOrMain() throws Exception {
        storeKey();
        LoginActivity login = signInAs("13800000001");
        Intent next = waitForStart(login);
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", UserPrefs.getInstance().getString("userId", null));
        assertEquals("王老师", UserPrefs.getInstance().getString("nickName", null));
        assertTrue(pushCommands().contains("set-alias 13800000001"));
        assertEquals("成功", toast());
        assertTrue(login.isFinishing());
        UserPrefs.getInstance().clearUser();
        assertEquals(MainActivity.class.getName(), waitForStart(signInAs("13800000002")).getComponent().getClassName());
    }

    /**
     * Checks the refusals one after another: empty phone, then empty code, then a code the server
     * rejects. None of them starts a screen.
     */
    @Test
    public void signInRefusesEmptyFieldsWrongCodeAndNonMember() throws Exception {
        storeKey();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_phone, "13800000001");
        click(login, R.id.tv_login);
        assertEquals("请输入验证码", toast());
        type(login, R.id.et_code, "0000");
        click(login, R.id.tv_login);
        waitFor("the server's refusal", () -> "验证码错误".equals(toast()));
        assertNull(nextStarted(login));
        synchronized (server) {   // a code the server can't read: it answers HTTP 500, not its envelope
            st().getAsJsonObject("sms").add("13800000001", new JsonObject());
        }
        click(login, R.id.tv_login);
        waitFor("the failed answer", () -> "获取数据失败".equals(toast()));
        assertNull(nextStarted(login));

        // A phone missing from the members list still gets a code, but signing in stores nothing
        // and clears both fields. The prompt's feedback button opens the feedback screen, flagged
        // as coming from login, and closes the prompt.
        LoginActivity stranger = signInAs("13900000009");
        waitFor("the feedback prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(stranger, R.id.et_phone));
        assertEquals("", text(stranger, R.id.et_code));
        assertNull(UserPrefs.getInstance().getString("userId", null));
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_feedback).performClick();
        Intent feedback = nextStarted(stranger);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getBooleanExtra("isFromLogin", false));
        assertFalse(prompt.isShowing());
    }

    /**
     * The privacy link's intent is replayed into a new WebActivity, which shows the privacy title
     * and loads the policy page. Its back button finishes it, and the controller then pauses,
     * stops and destroys it.
     */
    @Test
    public void privacyLinkOpensWebScreen() throws Exception {
        storeKey();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_private_deal);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, nextStarted(login)).setup();
        WebActivity web = controller.get();
        assertEquals("隐私协议", text(web, R.id.tv_web_title));
        assertEquals("http://privacy.example/api1/public/ysxy.php",
                shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        click(web, R.id.iv_web_back);
        assertTrue(web.isFinishing());
        controller.pause().stop().destroy();
    }

    /**
     * Uses member 1 on three separate information screens. Confirming opens the main screen and
     * sets that member's confirm field to 1 on the server. The wrong-info button opens feedback,
     * flagged as from the information screen, and finishes. Back asks first, and only the dialog's
     * confirm button clears the user, opens login and finishes.
     */
    @Test
    public void informationConfirmsWrongAndBack() throws Exception {
        signIn("13800000001");
        InformationActivity info = start(InformationActivity.class);
        waitFor("the profile", () -> "王老师".equals(text(info, R.id.tv_info_name)));
        assertEquals("男 北京第一中学 5年 书法", text(info, R.id.tv_info_sex) + " " + text(info, R.id.tv_info_school)
                + " " + text(info, R.id.tv_info_teachage) + " " + text(info, R.id.tv_info_subject));
        click(info, R.id.tv_info_commit);
        assertEquals(MainActivity.class.getName(), waitForStart(info).getComponent().getClassName());
        assertEquals(1, state("members").get(0).getAsJsonObject().get("confirm").getAsInt());

        InformationActivity wrong = start(InformationActivity.class);
        click(wrong, R.id.tv_info_feedback);
        Intent feedback = nextStarted(wrong);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertTrue(feedback.getBooleanExtra("isFromInfo", false));
        assertTrue(wrong.isFinishing());

        InformationActivity back = start(InformationActivity.class);
        click(back, R.id.iv_info_back);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("未确认信息，确定退出吗？", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertFalse(back.isFinishing());
        ask.findViewById(R.id.tv_default_ensure).performClick();
        assertNull(UserPrefs.getInstance().getString("userId", null));
        assertEquals(LoginActivity.class.getName(), nextStarted(back).getComponent().getClassName());
        assertTrue(back.isFinishing());
    }

    /**
     * The title bar's right button submits the text. The server's feedback row holds the text as c
     * and the signed-in member's id as uid, and the screen closes before the thank-you toast is
     * checked.
     */
    @Test
    public void feedbackIsSentWithMemberId() throws Exception {
        signIn("13800000002");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        type(feedback, R.id.et_feedback, "课程视频打不开");
        click(feedback, R.id.tv_title_right);
        waitFor("the feedback", () -> state("feedback").size() == 1);
        JsonObject sent = state("feedback").get(0).getAsJsonObject();
        assertEquals("课程视频打不开", sent.get("c").getAsString());
        assertEquals("2", sent.get("uid").getAsString());
        waitFor("the screen to close", feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
    }

    @Test
    public void signOutFromSettingsReturnsToLoginAndTheEndedMainScreenRenewsNoKey() throws Exception {
        signIn("13800000002");
        // Keeps the controller of this main screen so that it can be destroyed later. Pending work
        // and circle uploads are queued first, so the sign-out can be seen to clear both queues.
        ActivityController<MainActivity> ended = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ended.get();
        SendDataManager queues = SendDataManager.getInstance(app);
        queues.insertWorkInfo(new SendWorkInfo());
        queues.insertCircleInfo(new SendCircleInfo());
        click(main, R.id.rl_mine_setting);
        Intent request = nextStarted(main);
        // Settings is started from the very intent main sent, so its result can later be delivered
        // back against that request.
        SettingActivity setting = start(SettingActivity.class, request);
        click(setting, R.id.tv_exit);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
        ask.findViewById(R.id.tv_default_ensure).performClick();
        assertTrue(pushCommands().contains("unset-alias 13800000002"));
        assertNull(UserPrefs.getInstance().getString("userId", null));
        assertTrue(queues.loadAllWorkInfos().isEmpty() && queues.loadAllCircleInfos().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
        // Delivering RESULT_OK back to main makes it open login and finish.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The ended screen is destroyed and a new main screen is opened, then an error_key failure
        // through a LoadingSubscriber asks for a new key. The sleep and idle after the first
        // renewal give any late request time to reach the server. Exactly two keys means one
        // renewal happened, so the destroyed screen did not renew as well.
        ended.pause().stop().destroy();
        start(MainActivity.class);   // the next sign-in's main screen
        new LoadingSubscriber<>(r -> { }, app, false).onError(new ApiException("error_key"));
        waitFor("a new key", () -> state("keys").size() >= 2);
        Thread.sleep(300);
        idleFor(300);
        assertEquals(2, state("keys").size());
    }

    // ------------------------------------------------------------------ helpers

    private Intent leaveSplash() throws Exception {
        // Clearing versionCodeLatest lets the wait below detect this run's version fetch rather
        // than an earlier value. The two second idle lets the splash's delayed start fire, and the
        // popped intent is the one the splash started.
        UserPrefs.getInstance().putString("versionCodeLatest", null);
        SplashActivity splash = start(SplashActivity.class);
        waitFor("the version", () -> UserPrefs.getInstance().getString("versionCodeLatest", null) != null);
        idleFor(2000);
        return nextStarted(splash);
    }

    /**
     * Jumps straight to the last of five pages without animation. ViewPager children are not
     * guaranteed to be in page order, so the shown page is taken to be the child whose left edge
     * equals the pager's scroll offset. Its background view is what gets tapped.
     */
    private Intent tapLastGuidePage(GuideActivity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        idleFor(100);
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.rl_guide_bg).performClick();
        return nextStarted(guide);
    }

    /** Asks for a code and signs in with it from a new login screen. */
    private LoginActivity signInAs(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_get_code);
        // The code is read from the server's record, the way a user would read the SMS.
        waitFor("the code", () -> server.smsCode(phone) != null);
        type(login, R.id.et_code, server.smsCode(phone));
        click(login, R.id.tv_login);
        return login;
    }

    /** The push commands the app gave, as the push SDK reports them to the app's receiver. */
    private List<String> pushCommands() {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            Object m = i.getSerializableExtra(PushMessageReceiver.EXTRA_MESSAGE);
            if (m instanceof MiPushCommandMessage) {
                // Each entry is the command name plus its first argument, for example set-alias
                // followed by the phone number.
                out.add(((MiPushCommandMessage) m).getCommand() + " " + ((MiPushCommandMessage) m).getCommandArguments().get(0));
            }
        }
        return out;
    }

    /**
     * Sets the text directly, without key events; text watchers on the field still see the change.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
