/*
 * Keeps its own copy of the chosen images behind a pager. Delete removes the page on screen,
 * reports the shortened list to the listener, and then either refreshes the pager or, once nothing
 * is left, dismisses. Back dismisses directly. setImages must run before a delete can act;
 * otherwise delete just dismisses.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.PhotoPagerAdapter;

/**
 * 发布前预览已选图片，可删除当前图片；删除后把剩下的图片列表交给调用方
 */
public class ImagePreviewPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    private List<String> images;
    private PhotoPagerAdapter adapter;
    private OnImagesChangedListener listener;

    public ImagePreviewPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_image_preview, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        View view = getContentView();
        viewPager = (ViewPager) view.findViewById(R.id.vp_preview);
        view.findViewById(R.id.tv_preview_back).setOnClickListener(this);
        view.findViewById(R.id.tv_preview_delete).setOnClickListener(this);
    }

    public void setImages(List<String> images, int index) {
        // The list is copied, so deletes change only this popup's list. The listener is handed
        // this copy, not the caller's list.
        this.images = new ArrayList<>(images);
        adapter = new PhotoPagerAdapter(context, this.images, false);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
    }

    public void setOnImagesChangedListener(OnImagesChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Example: three images with page 1 on screen. Delete removes the middle one, the listener
        // gets the other two, and the pager redraws. Deleting the last remaining image gives the
        // listener an empty list and then falls through to dismiss.
        if (v.getId() == R.id.tv_preview_delete && images != null && !images.isEmpty()) {
            // getCurrentItem returns an int, so remove(int) by position runs, not remove(Object).
            images.remove(viewPager.getCurrentItem());
            if (listener != null) {
                listener.onImagesChanged(images);
            }
            if (!images.isEmpty()) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
        dismiss();
    }

    public interface OnImagesChangedListener {
        void onImagesChanged(List<String> images);
    }
}
