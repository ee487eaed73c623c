package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SpringView library (com.liaoinstan.springview): a FrameLayout around one scrolling
 * child. Pulling the child down at its top shows the header above it, pulling it up at its end shows the
 * footer below it. A release past the header's height calls onRefresh and holds the header open until
 * onFinishFreshAndLoad(); a release past the footer's height calls onLoadmore and springs back at once
 * (the app's onLoadmore is empty and it pages with its own list helper).
 */
public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /**
     * Drag hooks of a header or footer (BaseHeader, BaseFooter): onPreDrag when a pull starts,
     * onDropAnim with the pulled distance, onLimitDes when the pull goes past the view's height
     * (upORdown true) or back under it (false), onStartAnim when a release starts the refresh or load,
     * onFinishAnim when it ends.
     */
    public interface DragHander {
        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    private OnFreshListener listener;
    private View header, footer;
    private View handler; // the header or footer of the pull in progress
    private final int touchSlop;
    private float downY;
    private boolean dragging, refreshing;
    private int offset; // > 0 pulled down (header), < 0 pulled up (footer)
    private ValueAnimator animator;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = replace(this.header, header, Gravity.TOP);
    }

    public void setFooter(View footer) {
        this.footer = replace(this.footer, footer, Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) removeView(old);
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        apply();
        return view;
    }

    /** Ends a refresh: the header closes. */
    public void onFinishFreshAndLoad() {
        if (!refreshing) return;
        refreshing = false;
        hook(header, false);
        animateTo(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && !refreshing) {
            float dy = ev.getY() - downY;
            View content = content();
            if (dy > touchSlop && header != null && (content == null || !content.canScrollVertically(-1))) {
                handler = header;
            } else if (dy < -touchSlop && footer != null && (content == null || !content.canScrollVertically(1))) {
                handler = footer;
            } else {
                return false;
            }
            dragging = true;
            downY = ev.getY();
            if (animator != null) animator.cancel();
            if (handler instanceof DragHander) ((DragHander) handler).onPreDrag(handler);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) pull(ev.getY() - downY);
                else onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release();
                dragging = false;
                break;
        }
        return true;
    }

    private static int limit(View view) {
        return view.getHeight() > 0 ? view.getHeight() : (int) (60 * view.getResources().getDisplayMetrics().density);
    }

    /** Follows the finger at half its distance, on the side the pull started. */
    private void pull(float dy) {
        int next = handler == header ? Math.max(0, (int) dy / 2) : Math.min(0, (int) dy / 2);
        boolean wasPast = Math.abs(offset) >= limit(handler), past = Math.abs(next) >= limit(handler);
        offset = next;
        apply();
        if (handler instanceof DragHander) {
            if (wasPast != past) ((DragHander) handler).onLimitDes(handler, past);
            ((DragHander) handler).onDropAnim(handler, Math.abs(next));
        }
    }

    private void release() {
        if (Math.abs(offset) < limit(handler)) {
            animateTo(0);
        } else if (handler == header) {
            refreshing = true;
            animateTo(limit(header));
            hook(header, true);
            if (listener != null) listener.onRefresh();
        } else {
            hook(footer, true);
            if (listener != null) listener.onLoadmore();
            hook(footer, false);
            animateTo(0);
        }
    }

    private static void hook(View view, boolean start) {
        if (!(view instanceof DragHander)) return;
        if (start) ((DragHander) view).onStartAnim();
        else ((DragHander) view).onFinishAnim();
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Integer) animation.getAnimatedValue();
                apply();
            }
        });
        animator.start();
    }

    /** Moves the content by the offset, with the header just above it and the footer just below. */
    private void apply() {
        View content = content();
        if (content != null) content.setTranslationY(offset);
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            header.setTranslationY(offset - header.getHeight());
        }
        if (footer != null) {
            footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            footer.setTranslationY(offset + footer.getHeight());
        }
    }
}
