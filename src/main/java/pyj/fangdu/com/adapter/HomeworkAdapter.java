/*
 * Lists the submitted homework for a lesson in a RecyclerView. Position 0 is a WebView that shows
 * an HTML string, and each later position binds one WorkInfo. Data comes in through setWorks,
 * addWorks and setHtml, and each of them redraws the whole list. getItemCount and getItemViewType
 * together decide that row n holds works.get(n - 1). Binding a work fills in the name, avatar,
 * time, text, score and teacher comment. bindMedia then picks a layout from the work's type
 * string, for text only, images, audio or video. Delete, audio, video and image taps are not
 * handled here; they go to the OnWorkActionListener when one is set.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.WorkInfo;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.MusicPlayer;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.TimeFormatUtils;

/**
 * 作业适配器
 */

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkViewHolder> {

    private Context context;
    private ImageLoadUtils imageLoader;
    private List<WorkInfo> works;
    /**
     * HTML rendered by the first row; when there are no works, a non-empty value alone makes the
     * list show one row.
     */
    private String html;
    /**
     * Compared with each work's user id to decide whether the delete action appears.
     */
    private String userId;
    /**
     * Created lazily in bindMedia the first time an audio work is bound, and used only to read
     * audio durations.
     */
    private MusicPlayer audioHelper;
    /**
     * View type ids returned by getItemViewType; position 0 is always typeWeb.
     */
    private int typeWeb = 1;
    private int typeItem = 2;

    /**
     * One holder class serves both view types. For the WebView row, findViewById finds none of
     * these ids, so every field stays null and only itemView is used.
     */
    class HomeworkViewHolder extends RecyclerView.ViewHolder {

        ImageView headerImage;
        TextView nameText;
        TextView descText;
        RecyclerView gridView;
        ImageView workImage;
        RelativeLayout videoLayout;
        RelativeLayout mediaLayout;
        ImageView videoCover;
        TextView timeText;
        TextView deleteText;
        TextView scoreText;
        LinearLayout scoreLayout;
        ImageView audioAnim;
        RelativeLayout audioImgLayout;
        TextView audioTime;
        LinearLayout audioLayout;
        TextView commentText;

        public HomeworkViewHolder(@NonNull View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_work_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_work_name);
            descText = (TextView) itemView.findViewById(R.id.tv_work_desc);
            gridView = (RecyclerView) itemView.findViewById(R.id.rv_work_grid);
            workImage = (ImageView) itemView.findViewById(R.id.iv_work_img);
            videoCover = (ImageView) itemView.findViewById(R.id.iv_video_img);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_media_video);
            mediaLayout = (RelativeLayout) itemView.findViewById(R.id.rl_work_media);
            timeText = (TextView) itemView.findViewById(R.id.tv_work_time);
            deleteText = (TextView) itemView.findViewById(R.id.tv_work_delete);
            scoreText = (TextView) itemView.findViewById(R.id.tv_work_score);
            scoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_work_score);
            audioAnim = (ImageView) itemView.findViewById(R.id.iv_audio_anim);
            audioImgLayout = (RelativeLayout) itemView.findViewById(R.id.rl_audio_img);
            audioTime = (TextView) itemView.findViewById(R.id.tv_audio_time);
            audioLayout = (LinearLayout) itemView.findViewById(R.id.ll_audio_layout);
            commentText = (TextView) itemView.findViewById(R.id.tv_work_comment);
        }
    }

    public HomeworkAdapter(Context context, String userId){
        this.context = context;
        this.userId = userId;
        imageLoader = new ImageLoadUtils(context);
    }

    /**
     * Public and nullable; every click handler in this adapter checks it for null before calling
     * it.
     */
    public OnWorkActionListener listener;

    public interface OnWorkActionListener{
        public void onDeleteWork(String workId);
        public void onAudioClick(String url, ImageView anim, int position);
        public void onVideoClick(View rootView, String url);
        public void onImageClick(String[] pics, int position);
    }

    public void setListener(OnWorkActionListener listener){
        this.listener = listener;
    }

    /**
     * Keeps the given list reference without copying it, so later changes to the caller's list
     * appear at the next redraw.
     */
    public void setWorks(List<WorkInfo> works){
        this.works = works;
        notifyDataSetChanged();
    }

    public void setHtml(String html){
        this.html = html;
        notifyDataSetChanged();
    }

    /**
     * isInit true starts a fresh list; false appends to the current list, which must already
     * exist.
     */
    public void addWorks(List<WorkInfo> list, boolean isInit){
        if(isInit){
            works = new ArrayList<>();
        }
        works.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeworkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The HTML row is a bare WebView built in code; every other row inflates the item layout
        // inside the parent.
        View view = viewType == typeWeb ?
                new WebView(context) :
                LayoutInflater.from(context).inflate(R.layout.item_homework, parent, false);
        return new HomeworkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeworkViewHolder viewHolder, int i) {
        int viewType = getItemViewType(i);
        if(viewType == typeWeb){
            WebView webView = (WebView) viewHolder.itemView;
            // The base URL and history URL are both null, and the html string is loaded as UTF-8
            // text/html each time the row is bound.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }else if(viewType == typeItem){
            // The index is shifted by one because position 0 is the HTML row, so position 1 shows
            // works.get(0).
            final WorkInfo info = works.get(i-1);
            viewHolder.nameText.setText(info.getName());
            // The avatar goes through loadCroppedImage, while the other pictures in this adapter
            // use loadImage.
            imageLoader.loadCroppedImage(viewHolder.headerImage, info.getHeadImg());
            viewHolder.timeText.setText(TimeFormatUtils.formatTimestamp(info.getTime()));
            // Visibility is set in both branches because holders are recycled: a row that hid its
            // text for one work must show it again for the next.
            if(TextUtils.isEmpty(info.getText())){
                viewHolder.descText.setVisibility(View.GONE);
            }else{
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(info.getText());
            }
            bindMedia(viewHolder, info ,i);
            // An empty score hides the whole score block, including the comment, whatever
            // getScoreComment holds.
            if(TextUtils.isEmpty(info.getScore())){
                viewHolder.scoreLayout.setVisibility(View.GONE);
            }else{
                viewHolder.scoreLayout.setVisibility(View.VISIBLE);
                viewHolder.scoreText.setText("作业评分:" + info.getScore() + "分");
                if(TextUtils.isEmpty(info.getScoreComment())){
                    viewHolder.commentText.setVisibility(View.GONE);
                }else{
                    viewHolder.commentText.setVisibility(View.VISIBLE);
                    SpannableString commentString = new SpannableString("老师评语:" + info.getScoreComment());
                    // The span covers characters 0 to 3, which are the four label characters
                    // before the colon, so the colon and the teacher's words keep the default
                    // color.
                    commentString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c407f7e)),
                            0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.commentText.setText(commentString);
                }
            }
            // Delete shows only for an unscored work whose author id equals userId; a scored work
            // by the same user, for example, hides it.
            if(TextUtils.isEmpty(info.getScore()) && TextUtils.equals(info.getUserId(), userId)){
                viewHolder.deleteText.setVisibility(View.VISIBLE);
                viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.onDeleteWork(info.getWorkId());
                        }
                    }
                });
            }else {
                // INVISIBLE rather than GONE keeps the button's space in the row layout.
                viewHolder.deleteText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Five works give 6 rows: the HTML row plus one per work. With no works, a non-empty html
        // gives 1 row, and neither gives 0. When works are present, the HTML row is counted
        // whatever html holds.
        return works != null && works.size() > 0 ? works.size() + 1 : (!TextUtils.isEmpty(html) ? 1 : 0);
    }

    /**
     * 第一项显示 html 内容，其后为作业列表
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? typeWeb : typeItem;
    }

    /**
     * position is the adapter position of the row, passed on to onAudioClick so the listener knows
     * which row's audio was tapped.
     */
    private void bindMedia(final HomeworkViewHolder viewHolder, final WorkInfo info, final int position){
        // Types "1" to "4" select text only, images, audio and video; no case matches any other
        // value, so those views keep the state the holder already had.
        switch (info.getType()){
            case "1":
                viewHolder.mediaLayout.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                viewHolder.videoLayout.setVisibility(View.GONE);
                viewHolder.audioLayout.setVisibility(View.GONE);
                String imageUrl = info.getValue();
                // A value that contains "|" holds several image URLs and goes to the grid; a value
                // without one is a single URL shown in workImage.
                if(imageUrl.contains("|")){
                    viewHolder.workImage.setVisibility(View.GONE);
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    final String[] imgUrls = imageUrl.split("\\|");
                    // Four images use 2 columns, which gives a 2x2 block; any other count, for
                    // example 2 or 5, uses 3 columns.
                    if(imgUrls.length == 4){
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                        viewHolder.gridView.setLayoutManager(layoutManager);
                        // The holder's own params are changed, keeping the layout's rules, and the
                        // full width comes back for other counts.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.gridView.getLayoutParams();
                        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        viewHolder.gridView.setLayoutParams(params);
                    }else{
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                        viewHolder.gridView.setLayoutManager(layoutManager);
                        viewHolder.gridView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }
                    // A new grid adapter wrapping this work's URL array is made on every bind, and
                    // its image clicks are relayed to the outer listener.
                    CircleImageAdapter gridAdapter = new CircleImageAdapter(context, imgUrls);
                    viewHolder.gridView.setAdapter(gridAdapter);
                    gridAdapter.setListener(new CircleImageAdapter.ImageClickListener() {
                        @Override
                        public void onImageClick(String[] pics, int position) {
                            if(listener != null){
                                listener.onImageClick(pics, position);
                            }
                        }
                    });
                }else{
                    viewHolder.workImage.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setVisibility(View.GONE);
                    imageLoader.loadImage(info.getValue(), viewHolder.workImage);
                    viewHolder.workImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(listener != null){
                                // The single URL is wrapped in a one-element array with index 0,
                                // so single images use the same callback as grids.
                                listener.onImageClick( new String[]{info.getValue()} , 0);
                            }
                        }
                    });
                }
                break;
            case "3":
                // Created once and then reused for every audio row bound later.
                if(audioHelper == null){
                    audioHelper = new MusicPlayer();
                }
                viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                viewHolder.audioLayout.setVisibility(View.VISIBLE);
                viewHolder.workImage.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
                viewHolder.videoLayout.setVisibility(View.GONE);
                // The icon is reset on every bind, because this same ImageView is handed to
                // onAudioClick and the holder is reused across rows.
                viewHolder.audioAnim.setImageResource(R.drawable.ic_audio);
                // The duration is divided by 1000 and rounded, so 4600 becomes 5 and 1400 becomes
                // 1.
                int duration = Math.round(audioHelper.getAudioDuration(info.getValue()) / (float)1000);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.audioImgLayout.getLayoutParams();
                int basewidth = ScreenUtils.dpToPx(context, 50);
                // The bubble width grows with duration. Up to 2 it stays at 50dp. From 3 to 10 it
                // adds 8dp per unit, so 6 gives 50+48=98dp. Above 10 it starts at 130dp and adds
                // the duration rounded down to tens, so 27 gives 130+20=150dp.
                if(duration <= 2){
                    params.width = basewidth;
                }else if(duration <= 10){
                    params.width = ScreenUtils.dpToPx(context, 50 + duration*8);
                }else{
                    params.width = ScreenUtils.dpToPx(context, 130 + duration/10*10);
                }
                viewHolder.audioImgLayout.setLayoutParams(params);
                // Shows the rounded duration followed by a full-width quote mark, for example 5
                // and then the mark.
                viewHolder.audioTime.setText(duration + "＂");
                viewHolder.audioLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            // Passes the work's audio URL, the icon view to animate and the row
                            // position.
                            listener.onAudioClick(info.getValue(), viewHolder.audioAnim, position);
                        }
                    }
                });
                break;
            case "4":
                viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                viewHolder.videoLayout.setVisibility(View.VISIBLE);
                viewHolder.audioLayout.setVisibility(View.GONE);
                viewHolder.workImage.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
                // The cover comes from getVideoImg, while getValue holds the URL handed to
                // onVideoClick.
                imageLoader.loadImage(info.getVideoImg(), viewHolder.videoCover);
                viewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            // The tapped videoLayout itself is passed as the rootView argument.
                            listener.onVideoClick(view, info.getValue());
                        }
                    }
                });
                break;
        }
    }
}
