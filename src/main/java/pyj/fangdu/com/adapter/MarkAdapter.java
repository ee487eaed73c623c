/*
 * Lists correction entries in pages, each showing an image, a time and a corrected or uncorrected
 * status. The check icon opens that entry's detail screen through IntentNavigator.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.MarkInfo;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.TimeFormatUtils;

public class MarkAdapter extends RecyclerView.Adapter<MarkAdapter.MarkViewHolder> {

    /**
     * Stays null until the first addMarks with isFirst true, and getItemCount reports 0 until
     * then.
     */
    private List<MarkInfo> marks;
    private Context context;
    private ImageLoadUtils imageLoader;

    public MarkAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoadUtils(context);
    }

    /**
     * isFirst true starts a new list and false appends a page. The first call must pass true,
     * because appending needs an existing list. The whole list is then redrawn.
     */
    public void addMarks(List<MarkInfo> marks, boolean isFirst) {
        if (isFirst) {
            this.marks = new ArrayList<>();
        }
        this.marks.addAll(marks);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_live_mark, parent, false);
        return new MarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarkViewHolder holder, int position) {
        final MarkInfo mark = marks.get(position);

        imageLoader.loadImage(mark.getMarkImg(), holder.markImage);
        holder.timeText.setText(TimeFormatUtils.formatTimestamp(mark.getMarkTime()));

        // Only the exact string "0" counts as not yet corrected; any other value, null included,
        // shows the corrected label and colour.
        if (!TextUtils.equals(mark.getMarkStatus(), "0")) {
            holder.statusText.setText("已批改");
            // Both text and colour are set in each branch, so a recycled row never keeps the other
            // state's colour.
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.af7b39));

        } else {
            holder.statusText.setText("未批改");
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.c347776));
        }
        holder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mark is final so the listener opens the entry bound here, even after the holder
                // is reused for another row.
                IntentNavigator.startMarkDetail(context, mark);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows.
        return (marks != null && marks.size() > 0) ? marks.size() : 0;
    }

    class MarkViewHolder extends RecyclerView.ViewHolder {

        ImageView markImage, checkImage;
        TextView statusText, timeText;

        public MarkViewHolder(@NonNull View itemView) {
            super(itemView);

            markImage = itemView.findViewById(R.id.iv_mark_img);
            statusText = itemView.findViewById(R.id.tv_mark_status);
            timeText = itemView.findViewById(R.id.tv_mark_time);
            checkImage = itemView.findViewById(R.id.iv_mark_check);
        }
    }
}
