/*
 * Exercises the homework page and the work send screens under Robolectric. The tests check what
 * the list shows, which screen or service each tap starts, and what reaches the server's works and
 * uploads arrays. A send screen inserts a SendWorkInfo into the SendDataManager queue and starts
 * SendWorkService. The tests run that service by hand, or pass both intents to one instance, and
 * then wait for the queue to empty. Media players created during a test report five-second media
 * and are collected by hooks set in @Before, and recording time moves by idling the main looper in
 * one-second steps.
 */
package pyj.fangdu.com;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.liaoinstan.springview.widget.SpringView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import pyj.fangdu.com.activity.EditVideoActivity;
import pyj.fangdu.com.activity.HomeworkActivity;
import pyj.fangdu.com.activity.SendAudioActivity;
import pyj.fangdu.com.activity.SendVideoActivity;
import pyj.fangdu.com.activity.SendWorkImageActivity;
import pyj.fangdu.com.dao.SendWorkInfo;
import pyj.fangdu.com.service.SendWorkService;
import pyj.fangdu.com.utils.AudioRecorder;
import pyj.fangdu.com.utils.SendDataManager;
import pyj.fangdu.com.utils.UserPrefs;
import pyj.fangdu.com.view.ImagePreviewDialog;
import pyj.fangdu.com.view.VideoPlayerDialog;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000 dp height lets all five rows of the homework list lay out, because row searches only
 * laid-out children.
 */
@Config(qualifiers = "h2000dp")
public class HomeworkTest extends AppTest {

