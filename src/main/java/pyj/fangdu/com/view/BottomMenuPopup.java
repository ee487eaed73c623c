/*
 * Builds a bottom popup menu from one layout, with up to three text rows and a cancel row. Rows it
 * gets no text for are hidden. Every shown row and the cancel row send their taps to the one
 * onClick that each subclass supplies, which tells them apart by view id and decides whether to
 * dismiss.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import pyj.fangdu.com.R;

/**
 * 底部菜单弹窗：popup_bottom_menu中依次显示给定的选项（多余的隐藏），选项和取消的点击交给子类
 */
public abstract class BottomMenuPopup extends PopupWindow implements View.OnClickListener {
    private static final int[] ITEM_IDS = {R.id.tv_menu_first, R.id.tv_menu_second, R.id.tv_menu_third};

    protected BottomMenuPopup(Context context, String... items) {
        // The popup is focusable, so it takes touches and the back key. With the transparent
        // background and outside touches allowed, a touch outside or back dismisses it without
        // calling onClick.
        super(LayoutInflater.from(context).inflate(R.layout.popup_bottom_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        // Slots fill in order: two items show the first two rows and hide the third, and any item
        // past the third is never shown.
        for (int i = 0; i < ITEM_IDS.length; i++) {
            TextView item = (TextView) view.findViewById(ITEM_IDS[i]);
            if (i < items.length) {
                item.setText(items[i]);
                item.setOnClickListener(this);
            } else {
                item.setVisibility(View.GONE);
            }
        }
        // Cancel reaches the same onClick, so each subclass must handle tv_menu_cancel, if only by
        // dismissing.
        view.findViewById(R.id.tv_menu_cancel).setOnClickListener(this);
    }
}
