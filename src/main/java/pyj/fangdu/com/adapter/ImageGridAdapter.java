/*
 * Backs a picker grid of up to nine chosen image paths. A trailing "add" cell appears while fewer
 * than nine are chosen, and cell taps go to an OnImageActionListener as either an image position
 * or a request for more images.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.ImageLoadUtils;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {

    private Context context;
    private ImageLoadUtils imageLoader;
    private List<String> images;
    /**
     * May stay null; both click handlers check it before calling.
     */
    OnImageActionListener listener;

    public ImageGridAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoadUtils(context);
        images = new ArrayList<>();
    }

    /**
     * A null list is allowed and taken as an empty one: the count is then 1, just the add cell.
     */
    public void setImages(List<String> images) {
        this.images = images != null ? images : new ArrayList<String>();
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_send_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // While fewer than nine images are picked, the last cell is the add button
        if (images.size() != 9 && position == getItemCount() - 1) {
            holder.imageView.setImageResource(R.drawable.ic_add_plus);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The argument is how many more images may be picked: three chosen gives
                        // 6, and eight chosen gives 1.
                        listener.onAddClick(9 - images.size());
                    }
                }
            });

        } else {
            imageLoader.loadImage(images.get(position), holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // position is the final value captured at bind time; after setImages,
                        // notifyDataSetChanged rebinds the cells with fresh positions.
                        listener.onImageClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Below nine images the count includes the extra add cell, and at nine or more it equals
        // the image count. The null branch gives 1, the add cell alone.
        return (images != null) ? (images.size() < 9 ? images.size() + 1 : images.size()) : 1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_send_img);
        }
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    public interface OnImageActionListener {
        void onImageClick(int position);
        void onAddClick(int maxCount);
    }
}
