/*
 * Inflates the title bar layout into itself, fills the title and right text from XML attributes,
 * and routes taps on the back icon and on the right text to one OnTitleBarListener.
 */
package pyj.fangdu.com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pyj.fangdu.com.R;

/**
 * 标题栏：返回按钮、标题（app:titleText）和右侧文字按钮（app:rightText，为空时不显示）
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {
    private TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
        rightView = (TextView) findViewById(R.id.tv_title_right);
        // Reads the custom attributes from the layout tag. recycle must come after the last read,
        // and the TypedArray is not used after it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        ((TextView) findViewById(R.id.tv_title_name)).setText(ta.getString(R.styleable.TitleBar_titleText));
        // Goes through setRightName so that a missing rightText hides the button.
        setRightName(ta.getString(R.styleable.TitleBar_rightText));
        ta.recycle();
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public void setRightName(String name) {
        rightView.setText(name);
        // Null or empty text hides the view entirely, with GONE keeping no space for it; any other
        // text shows it. Screens may call this again later.
        rightView.setVisibility(TextUtils.isEmpty(name) ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.iv_title_back) {
            listener.onBackClicked();
        } else {
            // 右侧按钮：各界面只重写其中一个（修改昵称界面为submitName），另一个为空实现
            listener.onRightClick();
            listener.submitName();
        }
    }

    /**
     * Every implementer must define all three methods, since the right button calls two of them in
     * turn.
     */
    public interface OnTitleBarListener {
        void onBackClicked();

        void onRightClick();

        void submitName();
    }
}
