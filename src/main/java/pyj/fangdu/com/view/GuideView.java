/*
 * Shows one guide page: it inflates item_guide, keeps its top and bottom image views, and fills
 * them from drawable resources.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.ImageLoadUtils;

public class GuideView extends RelativeLayout {

    private ImageView pictureView;
    private ImageView bottomPictureView;

    public GuideView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
         // Inflated without a parent and then added with MATCH_PARENT params, so the item's root
         // fills this layout whatever layout params its root declares.
         View view = LayoutInflater.from(context).inflate(R.layout.item_guide,null,false);

        pictureView = (ImageView) view.findViewById(R.id.iv_pic);
        bottomPictureView = (ImageView) view.findViewById(R.id.iv_bottom_pic);
        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBgColor(@ColorRes int colorId) {
    }

    /**
     * Sets both images straight from drawable resources.
     */
    public void setImages(ImageLoadUtils imageLoadUtils, @DrawableRes int pictureId, @DrawableRes int bottomPic) {
        pictureView.setImageResource(pictureId);
        bottomPictureView.setImageResource(bottomPic);
    }

    public void recycleBitmap() {
        // Clears the top picture's image; the bottom picture keeps its own.
        pictureView.setImageBitmap(null);
        Drawable drawable = pictureView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
