/*
 * Shows courses as fixed-size cards whose dimensions are computed once from the screen width in
 * the constructor and applied on every bind. setCourses replaces the list and appendCourses adds a
 * page to it. Each card loads its cover with a default placeholder and, when tapped, opens the
 * course's lessons, passing on the adapter's isMust flag.
 */
package pyj.fangdu.com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.bean.CourseInfo;
import pyj.fangdu.com.utils.ImageLoadUtils;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.ScreenUtils;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    private Context context;
    private ImageLoadUtils imageLoader;
    private List<CourseInfo> courses;
    /**
     * Pixel sizes computed once in the constructor and reused for every row.
     */
    private int itemWidth, itemHeight, imageWidth, imageHeight;
    private boolean isMust;

    public CourseAdapter(Context context, boolean isMust) {
        this.context = context;
        this.isMust = isMust;
        // Card width is the screen width minus 18 dp and card height is that width / 2.88; the
        // cover is 10 dp shorter than the card and its width is its height / 1.17. Example: on a
        // 1080 px screen with 18 dp as 54 px, the card is 1026 by 356 px; if 10 dp is 30 px, the
        // cover is 326 px high and 278 px wide.
        itemWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 18f);
        itemHeight = (int) (itemWidth / 2.88);
        imageHeight = itemHeight - ScreenUtils.dpToPx(context, 10f);
        imageWidth = (int) (imageHeight / 1.17);
        imageLoader = new ImageLoadUtils(context);
        // Starts empty so appendCourses works even before setCourses.
        courses = new ArrayList<>();
    }

    public void setCourses(List<CourseInfo> courses) {
        // Keeps the caller's list by reference, so later appendCourses calls add into it.
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void appendCourses(List<CourseInfo> courses) {
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        final CourseInfo course = courses.get(position);
        // The casts require the card to sit inside a LinearLayout and the cover inside a
        // RelativeLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.cardLayout
                .getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.cardLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.coverImage
                .getLayoutParams();
        rlParams.width = imageWidth;
        rlParams.height = imageHeight;
        holder.coverImage.setLayoutParams(rlParams);
        imageLoader.loadImageWithPlaceholder(course.getCourseImg(), holder.coverImage, R.drawable
                .course_default);
        holder.nameText.setText(course.getName());
        holder.descText.setText(course.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the lessons and passes on the isMust flag given to the
                // constructor.
                IntentNavigator.startLessons(context, course.getCourseId(), course.getClassNum(),
                        isMust);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses != null && courses.size() > 0 ? courses.size() : 0;
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView nameText, descText;
        RelativeLayout cardLayout;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_course_img);
            nameText = (TextView) itemView.findViewById(R.id.tv_course_name);
            descText = (TextView) itemView.findViewById(R.id.tv_course_desc);
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_bg);
        }
    }
}
