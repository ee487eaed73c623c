/*
 * Shows a cancelable grid of ColumnInfo entries and hands the chosen list to an OnFilterListener
 * when the user confirms. The constructor builds and configures the AlertDialog once. Each show()
 * call reinflates the layout, reuses a single adapter and rewires every click handler. The columns
 * field is shared by the adapter callback and the confirm handler, so confirm reports whichever
 * list was set last, either by show() or by the adapter.
 */
package pyj.fangdu.com.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.ColumnFilterAdapter;
import pyj.fangdu.com.bean.ColumnInfo;

/**
 * Courses filter dialog.
 */

public class CourseFilterDialog {
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private Window window;
    private Context context;
    private ColumnFilterAdapter adapter;
    GridView gridView;
    TextView resetView;
    TextView ensureView;
    private List<ColumnInfo> columns;

    public CourseFilterDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        dialog = builder.create();
        window = dialog.getWindow();
        // An empty BitmapDrawable draws nothing, so only the layout's own background is visible
        // around the content.
        window.setBackgroundDrawable(new BitmapDrawable());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        columns = new ArrayList<>();
    }

    public void show(List<ColumnInfo> columnInfos) {
        // The dialog is shown before its layout is set, because AlertDialog installs its own
        // content when it is first shown and would replace a layout set earlier.
        if (!dialog.isShowing())
            dialog.show();
        window.setContentView(R.layout.dialog_course_filter);
        gridView = (GridView) window.findViewById(R.id.grid_course_filter);
        resetView = (TextView) window.findViewById(R.id.tv_filter_reset);
        ensureView = (TextView) window.findViewById(R.id.tv_filter_ensure);
        // The adapter is created once and kept, so later show() calls only swap in the new list
        // and listener.
        if (adapter == null)
            adapter = new ColumnFilterAdapter(this.context);
        gridView.setAdapter(adapter);
        adapter.setColumns(columnInfos);
        // The columns shown are reported on confirm, changed or not.
        columns = columnInfos;
        adapter.setListener(new ColumnFilterAdapter.ColumnListener() {
            @Override
            public void onColumnsChanged(List<ColumnInfo> columnInfos) {
                // columns holds the adapter's last reported list.
                columns = columnInfos;
            }
        });
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset edits the caller's list in place: only index 0 ends up checked. For
                // example, four entries become checked, unchecked, unchecked, unchecked; refresh()
                // then redraws the grid.
                for (int i = 0; i < columnInfos.size(); i++) {
                    if (i == 0)
                        columnInfos.get(i).setChecked(true);
                    else
                        columnInfos.get(i).setChecked(false);
                }
                adapter.refresh();
            }
        });
        ensureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onFilter(columns);
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        dialog.dismiss();
    }

    OnFilterListener listener;

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public interface OnFilterListener {
        void onFilter(List<ColumnInfo> columns);
    }
}
