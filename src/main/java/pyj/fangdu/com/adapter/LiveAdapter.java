/*
 * Shows live broadcasts in a RecyclerView, one row per LiveInfo with a cover, name, description
 * and status badge. addLives starts a new list when isInit is true and appends otherwise, then
 * redraws all rows. Tapping a row opens the live detail screen for that broadcast's id.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import pyj.fangdu.com.bean.LiveInfo;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.IntentNavigator;

/**
 * 直播列表适配器
 */

public class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.LiveViewHolder> {

    private Context context;
    private ImageLoadUtils imageLoader;
    /**
     * Stays null until the first addLives call; getItemCount treats null as empty.
     */
    private List<LiveInfo> lives;

    class LiveViewHolder extends RecyclerView.ViewHolder{

        ImageView coverImage;
        TextView statusText;
        TextView nameText;
        TextView descText;

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_live_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_live_name);
            statusText = (TextView) itemView.findViewById(R.id.tv_live_status);
            descText = (TextView) itemView.findViewById(R.id.tv_live_desc);
        }
    }
    public LiveAdapter(Context context){
        this.context = context;
        imageLoader = new ImageLoadUtils(context);

    }
    /**
     * The first call needs isInit true, so that a list exists for later appends.
     */
    public void addLives(List<LiveInfo> list, boolean isInit){
        if(isInit){
            lives = new ArrayList<>();
        }
        lives.addAll(list);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public LiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live, parent, false);
        return new LiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveViewHolder viewHolder, int i) {
        // Declared final so the row's click listener can capture this broadcast.
        final LiveInfo live = lives.get(i);
        viewHolder.nameText.setText(live.getLiveName());
        viewHolder.descText.setText(live.getLiveDesc());
        imageLoader.loadImage(live.getLiveImg(), viewHolder.coverImage);
        // Only the status "0" counts as not live; any other value, including null, shows the live
        // text and background.
        if(TextUtils.equals(live.getLiveStatus(), "0")){
            viewHolder.statusText.setText("未直播");
            // Text and background are set together in both branches, so a recycled row never mixes
            // the two states.
            viewHolder.statusText.setBackgroundResource(R.drawable.shape_unlive);
        }else{
            viewHolder.statusText.setText("直播中");
            viewHolder.statusText.setBackgroundResource(R.drawable.shape_living);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.startLiveDetail(context, live.getLiveId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return lives == null || lives.size() <= 0 ? 0 : lives.size();
    }
}