    /**
     * The shadow of every MediaPlayer created during the test, in creation order.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void mediaOfFiveSeconds() {
        // Every data source reports 5000 ms, so the audio work is expected to read 5＂.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void homeworkPageShowsTaskAndWorksPlaysAndDeletes() throws Exception {
        signIn("13800000001");
        // Adds member 1's video work on lesson 1, so the page lists the task and four works.
        api("edu/task.php?a=at", "tcid", "1", "tgid", "1", "tuid", "1", "ttype", "4", "ttext", "横画视频",
                "tvalue", "http://upload.example/video/lesson1.mp4", "tvideof", "http://upload.example/img/lesson1.jpg");
        // setup takes the activity through resume; the controller is kept so the page can be taken
        // down at the end.
        ActivityController<HomeworkActivity> opened = Robolectric.buildActivity(HomeworkActivity.class,
                homework("1", false)).setup();   // as the lesson list opens it once the work is in
        HomeworkActivity page = opened.get();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_homework);
        // Item 0 is the task, rendered in a WebView, and four work rows follow it.
        waitFor("the works", () -> rv.getAdapter().getItemCount() == 5 && rv.getChildCount() == 5);
        assertTrue(shadowOf((WebView) rv.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("临写横画二十遍"));
        // The member already has a work on this lesson, so the send button is GONE.
        assertEquals(View.GONE, page.findViewById(R.id.iv_send_homework).getVisibility());
        String shown = texts(rv);
        assertTrue(shown, shown.contains("王老师") && shown.contains("横画视频"));
        assertTrue(shown, shown.contains("赵同学") && shown.contains("5＂"));
        assertTrue(shown, shown.contains("张同学") && shown.contains("横画二十遍。"));
        assertTrue(shown, shown.contains("李老师") && shown.contains("横画练习心得：起笔要藏锋。"));
        assertTrue(shown, shown.contains("作业评分:90分 老师评语:起笔到位，继续保持。"));
        // The work by 张同学 has two images in its grid.
        assertEquals(2, ((RecyclerView) row(rv, "张同学").findViewById(R.id.rv_work_grid)).getAdapter().getItemCount());

        // Tapping the audio row must start a player on the work's AMR URL.
        row(rv, "赵同学").findViewById(R.id.ll_audio_layout).performClick();
        assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
                && p.getDataSource().equals(DataSource.toDataSource("http://upload.example/audio/work5.amr"))));

        ((ViewGroup) row(rv, "张同学").findViewById(R.id.rv_work_grid)).getChildAt(1).findViewById(R.id.iv_circle_img).performClick();
        // The tap on the second grid image opens the preview at page index 1.
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof ImagePreviewDialog);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(1, ((ViewPager) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.vp_image_preview)).getCurrentItem());
        shadowOf(app).getLatestPopupWindow().dismiss();

        // The video row opens the player popup, which is dismissed before the next step.
        row(rv, "王老师").findViewById(R.id.rl_media_video).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof VideoPlayerDialog);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().dismiss();

        // a classmate takes his work back; pulling the list down shows it gone
        api("edu/task.php?a=dt", "tid", "3", "uid", "4");
        // After the work with tid 3 is deleted on the server, a refresh leaves four items with no
        // row by 赵同学.
        pull(page.findViewById(R.id.sv_homework));
        waitFor("the reload", () -> rv.getAdapter().getItemCount() == 4 && !texts(rv).contains("赵同学"));

        // only the own unscored work can be deleted; then the send button is back
        assertEquals(View.INVISIBLE, row(rv, "李老师").findViewById(R.id.tv_work_delete).getVisibility());
        // The delete asks for confirmation, and the toast 删除成功 marks its end.
        row(rv, "王老师").findViewById(R.id.tv_work_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_default_ensure).performClick();
        waitFor("the delete", () -> "删除成功".equals(toast()));
        idleFor(100);
        assertFalse(texts(rv).contains("横画视频"));
        // With its own work gone the member may send again, and two works remain on the server.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_send_homework).getVisibility());
        assertEquals(2, state("works").size());

        // leaving the page stops the clip that still plays
        assertTrue(players.stream().anyMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
        // Destroying the page must stop the audio that is still playing.
        opened.pause().stop().destroy();
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void sendPopupOpensEachWorkScreenForTheLesson() throws Exception {
        signIn("13800000001");
        HomeworkActivity page = openHomework("1", true);
        // The three entries map in order to the image, audio and video-edit screens; each gets
        // lesson id 1, and only the video screen gets isHomework true.
        String[] choices = {"图片作业", "语音作业", "视频作业"};
        int[] ids = {R.id.tv_menu_first, R.id.tv_menu_second, R.id.tv_menu_third};
        Class<?>[] screens = {SendWorkImageActivity.class, SendAudioActivity.class, EditVideoActivity.class};
        for (int i = 0; i < 3; i++) {
            click(page, R.id.iv_send_homework);
            View menu = shadowOf(app).getLatestPopupWindow().getContentView();
            assertEquals(choices[i], ((TextView) menu.findViewById(ids[i])).getText().toString());
            menu.findViewById(ids[i]).performClick();
            Intent started = nextStarted(page);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("1", started.getStringExtra("lessonId"));
            assertEquals(i == 2, started.getBooleanExtra("isHomework", false));
        }
        // An OK result from a send screen hides the send button, since a work is now in.
        shadowOf(page).receiveResult(new Intent(app, SendWorkImageActivity.class), Activity.RESULT_OK, null);
        assertEquals(View.GONE, page.findViewById(R.id.iv_send_homework).getVisibility());
    }

    @Test
    public void imageWorkIsQueuedUploadedAndListed() throws Exception {
        signIn("13800000001");
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        SendWorkImageActivity send = start(SendWorkImageActivity.class,
                new Intent(app, SendWorkImageActivity.class).putExtra("lessonId", "1"));
        // With no text and no image the send is refused, and no service is started.
        click(send, R.id.tv_send_img);
        assertEquals("请输入内容或添加图片", toast());
        assertNull(shadowOf(app).getNextStartedService());

        ((EditText) send.findViewById(R.id.et_send_img)).setText("横画临写");
        // Four characters typed out of the limit of 500.
        assertEquals("4/500", text(send, R.id.tv_send_num));
        RecyclerView grid = (RecyclerView) send.findViewById(R.id.rv_send_img);
        // a photo from the camera
        lastCell(grid).performClick();
        // tv_menu_first is the camera entry, and its intent carries the output uri under
        // EXTRA_OUTPUT.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_first).performClick();
        Intent camera = nextStarted(send);
        // the camera writes the file behind the provider's uri (file_paths: takephoto_cache in the external cache)
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The JPEG is written before the result arrives, so the screen finds a picture at that
        // path.
        Files.write(new File(app.getExternalCacheDir(), output.getPath()).toPath(), jpeg());
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        // two from the picker, which may add up to eight more
        lastCell(grid).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_second).performClick();
        Intent picker = nextStarted(send);
        // One photo is already chosen, so the picker may add 9 − 1 = 8 more.
        assertEquals(8, picker.getIntExtra("MAX_COUNT", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(file("a.jpg", jpeg()).getPath());
        // The file is created empty, and ImageIO then writes a 2000×2000 JPEG into it.
        File square = file("b.jpg", new byte[0]);   // a large square photo
        ImageIO.write(new BufferedImage(2000, 2000, BufferedImage.TYPE_INT_RGB), "jpg", square);
        picked.add(square.getPath());
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        idleFor(100);
        // Three photos plus the add cell make four cells.
        assertEquals(4, grid.getChildCount());
        // the preview removes the first
        grid.getChildAt(0).findViewById(R.id.iv_send_img).performClick();
        // Delete and then back in the preview popup remove the camera photo.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_preview_delete).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_preview_back).performClick();
        idleFor(100);
        // Two photos plus the add cell make three cells.
        assertEquals(3, grid.getChildCount());

        click(send, R.id.tv_send_img);
        assertEquals("提交成功,请等待审核", toast());
        // A successful send sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        assertTrue(send.isFinishing());
        assertEquals(1, queue().size());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With the camera photo gone, index 0 is a.jpg and index 1 is the square, which is queued
        // at a width of 500.
        BitmapFactory.decodeFile(queue().get(0).getImgUrl().get(1), bounds);
        assertEquals(500, bounds.outWidth);   // scaled down for the upload like any other
        // The queued work goes up only when the service runs.
        runNextService();
        waitFor("the work", () -> queue().isEmpty());
        JsonObject work = work("1", "1");
        assertEquals("2", work.get("type").getAsString());
        assertEquals("横画临写", work.get("text").getAsString());
        // value joins one upload URL per image with |, and each URL must have an upload record.
        String[] urls = work.get("value").getAsString().split("\\|");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertTrue(url, uploaded(url));
        }

        HomeworkActivity page = openHomework("1", false);
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_homework);
        // Member 1's new work joins the three on the page under 王老师, with two grid images.
        waitFor("the works", () -> rv.getAdapter().getItemCount() == 5 && rv.getChildCount() == 5);
        assertTrue(texts(row(rv, "王老师")).contains("横画临写"));
        assertEquals(2, ((RecyclerView) row(rv, "王老师").findViewById(R.id.rv_work_grid)).getAdapter().getItemCount());
    }

    @Test
    public void audioWorkIsRecordedAndUploadedToOss() throws Exception {
        signIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SendAudioActivity send = start(SendAudioActivity.class,
                new Intent(app, SendAudioActivity.class).putExtra("lessonId", "1"));
        View button = send.findViewById(R.id.iv_voice_record1);
        // a tap is too short and is dropped
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // A press released at once gives the too-short toast.
        assertEquals("录音时间太短！", toast());
        click(send, R.id.tv_title_right);
        // Submitting before anything is recorded is refused.
        assertEquals("请录音", toast());
        // a first recording of 50 s; the second one counts its 60 s anew
        hold(button, 50);
        // The second recording has its own timer: at 59 s the tip still shows recording, and at 60
        // s the length limit is hit.
        touch(button, MotionEvent.ACTION_DOWN);
        seconds(59);
        assertEquals("语音录音中", text(send, R.id.tv_voice_tip));
        seconds(1);
        assertEquals("您录制的时间过长", toast());
        touch(button, MotionEvent.ACTION_UP);
        // After release the tip reports a finished recording.
        assertTrue(text(send, R.id.tv_voice_tip).startsWith("录制完成共"));

        ((EditText) send.findViewById(R.id.et_voice_work)).setText("竖画讲解");
        // Four characters of 500.
        assertEquals("4/500", text(send, R.id.tv_voice_num));
        click(send, R.id.tv_title_right);
        assertEquals("发布成功,请等待审核", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        SendWorkInfo queued = queue().get(0);
        // Type 3 is audio, and the queued path ends in .arm.
        assertEquals("3", queued.getType());
        assertTrue(queued.getUrl().endsWith(".arm"));
        // the recorder's file, as MediaRecorder leaves it
        Files.write(new File(queued.getUrl()).toPath(), "#!AMR\n stand-in audio".getBytes("UTF-8"));
        runNextService();
        waitFor("the work", () -> queue().isEmpty());
        JsonObject work = work("1", "1");
        assertEquals("3", work.get("type").getAsString());
        assertEquals("竖画讲解", work.get("text").getAsString());
        String url = work.get("value").getAsString();
        // The stored URL sits under pyjvideo in a six-digit folder, with a fourteen-digit name
        // ending in .amr.
        assertTrue(url, url.matches("http://upload\\.example/pyjvideo/\\d{6}/\\d{8}\\d{6}\\.amr"));
        assertTrue(url, uploaded(url));
        // This upload leaves exactly one entry in the sts array.
        assertEquals(1, state("sts").size());
    }

    @Test
    public void videoWorkGetsItsCoverAndIsUploaded() throws Exception {
        ossOverHttpsAlone();
        signIn("13800000001");
        // Opens the editor in homework mode for lesson 1, outside the circle.
        EditVideoActivity edit = start(EditVideoActivity.class, new Intent(app, EditVideoActivity.class)
                .putExtra("isHomework", true).putExtra("lessonId", "1").putExtra("isCircle", false));
        click(edit, R.id.tv_video_pick);
        Intent pick = nextStarted(edit);
        File video = file("work.mp4", "stand-in video".getBytes("UTF-8"));
        // One frame is registered for the file, so a cover can be read from it.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // After the picker answers, the editor starts SendVideoActivity with the video path and a
        // non-empty cover file, then finishes.
        Intent next = nextStarted(edit);
        assertEquals(SendVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath(), next.getStringExtra("videoUrl"));
        assertTrue(new File(next.getStringExtra("img")).length() > 0);
        assertTrue(edit.isFinishing());

        SendVideoActivity send = start(SendVideoActivity.class, next);
        // Tapping the cover plays the video in a popup.
        click(send, R.id.iv_video_img);
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof VideoPlayerDialog);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().dismiss();
        ((EditText) send.findViewById(R.id.et_send_text)).setText("横画示范");
        click(send, R.id.tv_send_video);
        assertEquals("发布成功,请等待审核", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        runNextService();
        waitFor("the work", () -> queue().isEmpty());
        JsonObject work = work("1", "1");
        // Type 4 is video; both the .mp4 and its cover image must appear in uploads.
        assertEquals("4", work.get("type").getAsString());
        assertEquals("横画示范", work.get("text").getAsString());
        assertTrue(work.get("value").getAsString().endsWith(".mp4"));
        assertTrue(uploaded(work.get("value").getAsString()));
        assertTrue(uploaded(work.get("videoImg").getAsString()));
    }

    @Test
    public void queuedWorkIsSentWhenTheHomeworkPageOpensAfterARestart() throws Exception {
        signIn("13800000001");
        SendWorkImageActivity send = start(SendWorkImageActivity.class,
                new Intent(app, SendWorkImageActivity.class).putExtra("lessonId", "1"));
        ((EditText) send.findViewById(R.id.et_send_img)).setText("横画心得");
        // Text with no images is queued as type 1.
        click(send, R.id.tv_send_img);
        assertNotNull(shadowOf(app).getNextStartedService());   // the app ends before it runs
        restart();

        // Opening the page sends the queue again, which gives exactly one service start, run here.
        openHomework("1", true);
        runNextService();
        assertNull(shadowOf(app).getNextStartedService());
        waitFor("the work", () -> queue().isEmpty());
        assertEquals("横画心得", work("1", "1").get("text").getAsString());
        assertEquals("1", work("1", "1").get("type").getAsString());
        // the emptied queue sends nothing more
        openHomework("1", true);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void twoQueuedWorksAreSentOnceEachByOneService() throws Exception {
        signIn("13800000001");
        // An image work (type 2) on lesson 1 with two JPEGs and a text work (type 1) on lesson 2.
        SendWorkInfo images = queuedWork("1", "2", "两张横画");
        images.setImgUrl(new ArrayList<>(Arrays.asList(file("a.jpg", jpeg()).getPath(), file("b.jpg", jpeg()).getPath())));
        SendDataManager.getInstance(app).insertWorkInfo(images);
        SendDataManager.getInstance(app).insertWorkInfo(queuedWork("2", "1", "竖画心得"));
        openHomework("1", true);
        // Android hands both intents to one service instance, one after the other
        SendWorkService service = Robolectric.buildService(SendWorkService.class).create().get();
        // The start ids 1 and 2 differ as they would for two starts of a running service.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        waitFor("both works", () -> queue().isEmpty());
        // The three works already on the server plus these two make five.
        assertEquals(5, state("works").size());
        assertEquals("2 两张横画", work("1", "1").get("type").getAsString() + " " + work("1", "1").get("text").getAsString());
        assertEquals(2, work("1", "1").get("value").getAsString().split("\\|").length);
        assertEquals("1 竖画心得", work("1", "2").get("type").getAsString() + " " + work("1", "2").get("text").getAsString());
    }

    @Test
    public void aQueuedEmptyImageListReadsBackEmpty() throws Exception {
        SendWorkInfo info = queuedWork("1", "1", "横画心得");
        info.setImgUrl(new ArrayList<>());
        // Queued with an empty path list; after the singleton is dropped, the list reads back with
        // size 0.
        SendDataManager.getInstance(app).insertWorkInfo(info);
        restart();
        assertEquals(0, queue().get(0).getImgUrl().size());
    }

    @Test
    public void theRecorderCancelsWithNothingRecording() {
        // The test passes if none of these calls throws.
        AudioRecorder recorder = new AudioRecorder(app);
        recorder.cancelRecording();   // before a recording
        recorder.startRecording();
        recorder.stopRecording();
        recorder.cancelRecording();   // after one
    }

    @Test
    public void queueDropsAWorkTheServerHasAndKeepsOneItRefused() throws Exception {
        signIn("13800000002");   // has a work on lesson 1 already
        for (String lessonId : new String[]{"1", "3"}) {   // lesson 3 has no homework
            SendWorkImageActivity send = start(SendWorkImageActivity.class,
                    new Intent(app, SendWorkImageActivity.class).putExtra("lessonId", lessonId));
            ((EditText) send.findViewById(R.id.et_send_img)).setText("再交一次");
            click(send, R.id.tv_send_img);
            // Each send is run at once, and both end in a failure log.
            runNextService();
        }
        // Waits until two logs under the tag ----------- begin with 发送失败啦.
        waitFor("both answers", () -> ShadowLog.getLogsForTag("-----------").stream().filter(l -> l.msg.startsWith("发送失败啦")).count() == 2);
        // The lesson 1 work leaves the queue because the server already holds one for it, while
        // the lesson 3 work stays.
        assertEquals(1, queue().size());
        assertEquals("3", queue().get(0).getLessonId());
        // Neither send adds a work on the server.
        assertEquals(3, state("works").size());
    }

    @Test
    public void loadMoreAddsAPage() throws Exception {
        signIn("13800000001");
        for (int i = 0; i < 20; i++) {   // twenty newer works by others fill the first page
            seed("works", "{workId:'" + (100 + i) + "',lessonId:'1',gid:'1',userId:'" + (100 + i) + "',type:'1',text:'第" + i + "遍',"
                    + "value:'',videoImg:'',time:'" + (1700001000 + i) + "',score:'',scoreComment:''}");
        }
        HomeworkActivity page = openHomework("1", false);
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_homework);
        // The task plus twenty works make 21 items.
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 21);
        scrollToEnd(rv);
        // The next page adds the three older works, so 21 + 3 = 24.
        waitFor("the next page", () -> rv.getAdapter().getItemCount() == 24);
        scrollToEnd(rv);
        // Scrolling again lays out the oldest rows before their texts are read.
        assertTrue(texts(rv), texts(rv).contains("横画练习心得：起笔要藏锋。") && texts(rv).contains("第0遍"));
    }

    // ------------------------------------------------------------------ helpers

    private HomeworkActivity openHomework(String lessonId, boolean canWrite) {
        return start(HomeworkActivity.class, homework(lessonId, canWrite));
    }

    private Intent homework(String lessonId, boolean canWrite) {
        return new Intent(app, HomeworkActivity.class).putExtra("lessonId", lessonId).putExtra("isCanWrite", canWrite);
    }

    /** The queue is read from the database again, as after the app restarts. */
    private static void restart() throws Exception {
        // Clears SendDataManager's static instance by reflection, so the next getInstance call
        // cannot return the old object.
        Field instance = SendDataManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static View lastCell(RecyclerView grid) {
        // Idles first so the grid has laid out any change; in these tests the last child is the
        // add cell.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_send_img);
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // Sends one event at (10, 10), timed now, and then idles the looper so that anything
        // posted in response runs.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the button for these seconds on the clock the timer runs on, and at least a second of real time. */
    private void hold(View button, int seconds) throws Exception {
        touch(button, MotionEvent.ACTION_DOWN);
        // The real second passes before the looper's clock is advanced.
        Thread.sleep(1100);
        seconds(seconds);
        touch(button, MotionEvent.ACTION_UP);
    }

    /** Lets the main looper's clock run second by second, as the recording timer reposts itself. */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            // Each step moves the main looper's clock 1000 ms, so a timer that reposts itself
            // every second runs once per step.
            idleFor(1000);
        }
    }

