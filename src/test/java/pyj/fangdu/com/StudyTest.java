/*
 * Drives the study screens under Robolectric against a server whose JSON state the tests seed and
 * edit: course lists with paging and filters, lesson pages, lesson and live detail with their
 * players, marks, history and scores. Each test taps as a user would; nextStarted catches the
 * intent a screen sends and start opens it, then waitFor and idleFor run the main looper until the
 * screen shows the server's answer. Changes to the server state are made inside synchronized
 * (server), and the tests also hold that lock to keep an answer back until the screen has been
 * drawn or tapped. The helpers at the end find course pages, rows by text and filter boxes, and
 * send pull gestures.
 */
package pyj.fangdu.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import pyj.fangdu.com.activity.HistoryStudyActivity;
import pyj.fangdu.com.activity.HomeworkActivity;
import pyj.fangdu.com.activity.LessonDetailActivity;
import pyj.fangdu.com.activity.LessonsActivity;
import pyj.fangdu.com.activity.LiveActivity;
import pyj.fangdu.com.activity.LiveDetailActivity;
import pyj.fangdu.com.activity.MarkDetailActivity;
import pyj.fangdu.com.activity.WebActivity;
import pyj.fangdu.com.fragment.StudyFragment;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.UserPrefs;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyTest extends AppTest {

    /**
     * Set by openMain; coursePage and the taps on the main tabs read it, so openMain must run
     * before them.
     */
    private MainActivity main;

    @Test
    public void courseListPagesReloadsAndFilters() throws Exception {
        // Adds 21 required courses to column 1. With 20 rows a page, the first page holds 20, and
        // scrolling to the end brings the count to 23, so two other required courses already
        // exist.
        for (int i = 1; i <= 21; i++) {
            seed("courses", "{courseId:'" + (100 + i) + "',name:'笔画练习" + i + "',desc:'',courseImg:'',ctype:'1',columnId:'1',gid:'0'}");
        }
        // A second elective column, so the elective filter at the end offers three boxes, and
        // choosing this one, which has no courses, gives the empty view.
        synchronized (server) {
            st().getAsJsonObject("columns").getAsJsonArray("type2").add(new JsonParser().parse("{columnId:'4',name:'书法史'}"));
        }
        openMain();
        View must = coursePage("1");
        RecyclerView rv = (RecyclerView) must.findViewById(R.id.rv_course);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 20);
        assertTrue(texts(rv), texts(rv).contains("楷书入门 从基本笔画开始学习楷书"));
        assertEquals(View.GONE, must.findViewById(R.id.tv_course_nodata).getVisibility());
        scrollToEnd(rv);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 23);
        rv.scrollToPosition(0);
        idleFor(100);
        // A pull at the top reloads from the first page, so the count drops from 23 back to 20
        // instead of growing.
        pull(must.findViewById(R.id.sv_course));
        waitFor("the reload", () -> rv.getAdapter().getItemCount() == 20);
        scrollToEnd(rv);
        waitFor("the second page again", () -> rv.getAdapter().getItemCount() == 23);

        click(main, R.id.ll_filter);
        List<CompoundButton> boxes = filterBoxes();
        // Lists all boxes in dialog order, checked ones first, then unchecked ones; at the start
        // only 全部 is checked.
        assertEquals("全部 笔画基础 间架结构 ", checked(boxes, true) + checked(boxes, false));
        assertEquals("全部 ", checked(boxes, true));
        // Choosing a column unchecks 全部, and choosing 全部 again unchecks the column. filterBoxes is
        // read again after each tap, so the asserts see the grid as redrawn.
        boxes.get(2).performClick();
        assertEquals("间架结构 ", checked(filterBoxes(), true));
        filterBoxes().get(0).performClick();
        assertEquals("全部 ", checked(filterBoxes(), true));
        filterBoxes().get(2).performClick();
        // Reset brings the choice back to 全部 and leaves the dialog open, since the next taps use
        // the same dialog.
        click(ShadowDialog.getLatestDialog(), R.id.tv_filter_reset);
        assertEquals("全部 ", checked(filterBoxes(), true));
        filterBoxes().get(2).performClick();
        // Ensure closes the dialog and reloads the list for 间架结构, which holds one course.
        click(ShadowDialog.getLatestDialog(), R.id.tv_filter_ensure);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitFor("the filtered list", () -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(rv), texts(rv).contains("结构与章法"));

        // The elective tab's filter lists the type2 columns: 书法欣赏 and the 书法史 added above.
        click(main, R.id.rb_optional_course);
        View optional = coursePage("2");
        RecyclerView rv2 = (RecyclerView) optional.findViewById(R.id.rv_course);
        waitFor("the electives", () -> rv2.getAdapter().getItemCount() == 1);
        assertTrue(texts(rv2), texts(rv2).contains("历代名帖欣赏"));
        click(main, R.id.ll_filter);
        assertEquals("全部 书法欣赏 书法史 ", checked(filterBoxes(), true) + checked(filterBoxes(), false));
        // Filtering on 书法史, which has no courses, shows the no-data view and leaves the adapter
        // with no rows.
        filterBoxes().get(2).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.tv_filter_ensure);
        waitFor("the empty view", () -> optional.findViewById(R.id.tv_course_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, rv2.getAdapter().getItemCount());
    }

    @Test
    public void lessonsPageJumpAndOpenHomeworkOrTest() throws Exception {
        seed("courses", "{courseId:'9',name:'行书进阶',desc:'',courseImg:'',ctype:'1',columnId:'1',gid:'0'}");
        // Adds 45 lessons to course 9. Only lesson 201 has a test to take (未测试) and homework; the
        // rest show 无作业 and 无测试 on their rows.
        for (int i = 1; i <= 45; i++) {
            seed("lessons", "{lessonId:'" + (200 + i) + "',courseId:'9',lessonName:'行书第" + i + "课',time:'10',img:'',videoUrl:'',"
                    + "courseware:'',content:'',test:'" + (i == 1 ? "未测试" : "无测试") + "',homework:'" + (i == 1 ? "<p>临写</p>" : "") + "'}");
        }
        // Five minutes studied on lesson 201, keyed 2/201 as studied() reads it. With a lesson
        // time of 10 the row shows 50%, and 5 of 45 × 10 = 450 course minutes shows as 1 percent.
        synchronized (server) {
            st().getAsJsonObject("study").addProperty("2/201", 5);
        }
        LessonsActivity lessons = openLessons("行书进阶");
        RecyclerView rv = (RecyclerView) lessons.findViewById(R.id.rv_lessons);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 20);
        idleFor(100);
        assertEquals("5", text(lessons, R.id.tv_lesson_minute));
        assertEquals("1", text(lessons, R.id.tv_lesson_percent));
        assertEquals("共45节课", text(lessons, R.id.tv_lesson_num));
        // Rows number lessons with three digits and show percent, minutes studied, homework and
        // test state; 未提交 appears only where the lesson has homework.
        assertTrue(texts(rv), texts(rv).startsWith("001 行书第1课 50% 已学： 5分钟 作业： 未提交 测试： 未测试 002 行书第2课 0% 已学： 0分钟 作业： 无作业 测试： 无测试 "));

        // Lesson 201's homework opens HomeworkActivity with its lessonId, and isCanWrite is true
        // for this unsubmitted homework.
        rv.getChildAt(0).findViewById(R.id.ll_homework).performClick();
        Intent homework = nextStarted(lessons);
        assertEquals(HomeworkActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("201", homework.getStringExtra("lessonId"));
        assertTrue(homework.getBooleanExtra("isCanWrite", false));
        // The test opens WebActivity with a post body of the stored apiKey, cid set to the
        // lessonId, uid and gid.
        rv.getChildAt(0).findViewById(R.id.ll_test).performClick();
        Intent test = nextStarted(lessons);
        assertEquals(WebActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("k=" + UserPrefs.getInstance().getString("apiKey", null) + "&cid=201&uid=2&gid=1",
                new String(test.getByteArrayExtra("postData")));
        // Lesson 202 has neither homework nor a test, so both taps only show a toast.
        rv.getChildAt(1).findViewById(R.id.ll_homework).performClick();
        assertEquals("本课节无作业", toast());
        rv.getChildAt(1).findViewById(R.id.ll_test).performClick();
        assertEquals("本课节无测试", toast());
        rv.getChildAt(1).performClick();
        assertEquals("202", nextStarted(lessons).getStringExtra("lessonId"));

        // Each scroll to the end loads the next 20 rows: 20, then 40, then the last 5 for 45.
        scrollToEnd(rv);
        waitFor("the next page", () -> rv.getAdapter().getItemCount() == 40);
        scrollToEnd(rv);
        waitFor("the last page", () -> rv.getAdapter().getItemCount() == 45);
        assertTrue(texts(rv), texts(rv).endsWith("040 行书第40课 0% 已学： 0分钟 作业： 无作业 测试： 无测试 "));

        // The section picker splits the 45 lessons into ranges of 20: 1-20, 21-40 and 41-45.
        click(lessons, R.id.tv_lesson_choose);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        idleFor(100);
        ViewGroup sections = (ViewGroup) popup.getContentView().findViewById(R.id.gv_lesson_count);
        assertEquals("1-20 21-40 41-45 ", texts(sections));
        // Choosing the third range closes the popup and replaces the list with lessons 41 to 45,
        // so 5 rows.
        sections.getChildAt(2).findViewById(R.id.radio_btn).performClick();
        assertFalse(popup.isShowing());
        waitFor("the section", () -> rv.getAdapter().getItemCount() == 5);
        idleFor(100);
        assertTrue(texts(rv), texts(rv).startsWith("041 行书第41课"));
        // From a range that does not start at 1, a pull puts the previous page above: 5 + 20 = 25
        // starting at 021, then 25 + 20 = 45 starting at 001.
        pull(lessons.findViewById(R.id.sv_lesson));
        waitFor("the page above", () -> rv.getAdapter().getItemCount() == 25);
        idleFor(100);
        assertTrue(texts(rv), texts(rv).startsWith("021 行书第21课"));
        pull(lessons.findViewById(R.id.sv_lesson));
        waitFor("the first page above", () -> rv.getAdapter().getItemCount() == 45);
        idleFor(100);
        assertTrue(texts(rv), texts(rv).startsWith("001 行书第1课"));
    }

    @Test
    @Config(instrumentedPackages = "pyj.fangdu.com.activity")   // the screen's clock follows the looper's
    public void lessonDetailPlaysAndReportsStudyTime() throws Exception {
        LessonsActivity lessons = openLessons("楷书入门");
        RecyclerView rv = (RecyclerView) lessons.findViewById(R.id.rv_lessons);
        // 楷书入门 has three lessons; the first, 横画, is opened below.
        waitFor("the lessons", () -> rv.getAdapter().getItemCount() == 3);
        idleFor(100);
        rv.getChildAt(0).performClick();
        // Built through ActivityController instead of start, so the test can pause, stop and
        // destroy this screen after back.
        ActivityController<LessonDetailActivity> c = Robolectric.buildActivity(LessonDetailActivity.class, nextStarted(lessons)).setup();
        LessonDetailActivity detail = c.get();
        waitFor("the lesson", () -> text(detail, R.id.tv_lesson_name).equals("横画"));
        // The header shows the lesson time of 30 minutes, nothing studied yet, homework 已批改, test
        // 未测试 and a courseware link.
        assertEquals("30分钟 0分钟 0% 已批改 未测试 查看课件", text(detail, R.id.tv_total_time) + " " + text(detail, R.id.tv_study_time)
                + " " + text(detail, R.id.tv_study_percent) + " " + text(detail, R.id.tv_homework_status) + " "
                + text(detail, R.id.tv_test_status) + " " + text(detail, R.id.tv_courseware_status));
        WebView desc = (WebView) detail.findViewById(R.id.wv_lesson_desc);
        assertEquals("<p>本课学习横画的起笔、行笔与收笔。</p>", shadowOf(desc).getLastLoadDataWithBaseURL().data);

        // The courseware tap opens the web screen with the lesson's page and the title 课件.
        click(detail, R.id.ll_courseware);
        Intent web = nextStarted(detail);
        assertEquals("http://upload.example/doc/lesson1.html", web.getStringExtra("url"));
        assertEquals("课件", web.getStringExtra("title"));

        KSYTextureView player = (KSYTextureView) detail.findViewById(R.id.texture_vod);
        idleFor(100);
        click(detail, R.id.iv_media_play);
        waitFor("the player", player::isPlaying);
        // Two minutes of looper time while playing trigger the first report: 2 minutes for key
        // 2/1.
        idleFor(2 * 60 * 1000);
        waitFor("the first report", () -> studied("2/1") != null);
        assertEquals(2, studied("2/1").getAsInt());
        // One more minute, then back: the screen finishes with RESULT_OK and reports on leaving,
        // which brings the total to 3.
        idleFor(60 * 1000);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        waitFor("the report on back", () -> studied("2/1").getAsInt() == 3);
        c.pause().stop().destroy();

        // The second lesson, 竖画, has no courseware: the status reads 无课件, and the tap shows a
        // toast and starts nothing.
        rv.getChildAt(1).performClick();
        LessonDetailActivity second = start(LessonDetailActivity.class, nextStarted(lessons));
        waitFor("the second lesson", () -> text(second, R.id.tv_lesson_name).equals("竖画"));
        assertEquals("无课件", text(second, R.id.tv_courseware_status));
        click(second, R.id.ll_courseware);
        assertEquals("该课节无课件", toast());
        assertNull(nextStarted(second));
        click(second, R.id.iv_media_fullscreen);   // before play: stays in the screen, and back leaves it
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void lessonDetailTapsBeforeTheLessonLoadsDoNothing() throws Exception {
        Intent open = firstLessonTapped();
        LessonDetailActivity detail;
        synchronized (server) {   // the lesson is answered only after these taps
            detail = start(LessonDetailActivity.class, open);
            // Before the answer, the name is empty, and the homework, test and courseware taps
            // start nothing, show no toast and do not finish the screen.
            assertEquals("", text(detail, R.id.tv_lesson_name));
            click(detail, R.id.ll_homework);
            click(detail, R.id.ll_test);
            click(detail, R.id.ll_courseware);
        }
        assertFalse(detail.isFinishing());
        assertNull(nextStarted(detail));
        assertNull(toast());
        waitFor("the lesson", () -> text(detail, R.id.tv_lesson_name).equals("横画"));
        // Once loaded, the homework tap opens HomeworkActivity for lesson 1 with isCanWrite false.
        // This lesson's homework shows 已批改, unlike the unsubmitted one in the lessons test.
        click(detail, R.id.ll_homework);
        Intent homework = nextStarted(detail);
        assertEquals(HomeworkActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("1", homework.getStringExtra("lessonId"));
        assertFalse(homework.getBooleanExtra("isCanWrite", true));
    }

    @Test
    public void lessonPlayerVolumeDragBufferingAndSeekBar() throws Exception {
        File video = File.createTempFile("lesson", ".mp4");   // a local video, so the player knows its length
        video.deleteOnExit();
        // Robolectric's retriever reports 600000 ms for this path, which the screen shows as
        // 10:00.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        synchronized (server) {
            // Done under the lock, like every change to the server state, so the lesson is
            // answered with the local path.
            lesson("1").addProperty("videoUrl", video.getPath());
        }
        LessonDetailActivity detail = start(LessonDetailActivity.class, firstLessonTapped());
        waitFor("the lesson", () -> text(detail, R.id.tv_lesson_name).equals("横画"));
        KSYTextureView player = (KSYTextureView) detail.findViewById(R.id.texture_vod);
        idleFor(100);
        click(detail, R.id.iv_media_play);
        waitFor("the player", player::isPlaying);
        assertEquals("10:00", text(detail, R.id.tv_media_total_time));

        // down in the right quarter by a fifth of the volume range (9/16 of the width in portrait), in three moves: from full, 80%
        View view = detail.findViewById(R.id.texture_class_detail);
        float x = ScreenUtils.getScreenWidth(detail) * 7 / 8f, range = ScreenUtils.getScreenWidth(detail) * 9 / 16f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 60, 0));
        for (int i = 1; i <= 3; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 60 + range * i / 15, 0));
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_vod_control_volumn).getVisibility());
        assertEquals("音量：80%", text(detail, R.id.tv_volumn_text));
        // Lifting the finger hides the volume panel again.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, 60 + range / 5, 0));
        assertEquals(View.GONE, detail.findViewById(R.id.view_vod_control_volumn).getVisibility());

        click(detail, R.id.iv_media_pause);
        assertFalse(player.isPlaying());
        // Buffering events are delivered by hand through this listener, in the same order as the
        // player reports them.
        IMediaPlayer.OnInfoListener info = infoListener(player);
        info.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        info.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertFalse(player.isPlaying());   // paused by the user, it stays paused
        click(detail, R.id.iv_media_pause);
        assertTrue(player.isPlaying());
        // While playing, buffering start pauses and shows the cache view; buffering end resumes
        // and hides it.
        info.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_custom_vod_center_cache).getVisibility());
        info.onInfo(player, IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_custom_vod_center_cache).getVisibility());

        SeekBar bar = (SeekBar) detail.findViewById(R.id.seekbar_media);
        SeekBar.OnSeekBarChangeListener thumb = shadowOf(bar).getOnSeekBarChangeListener();
        // Drags the thumb to 300000 ms, the middle of the 600000 ms video. The asserts after
        // release check that the player moved there and that the refresh during the hold left the
        // bar where the thumb was put.
        thumb.onStartTrackingTouch(bar);
        thumb.onProgressChanged(bar, 300000, true);
        idleFor(1500);   // held past the one-second refresh
        thumb.onStopTrackingTouch(bar);
        assertEquals(300000, player.getCurrentPosition());
        assertEquals(300000, bar.getProgress());
    }

    @Test
    @Config(instrumentedPackages = "pyj.fangdu.com.activity")   // the screen's clock follows the looper's
    public void studyTimeIsReportedOverTheHourAndAfterAFailedReport() throws Exception {
        LessonDetailActivity detail = start(LessonDetailActivity.class, firstLessonTapped());
        waitFor("the lesson", () -> text(detail, R.id.tv_lesson_name).equals("横画"));
        KSYTextureView player = (KSYTextureView) detail.findViewById(R.id.texture_vod);
        idleFor(100);
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(SystemClock.uptimeMillis());   // what the screen's System.currentTimeMillis() gives
        clock.add(Calendar.HOUR_OF_DAY, 1);
        // For example, a clock at 10:20 becomes 11:59:00, so the two minutes played below end past
        // 12:00.
        clock.set(Calendar.MINUTE, 59);
        clock.set(Calendar.SECOND, 0);
        assertTrue(SystemClock.setCurrentTimeMillis(clock.getTimeInMillis()));   // a minute to the hour
        click(detail, R.id.iv_media_play);
        waitFor("the player", player::isPlaying);
        idleFor(2 * 60 * 1000);
        waitFor("the report over the hour", () -> studied("2/1") != null);
        // The report that crosses the hour still counts both minutes.
        assertEquals(2, studied("2/1").getAsInt());

        JsonObject lesson = lesson("1");
        synchronized (server) {
            st().getAsJsonArray("lessons").remove(lesson);   // the next report is refused: 课节不存在
        }
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());   // so it is answered within the clock's step
        try {
            idleFor(2 * 60 * 1000);
        } finally {
            // Reset in finally, so the other tests get the normal IO scheduler even if idling
            // fails.
            RxJavaHooks.reset();
        }
        synchronized (server) {
            st().getAsJsonArray("lessons").add(lesson);
        }
        // The refused report added nothing; the total stays at 2.
        assertEquals(2, studied("2/1").getAsInt());
        idleFor(2 * 60 * 1000);
        // With the lesson back, two more minutes bring the total to 4.
        waitFor("the report after the refused one", () -> studied("2/1").getAsInt() == 4);
    }

    /**
     * ShadowImagesMedia replaces the gallery insert, so the screenshot is checked only as the file
     * written under DCIM.
     */
    @Test
    @Config(shadows = ShadowImagesMedia.class)
    public void liveListDetailEnterPollUploadScreenshotAndExit() throws Exception {
        LiveActivity lives = openLives();
        RecyclerView rv = (RecyclerView) lives.findViewById(R.id.rv_live);
        assertTrue(texts(rv), texts(rv).contains("直播中 楷书横画直播课 王老师现场示范"));
        // 章法讲座 is live 2, listed as 未直播, so its player must stay idle at first.
        row(rv, "章法讲座").performClick();
        Intent open = nextStarted(lives);
        assertEquals("2", open.getStringExtra("liveId"));
        ActivityController<LiveDetailActivity> c;
        synchronized (server) {   // the server answers once the screen is drawn
            c = Robolectric.buildActivity(LiveDetailActivity.class, open).setup();
        }
        LiveDetailActivity live = c.get();
        KSYTextureView player = (KSYTextureView) live.findViewById(R.id.texture_live);
        // Entering the screen marks the user online for live 2 in the server state.
        waitFor("the entry", () -> live("2").get("online").getAsString().equals("1"));
        WebView intro = (WebView) live.findViewById(R.id.wv_live_introduce);
        waitFor("the intro", () -> shadowOf(intro).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>章法布局讲座。</p>", shadowOf(intro).getLastLoadDataWithBaseURL().data);
        waitFor("the first poll", () -> text(live, R.id.tv_online_num).endsWith("人"));
        // The live is not started yet, so the poll leaves the player stopped.
        assertFalse(player.isPlaying());

        synchronized (server) {
            live("2").addProperty("lstatus", "1");
        }
        // Setting lstatus to 1 and letting 10 seconds pass lets the poll start the stream; the
        // online count then reads 1人.
        idleFor(10 * 1000);
        waitFor("the stream", player::isPlaying);
        assertEquals("1人", text(live, R.id.tv_online_num));

        // With these permissions granted, the picker's second entry starts ACTION_PICK for a
        // result.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(live, R.id.ll_update_text);
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_menu_second).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes the decoded bytes to a temp .png and returns its file Uri as the picked picture,
        // which the screen uploads.
        File photo = File.createTempFile("work", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        shadowOf(live).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the upload's toast", () -> "图片上传中，请等待审核…".equals(toast()));
        // One mark now exists for live 2 and user 2, its img on the upload host.
        assertEquals(1, marks("2").size());
        assertTrue(marks("2").get(0).get("img").getAsString().startsWith("http://upload.example/pyjcircleimg/"));
        assertFalse(picker.isShowing());
        // The marks tab lists that upload as 未批改.
        click(live, R.id.rb_live_mark);
        RecyclerView marks = (RecyclerView) live.findViewById(R.id.rv_live_mark);
        waitFor("the mark row", () -> marks.getAdapter().getItemCount() == 1);
        idleFor(100);
        assertTrue(texts(marks), texts(marks).contains("未批改"));

        click(live, R.id.iv_media_fullscreen);
        // The screenshot is taken in full screen and saved as one file named artv followed by 14
        // digits.
        click(live, R.id.iv_media_full_screenshots);
        assertEquals(app.getString(R.string.save_success), toast());
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pyj").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("artv\\d{14}\\.png") && saved[0].length() > 0);

        live.onBackPressed();   // leaves full screen
        // Setting lstatus back to 0 makes the next poll toast 直播结束 and stop the player.
        synchronized (server) {
            live("2").addProperty("lstatus", "0");
        }
        idleFor(10 * 1000);
        waitFor("the end of the stream", () -> "直播结束".equals(toast()));
        assertFalse(player.isPlaying());
        click(live, R.id.iv_media_fullscreen);   // after the end: stays in the screen, and back leaves it
        live.onBackPressed();
        assertTrue(live.isFinishing());
        // Destroying the screen leaves the live, and the user's online flag goes back to 0.
        c.pause().stop().destroy();
        waitFor("the exit", () -> live("2").get("online").getAsString().equals("0"));
    }

    @Test
    public void aLiveScreenEndedWithoutBackReleasesItsPlayer() throws Exception {
        LiveActivity lives = openLives();
        row((RecyclerView) lives.findViewById(R.id.rv_live), "楷书横画直播课").performClick();
        ActivityController<LiveDetailActivity> c;
        synchronized (server) {
            c = Robolectric.buildActivity(LiveDetailActivity.class, nextStarted(lives)).setup();
        }
        KSYTextureView player = (KSYTextureView) c.get().findViewById(R.id.texture_live);
        waitFor("the stream", player::isPlaying);
        c.pause().stop().destroy();   // as the system ends it
        // Reads the player's private dataSource; null after destroy shows that the player was
        // released without a back press.
        Field source = KSYTextureView.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        assertNull(source.get(player));
    }

    @Test
    public void marksListAndDetailWithReply() throws Exception {
        // Two marks by user 2 on lesson 1: id 7 has status 1 with a reply, id 8 has status 0 and
        // no reply.
        seed("marks", "{id:'7',gid:'1',lid:'1',uid:'2',img:'http://upload.example/img/mark7.jpg',time:'1700000700',status:'1',"
                        + "retext:'起笔很好。',reimg:'http://upload.example/img/mark7r.jpg',retime:'1700000800'}",
                "{id:'8',gid:'1',lid:'1',uid:'2',img:'http://upload.example/img/mark8.jpg',time:'1700000900',status:'0',retext:'',reimg:'',retime:''}");
        LiveActivity lives = openLives();
        row((RecyclerView) lives.findViewById(R.id.rv_live), "楷书横画直播课").performClick();
        LiveDetailActivity live = start(LiveDetailActivity.class, nextStarted(lives));
        click(live, R.id.rb_live_mark);
        RecyclerView rv = (RecyclerView) live.findViewById(R.id.rv_live_mark);
        waitFor("the marks", () -> rv.getAdapter().getItemCount() == 2);
        idleFor(100);
        assertEquals(View.GONE, live.findViewById(R.id.tv_mark_nodata).getVisibility());
        // Row 0 is the unmarked one and row 1 the marked one, which is why the detail taps below
        // pick rows 1 and then 0.
        assertTrue(texts(rv), texts(rv).matches("未批改 \\S+ 已批改 \\S+ "));
        rv.getChildAt(1).findViewById(R.id.iv_mark_check).performClick();
        MarkDetailActivity marked = start(MarkDetailActivity.class, nextStarted(live));
        assertEquals(View.VISIBLE, marked.findViewById(R.id.rl_mark_reply).getVisibility());
        assertEquals(View.GONE, marked.findViewById(R.id.tv_unmark_text).getVisibility());
        // A marked entry shows the reply with 老师点评 in front and hides the unmarked text; an
        // unmarked entry shows the reverse.
        assertEquals("老师点评：起笔很好。", text(marked, R.id.tv_teacher_reply));
        rv.getChildAt(0).findViewById(R.id.iv_mark_check).performClick();
        MarkDetailActivity unmarked = start(MarkDetailActivity.class, nextStarted(live));
        assertEquals(View.GONE, unmarked.findViewById(R.id.rl_mark_reply).getVisibility());
        assertEquals(View.VISIBLE, unmarked.findViewById(R.id.tv_unmark_text).getVisibility());
    }

    @Test
    public void historyListsOpensAndDeletesAll() throws Exception {
        // One history row for user 2 and one for user 1; only user 2's is listed, and deleting all
        // removes only that one.
        seed("history", "{uid:'2',gid:'1',courseId:'1',lessonId:'2',time:'1700000000'}",
                "{uid:'1',gid:'1',courseId:'2',lessonId:'4',time:'1700000000'}");
        openMain();
        click(main, R.id.rb_main_mine);
        click(main, R.id.rl_mine_study);
        HistoryStudyActivity history = start(HistoryStudyActivity.class, nextStarted(main));
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.rv_history);
        waitFor("the history", () -> rv.getAdapter().getItemCount() == 1);
        idleFor(100);
        // The row names the course and the last lesson, 竖画, which is lesson 2; tapping it opens
        // that lesson's detail.
        assertTrue(texts(rv), texts(rv).startsWith("楷书入门 上次学习至竖画"));
        rv.getChildAt(0).performClick();
        Intent lesson = nextStarted(history);
        assertEquals(LessonDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("2", lesson.getStringExtra("lessonId"));

        click(history, R.id.tv_title_right);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否删除全部历史", ((TextView) ask.findViewById(R.id.tv_dialog_title)).getText().toString());
        click(ask, R.id.tv_default_ensure);
        waitFor("the empty view", () -> history.findViewById(R.id.tv_history_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
        // User 1's row is still in the server state after the deletion.
        assertEquals(1, state("history").size());
        assertEquals("1", state("history").get(0).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void scoresOpenTheWebScreenWithThePostBody() throws Exception {
        openMain();
        click(main, R.id.rb_main_mine);
        click(main, R.id.rl_mine_score);
        Intent scores = nextStarted(main);
        // The scores screen gets a post body without a lesson id, the isTest flag and a URL ending
        // in /edu/score.php.
        assertEquals("k=" + UserPrefs.getInstance().getString("apiKey", null) + "&uid=2&gid=1",
                new String(scores.getByteArrayExtra("postData")));
        assertTrue(scores.getBooleanExtra("isTest", false));
        assertTrue(scores.getStringExtra("url"), scores.getStringExtra("url").endsWith("/edu/score.php"));
        WebActivity web = start(WebActivity.class, scores);
        assertEquals("我的成绩", text(web, R.id.tv_web_title));
    }

    @Test
    public void electiveLessonsHaveNoActionsAndALessonWithoutVideoCannotPlay() throws Exception {
        // Elective course 3 gets a lesson with a test and homework but no video.
        seed("lessons", "{lessonId:'301',courseId:'3',lessonName:'集王圣教序',time:'10',img:'',videoUrl:'',courseware:'',"
                + "content:'',test:'未测试',homework:'<p>临写</p>'}");
        openMain();
        click(main, R.id.rb_optional_course);
        RecyclerView courses = (RecyclerView) coursePage("2").findViewById(R.id.rv_course);
        waitFor("the electives", () -> courses.getAdapter().getItemCount() == 1);
        idleFor(100);
        row(courses, "历代名帖欣赏").performClick();
        Intent open = nextStarted(main);
        // Elective courses open their lessons with isMust false.
        assertFalse(open.getBooleanExtra("isMust", true));
        LessonsActivity lessons = start(LessonsActivity.class, open);
        RecyclerView rv = (RecyclerView) lessons.findViewById(R.id.rv_lessons);
        waitFor("the lessons", () -> rv.getAdapter().getItemCount() == 2);
        idleFor(100);
        View noVideo = row(rv, "集王圣教序");
        // In an elective course, homework and test taps do nothing: no toast and no intent, even
        // though this lesson has both.
        noVideo.findViewById(R.id.ll_homework).performClick();
        noVideo.findViewById(R.id.ll_test).performClick();
        assertNull(toast());
        assertNull(nextStarted(lessons));
        noVideo.performClick();
        LessonDetailActivity detail = start(LessonDetailActivity.class, nextStarted(lessons));
        // A lesson without a video shows 暂无视频 and disables the play button.
        waitFor("the lesson", () -> "暂无视频".equals(toast()));
        assertFalse(detail.findViewById(R.id.iv_media_play).isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    /** The host's media store cannot read the pictures Robolectric's legacy graphics write; a device's takes them in. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        /**
         * Returns null without touching the resolver, so the screenshot is only checked as the
         * file under DCIM.
         */
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            return null;
        }
    }

    /**
     * Returns the element stored in the server's lives array, so edits made to it under the lock
     * change what the server answers; an unknown lid fails the test.
     */
    private JsonObject live(String lid) throws Exception {
        for (JsonElement l : st().getAsJsonArray("lives")) {
            if (l.getAsJsonObject().get("lid").getAsString().equals(lid)) {
                return l.getAsJsonObject();
            }
        }
        throw new AssertionError("no live " + lid);
    }

    /**
     * Filters the marks in the server state to those of live lid made by user 2; it holds the
     * server lock only as far as state() does.
     */
    private List<JsonObject> marks(String lid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : state("marks")) {
            if (m.getAsJsonObject().get("lid").getAsString().equals(lid) && m.getAsJsonObject().get("uid").getAsString().equals("2")) {
                out.add(m.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * Returns the element stored in the server's lessons array, so editing it or removing it from
     * the array changes the server's answers; an unknown id fails the test.
     */
    private JsonObject lesson(String lessonId) throws Exception {
        for (JsonElement l : st().getAsJsonArray("lessons")) {
            if (l.getAsJsonObject().get("lessonId").getAsString().equals(lessonId)) {
                return l.getAsJsonObject();
            }
        }
        throw new AssertionError("no lesson " + lessonId);
    }

    /** The info listener the screen gave the player, to deliver what the real player reports by itself. */
    private static IMediaPlayer.OnInfoListener infoListener(KSYTextureView player) throws Exception {
        // Read by reflection because the player keeps the listener the screen set in a private
        // field.
        Field f = KSYTextureView.class.getDeclaredField("infoListener");
        f.setAccessible(true);
        return (IMediaPlayer.OnInfoListener) f.get(player);
    }

    private JsonElement studied(String key) {
        // Null until the first report for the key, which is user/lesson as in 2/1; waitFor calls
        // use that null as the not-yet signal.
        return server.state().getAsJsonObject("study").get(key);
    }

    private void openMain() throws Exception {
        // Signs in with this number before MainActivity starts, so its screens load user 2's data.
        signIn("13800000002");
        main = start(MainActivity.class);
    }

    /** The page of the study tab for required ("1") or elective ("2") courses. */
    private View coursePage(String isMust) throws Exception {
        // A one-element array carries the page out of the lambda; waitFor repeats the search until
        // a matching child with a view appears, and the last match wins.
        final View[] found = new View[1];
        waitFor("the course page", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof StudyFragment) {
                    for (Fragment c : f.getChildFragmentManager().getFragments()) {
                        // getFragments may hold null entries, hence the check before reading the
                        // view and the isMust argument.
                        if (c != null && c.getView() != null && isMust.equals(c.getArguments().getString("isMust"))) {
                            found[0] = c.getView();
                        }
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the required course with this name from the study tab. */
    private LessonsActivity openLessons(String course) throws Exception {
        openMain();
        RecyclerView courses = (RecyclerView) coursePage("1").findViewById(R.id.rv_course);
        waitFor("the courses", () -> courses.getAdapter().getItemCount() > 0);
        // The idle lets the rows be laid out, because row only searches attached children.
        idleFor(100);
        row(courses, course).performClick();
        return start(LessonsActivity.class, nextStarted(main));
    }

    /** Opens 楷书入门's lessons and taps the first, 横画; the intent it sends. */
    private Intent firstLessonTapped() throws Exception {
        LessonsActivity lessons = openLessons("楷书入门");
        RecyclerView rv = (RecyclerView) lessons.findViewById(R.id.rv_lessons);
        // 楷书入门 has three lessons, and the tap on row 0 opens 横画, lesson 1.
        waitFor("the lessons", () -> rv.getAdapter().getItemCount() == 3);
        idleFor(100);
        rv.getChildAt(0).performClick();
        return nextStarted(lessons);
    }

    private LiveActivity openLives() throws Exception {
        openMain();
        click(main, R.id.iv_study_live);
        LiveActivity lives = start(LiveActivity.class, nextStarted(main));
        RecyclerView rv = (RecyclerView) lives.findViewById(R.id.rv_live);
        // Two lives are listed: the one under way and 章法讲座, which has not started.
        waitFor("the lives", () -> rv.getAdapter().getItemCount() == 2);
        idleFor(100);
        assertTrue(texts(rv), texts(rv).contains("未直播 章法讲座 下周开讲"));
        return lives;
    }

    private View row(RecyclerView rv, String text) {
        // Searches only the attached children, not every adapter item, so the wanted row must be
        // on screen; on a miss it fails with the list's texts.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    /** The filter dialog's check boxes as shown. */
    private List<CompoundButton> filterBoxes() {
        // Lets the dialog's grid draw first, so the boxes read are the current ones.
        idleFor(100);
        ViewGroup grid = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.grid_course_filter);
        List<CompoundButton> boxes = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each grid cell holds its box under radio_btn.
            boxes.add((CompoundButton) grid.getChildAt(i).findViewById(R.id.radio_btn));
        }
        return boxes;
    }

    private static String checked(List<CompoundButton> boxes, boolean checked) {
        StringBuilder out = new StringBuilder();
        for (CompoundButton b : boxes) {
            if (b.isChecked() == checked) {
                // Each text is followed by a space, matching the expected strings such as "全部 ".
                out.append(b.getText()).append(' ');
            }
        }
        return out.toString();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down past its header and lets go. */
    private void pull(View spring) {
        // All events share the time t; the moves go from y 30 to 390 in steps of 30, and the
        // finger lifts at 400, a drag of 390 from the press at 10.
        long t = SystemClock.uptimeMillis();
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // Lets the release and the reload it starts run before the caller waits for the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
