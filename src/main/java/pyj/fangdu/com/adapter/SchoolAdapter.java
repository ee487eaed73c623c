/*
 * Shows schools sorted by letter, with a letter header above the first school of each letter. Row
 * taps are passed to an OnSchoolClickListener. setSchools swaps the whole list, and the list's
 * order decides where the headers appear.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.SchoolInfo;

public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.SchoolViewHolder> {

    private Context context;
    /**
     * Used as given; the adapter keeps the caller's list and does not sort it.
     */
    private List<SchoolInfo> schools;
    OnSchoolClickListener clickListener;

    public SchoolAdapter(Context context) {
        this.context = context;
    }

    public void setSchools(List<SchoolInfo> schools) {
        this.schools = schools;
        notifyDataSetChanged();
    }

    @Override
    public SchoolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_school_list, parent, false);
        return new SchoolViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchoolViewHolder holder, int position) {
        // The row is read at getAdapterPosition, and the header test below uses the same position.
        final SchoolInfo school = schools.get(holder.getAdapterPosition());

        // The letter header is shown only on the first school of each letter
        char index = school.getSortLetters().charAt(0);
        // For example, with schools sorted A, A, B, the letter A is first found at 0 and B at 2.
        // Rows 0 and 2 show headers and row 1 hides its header. Each bind scans from the start, so
        // the cost grows with the list.
        if (holder.getAdapterPosition() == findPositionForLetter(index)) {
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.indexText.setText(school.getSortLetters());
        }else {
            holder.topLayout.setVisibility(View.GONE);
        }

        holder.nameText.setText(school.getSchoolName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onSchoolClick(school);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (schools != null) ? schools.size() : 0;
    }

    /**
     * Returns the index of the first school whose upper-cased first sort letter equals letter, or
     * -1 when none does or the list is empty.
     */
    public int findPositionForLetter(int letter){
        for (int i = 0; i < getItemCount(); i++) {
            if (schools.get(i).getSortLetters().toUpperCase().charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    class SchoolViewHolder extends RecyclerView.ViewHolder {

        TextView indexText, nameText;
        LinearLayout topLayout;

        public SchoolViewHolder(View itemView) {
            super(itemView);

            indexText = itemView.findViewById(R.id.tv_school_index);
            topLayout = itemView.findViewById(R.id.ll_school_top);
            nameText = itemView.findViewById(R.id.tv_school_name);
        }
    }

    public void setOnSchoolClickListener(OnSchoolClickListener listener) {
        clickListener = listener;
    }

    public interface OnSchoolClickListener {
        void onSchoolClick(SchoolInfo school);
    }
}
