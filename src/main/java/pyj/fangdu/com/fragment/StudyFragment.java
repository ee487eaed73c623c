/*
 * Hosts two course lists, required and elective, in a ViewPager whose tabs are a pair of radio
 * buttons. Selection is kept in step both ways: a swipe checks the matching button through the
 * page-change listener, and a button click moves the pager. The filter control is routed to
 * whichever course page is visible. The listener added in initData is removed again in
 * onDestroyView.
 */
package pyj.fangdu.com.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.ContentPagerAdapter;
import pyj.fangdu.com.base.BaseFragment;
import pyj.fangdu.com.utils.IntentNavigator;

public class StudyFragment extends BaseFragment {


    @BindView(R.id.rb_compulsory_course)
    RadioButton rbCompulsoryCourse;
    @BindView(R.id.rb_optional_course)
    RadioButton rbOptionalCourse;
    @BindView(R.id.vp_study)
    ViewPager vpStudy;
    @BindView(R.id.tv_study_item)
    TextView tvStudyItem;

    /**
     * Held so the filter click can reach the page fragments directly; index 0 is
     * compulsoryFragment and index 1 is optionalFragment, matching the list order below.
     */
    private CourseFragment compulsoryFragment, optionalFragment;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only two pages exist, so any position other than 0 means the elective page.
            if (position == 0)
                rbCompulsoryCourse.setChecked(true);
            else
                rbOptionalCourse.setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initData() {

        vpStudy.addOnPageChangeListener(pageChangeListener);
        List<Fragment> fragments = new ArrayList<>();
        // Each page gets its own argument, "1" or "2". The fragments and titles must stay in the
        // same order so that page 0 carries the first title.
        compulsoryFragment = CourseFragment.newInstance("1");
        optionalFragment = CourseFragment.newInstance("2");
        fragments.add(compulsoryFragment);
        fragments.add(optionalFragment);
        String[] titles = new String[]{"必修课", "选修课"};
        ContentPagerAdapter adapter = new ContentPagerAdapter(obtainFragmentManager(), fragments, titles);
        vpStudy.setAdapter(adapter);

        // With no stored itemName, the label shows the prefix followed by the text null.
        tvStudyItem.setText("当前项目：" + preferences.getString("itemName", null));
    }

    @OnClick({R.id.rb_compulsory_course, R.id.rb_optional_course, R.id.ll_filter, R.id.iv_study_live})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_compulsory_course:
                rbCompulsoryCourse.setChecked(true);
                vpStudy.setCurrentItem(0);
                break;
            case R.id.rb_optional_course:
                rbOptionalCourse.setChecked(true);
                vpStudy.setCurrentItem(1);
                break;
            case R.id.ll_filter:
                // The index passed to showFilter matches the visible page, so filtering while on
                // page 1 opens the elective page's filter.
                if (vpStudy.getCurrentItem() == 0)
                    compulsoryFragment.showFilter(0);
                else
                    optionalFragment.showFilter(1);
                break;
            case R.id.iv_study_live:
                IntentNavigator.startLive(context);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field may already be cleared here, so the guard avoids dereferencing null when
        // detaching the listener.
        if (vpStudy != null)
            vpStudy.removeOnPageChangeListener(pageChangeListener);
    }
}
