/*
 * Loads a captured or picked image at reduced size, can center-crop it to a square, and shows it.
 * On confirm it writes the result as JPEG to the caller's output uri and returns that uri.
 * initData reads the image_uri, output, isTakePic and aspect extras. onClick handles both buttons
 * and finishes in every case except a failed save. If the image cannot be read, the page closes at
 * once with a toast and no result.
 */
package pyj.fangdu.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.utils.PhotoUtils;
import pyj.fangdu.com.utils.ToastUtils;

/**
 * 裁剪图片：aspect为true时取中间的正方形；确定后写入output，并以crop_image_uri返回
 */
public class CropperActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Supplied by the caller; it is both where the JPEG is written and the uri returned in
     * crop_image_uri.
     */
    private Uri outputUri;
    /**
     * The bitmap shown on screen, squared when aspect is set; confirm writes exactly this bitmap.
     */
    private Bitmap croppedBitmap;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_cropper);
        findViewById(R.id.tv_cropper_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cropper_confirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Uri imageUri = getIntent().getParcelableExtra("image_uri");
        outputUri = getIntent().getParcelableExtra("output");
        // 拍照的图片在应用自己的缓存目录，相册的图片从媒体库查路径
        String path = getIntent().getBooleanExtra("isTakePic", false)
                ? PhotoUtils.uriToPath(context, imageUri) : PhotoUtils.getPathFromUri(context, imageUri);
        croppedBitmap = decodeBitmap(path);
        if (croppedBitmap == null) {
            ToastUtils.showToast(context, "图片读取失败");
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("aspect", false)) {
            // Example: an 800x600 image gives size 600, x offset (800-600)/2 = 100 and y offset 0,
            // which keeps the middle 600x600 square.
            int size = Math.min(croppedBitmap.getWidth(), croppedBitmap.getHeight());
            croppedBitmap = Bitmap.createBitmap(croppedBitmap, (croppedBitmap.getWidth() - size) / 2,
                    (croppedBitmap.getHeight() - size) / 2, size, size);
        }
        ((ImageView) findViewById(R.id.iv_cropper)).setImageBitmap(croppedBitmap);
    }

    /**
     * 按长边不超过1080像素缩小读取，避免大图占用过多内存
     */
    private Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into options without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 4000x3000 image gives 4000/1080 = 3 by integer division; BitmapFactory rounds
        // the sample size down to a power of two, so it decodes at 2000x1500. Any image up to 2159
        // pixels on the long side, or one whose bounds could not be read, keeps a sample size of
        // 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1080);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cropper_confirm) {
            try {
                // The output uri goes through uriToPath, the same converter used for camera
                // pictures above.
                FileOutputStream out = new FileOutputStream(PhotoUtils.uriToPath(context, outputUri));
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(context, "图片保存失败");
                // On a write failure the page stays open with no result set, so the user can
                // confirm again or cancel.
                return;
            }
            Intent data = new Intent();
            data.putExtra("crop_image_uri", outputUri);
            setResult(RESULT_OK, data);
        }
        // Cancel reaches this line too, leaving the default RESULT_CANCELED.
        finish();
    }
}
