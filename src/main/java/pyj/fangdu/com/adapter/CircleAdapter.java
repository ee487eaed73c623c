/*
 * Binds a list of CircleInfo posts into RecyclerView rows. Each row shows the author's avatar,
 * name and formatted time, optional text, like and comment counts, and a media area chosen by the
 * post type. Posts arrive through setCircles or updateCircles. Every bind wires row taps to the
 * shared CircleListener, except the comment count, which opens the post detail directly. The
 * likedIds set is shared by all rows: a like tap records the post id there and raises the count
 * stored in the post, so later rebinds keep that like disabled and show the new number.
 * Multi-image posts get a nested CircleImageAdapter whose taps are forwarded to the same listener.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.CircleInfo;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.TimeFormatUtils;

public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.CircleViewHolder> {

    private Context context;
    private List<CircleInfo> circles;
    /**
     * Compared with each post's user id to decide whether the delete action is shown on that row.
     */
    private String currentUserId;
    private ImageLoadUtils imageLoader;
    /**
     * Ids of posts liked through this adapter; entries are only ever added, so they survive
     * setCircles and updateCircles refreshes.
     */
    private Set<String> likedIds = new HashSet<>();
    /**
     * May be null, and every callback site checks it first; being public, it can be assigned
     * directly as well as through setListener.
     */
    public CircleListener listener;

    public CircleAdapter(Context context, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
        imageLoader = new ImageLoadUtils(context);
    }

    /**
     * Keeps the caller's list by reference; a later updateCircles call with isRefresh false
     * appends into this same list.
     */
    public void setCircles(List<CircleInfo> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    /**
     * With isRefresh true a new ArrayList replaces the old one before appending, so the caller's
     * earlier list is left alone; with false the batch is appended to the current list, which must
     * already be set. Either way the whole list is redrawn.
     */
    public void updateCircles(List<CircleInfo> addCircles, boolean isRefresh) {
        if (isRefresh) {
            circles = new ArrayList<>();
        }
        circles.addAll(addCircles);
        notifyDataSetChanged();
    }

    @Override
    public CircleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false);
        return new CircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CircleViewHolder holder, int position) {
        final CircleViewHolder viewHolder = holder;
        // These final locals are captured by the click listeners below, which read the post's
        // fields at tap time rather than at bind time.
        final CircleInfo info = circles.get(position);
        imageLoader.loadCroppedImage(viewHolder.headImage, info.getHeadImg());
        viewHolder.nameText.setText(info.getNickName());
        viewHolder.timeText.setText(TimeFormatUtils.formatTimestamp(info.getTime()));
        if (TextUtils.isEmpty(info.getDesc())) {
            viewHolder.descText.setVisibility(View.GONE);
        } else {
            viewHolder.descText.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(info.getDesc());
        }
        viewHolder.zanText.setText(info.getZanNum() + "赞");
        // The enabled state is set on every bind because a recycled holder may still carry the
        // disabled state from a liked post.
        viewHolder.zanText.setEnabled(!likedIds.contains(info.getCircleId()));
        viewHolder.commentText.setText(info.getReplyNum() + "评论");

        // Only the current user's own posts get a delete action; the else branch hides it again on
        // recycled holders.
        if (TextUtils.equals(info.getUserId(), currentUserId)) {
            viewHolder.deleteText.setVisibility(View.VISIBLE);
            viewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(info.getCircleId());
                    }
                }
            });
        } else {
            viewHolder.deleteText.setVisibility(View.GONE);
        }

        viewHolder.zanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onZanClick(info.getCircleId());

                    // The raised count is kept in the post and the like stays disabled for it, so
                    // one tap per post in this list; other rows bound to this holder enable it
                    // again. The zan number must be a numeric string or parsing throws.
                    int zanCount = Integer.parseInt(info.getZanNum()) + 1;
                    info.setZanNum(String.valueOf(zanCount));
                    likedIds.add(info.getCircleId());
                    viewHolder.zanText.setText(zanCount + "赞");
                    viewHolder.zanText.setEnabled(false);
                }
            }
        });

        viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen directly rather than through the listener, so this works
                // even when no listener is set.
                IntentNavigator.startCircleDetail(context, info);
            }
        });

        // Type values are strings: "1" hides the media area, "2" shows images and "4" shows a
        // video thumbnail; any other value leaves the media views as the recycled holder last had
        // them.
        switch (info.getType()) {
            case "1":
                // 纯文字
                viewHolder.mediaLayout.setVisibility(View.GONE);
                break;
            case "2":
                // 图片内容
                viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                viewHolder.videoLayout.setVisibility(View.GONE);
                // A '|' in the value marks several image URLs, and a value without one is a single
                // URL. Example: "a.jpg|b.jpg|c.jpg" becomes three URLs in a three-column grid.
                if (info.getValue().contains("|")) {
                    // 多张图片展示
                    viewHolder.contentImage.setVisibility(View.GONE);
                    viewHolder.gridView.setVisibility(View.VISIBLE);
                    // split takes a regular expression, so the pipe is escaped; trailing empty
                    // strings are dropped, so "a|b|" gives two URLs.
                    String[] imgUrls = info.getValue().split("\\|");
                    // 4张图片时显示为两列
                    if (imgUrls.length == 4) {
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                        viewHolder.gridView.setLayoutManager(layoutManager);
                        // 图片展示样式，指定自适应
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        viewHolder.gridView.setLayoutParams(params);
                    } else {
                        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
                        viewHolder.gridView.setLayoutManager(layoutManager);
                    }

                    // A new nested adapter is built on every bind. Its image taps pass the full
                    // URL array and the tapped index up to this adapter's listener.
                    CircleImageAdapter adapter = new CircleImageAdapter(context, imgUrls);
                    viewHolder.gridView.setAdapter(adapter);
                    adapter.setListener(new CircleImageAdapter.ImageClickListener() {
                        @Override
                        public void onImageClick(String[] imgUrls, int position) {
                            if (listener != null) {
                                listener.onImageClick(imgUrls, position);
                            }
                        }
                    });
                } else {
                    // 单张图片展示
                    viewHolder.contentImage.setVisibility(View.VISIBLE);
                    viewHolder.gridView.setVisibility(View.GONE);
                    // A tap on the single image sends a one-element array with index 0, the same
                    // shape a grid tap sends.
                    imageLoader.loadImage(info.getValue(), viewHolder.contentImage);
                    viewHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(new String[]{info.getValue()}, 0);
                            }
                        }
                    });
                }
                break;
            case "4":
                // 视频内容
                viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                viewHolder.videoLayout.setVisibility(View.VISIBLE);
                viewHolder.contentImage.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
                // The thumbnail comes from getVideoImg, while a tap passes getValue as the video
                // URL together with the tapped view.
                imageLoader.loadImage(info.getVideoImg(), viewHolder.videoImage);
                viewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onVideoClick(v, info.getValue());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setCircles or updateCircles has supplied a list.
        return circles != null && circles.size() > 0 ? circles.size() : 0;
    }

    /**
     * Looks up every row view once, at creation, so each bind reuses the references.
     */
    class CircleViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;
        TextView nameText, timeText, descText, zanText, commentText, deleteText;
        RecyclerView gridView;
        ImageView contentImage, videoImage;
        RelativeLayout videoLayout;
        RelativeLayout mediaLayout;

        public CircleViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.iv_circle_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_circle_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_circle_time);
            descText = (TextView) itemView.findViewById(R.id.tv_circle_desc);
            gridView = (RecyclerView) itemView.findViewById(R.id.rv_circle_grid);
            contentImage = (ImageView) itemView.findViewById(R.id.iv_circle_img);
            videoImage = (ImageView) itemView.findViewById(R.id.iv_video_img);
            videoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_media_video);
            mediaLayout = (RelativeLayout) itemView.findViewById(R.id.rl_circle_media);
            zanText = (TextView) itemView.findViewById(R.id.tv_circle_zan);
            commentText = (TextView) itemView.findViewById(R.id.tv_circle_comment);
            deleteText = (TextView) itemView.findViewById(R.id.tv_circle_delete);
        }
    }

    /**
     * Callbacks raised by row taps; after onZanClick returns, the row also updates its own like
     * count.
     */
    public interface CircleListener {
        // 点赞
        void onZanClick(String circleId);

        // 删除点击
        void onDeleteClick(String circleId);

        // 图片点击
        void onImageClick(String[] imgUrls, int position);

        // 视频点击
        void onVideoClick(View view, String videoUrl);
    }

    /**
     * Replacing the listener also affects rows already bound, because their click handlers read
     * the field at tap time.
     */
    public void setListener(CircleListener listener) {
        this.listener = listener;
    }
}
