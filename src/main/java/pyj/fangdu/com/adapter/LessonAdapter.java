/*
 * Lists course lessons in a RecyclerView, each row with a zero-padded sequence number. setLessons
 * replaces the list and the number of its first row. addLessons appends at the end, or for earlier
 * pages inserts at the front and moves that starting number back. Tapping a row opens the lesson
 * detail. When showActions is true, the homework and test areas also get handlers: they choose a
 * target from the row's task and test status strings, and the test page is opened with a POST body
 * built from UserPrefs.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.LessonInfo;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.utils.UserPrefs;

/**
 * 课程列表适配器
 */

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> {

    private List<LessonInfo> lessons;
    private Context context;
    private boolean showActions;
    private UserPrefs prefs;
    /**
     * Number shown for the row at position 0; row i shows startIndex + i.
     */
    private int startIndex = 1;

    class LessonViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView timeText;
        TextView homeworkText;
        TextView testText;
        TextView percentText;
        TextView numText;
        LinearLayout homeworkLayout;
        LinearLayout testLayout;

        public LessonViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_lesson_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_lesson_time);
            homeworkText = (TextView) itemView.findViewById(R.id.tv_lesson_homework);
            testText = (TextView) itemView.findViewById(R.id.tv_lesson_test);
            percentText = (TextView) itemView.findViewById(R.id.tv_lesson_percent);
            numText = (TextView) itemView.findViewById(R.id.tv_lesson_num);

            homeworkLayout = (LinearLayout) itemView.findViewById(R.id.ll_homework);
            testLayout = (LinearLayout) itemView.findViewById(R.id.ll_test);

        }
    }

    public LessonAdapter(Context context, boolean showActions){
        this.context = context;
        this.showActions = showActions;
        // Shared UserPrefs instance, read only when a test is opened.
        prefs = UserPrefs.getInstance();
        lessons = new ArrayList<>();
    }

    public void setLessons(List<LessonInfo> list, int startIndex){
        // Copies into a new list, so later addLessons calls do not change the caller's list.
        lessons = new ArrayList<>();
        lessons.addAll(list);
        this.startIndex = startIndex;
        notifyDataSetChanged();
    }

    /**
     * isFooter true appends and ignores startIndex. isFooter false inserts at the front and takes
     * startIndex as the number of the new first row. For example, rows numbered from 21, plus 20
     * lessons added with startIndex 1, gives rows numbered 1 to 40.
     */
    public void addLessons(List<LessonInfo> list, int startIndex, boolean isFooter){
        if(isFooter){
            lessons.addAll(list);
        }else{
            this.startIndex = startIndex;
            lessons.addAll(0, list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LessonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lessons,
                parent, false);
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LessonViewHolder viewHolder, int i) {
        final LessonInfo info = lessons.get(i);
        viewHolder.nameText.setText(info.getLessonName());
        viewHolder.timeText.setText(info.getStudyTime() + "分钟");
        viewHolder.homeworkText.setText(info.getTask());
        viewHolder.testText.setText(info.getTest());
        viewHolder.percentText.setText(info.getSchedule() + "%");
        int num = startIndex + i;
        // Pads to three digits: 7 shows "007", 42 shows "042" and 123 shows "123"; numbers with
        // four or more digits print unpadded.
        if(num < 10){
            viewHolder.numText.setText("00" + num);
        }else if(num >= 10 && num < 100){
            viewHolder.numText.setText("0" + num);
        }else{
            viewHolder.numText.setText(num + "");
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.startLessonDetail(context, info.getLessonId());
            }
        });
        // showActions is fixed in the constructor, so without it no holder from this adapter ever
        // gets these two handlers.
        if(showActions){
            viewHolder.homeworkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The task text decides the action: "无作业" only shows a toast, "未提交" opens
                    // homework with true, and any other text opens it with false.
                    if(TextUtils.equals(info.getTask(), "无作业")){
                        ToastUtils.showToast(context, "本课节无作业");
                    }else if(TextUtils.equals(info.getTask(), "未提交")){
                        IntentNavigator.startHomework(context, info.getLessonId(), true);
                    }else{
                        IntentNavigator.startHomework(context, info.getLessonId(), false);
                    }
                }
            });
            viewHolder.testLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(TextUtils.equals(info.getTest(), "无测试")){
                        ToastUtils.showToast(context, "本课节无测试");
                    }else{
                        // The POST body joins three stored preference values and the lesson id;
                        // laneId falls back to "0" when it is not stored.
                        String params = "k=" + prefs.getString("apiKey", null) + "&cid=" +
                                info.getLessonId() + "&uid=" + prefs.getString("userId", null)
                                + "&gid=" + prefs.getString("laneId", "0");
                        // getBytes() encodes the body with the platform default charset.
                        IntentNavigator.startWebWithPost(context, "http://courses.example/api1/edu/showtest.php", "测试", params.getBytes(),
                                true);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return lessons != null && lessons.size() > 0 ? lessons.size() : 0;
    }
}
