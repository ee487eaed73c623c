/*
 * Fills a full-screen popup's pager with a new PhotoPagerAdapter on each call and jumps to the
 * requested page. A photo tap reported by the adapter dismisses the popup. Both public setters
 * funnel into showPhotos: one takes an array and a start index, the other a single image.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.PhotoPagerAdapter;

/**
 * 全屏查看图片，可左右滑动；点击图片关闭
 */
public class ImagePreviewDialog extends PopupWindow {
    private Context context;
    private ViewPager viewPager;

    public ImagePreviewDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_image_preview, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        viewPager = (ViewPager) getContentView().findViewById(R.id.vp_image_preview);
    }

    /**
     * For example, index 2 of five images opens on the third one; clickable is always passed as
     * true here.
     */
    public void setImages(String[] images, int index) {
        showPhotos(Arrays.asList(images), index, true);
    }

    public void setImage(String image, boolean clickable) {
        showPhotos(Collections.singletonList(image), 0, clickable);
    }

    /**
     * Each call replaces the whole adapter, so earlier pages and their click listener are dropped.
     */
    private void showPhotos(List<String> photos, int index, boolean clickable) {
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(context, photos, clickable);
        adapter.setOnPhotoClickListener(new PhotoPagerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                dismiss();
            }
        });
        viewPager.setAdapter(adapter);
        // This runs after setAdapter because the index refers to the new list. ViewPager clamps an
        // index past the end to the last page.
        viewPager.setCurrentItem(index);
    }
}
