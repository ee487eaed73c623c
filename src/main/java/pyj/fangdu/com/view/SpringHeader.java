/*
 * Keeps one text view whose words follow the pull-to-refresh callbacks of the spring view library.
 * The text resets when a drag starts, switches as the pull crosses the limit, and shows refreshing
 * when the animation starts.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;

import pyj.fangdu.com.utils.ScreenUtils;

/**
 * 下拉刷新的头部：一行提示文字
 */
public class SpringHeader extends BaseHeader {
    private TextView textView;

    public SpringHeader(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, ScreenUtils.dpToPx(context, 15), 0, ScreenUtils.dpToPx(context, 15));
        textView.setText("下拉刷新");
        addView(textView);
    }

    @Override
    public void onPreDrag(View rootView) {
        textView.setText("下拉刷新");
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // When upORdown is true the text swaps to the release prompt; crossing back gives false
        // and the pull prompt again.
        textView.setText(upORdown ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onStartAnim() {
        // This text stays until the next drag resets it.
        textView.setText("正在刷新...");
    }
}
