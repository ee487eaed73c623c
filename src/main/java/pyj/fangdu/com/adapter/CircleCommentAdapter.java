/*
 * Shows the comments of one post as RecyclerView rows with avatar, name, like count, content, time
 * and a reply button. Comments arrive in pages through updateComments, and the first call must
 * pass isRefresh true because the list starts out null. Content containing "@" has its prefix up
 * to the first colon coloured to mark a reply. The reply button is styled by whether the reply
 * count is "0". Like taps go to the CommentListener, raise the count stored in the comment and add
 * its id to likedIds, which keeps that like disabled on later binds; reply taps pass the
 * commenter's nickname.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.CircleCommentInfo;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.TimeFormatUtils;

public class CircleCommentAdapter extends RecyclerView.Adapter<CircleCommentAdapter
        .CommentViewHolder> {

    private Context context;
    private List<CircleCommentInfo> comments;
    private ImageLoadUtils imageLoader;
    private String currentUserId;
    /**
     * Comment ids liked through this adapter; entries are only added, never removed.
     */
    private Set<String> likedIds = new HashSet<>();
    /**
     * Package-private and may be null; both click handlers check it before calling.
     */
    CommentListener listener;

    public CircleCommentAdapter(Context context, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
        imageLoader = new ImageLoadUtils(context);
    }

    /**
     * With isRefresh true a fresh list replaces the old one; otherwise the page is appended to the
     * current list, and the whole list is redrawn in both cases.
     */
    public void updateComments(List<CircleCommentInfo> addComments, boolean isRefresh) {
        if (isRefresh) {
            comments = new ArrayList<>();
        }
        comments.addAll(addComments);
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_circle_comment, parent,
                false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        // The first row gets extra top padding; the other rows get the layout's own back, since
        // holders are recycled across positions.
        if (position == 0) {
            holder.itemView.setPadding(ScreenUtils.dpToPx(context, 15f), ScreenUtils.dpToPx(context, 20f), 0, 0);
        } else {
            holder.itemView.setPadding(ScreenUtils.dpToPx(context, 15f), ScreenUtils.dpToPx(context, 10f), 0, 0);
        }
        final CircleCommentInfo comment = comments.get(position);
        imageLoader.loadCroppedImage(holder.avatarImage, comment.getHeadImg());
        holder.nameText.setText(comment.getNickName());
        holder.likeText.setText(comment.getZanNum() + "赞");
        // The enabled state is restored on each bind for recycled holders; only comments liked
        // here stay disabled.
        holder.likeText.setEnabled(!likedIds.contains(comment.getCommentId()));
        if (!TextUtils.isEmpty(comment.getContent()) && comment.getContent().contains("@")) {
            // 回复他人评论，需高亮显示
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ContextCompat
                    .getColor(context, R.color.c347776));
            SpannableString highlighted = new SpannableString(comment.getContent());
            // The span runs from index 0 through the first ':' inclusive. Example: "@Tom:hi"
            // colours "@Tom:", giving an end index of 4 + 1 = 5.
            highlighted.setSpan(highlightSpan, 0, comment.getContent().indexOf(":") + 1, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(highlighted);
        } else {
            holder.contentText.setText(comment.getContent());
        }
        holder.timeText.setText(TimeFormatUtils.formatTimestamp(comment.getTime()));

        // 回复数为0时只显示回复文字，不带背景
        if (TextUtils.equals(comment.getReplyNum(), "0")) {
            holder.replyText.setBackgroundResource(0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.replyText.setLayoutParams(params);
            holder.replyText.setText("回复");
        } else {
            holder.replyText.setBackgroundResource(R.drawable.shape_more_bg);
            // This branch reuses the view's existing params and resizes them to 55 by 23 dp, while
            // the "0" branch swaps in wrap_content params; each bind sets the size explicitly so a
            // recycled holder never keeps the other branch's size.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.replyText
                    .getLayoutParams();
            params.width = ScreenUtils.dpToPx(context, 55f);
            params.height = ScreenUtils.dpToPx(context, 23f);
            holder.replyText.setLayoutParams(params);
            holder.replyText.setText(comment.getReplyNum() + "回复");
        }
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(comment.getCommentId());

                    // The like count is raised and stored in the comment, so a later rebind shows
                    // the new value, and the like stays disabled for this comment only; the zan
                    // number must be numeric.
                    int newCount = Integer.valueOf(comment.getZanNum()) + 1;
                    holder.likeText.setText(newCount + "赞");
                    holder.likeText.setEnabled(false);
                    likedIds.add(comment.getCommentId());
                    comment.setZanNum(String.valueOf(newCount));
                }
            }
        });
        holder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the nickname is passed, not the comment id.
                    listener.onReplyClick(comment.getNickName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first updateComments call.
        return comments != null && comments.size() > 0 ? comments.size() : 0;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarImage;
        TextView nameText, timeText, contentText, likeText, replyText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_comment_header);
            nameText = (TextView) itemView.findViewById(R.id.tv_comment_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_comment_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_comment_desc);
            likeText = (TextView) itemView.findViewById(R.id.tv_zan_num);
            replyText = (TextView) itemView.findViewById(R.id.tv_comment_num);
        }
    }

    public interface CommentListener {
        void onLikeClick(String commentId);

        void onReplyClick(String nickName);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }
}
