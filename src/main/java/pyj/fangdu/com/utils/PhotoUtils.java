/*
 * Starts the camera and gallery pickers for a result under request codes 102 and 103. It makes
 * output URIs for files in a "takephoto_cache" folder of the external cache, maps URIs back to
 * file paths, and writes bitmaps as JPEG files capped near 200 KB. takePhotoUri relies on
 * createImageUri for its target, and a picked content URI is turned into a path with
 * getPathFromUri.
 */
package pyj.fangdu.com.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoUtils {
    private static String cacheDirName = "takephoto_cache";

    /**
     * The URI is returned before the photo exists. The caller must keep it until result 102
     * arrives, because EXTRA_OUTPUT tells the camera to write the image into that file.
     */
    public static Uri takePhotoUri(Activity activity) {
        Uri outputFileUri = PhotoUtils.createImageUri(activity, null);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        activity.startActivityForResult(intent, 102);
        return outputFileUri;
    }

    public static void pickImage(Activity activity) {
        // If ACTION_PICK on the media store cannot be started, the generic ACTION_GET_CONTENT
        // chooser is tried under the same request code 103. A second failure is swallowed, so
        // nothing is launched and no result arrives.
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 103);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 103);
            } catch (Exception ee) {
            }
        }
    }

    public static Uri createImageUri(Context context, String path) {

        File outFile;
        // A null or empty path makes a new cache file named by the current millisecond, so two
        // calls in the same millisecond get the same file.
        if (TextUtils.isEmpty(path)) {
            File cacheDir = new File(context.getExternalCacheDir(), cacheDirName);
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                // mkdirs also creates any missing parent folders.
                cacheDir.mkdirs();
            }
            outFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        } else {
            outFile = new File(path);
        }

        // From API 24 a content URI is built with the hard-coded authority; it equals
        // getFileProviderAuthority only when the package name is pyj.fangdu.com. Older versions
        // get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            return FileProvider.getUriForFile(context, "pyj.fangdu.com.fileProvider", outFile);
        }
        return Uri.fromFile(outFile);
    }

    /**
     * 将uri路径转为File, 得到对应的文件路径
     */
    //该uri包含文件路径
    public static String uriToPath(Context context, Uri uri) {
        if (null == uri) return null;
        String path = uri.getPath();
        String authority = uri.getAuthority();
        // Only URIs with this app's FileProvider authority are resolved against the external
        // cache. For example, path "/x/a.jpg" becomes <externalCache>/x/a.jpg, since File treats
        // the child as relative. Any other URI returns its raw path.
        if (TextUtils.equals(authority, PhotoUtils.getFileProviderAuthority(context))) {
            //content://authority/path/file
            File file = new File(context.getExternalCacheDir(), path);
            return file.getAbsolutePath();
        }
        return path;
    }

    /**
     * A missing or file scheme yields the URI path. A content URI yields the media DATA column of
     * the first row. Any other scheme, no cursor, no rows or a missing column yields null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }

    public final static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileProvider";
    }

    /**
     * Any existing file is deleted and recreated, then the bitmap is scaled to exactly width by
     * height, so the aspect ratio changes unless the caller keeps it.
     */
    public static void compressBitmapToFile(Bitmap bmp, String file, int width, int height) {
        try {
            File f = new File(file);
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            // 图片质量压缩
            Bitmap bitmap = Bitmap.createScaledBitmap(bmp, width, height, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            // Quality starts at 100 and drops by 10 while the JPEG exceeds 204800 bytes. The loop
            // stops at quality 10, after at most nine re-encodes, even if the file is still
            // larger.
            while (baos.toByteArray().length > 204800) {                //字节数大于200K的进行压缩
                baos.reset();                                        //将输出流的缓冲区重置
                options = options - 10;
                if (options <= 10) {
                    options = 10;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//将压缩后的图片数据放入到baos中
                if (options == 10) {
                    break;
                }
            }
            FileOutputStream fos = new FileOutputStream(f, false);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
