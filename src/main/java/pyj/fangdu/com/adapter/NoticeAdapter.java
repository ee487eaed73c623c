/*
 * Lists notices, each showing its text and formatted time. Pages are appended through addNotices,
 * with isFirst starting a new list.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.NoticeInfo;
import pyj.fangdu.com.utils.TimeFormatUtils;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    /**
     * Null until the first addNotices call with isFirst true.
     */
    private List<NoticeInfo> notices;
    private Context context;

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The first call must pass isFirst true, since appending needs an existing list. Later calls
     * with false add the page and redraw everything.
     */
    public void addNotices(List<NoticeInfo> notices, boolean isFirst) {
        if (isFirst) {
            this.notices = new ArrayList<>();
        }
        this.notices.addAll(notices);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_notice, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, int position) {
        NoticeInfo notice = notices.get(position);
        holder.contentText.setText(notice.getDesc());
        holder.timeText.setText(TimeFormatUtils.formatTimestamp(notice.getTime()));
    }

    @Override
    public int getItemCount() {
        // Zero rows are reported both before the first load and for an empty list.
        return (notices != null && notices.size() > 0) ? notices.size() : 0;
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        TextView contentText, timeText;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.tv_message_content);
            timeText = itemView.findViewById(R.id.tv_message_time);
        }
    }
}
