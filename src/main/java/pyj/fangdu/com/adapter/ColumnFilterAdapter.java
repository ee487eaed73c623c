/*
 * Lists ColumnInfo filter options as checkboxes for a ListView-style widget, and keeps each
 * option's checked flag in the ColumnInfo itself. Item 0 acts as an "all" choice. A tap that
 * leaves it checked clears every other item, and checking any other item clears it. After each tap
 * the list is redrawn and the whole list is handed to the ColumnListener.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.ColumnInfo;

/**
 * 课程筛选项，专栏
 */
public class ColumnFilterAdapter extends BaseAdapter {

    private Context context;
    private List<ColumnInfo> columns;
    ColumnListener listener;

    public ColumnFilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list, so checkbox taps change the ColumnInfo objects the caller holds.
     */
    public void setColumns(List<ColumnInfo> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    /**
     * Redraws after the caller changes checked flags in the shared list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return columns != null && columns.size() > 0 ? columns.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ColumnViewHolder holder;
        // Reuses convertView when possible and keeps the holder in the view's tag.
        if (convertView == null) {
            holder = new ColumnViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_filter, parent,
                    false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.radio_btn);
            convertView.setTag(holder);
        } else {
            holder = (ColumnViewHolder) convertView.getTag();
        }

        final ColumnInfo column = columns.get(position);
        holder.checkBox.setChecked(column.isChecked());
        holder.checkBox.setText(column.getName());
        final ColumnViewHolder viewHolder = holder;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled itself by the time onClick runs, so its new
                // state is copied into the model before the exclusion pass.
                column.setChecked(viewHolder.checkBox.isChecked());
                // the first item ("all") and the other items exclude each other
                for (int i = 1; i < columns.size(); i++) {
                    // Example: with all, A and B where A is checked, tapping all checks it and
                    // clears A and B; tapping B afterwards clears all and leaves B checked.
                    if (columns.get(0).isChecked() && position == 0) {
                        // first item checked, uncheck the other items
                        columns.get(i).setChecked(false);
                    } else {
                        // another item checked, uncheck the first item
                        if (columns.get(i).isChecked()) {
                            columns.get(0).setChecked(false);
                        }
                    }
                }
                // A full redraw is needed because other rows' flags may have changed.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onColumnsChanged(columns);
                }
            }
        });

        return convertView;
    }

    class ColumnViewHolder {
        CheckBox checkBox;
    }

    public interface ColumnListener {
        void onColumnsChanged(List<ColumnInfo> columns);
    }

    public void setListener(ColumnListener listener) {
        this.listener = listener;
    }
}
