/*
 * Wraps Glide loading into image views, plus two bitmap file tasks: saving a bitmap into the
 * public DCIM folder and downsampling a picture into a cache JPEG. The RequestManager chosen by
 * the constructor scopes every load to the lifecycle of the given context, activity or fragment
 * activity. saveBitmapToGallery reports its outcome through the caller's Handler, while
 * compressImage returns a path for the new file.
 */
package pyj.fangdu.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import pyj.fangdu.com.dialog.ProgressDialog;

/**
 * Description:图片处理工具类
 */
public class ImageLoadUtils {
    /**
     * Glide.with on an activity binds requests to its lifecycle, pausing them when it stops and
     * clearing them when it is destroyed.
     */
    private RequestManager requestManager;

    public ImageLoadUtils(Context context) {
        requestManager = Glide.with(context);
    }

    public ImageLoadUtils(Activity activity) {
        requestManager = Glide.with(activity);
    }

    public ImageLoadUtils(FragmentActivity activity) {
        requestManager = Glide.with(activity);
    }

    public void loadImage(String url, ImageView target) {
        requestManager.load(url).into(target);
    }

    public void loadImageWithPlaceholder(String url, ImageView target, int placeholderResId) {
        // The same resource shows while loading and if the load fails.
        requestManager.load(url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId))
                .into(target);
    }

    public void loadCroppedImage(ImageView target, String url) {
        if (target != null) {
            // Nothing is loaded for a null view; the image is cropped to a circle.
            requestManager.load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(target);
        }
    }

    public void saveBitmapToGallery(final Context context, final Bitmap bitmap, final ProgressDialog progressDialog, final Handler handler) {
        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String timestamp = sdf.format(calendar.getTime());
        // The output is DCIM/pyj/artv<yyyyMMddHHmmss>.png. Two saves within the same second share
        // a name, and the older file is deleted first.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/pyj/artv" + timestamp + ".png";
        final File file = new File(filePath);
        // mkdir creates only the last folder, so DCIM itself must already exist.
        if (!file.getParentFile().exists()) file.getParentFile().mkdir();
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // The image is also inserted into the media store and a scan broadcast is sent, so
            // gallery apps list the file.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), timestamp + ".png", null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            // Handler messages are sent only when a dialog was passed: what 1 with the absolute
            // path on success, and what 2 on any exception.
            if (progressDialog != null) {
                progressDialog.dismiss();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = file.getAbsolutePath();
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                handler.sendEmptyMessage(2);
            }
            e.printStackTrace();
        }
    }

    public String compressImage(Context context, String originPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode reads only the size into opts, without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originPath, opts);
        int inSampleSize = 1;
        int imgWidth = opts.outWidth;
        int imgHeight = opts.outHeight;
        // Any picture that was read is scaled down, square ones too.
        if (imgWidth > 0 && imgHeight > 0) {
            // The sample size is the smaller of width over screen width and height over 500, both
            // integer divisions. A 2160 x 3840 picture on a 1080-wide screen gives 2 and 7, so 2,
            // and the decode is half size on each side. A picture narrower than the screen gives
            // 0, which BitmapFactory treats as 1.
            inSampleSize = imgWidth / ScreenUtils.getScreenWidth(context);
            int heightSampleSize = imgHeight / 500;
            if (heightSampleSize < inSampleSize) inSampleSize = heightSampleSize;
        }
        opts.inSampleSize = inSampleSize;
        opts.inJustDecodeBounds = false;
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(originPath, opts);
        // The result is written as a JPEG at quality 90 to IMG_<milliseconds>.jpg in the external
        // cache dir. An I/O failure is only logged, and the path is still passed to
        // PhotoUtils.getPathFromUri and returned.
        String path = context.getExternalCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            OutputStream os = new FileOutputStream(file);
            os.write(baos.toByteArray());
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return PhotoUtils.getPathFromUri(context, Uri.parse(path));
    }
}
