/*
 * Builds the pages of a ViewPager from two parallel resource-id arrays, one main image and one
 * bottom image per page, which are read once in the constructor. instantiateItem creates a
 * GuideView for each position and loads both images through the shared loader, and destroyItem
 * releases that page's bitmaps before detaching it. Only the last page's background reacts to
 * taps. That tap goes to the OnFinishListener, which must be set through setOnFinishListener
 * before the user can reach that page.
 */
package pyj.fangdu.com.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import pyj.fangdu.com.R;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.view.GuideView;

/**
 * 引导页适配器
 */

public class GuideAdapter extends PagerAdapter implements View.OnClickListener{

    private ImageLoadUtils imageLoader;
    private Activity activity;
    /**
     * Index i of this array and index i of bottomImageIds describe the same page.
     */
    private int[] guideImageIds;
    private int[] bottomImageIds;
    private OnFinishListener finishListener;


    public GuideAdapter(Activity activity){
        imageLoader = new ImageLoadUtils(activity);
        this.activity = activity;
        TypedArray guideIconArray = activity.getResources().obtainTypedArray(R.array.app_guide);
        TypedArray bottomIconArray = activity.getResources().obtainTypedArray(R.array.bottom_guide);
        int size = guideIconArray.length();
        guideImageIds = new int[size];
        // Both arrays take their size from the guide array alone, so a longer bottom array is cut
        // to the guide array's length.
        bottomImageIds = new int[size];
        for(int i=0; i<size; i++){
            guideImageIds[i] = guideIconArray.getResourceId(i, 0);
            bottomImageIds[i] = bottomIconArray.getResourceId(i ,0);
        }
        // The TypedArrays are recycled once the ids are copied out; from here on the int arrays
        // hold the values.
        guideIconArray.recycle();
        bottomIconArray.recycle();
    }

    @Override
    public int getCount() {
        return guideImageIds == null ? 0 : guideImageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GuideView pageView = (GuideView) object;
        // The page's recycleBitmap runs before the view leaves the container, pairing with the
        // image loading done in instantiateItem.
        pageView.recycleBitmap();
        container.removeView(pageView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int imageId = guideImageIds[position];
        int bottomImageId = bottomImageIds[position];
        GuideView pageView = new GuideView(activity);
        RelativeLayout background = (RelativeLayout) pageView.findViewById(R.id.rl_guide_bg);
        pageView.setImages(imageLoader , imageId, bottomImageId);
        // With 3 pages, only position 2 gets the click listener, which makes the last page the one
        // that ends the guide.
        if(position == guideImageIds.length - 1){
            background.setOnClickListener(this);
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void onClick(View view) {
        finishListener.onFinish();
    }

    public void setOnFinishListener(OnFinishListener listener){
        finishListener = listener;
    }
    public interface OnFinishListener{
        public void onFinish();
    }
}
