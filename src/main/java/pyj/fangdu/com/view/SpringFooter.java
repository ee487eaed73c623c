/*
 * Builds the no-more-data footer for the spring view list as a single centred text.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseFooter;

import pyj.fangdu.com.utils.ScreenUtils;

/**
 * 列表没有更多数据时设置的底部：一行提示文字
 */
public class SpringFooter extends BaseFooter {

    public SpringFooter(Context context) {
        super(context);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Adds 15 dp of padding at top and bottom, converted to pixels for the screen density.
        textView.setPadding(0, ScreenUtils.dpToPx(context, 15), 0, ScreenUtils.dpToPx(context, 15));
        textView.setText("没有更多数据了");
        addView(textView);
    }
}
