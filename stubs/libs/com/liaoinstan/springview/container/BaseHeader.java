package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.liaoinstan.springview.widget.SpringView;

/**
 * Stand-in for SpringView's BaseHeader: the base of a header shown above the list while it is pulled down
 * (SpringView.setHeader). A subclass builds its content in its constructor and overrides the drag hooks
 * it needs; here they do nothing.
 */
public abstract class BaseHeader extends FrameLayout implements SpringView.DragHander {

    public BaseHeader(Context context) {
        super(context);
    }

    @Override
    public void onPreDrag(View rootView) {
    }

    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
    }

    @Override
    public void onStartAnim() {
    }

    @Override
    public void onFinishAnim() {
    }
}
