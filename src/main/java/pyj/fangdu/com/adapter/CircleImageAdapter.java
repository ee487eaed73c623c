/*
 * Fills the nested image grid of a multi-image post from a fixed array of URLs. Each cell loads
 * one URL and is sized as a square, a third of the screen width less 89 dp. A tap reports the
 * whole array and the cell's index to an optional ImageClickListener.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.ScreenUtils;

public class CircleImageAdapter extends RecyclerView.Adapter<CircleImageAdapter.ImageViewHolder> {

    private Context context;
    private ImageLoadUtils imageLoader;
    private String[] imageUrls;
    private int itemSize;
    public ImageClickListener listener;

    public CircleImageAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        // Holds the full screen width; the cell size is derived from it on each bind.
        itemSize = ScreenUtils.getScreenWidth(context);
        imageLoader = new ImageLoadUtils(context);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_circle_img, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        imageLoader.loadImage(imageUrls[position], holder.imageView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.imageView
                .getLayoutParams();
        // Three squares fit across the screen width minus 89 dp. Example: on a 1080 px screen
        // where 89 dp converts to 267 px, each side is (1080 - 267) / 3 = 271 px.
        params.width = params.height = (itemSize - ScreenUtils.dpToPx(context, 89f)) / 3;
        // The first cell of each grid row gets no left margin: every even index when there are
        // four images (two columns), and every multiple of 3 otherwise. Example: with five images,
        // indices 0 and 3 get 0 dp and the rest get 2 dp.
        if (imageUrls.length == 4 && position % 2 == 0||
                imageUrls.length >= 2 && imageUrls.length != 4 && position % 3 == 0) {
            params.leftMargin = ScreenUtils.dpToPx(context, 0f);
        } else {
            params.leftMargin = ScreenUtils.dpToPx(context, 2f);
        }
        holder.imageView.setLayoutParams(params);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the bind parameter captured when this row was bound.
                    listener.onImageClick(imageUrls, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.length;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_circle_img);
        }
    }

    public interface ImageClickListener {
        void onImageClick(String[] imgUrls, int position);
    }

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }
}
