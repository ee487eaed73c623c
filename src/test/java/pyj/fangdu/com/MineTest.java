/*
 * Robolectric tests of the mine tab and the screens reached from it, checked against the test
 * server's records read through state() and filled through seed(). Each test signs in the member
 * whose userId is "2", opens MainActivity on the mine tab and drives it by clicks. Screens started
 * for a result are built by hand from the recorded intent, and their results are passed back with
 * answer(). Reflection reads or resets static state in FileProvider, MiPushClient and Glide
 * requests. Push tests fake the running task list and broadcast the push receiver's intent
 * directly.
 */
package pyj.fangdu.com;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import pyj.fangdu.com.activity.ChangeNameActivity;
import pyj.fangdu.com.activity.CropperActivity;
import pyj.fangdu.com.activity.NoticeActivity;
import pyj.fangdu.com.activity.SchoolActivity;
import pyj.fangdu.com.activity.SettingActivity;
import pyj.fangdu.com.activity.SplashActivity;
import pyj.fangdu.com.service.UpdateVersionService;
import pyj.fangdu.com.utils.UserPrefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    /**
     * Controller of the MainActivity opened by openMine, kept so tests can pause, resume or stop
     * it later.
     */
    private ActivityController<MainActivity> main;

    /** FileProvider keeps the folders it met first in a static cache; each test has its own folders. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // Without clearing, a provider cached by an earlier test would map content URIs onto that
        // test's folders, and cachedFile would look in the wrong place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The confirmed member signed in, main open on the mine tab. */
    private MainActivity openMine(Intent intent) throws Exception {
        // Signing in comes before the activity is built so that MainActivity sees the member as it
        // is created. setup() runs it through resume before the mine tab is clicked.
        signIn("13800000002");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        click(main.get(), R.id.rb_main_mine);
        return main.get();
    }

    private MainActivity openMine() throws Exception {
        return openMine(new Intent(app, MainActivity.class));
    }

    /**
     * Scans the server's "members" array for a matching userId. A missing member fails the test
     * instead of returning null.
     */
    private JsonObject member(String userId) {
        for (JsonElement m : state("members")) {
            if (m.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError("no member " + userId);
    }

    /** The address Glide was last asked to show in the view. */
    private static Object shownUrl(View view) throws Exception {
        // A new target on the same view reads back the request Glide tagged on it. Its private
        // "model" field holds what was passed to load(), here the image address string.
        Object request = new DrawableImageViewTarget((ImageView) view).getRequest();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** Hands what the started screen set back to the screen that started it. */
    private void answer(Activity from, Intent request, Activity started) {
        // The shadow uses the request intent to find the request code `from` used. Tests pass
        // either the recorded intent or a new one naming the same screen.
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The file behind a FileProvider address in the external cache (file_paths.xml names the folder as it is). */
    private File cachedFile(Uri uri) {
        // Checking the authority first makes a URI from any other provider fail here instead of
        // resolving to an unrelated file.
        assertEquals("pyj.fangdu.com.fileProvider", uri.getAuthority());
        return new File(app.getExternalCacheDir(), uri.getPath());
    }

    /**
     * Writes a blank RGB JPEG of the given size and closes the stream. A non-square size such as
     * 80x60 makes it visible whether cropping made the image square.
     */
    private static void writeImage(OutputStream out, int width, int height) throws Exception {
        try (OutputStream o = out) {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
    }

    private void push(int type, MiPushMessage message) {
        // Delivers the same intent the push SDK would send to PushMessageReceiver, limited to this
        // package. The 100 ms idle lets the receiver finish before the caller asserts.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, type).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        idleFor(100);
    }

    @SuppressWarnings("unchecked")
    private static List<MiPushMessage> clickedPushes() throws Exception {
        // MiPushClient's static clickedMessages list outlives a single test, so callers compare
        // its size before and after a click rather than its absolute value.
        Field f = MiPushClient.class.getDeclaredField("clickedMessages");
        f.setAccessible(true);
        return (List<MiPushMessage>) f.get(null);
    }

    private void tasks(String... topPackages) {
        // One task per argument, in order, each with its top activity in that package. The first
        // counts as the foreground task, and no arguments means no tasks at all.
        ActivityManager.RunningTaskInfo[] tasks = new ActivityManager.RunningTaskInfo[topPackages.length];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = new ActivityManager.RunningTaskInfo();
            tasks[i].topActivity = new ComponentName(topPackages[i], topPackages[i] + ".Top");
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(tasks));
    }

    private SettingActivity openSettings(MainActivity m) {
        // Settings must be opened for result with request code 1001. The activity is then built
        // from the recorded intent, since nothing starts it automatically.
        click(m, R.id.rl_mine_setting);
        ShadowActivity.IntentForResult started = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        return Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
    }

    @Test
    public void mineTabShowsTheMemberAndNewNotices() throws Exception {
        // With a stored last-seen notice id of 1, the server's notices count as unread, so the red
        // dot is expected to appear.
        UserPrefs.getInstance().putInt("noticeId", 1);
        MainActivity m = openMine();
        View dot = m.findViewById(R.id.view_mine_point);
        waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        assertEquals("李老师", text(m, R.id.tv_mine_name));
        assertEquals("http://upload.example/head/2.png", shownUrl(m.findViewById(R.id.iv_mine_header)));
        assertEquals("朝阳实验小学", text(m, R.id.tv_mine_school));
        // The phone line shows the device model from Build, and the version line shows "3.0.0".
        assertEquals(Build.MODEL, text(m, R.id.tv_now_phone));
        assertEquals("3.0.0", text(m, R.id.tv_now_version));
        assertEquals("第一坊", text(m, R.id.tv_mine_lane));

        click(m, R.id.iv_mine_msg);
        NoticeActivity notices = start(NoticeActivity.class, nextStarted(m));
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.rv_notice);
        waitFor("the notices", () -> list.getAdapter().getItemCount() == 2);
        // Lets the list lay out its rows before texts() reads them.
        idleFor(100);
        assertTrue(texts(list).startsWith("第一坊本周五晚七点直播。"));
        assertTrue(texts(list).contains("欢迎使用坊读。"));
        assertEquals(View.GONE, notices.findViewById(R.id.tv_notice_nodata).getVisibility());

        // Pausing and resuming makes the mine tab check again; the notices have been opened by
        // now, so the dot is expected to go away.
        main.pause().resume();
        waitFor("the dot to clear", () -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void newHeadIsCroppedUploadedAndShown() throws Exception {
        MainActivity m = openMine();
        SettingActivity settings = openSettings(m);
        // Both permissions are granted before the tap so the header menu opens without a
        // permission request in the way.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        click(settings, R.id.rl_setting_header);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("拍照 从相册选择 取消 ", texts(popup));
        popup.findViewById(R.id.tv_menu_first).performClick();

        Intent camera = nextStarted(settings);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Plays the camera's part: it writes an 80x60 JPEG to the file behind EXTRA_OUTPUT, then
        // answers RESULT_OK with no data intent.
        writeImage(new FileOutputStream(cachedFile((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), 80, 60);
        shadowOf(settings).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo menu must be dismissed once the photo comes back.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        Intent crop = nextStarted(settings);
        CropperActivity cropper = start(CropperActivity.class, crop);
        click(cropper, R.id.tv_cropper_confirm);
        answer(settings, crop, cropper);
        // The cropped file must be square, so the 80x60 photo has to come out with equal width and
        // height.
        Uri cropped = shadowOf(cropper).getResultIntent().getParcelableExtra("crop_image_uri");
        BufferedImage image = ImageIO.read(cachedFile(cropped));
        assertEquals(image.getWidth(), image.getHeight());

        // The upload and save run in the background. The wait ends only when both the server's
        // member record and the local prefs hold an address under pyjuserheadimg/.
        waitFor("the head saved", () -> member("2").get("headImg").getAsString().startsWith("http://upload.example/pyjuserheadimg/")
                && UserPrefs.getInstance().getString("headImg", "").startsWith("http://upload.example/pyjuserheadimg/"));
        String head = member("2").get("headImg").getAsString();
        assertEquals(head, UserPrefs.getInstance().getString("headImg", null));
        assertEquals(head, shownUrl(settings.findViewById(R.id.iv_setting_header)));

        click(settings, R.id.iv_title_back);
        // Going back finishes settings. Its result is then handed to main, whose header must now
        // show the new address.
        assertTrue(settings.isFinishing());
        answer(m, new Intent(app, SettingActivity.class), settings);
        assertEquals(head, shownUrl(m.findViewById(R.id.iv_mine_header)));
    }

    @Test
    public void nameIsSavedAndShownButNotWhenEmpty() throws Exception {
        SettingActivity settings = openSettings(openMine());
        click(settings, R.id.rl_setting_name);
        Intent request = nextStarted(settings);
        ChangeNameActivity change = start(ChangeNameActivity.class, request);
        EditText name = (EditText) change.findViewById(R.id.et_change_name);
        assertEquals("李老师", name.getText().toString());

        // The delete icon empties the field. Saving an empty name must toast and keep the screen
        // open.
        click(change, R.id.iv_change_delete);
        click(change, R.id.tv_title_right);
        assertEquals("昵称不能为空", toast());
        assertFalse(change.isFinishing());

        name.setText("李明");
        click(change, R.id.tv_title_right);
        // The save goes to the server first, so the test waits for the screen to finish instead of
        // asserting at once.
        waitFor("the name saved", change::isFinishing);
        assertEquals("李明", member("2").get("nickName").getAsString());
        answer(settings, request, change);
        assertEquals("李明", text(settings, R.id.tv_setting_name));
    }

    @Test
    public void schoolIsPickedFromTheLetteredListSavedAndShown() throws Exception {
        // Three schools whose names begin with digits are added to the three existing ones, giving
        // six rows. The digit names can only fall in the "#" group.
        seed("schools", "{schoolId:'4',schoolName:'1号中学'}", "{schoolId:'5',schoolName:'2号中学'}", "{schoolId:'6',schoolName:'3号中学'}");
        MainActivity m = openMine();
        SettingActivity settings = openSettings(m);
        click(settings, R.id.rl_setting_school);
        Intent request = nextStarted(settings);
        SchoolActivity schools = start(SchoolActivity.class, request);
        RecyclerView list = (RecyclerView) schools.findViewById(R.id.rcv_school);
        waitFor("the schools", () -> list.getAdapter().getItemCount() == 6);
        idleFor(100);
        // those without a letter come last, in the server's order
        assertEquals("B 北京第一中学 C 朝阳实验小学 H 海淀外国语学校 # 1号中学  2号中学  3号中学 ", texts(list));

        // Row index 2 in sorted order is the H school. The test expects that choice to store
        // schoolId "3" both on the server and in the prefs.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(schools.isFinishing());
        answer(settings, request, schools);
        waitFor("the school saved", () -> member("2").get("schoolId").getAsString().equals("3")
                && "3".equals(UserPrefs.getInstance().getString("schoolId", null)));
        assertEquals("海淀外国语学校", member("2").get("schoolName").getAsString());
        assertEquals("海淀外国语学校", text(settings, R.id.tv_setting_school));
        click(settings, R.id.iv_title_back);
        answer(m, new Intent(app, SettingActivity.class), settings);
        assertEquals("海淀外国语学校", text(m, R.id.tv_mine_school));
    }

    @Test
    public void updateDownloadsTheWholeFileThenOpensTheInstallerOnce() throws Exception {
        // The isUpdate extra is what makes the mine screen show the update dialog on open.
        openMine(new Intent(app, MainActivity.class).putExtra("isUpdate", true));
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1. 课程播放更流畅\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());
        dialog.findViewById(R.id.tv_update).performClick();
        Intent[] service = new Intent[1];
        waitFor("the download", () -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertFalse(dialog.isShowing());
        String address = "http://upload.example/apk/fangdu-301.apk";
        assertEquals(address, service[0].getStringExtra("address"));

        // The download service is not run on its own here; handleIntent runs its work
        // synchronously on the test thread.
        Robolectric.buildIntentService(UpdateVersionService.class, service[0]).create().handleIntent();
        Intent[] installer = new Intent[1];
        waitFor("the installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        byte[] whole;
        // Fetches the same address separately so that a partial or altered download fails the byte
        // comparison.
        try (InputStream in = new URL(address).openStream()) {
            whole = in.readAllBytes();
        }
        // The download is saved under the apk folder of external files, with an "artv_" prefix on
        // the server's file name.
        assertArrayEquals(whole, Files.readAllBytes(new File(app.getExternalFilesDir("apk"), "artv_fangdu-301.apk").toPath()));
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertTrue((installer[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("artv_fangdu-301.apk", installer[0].getData().getLastPathSegment());
        // Waits a little longer, then checks that no second installer was started.
        Thread.sleep(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载通知", shadowOf(notices).getNotificationChannels().get(0).getName().toString());
        // The download channel must exist, but no notification may be left once the installer has
        // opened.
        assertEquals(0, shadowOf(notices).size());
    }

    @Test
    public void clickedPushOpensTheAppFromTheBackgroundAndIsReported() throws Exception {
        openMine();
        // Stopping main and listing the launcher ahead of the app's task puts the app in the
        // background.
        main.pause().stop();
        tasks("com.android.launcher3", app.getPackageName());
        int reported = clickedPushes().size();
        MiPushMessage message = new MiPushMessage();
        // The message arrives first and is then clicked. The click must open the splash in a new
        // task and report the click once.
        push(PushMessageReceiver.TYPE_NOTIFICATION_ARRIVED, message);
        push(PushMessageReceiver.TYPE_NOTIFICATION_CLICKED, message);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(reported + 1, clickedPushes().size());
    }

    @Test
    public void clickedPushStartsNothingInFrontAndTheLauncherWhenGone() throws Exception {
        // With the app's own task in front, a click must start nothing.
        tasks(app.getPackageName(), "com.android.launcher3");
        push(PushMessageReceiver.TYPE_NOTIFICATION_CLICKED, new MiPushMessage());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With only the launcher running, the splash is opened as a launcher entry in a new task.
        tasks("com.android.launcher3");
        push(PushMessageReceiver.TYPE_NOTIFICATION_CLICKED, new MiPushMessage());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        tasks();   // no task at all: the process was started for the push
        push(PushMessageReceiver.TYPE_NOTIFICATION_CLICKED, new MiPushMessage());
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void aClickedPushClearsTheBadgeSoTheNextArrivalShowsOne() throws Exception {
        final int[] badge = {-1};
        // Registers a provider under the launcher's badge authority. call() records the
        // badgenumber extra of each badge update; -1 means no update has been seen yet.
        ShadowContentResolver.registerProviderInternal("com.huawei.android.launcher.settings", new ContentProvider() {
            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                badge[0] = extras.getInt("badgenumber");
                return null;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Two arrivals and one pass-through message raise the badge to 3, a click resets it to 0,
        // and the next arrival shows 1, so counting starts again after a click.
        tasks(app.getPackageName());
        push(PushMessageReceiver.TYPE_NOTIFICATION_ARRIVED, new MiPushMessage());
        push(PushMessageReceiver.TYPE_NOTIFICATION_ARRIVED, new MiPushMessage());
        push(PushMessageReceiver.TYPE_PASS_THROUGH, new MiPushMessage());
        assertEquals(3, badge[0]);
        push(PushMessageReceiver.TYPE_NOTIFICATION_CLICKED, new MiPushMessage());
        assertEquals(0, badge[0]);
        push(PushMessageReceiver.TYPE_NOTIFICATION_ARRIVED, new MiPushMessage());
        assertEquals(1, badge[0]);
    }
}
