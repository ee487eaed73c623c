package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

/**
 * Stand-in for PageIndicatorView (com.rd): a row of count dots, the one of the selected page filled;
 * it follows the ViewPager given to setViewPager. The selection moves without animation.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count, selected;
    private int radius = dp(6);

    /**
     * The XML attributes are ignored here, while the library reads its piv_* attributes from them.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAnimationType(AnimationType type) {
        // Accepted; the dots are drawn without animation.
    }

    /** The dot radius in dp. */
    public void setRadius(int radiusDp) {
        radius = dp(radiusDp);
        update();
    }

    public void setCount(int count) {
        this.count = count;
        update();
    }

    public void setViewPager(ViewPager pager) {
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        if (pager.getAdapter() != null) count = pager.getAdapter().getCount();
        selected = pager.getCurrentItem();
        update();
    }

    private void update() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots of 2 * radius with gaps of 2 * radius.
        int width = count > 0 ? (4 * count - 2) * radius : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = (getWidth() - (4 * count - 2) * radius) / 2;
        for (int i = 0; i < count; i++) {
            // The colours are fixed here, while the library's can be set.
            paint.setColor(i == selected ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(left + radius + 4 * radius * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
