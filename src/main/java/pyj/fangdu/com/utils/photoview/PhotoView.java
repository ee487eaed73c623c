/*
 * Displays one preview image as an ImageView that starts out scaled to show the whole picture.
 */
package pyj.fangdu.com.utils.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片预览页中显示一张图片，按比例完整显示
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
