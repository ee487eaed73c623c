/*
 * Pages through a list of image URLs in a ViewPager, creating a zoomable PhotoView for each page
 * and loading its picture through the shared loader. When clickable is true, a tap on any page
 * goes to the OnPhotoClickListener, if one is registered.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.photoview.PhotoView;

/**
 * 图片分页适配器
 */

public class PhotoPagerAdapter extends PagerAdapter {

    private ImageLoadUtils imageLoader;
    /**
     * Public; its size decides the page count, and it is read again each time a page is built.
     */
    public List<String> photos;
    private Context context;
    private boolean clickable;
    OnPhotoClickListener listener;

    public PhotoPagerAdapter(Context context ,List<String> photos, boolean clickable){
        this.context = context;
        this.photos = photos;
        this.clickable = clickable;
        imageLoader = new ImageLoadUtils(context);
    }

    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        imageLoader.loadImage(photos.get(position), photoView);
        container.addView(photoView);
        // The listener is looked up at tap time, so setting it after pages exist still takes
        // effect.
        if(clickable){
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onPhotoClick();
                    }
                }
            });
        }
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // pages are destroyed and built again from photos.
        return POSITION_NONE;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener){
        this.listener = listener;
    }

    public interface OnPhotoClickListener{
        public void onPhotoClick();
    }
}
