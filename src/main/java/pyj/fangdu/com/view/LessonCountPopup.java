/*
 * Shows a grid of lesson ranges built by LessonChooserAdapter from the lesson count, and forwards
 * the chosen range's start index to a listener. The popup does not dismiss itself on selection.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.LessonChooserAdapter;

/**
 * 选集弹窗：每20节为一段，选中后回调该段第一节的下标（0、20、40…）
 */
public class LessonCountPopup extends PopupWindow {
    private OnCountSelectListener listener;

    public LessonCountPopup(Context context, int lessonCount) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_lesson_count, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        LessonChooserAdapter adapter = new LessonChooserAdapter(context, lessonCount);
        // The adapter callback reads the listener field at tap time, so setOnCountSelectListener
        // may be called after construction. With no listener set, a selection is ignored.
        adapter.setListener(new LessonChooserAdapter.OnLessonSelectListener() {
            @Override
            public void onRangeSelected(int startIndex) {
                if (listener != null) {
                    listener.onSelect(startIndex);
                }
            }
        });
        ((GridView) getContentView().findViewById(R.id.gv_lesson_count)).setAdapter(adapter);
    }

    public void setOnCountSelectListener(OnCountSelectListener listener) {
        this.listener = listener;
    }

    public interface OnCountSelectListener {
        /**
         * section receives the range's start index, for example 40 for the third range.
         */
        void onSelect(int section);
    }
}
