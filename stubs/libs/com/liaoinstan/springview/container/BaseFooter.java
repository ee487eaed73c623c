package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.liaoinstan.springview.widget.SpringView;

/**
 * Stand-in for SpringView's BaseFooter: the base of a footer shown below the list while it is pulled up
 * (SpringView.setFooter). A subclass builds its content in its constructor and overrides the drag hooks
 * it needs; here they do nothing.
 */
public abstract class BaseFooter extends FrameLayout implements SpringView.DragHander {

    public BaseFooter(Context context) {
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
