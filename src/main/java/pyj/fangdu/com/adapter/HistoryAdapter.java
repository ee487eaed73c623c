/*
 * Shows study records in a RecyclerView, one inflated row per HistoryInfo. Records arrive in pages
 * through addHistories, which starts a new list when isInit is true and otherwise appends, then
 * redraws every row. Each bound row loads its cover image and formats its timestamp. A tap on a
 * row opens the lesson detail screen for that record's lesson id.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.HistoryInfo;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.TimeFormatUtils;

/**
 * 学习记录适配器
 */

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    private ImageLoadUtils imageLoader;
    /**
     * Stays null until the first addHistories call; getItemCount treats null as empty, so the list
     * starts blank.
     */
    private List<HistoryInfo> histories;

    class HistoryViewHolder extends RecyclerView.ViewHolder{

        ImageView coverImage;
        TextView nameText;
        TextView descText;
        TextView timeText;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_history_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_history_name);
            descText = (TextView) itemView.findViewById(R.id.tv_history_desc);
            timeText = (TextView) itemView.findViewById(R.id.tv_history_time);
        }
    }

    public HistoryAdapter(Context context){
        this.context = context;
        imageLoader = new ImageLoadUtils(context);
    }

    /**
     * Appending with isInit false needs the list that an earlier call with isInit true created.
     */
    public void addHistories(List<HistoryInfo> list, boolean isInit){
        if(isInit){
            histories = new ArrayList<>();
        }
        histories.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_study,
                parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder viewHolder, int i) {
        // Declared final so the click listener created below can capture this row's record.
        final HistoryInfo info = histories.get(i);
        imageLoader.loadImage(info.getImg(), viewHolder.coverImage);
        viewHolder.nameText.setText(info.getCourseName());
        // The fixed prefix is followed by the lesson name, so a lesson named "Unit 3" shows the
        // prefix and then "Unit 3".
        viewHolder.descText.setText("上次学习至" +info.getLessonName());
        viewHolder.timeText.setText(TimeFormatUtils.formatTimestamp(info.getTime()));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click opens the lesson id of the record bound here, even after the holder is
                // reused for another row and rebound.
                IntentNavigator.startLessonDetail(context, info.getLessonId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return histories == null || histories.size() <=0 ? 0 : histories.size();
    }
}