    /** Runs the next started service as Android would: created, then given its start command. */
    private void runNextService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Fails unless the next service start is SendWorkService.
        assertEquals(SendWorkService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(SendWorkService.class, intent).create().startCommand(0, 1);
    }

    /** A work of member 1 on this lesson, as a send screen queues it. */
    private static SendWorkInfo queuedWork(String lessonId, String type, String text) {
        // Lane 1 and user 1; callers add image paths when a work needs them.
        SendWorkInfo info = new SendWorkInfo();
        info.setLessonId(lessonId);
        info.setLaneId("1");
        info.setUserId("1");
        info.setType(type);
        info.setSendText(text);
        return info;
    }

    private List<SendWorkInfo> queue() {
        // Reads the queue through the current SendDataManager instance, so it reads afresh after
        // restart.
        return SendDataManager.getInstance(app).loadAllWorkInfos();
    }

    /** The server's work of this user on this lesson. */
    private JsonObject work(String userId, String lessonId) {
        // Returns the first work matching both ids and otherwise fails, listing every work.
        for (JsonElement e : state("works")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("userId").getAsString().equals(userId) && w.get("lessonId").getAsString().equals(lessonId)) {
                return w;
            }
        }
        throw new AssertionError("no work of " + userId + " on " + lessonId + ": " + state("works"));
    }

    private boolean uploaded(String url) {
        // True when any upload record has exactly this URL.
        for (JsonElement e : state("uploads")) {
            if (e.getAsJsonObject().get("url").getAsString().equals(url)) {
                return true;
            }
        }
        return false;
    }

    private File file(String name, byte[] bytes) throws Exception {
        // Files go into the external files directory, and a file of the same name is overwritten.
        File f = new File(app.getExternalFilesDir(null), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static byte[] jpeg() throws Exception {
        // A 40×30 RGB image that is never drawn on, encoded as JPEG in memory.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The shown row of the work by this author. */
    private static View row(RecyclerView rv, String name) {
        // Index 0 is the task WebView, which has no name view, so the search starts at 1.
        for (int i = 1; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.tv_work_name)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row of " + name + " in " + texts(rv));
    }

    /**
     * Pulls the list down as SpringView does past its header: Robolectric's WebView takes no frame (its
     * provider ignores setFrame), so a list headed by the task never reports its top to a real pull.
     */
    private void pull(View spring) throws Exception {
        // Reads SpringView's private listener field and calls onRefresh on it, as a finished pull
        // would.
        Field f = SpringView.class.getDeclaredField("listener");
        f.setAccessible(true);
        ((SpringView.OnFreshListener) f.get(spring)).onRefresh();
    }
}
