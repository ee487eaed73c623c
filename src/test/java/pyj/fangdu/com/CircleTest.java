/*
 * Drives the circle tab of MainActivity under Robolectric. Each test signs in, opens the tab, and
 * works through the lane (坊内) and circle (圈子) lists, the post detail screen and the send screens.
 * It then checks both what the views show and what the server holds, read through state(...).
 * Posts are added through api calls before the screen opens, so the first load already contains
 * them. Loads and sends finish asynchronously, so most steps idle the main looper or use waitFor,
 * and rows are found only among laid-out children. The main field is set by openCircle, and every
 * helper that touches main needs that call first.
 */
package pyj.fangdu.com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import pyj.fangdu.com.activity.CircleDetailActivity;
import pyj.fangdu.com.activity.EditVideoActivity;
import pyj.fangdu.com.activity.SendImageActivity;
import pyj.fangdu.com.activity.SendTextActivity;
import pyj.fangdu.com.activity.SendVideoActivity;
import pyj.fangdu.com.dao.SendCircleInfo;
import pyj.fangdu.com.fragment.CircleFragment;
import pyj.fangdu.com.service.SendCircleService;
import pyj.fangdu.com.utils.SendDataManager;
import pyj.fangdu.com.utils.UserPrefs;
import pyj.fangdu.com.view.ImagePreviewDialog;
import pyj.fangdu.com.view.ImagePreviewPopup;
import pyj.fangdu.com.view.VideoPlayerDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends AppTest {

    /**
     * Media URLs for the video posts added through api: VIDEO is the post's value and COVER its
     * cover image.
     */
    private static final String VIDEO = "http://upload.example/video/v1.mp4";
    private static final String COVER = "http://upload.example/img/work1.jpg";

    /**
     * The activity opened by openCircle; null until a test calls it.
     */
    private MainActivity main;

    @Test
    public void tabsListPagesReloadAndShowEmpty() throws Exception {
        storeKey();
        // One video post (ctype 4) and twenty text posts (ctype 1), all with cgid 0, join the
        // circle posts already on the server, so the circle list needs more than one page.
        api("circle/circle.php?a=ac", "citemid", "1", "cgid", "0", "cuid", "1", "ctype", "4", "ctext", "视频帖", "cvalue", VIDEO, "cvideof", COVER);
        for (int i = 1; i <= 20; i++) {
            api("circle/circle.php?a=ac", "citemid", "1", "cgid", "0", "cuid", "1", "ctype", "1", "ctext", "帖子" + i);
        }
        openCircle();
        RecyclerView lane = list(false);
        // The lane's showcase row shows two images in its grid.
        assertEquals(2, ((RecyclerView) row(lane, "坊内作品展示").findViewById(R.id.rv_circle_grid)).getChildCount());
        click(main, R.id.rb_circle);
        RecyclerView circle = list(true);
        // The first page holds twenty rows, the newest being 帖子20; scrolling to the end loads a
        // second page that brings the total to 22.
        waitFor("the first page", () -> circle.getAdapter().getItemCount() == 20);
        assertTrue(texts(circle), texts(circle).contains("帖子20"));
        scrollToEnd(circle);
        waitFor("the second page", () -> circle.getAdapter().getItemCount() == 22);
        scrollToEnd(circle);
        // The video post was added first, so it is on the second page; a second scroll lays its
        // row out before it is searched.
        assertEquals(View.VISIBLE, row(circle, "视频帖").findViewById(R.id.rl_media_video).getVisibility());
        assertTrue(texts(circle), texts(circle).contains("大家好"));
        // With the lane's post deleted on the server, a pull on the lane list must reload it as
        // empty.
        api("circle/circle.php?a=dc", "cid", "2", "uid", "1");   // the lane's only post
        click(main, R.id.rb_lane);
        pull(lane);
        // The empty view sits in the page two levels above the list, beside the pull container,
        // not inside the list.
        View empty = ((View) lane.getParent().getParent()).findViewById(R.id.tv_circle_nodata);
        // Both the shown empty view and an adapter with no items are required, so an empty view
        // over stale rows fails.
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE && lane.getAdapter().getItemCount() == 0);
    }

    @Test
    public void likeAndDeleteOwnPost() throws Exception {
        openCircle();
        click(main, R.id.rb_circle);
        RecyclerView circle = list(true);
        // The post 大家好 starts with two likes, so one tap shows 3赞 at once.
        TextView zan = (TextView) row(circle, "大家好").findViewById(R.id.tv_circle_zan);
        zan.performClick();
        assertEquals("3赞", zan.getText().toString());
        // The label changes before the server answers; the server's count is checked only after
        // waitFor.
        waitFor("the like on the server", () -> "3".equals(circle("1").get("zanNum").getAsString()));
        row(circle, "大家好").findViewById(R.id.tv_circle_delete).performClick();
        idle();
        // Confirms the delete dialog; the toast, the missing row and the missing server record all
        // follow from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default_ensure).performClick();
        waitFor("the delete", () -> "删除成功".equals(toast()));
        idle();
        // The second idle lets the list drop the row after the toast has shown.
        assertFalse(texts(circle).contains("大家好"));
        assertNull(circle("1"));
    }

    @Test
    public void aLikeKeepsItsCountAndLeavesOtherPostsLikeableAfterScrolling() throws Exception {
        storeKey();
        for (int i = 1; i <= 20; i++) {
            api("circle/circle.php?a=ac", "citemid", "1", "cgid", "0", "cuid", "1", "ctype", "1", "ctext", "帖子" + i);
        }
        openCircle();
        click(main, R.id.rb_circle);
        RecyclerView circle = list(true);
        waitFor("the first page", () -> circle.getAdapter().getItemCount() == 20);
        // Likes the newest post, which disables its like button.
        row(circle, "帖子20").findViewById(R.id.tv_circle_zan).performClick();
        waitFor("the like on the server", () -> "1".equals(circleWith("帖子20").get("zanNum").getAsString()));
        ArrayList<String> disabled = new ArrayList<>();
        // Scrolls to the bottom in 500-pixel steps, then back to the top, checking every laid-out
        // row after each step, so holders reused for other posts are checked too.
        for (int dy : new int[]{500, -500}) {
            do {
                circle.scrollBy(0, dy);
                idleFor(100);
                for (int i = 0; i < circle.getChildCount(); i++) {
                    View row = circle.getChildAt(i);
                    String desc = ((TextView) row.findViewById(R.id.tv_circle_desc)).getText().toString();
                    // Each description is recorded once, however many times its row shows
                    // disabled.
                    if (!row.findViewById(R.id.tv_circle_zan).isEnabled() && !disabled.contains(desc)) {
                        disabled.add(desc);
                    }
                }
            } while (circle.canScrollVertically(dy));
        }
        // Only the liked post may ever show a disabled button, and its count must read 1赞 after
        // the round trip.
        assertEquals("[帖子20]", disabled.toString());
        assertEquals("1赞", ((TextView) row(circle, "帖子20").findViewById(R.id.tv_circle_zan)).getText().toString());
    }

    @Test
    public void onlyOwnPostsOfferDeleteAndCancelKeepsThem() throws Exception {
        openCircle();
        // The lane showcase row does not belong to the signed-in member, so its delete view is
        // GONE.
        assertEquals(View.GONE, row(list(false), "坊内作品展示").findViewById(R.id.tv_circle_delete).getVisibility());
        click(main, R.id.rb_circle);
        RecyclerView circle = list(true);
        row(circle, "大家好").findViewById(R.id.tv_circle_delete).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling must close the dialog and keep both the row and post 1 on the server.
        dialog.findViewById(R.id.tv_default_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(texts(circle).contains("大家好"));
        assertTrue(circle("1") != null);
    }

    @Test
    public void mediaOpenInPopupsThatBackCloses() throws Exception {
        storeKey();
        api("circle/circle.php?a=ac", "citemid", "1", "cgid", "0", "cuid", "1", "ctype", "4", "ctext", "视频帖", "cvalue", VIDEO, "cvideof", COVER);
        openCircle();
        RecyclerView grid = (RecyclerView) row(list(false), "坊内作品展示").findViewById(R.id.rv_circle_grid);
        // Taps the second image of the showcase grid, so the preview must open on page index 1.
        grid.getChildAt(1).findViewById(R.id.iv_circle_img).performClick();
        idle();
        PopupWindow preview = shadowOf(app).getLatestPopupWindow();
        assertTrue(preview instanceof ImagePreviewDialog && preview.isShowing());
        assertEquals(1, ((ViewPager) preview.getContentView().findViewById(R.id.vp_image_preview)).getCurrentItem());
        // Back first closes the open popup and leaves the activity running; only a back with no
        // popup open finishes main.
        main.onBackPressed();
        assertFalse(preview.isShowing());
        assertFalse(main.isFinishing());
        click(main, R.id.rb_circle);
        row(list(true), "视频帖").findViewById(R.id.rl_media_video).performClick();
        idle();
        PopupWindow player = shadowOf(app).getLatestPopupWindow();
        assertTrue(player instanceof VideoPlayerDialog && player.isShowing());
        main.onBackPressed();
        assertFalse(player.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void detailShowsCommentsTakesCommentReplyAndLike() throws Exception {
        openCircle();
        click(main, R.id.rb_circle);
        row(list(true), "大家好").findViewById(R.id.tv_circle_comment).performClick();
        // The comment tap starts the detail screen for post 1, the post 大家好.
        CircleDetailActivity detail = start(CircleDetailActivity.class, nextStarted(main));
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_comment);
        waitFor("the comments", () -> texts(comments).contains("欢迎！"));
        // Opens the comment dialog that send then types into.
        click(detail, R.id.rl_circle_comment);
        send(detail, "字很工整");
        waitFor("the comment", () -> texts(comments).contains("字很工整"));
        // The new comment is listed at once, and the toast still reads 发布成功,请等待审核.
        assertEquals("发布成功,请等待审核", toast());
        // Tapping a comment's count opens a reply to its author; the reply is stored with the
        // content @王老师:谢谢.
        row(comments, "欢迎！").findViewById(R.id.tv_comment_num).performClick();
        idle();
        send(detail, "谢谢");
        waitFor("the reply", () -> texts(comments).contains("@王老师:谢谢"));
        // The comment 欢迎！ starts with one like, so a tap shows 2赞 before the server's count is
        // checked.
        TextView zan = (TextView) row(comments, "欢迎！").findViewById(R.id.tv_zan_num);
        zan.performClick();
        assertEquals("2赞", zan.getText().toString());
        waitFor("the comment's like", () -> "2".equals(comment("欢迎！").get("zanNum").getAsString()));
        // The reply carries the signed-in member's user id 2, and the first comment carries the id
        // of post 1.
        assertEquals("2", comment("@王老师:谢谢").get("userId").getAsString());
        assertEquals("1", comment("字很工整").get("circleId").getAsString());

        click(detail, R.id.rl_circle_comment);   // a new comment on top moves the rows onto other holders
        send(detail, "再练一遍");
        waitFor("the new comment", () -> texts(comments).contains("再练一遍"));
        // After the rows move onto other holders, only the row holding 欢迎！ may show a disabled
        // like button.
        for (int i = 0; i < comments.getChildCount(); i++) {
            View row = comments.getChildAt(i);
            boolean liked = texts(row).contains("欢迎！");
            assertEquals(texts(row), !liked, row.findViewById(R.id.tv_zan_num).isEnabled());
        }

        // The edit holds the server's monitor, so it cannot interleave with code that synchronizes
        // on the same object.
        synchronized (server) {   // the post is gone: the server refuses a comment on it
            st().getAsJsonArray("circles").remove(find("circles", "circleId", "1"));
        }
        click(detail, R.id.rl_circle_comment);
        send(detail, "还在吗");
        waitFor("the refusal", () -> "该动态不存在".equals(toast()));
    }

    @Test
    public void postText() throws Exception {
        openCircle();
        click(main, R.id.rb_circle);
        // The menu's first entry starts the text screen for a result.
        ShadowActivity.IntentForResult started = menu(R.id.tv_menu_first);
        SendTextActivity send = start(SendTextActivity.class, started.intent);
        // An empty text is refused with a toast before anything is sent.
        click(send, R.id.tv_send_text);
        assertEquals("请输入内容", toast());
        ((EditText) send.findViewById(R.id.et_send_text)).setText("今天练了一页字");
        click(send, R.id.tv_send_text);
        waitFor("the post", send::isFinishing);
        assertEquals("发布成功,请等待审核", toast());
        JsonObject post = circleWith("今天练了一页字");
        // Type 1 marks a text post; gid is 0 because the menu was opened on the circle tab, while
        // postImages, opened on the lane tab, gets gid 1.
        assertEquals("1", post.get("type").getAsString());
        assertEquals("0", post.get("gid").getAsString());
        // Main reloads the circle list once the send screen's result reaches it.
        backTo(started, send);
        RecyclerView circle = list(true);
        waitFor("the post in the list", () -> texts(circle).contains("今天练了一页字"));
    }

    @Test
    public void postImages() throws Exception {
        openCircle();
        ShadowActivity.IntentForResult started = menu(R.id.tv_menu_second);
        SendImageActivity send = start(SendImageActivity.class, started.intent);
        // Sending without an image is refused with a toast.
        click(send, R.id.tv_send_img);
        assertEquals("请上传图片", toast());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView picked = (RecyclerView) send.findViewById(R.id.rv_send_img);
        // Picks two photos through the add cell at index 0.
        pick(send, 0, "a", "b");
        // Two photos plus the add cell make three adapter items.
        assertEquals(3, picked.getAdapter().getItemCount());
        ((EditText) send.findViewById(R.id.et_send_img)).setText("两张作品");
        click(send, R.id.tv_send_img);
        assertEquals("发布成功,请等待审核", toast());
        // Image posts reach the server only through SendCircleService, which the test runs by
        // hand.
        runService();
        waitFor("the post", () -> circleOrNull("两张作品") != null);
        JsonObject post = circleWith("两张作品");
        assertEquals("2", post.get("type").getAsString());
        assertEquals("1", post.get("gid").getAsString());
        // value joins one uploaded URL per image with |, so two images give two parts.
        assertEquals(2, post.get("value").getAsString().split("\\|").length);
        // The queued post is removed once the service has sent it.
        waitFor("the queue to empty", () -> SendDataManager.getInstance(app).loadAllCircleInfos().isEmpty());
        backTo(started, send);
        // No tab was switched, so the post appears in the lane list with two grid images.
        RecyclerView lane = list(false);
        waitFor("the post in the list", () -> texts(lane).contains("两张作品"));
        assertEquals(2, ((RecyclerView) row(lane, "两张作品").findViewById(R.id.rv_circle_grid)).getChildCount());
    }

    @Test
    public void imagePickerStopsAtNine() throws Exception {
        openCircle();
        SendImageActivity send = start(SendImageActivity.class, menu(R.id.tv_menu_second).intent);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView picked = (RecyclerView) send.findViewById(R.id.rv_send_img);
        // Five photos plus the add cell make six items, with the add cell at index 5.
        pick(send, 0, "1", "2", "3", "4", "5");
        assertEquals(6, picked.getAdapter().getItemCount());
        // Four more from that cell reach the limit of nine, with no add cell left.
        pick(send, 5, "6", "7", "8", "9");
        assertEquals(9, picked.getAdapter().getItemCount());
        // Cell 8 now holds a photo, so a tap previews it instead of opening the pick menu.
        picked.getChildAt(8).findViewById(R.id.iv_send_img).performClick();
        idle();
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof ImagePreviewPopup);
    }

    @Test
    public void postVideo() throws Exception {
        ossOverHttpsAlone();
        openCircle();
        click(main, R.id.rb_circle);
        main.findViewById(R.id.iv_circle_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_third).performClick();
        EditVideoActivity edit = start(EditVideoActivity.class, nextStarted(main));
        // A file of 64 × 1024 = 65536 zero bytes, with one frame registered for it so a cover can
        // be read.
        File clip = new File(app.getExternalCacheDir(), "clip.mp4");
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64 * 1024]);
        }
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        click(edit, R.id.tv_video_pick);
        // Answers the video picker with the file's uri; the edit screen then starts the send
        // screen.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        SendVideoActivity send = start(SendVideoActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
        ((EditText) send.findViewById(R.id.et_send_text)).setText("一段运笔");
        click(send, R.id.tv_send_video);
        assertEquals("发布成功,请等待审核", toast());
        runService();
        waitFor("the post", () -> circleOrNull("一段运笔") != null);
        JsonObject post = circleWith("一段运笔");
        assertEquals("4", post.get("type").getAsString());
        assertEquals("0", post.get("gid").getAsString());
        // The post's value is the video's upload URL, which is used to find its upload record.
        JsonObject video = find("uploads", "url", post.get("value").getAsString());
        // The upload record keeps the file's size of 65536 bytes.
        assertEquals(post.toString(), "65536", video.get("size").getAsString());
        // Videos are stored under the pyjvideo path with an .mp4 name, and the cover image is
        // uploaded too.
        assertTrue(post.toString(), video.get("url").getAsString().matches("http://upload.example/pyjvideo/.*\\.mp4"));
        assertTrue(post.toString(), find("uploads", "url", post.get("videoImg").getAsString()) != null);
        RecyclerView circle = list(true);
        // The list does not show the post until a pull reloads it.
        pull(circle);
        waitFor("the post in the list", () -> texts(circle).contains("一段运笔"));
    }

    @Test
    public void queuedPostsAreSentOnceEachByOneServiceWhenTheTabOpens() throws Exception {
        // Two image posts are left in the queue: one for lane 1 with two images, one for gid 0
        // with one.
        queue("1", "排队的帖子", "q1", "q2");
        queue("0", "另一条帖子", "q3");
        openCircle();
        // Android hands both intents to one service instance, one after the other
        SendCircleService service = Robolectric.buildService(SendCircleService.class).create().get();
        // The start ids 1 and 2 differ as they would for two starts of a running service.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        waitFor("both posts", () -> circleOrNull("排队的帖子") != null && circleOrNull("另一条帖子") != null
                && SendDataManager.getInstance(app).loadAllCircleInfos().isEmpty());
        assertEquals("1 1:2", posts("排队的帖子"));   // once each, with its own lane and images
        assertEquals("1 0:1", posts("另一条帖子"));
    }

    // ------------------------------------------------------------------ helpers

    /** Starts main signed in and switches to the circle tab, as the user does. */
    private void openCircle() throws Exception {
        // Signs in with the number 13800000002 before main starts.
        signIn("13800000002");
        main = start(MainActivity.class);
        click(main, R.id.rb_main_circle);
    }

    /**
     * Returns the first CircleFragment attached to main and fails the test if none is there.
     */
    private CircleFragment circleFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) {
                return (CircleFragment) f;
            }
        }
        throw new AssertionError("no circle tab");
    }

    /** The list of the tab page, lane (坊内) or circle (圈子), once it shows something. */
    private RecyclerView list(boolean isCircle) throws Exception {
        // A one-slot array lets the lambda hand its result out of waitFor.
        final RecyclerView[] found = new RecyclerView[1];
        waitFor("the list", () -> {
            // There is no break, so the last matching page wins, and the wait ends only once that
            // list has laid out a row.
            for (Fragment f : circleFragment().getChildFragmentManager().getFragments()) {
                // Child fragments that are null or have no view yet are skipped; the isCircle
                // argument tells the two pages apart.
                if (f != null && f.getView() != null && f.getArguments().getBoolean("isCircle") == isCircle) {
                    found[0] = (RecyclerView) f.getView().findViewById(R.id.rv_circle);
                }
            }
            return found[0] != null && found[0].getChildCount() > 0;
        });
        return found[0];
    }

    /** The shown row whose texts hold this text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is not found and the
        // failure lists the shown texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** Opens the post menu and picks an entry; the send screen is started for its result. */
    private ShadowActivity.IntentForResult menu(int entry) {
        // The menu opens in a popup, and the latest popup window is the one whose entry is tapped.
        main.findViewById(R.id.iv_circle_menu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Hands the send screen's result back to main, as Android does when it finishes. */
    private void backTo(ShadowActivity.IntentForResult started, Activity send) {
        // 1005 is the request code the send screens are started with from main.
        assertEquals(1005, started.requestCode);
        // Only the send screen's result code is passed back; the data is null.
        shadowOf(main).receiveResult(started.intent, shadowOf(send).getResultCode(), null);
        idle();
    }

    /** Types into the open comment dialog and sends. */
    private void send(CircleDetailActivity detail, String text) {
        // The comment dialog is found by its fragment tag comment; append adds to any text the
        // input already holds.
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("comment");
        EditText input = (EditText) dialog.getView().findViewById(R.id.et_comment_desc);
        input.append(text);
        dialog.getView().findViewById(R.id.tv_comment_send).performClick();
        idle();
    }

    /** Taps the add cell, picks the album in the popup, and returns these photos from the picker. */
    private void pick(SendImageActivity send, int addCell, String... names) throws Exception {
        RecyclerView picked = (RecyclerView) send.findViewById(R.id.rv_send_img);
        picked.getChildAt(addCell).findViewById(R.id.iv_send_img).performClick();
        idle();
        // tv_menu_second is the album entry; the picker's answer carries the file paths under
        // SELECTED_PHOTOS.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu_second).performClick();
        ArrayList<String> photos = new ArrayList<>();
        for (String name : names) {
            photos.add(png(name));
        }
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        idle();
    }

    /** Leaves an image post in the send queue, as a send that did not finish does. */
    private void queue(String laneId, String text, String... images) throws Exception {
        // Item 1, user 2 and type 2, the image type that postImages checks on the server.
        SendCircleInfo info = new SendCircleInfo();
        info.setItemId("1");
        info.setLaneId(laneId);
        info.setUserId("2");
        info.setType("2");
        info.setSendText(text);
        info.setImgUrl(new ArrayList<>());
        for (String image : images) {
            info.getImgUrl().add(png(image));
        }
        SendDataManager.getInstance(app).insertCircleInfo(info);
    }

    /** How many posts have this text, and the lane and image count of the last. */
    private String posts(String desc) {
        // Counts every server post with this desc; last holds the gid and the number of
        // |-separated values of the last match, so one post in lane 1 with two images gives 1 1:2.
        int n = 0;
        String last = "";
        for (JsonElement e : state("circles")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("desc").getAsString().equals(desc)) {
                n++;
                last = c.get("gid").getAsString() + ":" + c.get("value").getAsString().split("\\|").length;
            }
        }
        return n + " " + last;
    }

    /** Runs the service the app started, as Android would. */
    private void runService() {
        // Fails unless the next service start is SendCircleService, then creates the service with
        // that intent and gives it one start command with id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SendCircleService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(SendCircleService.class, intent).create().startCommand(0, 1);
    }

    private String png(String name) throws Exception {
        // Writes a 40×30 PNG into the external cache and returns its path for a picker result.
        File file = new File(app.getExternalCacheDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Pulls the list down past its header and lets go. */
    private void pull(RecyclerView list) {
        // The list is scrolled to the top first so the parent container takes the drag.
        list.scrollToPosition(0);
        idle();
        View spring = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The gesture goes down at y 10, moves from y 30 to 390 in steps of 30, and is released at
        // y 400, all stamped with one time.
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        spring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    private static void idle() {
        // Runs every task now queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject find(String name, String field, String value) {
        // Returns the first element of the named server array whose field, read as a string,
        // equals value, or null if none does.
        for (JsonElement e : state(name)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject circle(String id) {
        // Looks a post up by its circleId.
        return find("circles", "circleId", id);
    }

    private JsonObject circleOrNull(String desc) {
        // Looks a post up by its desc; null when the server has none.
        return find("circles", "desc", desc);
    }

    private JsonObject circleWith(String desc) {
        // Same as circleOrNull but fails the test when the post is missing.
        JsonObject c = circleOrNull(desc);
        assertTrue("no post " + desc, c != null);
        return c;
    }

    private JsonObject comment(String content) {
        // Looks a comment up by its content.
        return find("comments", "content", content);
    }
}
