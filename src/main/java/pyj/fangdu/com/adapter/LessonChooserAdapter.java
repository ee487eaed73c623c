/*
 * Splits a lesson count into ranges of PER_PAGE lessons and shows each range's label as a radio
 * button. selectedIndex starts at -1, meaning none, and decides which button is checked. A tap
 * selects that range, redraws the list and reports the zero-based index of the range's first
 * lesson.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import pyj.fangdu.com.R;

/**
 * 选集
 */
public class LessonChooserAdapter extends BaseAdapter {

    private Context context;
    private String[] lessonRanges;
    OnLessonSelectListener listener;
    private int selectedIndex = -1;

    public LessonChooserAdapter(Context context, int count) {
        this.context = context;
        // The number of ranges is the count divided by PER_PAGE, rounded up; a count of 0 gives no
        // ranges.
        int ranges = (int) Math.ceil(count / (double) PER_PAGE);
        lessonRanges = new String[ranges];
        // Example with a count of 45: the ranges are 1-20, 21-40 and 41-45, because the last range
        // stops at the count instead of at the page end.
        int prevRangeEnd = 0;
        for (int i = 0; i < ranges; i++) {
            if (count < prevRangeEnd + PER_PAGE) {
                lessonRanges[i] = prevRangeEnd + 1 + "-" + count;
            } else {
                lessonRanges[i] = prevRangeEnd + 1 + "-" + (prevRangeEnd + PER_PAGE);
            }
            prevRangeEnd += PER_PAGE;
        }
    }

    @Override
    public int getCount() {
        return lessonRanges.length;
    }

    @Override
    public Object getItem(int position) {
        return lessonRanges[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LessonHolder holder;
        if (convertView == null) {
            holder = new LessonHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_lesson, parent, false);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radio_btn);
            convertView.setTag(holder);
        } else {
            holder = (LessonHolder) convertView.getTag();
        }

        // The check state is set explicitly on each bind because views are reused.
        if (selectedIndex == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        holder.radioButton.setText(lessonRanges[position]);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
                if (listener != null) {
                    // Example: tapping the third range reports 2 * 20 = 40.
                    listener.onRangeSelected(position * PER_PAGE);
                }
            }
        });
        return convertView;
    }

    /**
     * Only stores the index; the caller must redraw the list itself, as selectItem does.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void selectItem(int position) {
        setSelectedIndex(position);
        notifyDataSetChanged();
    }

    public void setListener(OnLessonSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 每页 20 条
     */
    private static final int PER_PAGE = 20;

    public interface OnLessonSelectListener {
        void onRangeSelected(int startIndex);
    }

    class LessonHolder {
        RadioButton radioButton;
    }
}
