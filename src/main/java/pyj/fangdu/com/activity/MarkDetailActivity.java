/*
 * Shows one homework mark record taken from the "markInfo" intent extra: the submitted image and
 * its time, and, when the mark status is "1", the reply image and the teacher comment. initView
 * sets the layout and reads the extra; initData then sizes and fills the views from it, so it
 * relies on initView having run first. Tapping either image opens it in an ImagePreviewDialog
 * anchored to the root layout. A back press, from the title bar or the system, closes that preview
 * before leaving the screen.
 */
package pyj.fangdu.com.activity;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.MarkInfo;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.TimeFormatUtils;
import pyj.fangdu.com.view.TitleBar;
import pyj.fangdu.com.view.ImagePreviewDialog;

public class MarkDetailActivity extends BaseActivity {

    @BindView(R.id.tb_mark)
    TitleBar tbMark;
    @BindView(R.id.iv_mark_img)
    ImageView ivMarkImg;
    @BindView(R.id.tv_mark_time)
    TextView tvMarkTime;
    @BindView(R.id.tv_unmark_text)
    TextView tvUnmarkText;
    @BindView(R.id.iv_marked_img)
    ImageView ivMarkedImg;
    @BindView(R.id.tv_teacher_reply)
    TextView tvTeacherReply;
    @BindView(R.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R.id.rl_mark_reply)
    RelativeLayout rlMarkReply;
    @BindView(R.id.ll_mark_reply)
    LinearLayout llMarkReply;

    /**
     * Set once in initView. initData, updateImageSize and onClick all read it, so it must be
     * present in the launching intent's extras.
     */
    private MarkInfo markInfo;
    private ImagePreviewDialog imagePopup;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_detail);
        // The activity is the title bar's listener, which is how onBackClicked gets called.
        tbMark.setOnTitleBarListener(this);
        markInfo = (MarkInfo) getIntent().getExtras().get("markInfo");
    }

    @Override
    protected void initData() {
        // The dialog is built before any click can reach onClick. onClick still checks for null
        // before using it.
        imagePopup = new ImagePreviewDialog(context);
        // 更改作业图片和批改图片尺寸
        updateImageSize();

        imageLoader.loadImage(markInfo.getMarkImg(), ivMarkImg);
        tvMarkTime.setText(TimeFormatUtils.formatTimestamp(markInfo.getMarkTime()));
        // TextUtils.equals is null-safe, so a null or any other status shows the "not marked" text
        // and hides the whole reply area.
        if (TextUtils.equals(markInfo.getMarkStatus(), "1")) {
            rlMarkReply.setVisibility(View.VISIBLE);
            tvUnmarkText.setVisibility(View.GONE);

            // The reply image and the reply text are each hidden on their own when empty or null.
            // A mark can therefore show only an image, only text, or both.
            if (TextUtils.isEmpty(markInfo.getReplyImg())) {
                ivMarkedImg.setVisibility(View.GONE);
            } else {
                ivMarkedImg.setVisibility(View.VISIBLE);
                imageLoader.loadImage(markInfo.getReplyImg(), ivMarkedImg);
            }
            if (TextUtils.isEmpty(markInfo.getReplyText())) {
                llMarkReply.setVisibility(View.GONE);
            } else {
                llMarkReply.setVisibility(View.VISIBLE);
                tvReplyTime.setText(TimeFormatUtils.formatTimestamp(markInfo.getReplyTime()));

                // The prefix "老师点评：" is five characters. The span [0,4) colours the first four and
                // leaves the full-width colon and the reply text in the default colour.
                SpannableString sp = new SpannableString("老师点评：" + markInfo.getReplyText());
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c347776)), 0, 4, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTeacherReply.setText(sp);
            }
        } else {
            rlMarkReply.setVisibility(View.GONE);
            tvUnmarkText.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_mark_img, R.id.iv_marked_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_mark_img:
                // The isShowing check stops a second tap from reopening a preview that is already
                // visible.
                if (imagePopup != null && !imagePopup.isShowing()) {
                    imagePopup.setImage(markInfo.getMarkImg(), true);
                    imagePopup.showAtLocation(findViewById(R.id.activity_mark_detail), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_marked_img:
                if (imagePopup != null && !imagePopup.isShowing()) {
                    // The reply image view is visible only when getReplyImg is non-empty, so this
                    // branch always has a URL to show.
                    imagePopup.setImage(markInfo.getReplyImg(), true);
                    imagePopup.showAtLocation(findViewById(R.id.activity_mark_detail), Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    private void updateImageSize() {
        // Both images become squares of the screen width minus 80dp. For example, on a 1080-pixel
        // screen where 80dp is 240 pixels, they become 840 by 840.
        int imageWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 80.0F);
        // The cast assumes the mark image's parent is a LinearLayout; the reply image below
        // assumes a RelativeLayout. Moving either view into another parent type makes its cast
        // throw.
        LinearLayout.LayoutParams markParams = (LinearLayout.LayoutParams) ivMarkImg.getLayoutParams();
        markParams.width = imageWidth;
        markParams.height = imageWidth;
        ivMarkImg.setLayoutParams(markParams);
        // The reply image is resized only under the same status test that initData uses to show
        // it.
        if (TextUtils.equals(markInfo.getMarkStatus(), "1")) {
            RelativeLayout.LayoutParams markedParams = (RelativeLayout.LayoutParams) ivMarkedImg.getLayoutParams();
            markedParams.width = imageWidth;
            markedParams.height = imageWidth;
            ivMarkedImg.setLayoutParams(markedParams);
        }
    }

    @Override
    public void onBackClicked() {
        // The title-bar back button goes through onBackPressed, so it also closes an open preview
        // first.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When a preview is showing, the first back press only dismisses it, and the next one
        // leaves the activity.
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
