/*
 * Shows a paged, pull-to-refresh course list for either required or optional courses, chosen by
 * the isMust argument. initData creates the adapter and refresh header, and asks CoursePresenter
 * both for the column filter lists and for the first page. The presenter answers through
 * applyFilter, showCourses and hideLoading. showFilter opens the matching column list in a dialog;
 * the dialog's choice rebuilds selectedColumnIds and reloads the first page. Every load uses the
 * stored laneId, the current column ids and isMust.
 */
package pyj.fangdu.com.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;

import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.CourseAdapter;
import pyj.fangdu.com.base.BaseFragment;
import pyj.fangdu.com.bean.ColumnInfo;
import pyj.fangdu.com.bean.CourseFilter;
import pyj.fangdu.com.bean.CourseInfo;
import pyj.fangdu.com.callback.CourseView;
import pyj.fangdu.com.dialog.CourseFilterDialog;
import pyj.fangdu.com.presenter.CoursePresenter;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;

/**
 * 课程表Fragment
 */
public class CourseFragment extends BaseFragment implements CourseView {
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.sv_course)
    SpringView svCourse;
    @BindView(R.id.tv_course_nodata)
    TextView tvCourseNodata;
    /**
     * Comma-joined column ids sent with every course load; "0" is sent when no column is chosen.
     */
    private String selectedColumnIds = "0";
    private CoursePresenter presenter;
    private RecyclerPagingHelper loadMoreHelper;
    private CourseAdapter courseAdapter;
    private CourseFilterDialog filterDialog;
    private String isMust;//1：必修
    /**
     * Both lists are filled by applyFilter. Until then they are null and showFilter shows no
     * dialog.
     */
    private List<ColumnInfo> mustCourses, unMustCourses;

    public static CourseFragment newInstance(String isMust) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putString("isMust", isMust);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initData() {
        // Defaults to "1" when the argument is absent.
        isMust = getArguments().getString("isMust", "1");
        initViews();
        presenter = new CoursePresenter(context, this);
        // The filter lists and the first page are requested together; laneId falls back to "0"
        // when none is stored.
        presenter.loadCourseFilter(preferences.getString("laneId", "0"));//栏目筛选
        presenter.loadCourses(preferences.getString("laneId", "0"), selectedColumnIds, isMust, true);//课程列表
        filterDialog = new CourseFilterDialog(context);
        loadMoreHelper = new RecyclerPagingHelper(context);
    }

    @Override
    public void showCourses(List<CourseInfo> courseInfos, boolean clear) {
        svCourse.onFinishFreshAndLoad();
        if (clear) {
            courseAdapter.setCourses(courseInfos);
        } else {
            courseAdapter.appendCourses(courseInfos);
        }
        // A page of exactly 20 items is taken to mean more may follow. For example, 20 items keeps
        // paging on, while 13 items turns it off and resets the footer. The listener is registered
        // again on every page and always loads with clear set to false.
        loadMoreHelper.addPagingListener(rvCourse, courseInfos.size() == 20, true);
        loadMoreHelper.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadCourses(preferences.getString("laneId", "0"), selectedColumnIds, isMust, false);//课程列表
            }
        });
        if (courseInfos.size() != 20) {
            svCourse.setFooter(new SpringFooter(context));
        }
        updateEmptyView();
    }

    @Override
    public void hideLoading() {
        svCourse.onFinishFreshAndLoad();
        svCourse.setFooter(new SpringFooter(context));
        updateEmptyView();
    }

    @Override
    public void applyFilter(CourseFilter filter) {
        // The first entry of each list starts checked, so both lists must hold at least one item;
        // get(0) throws IndexOutOfBoundsException on an empty list.
        mustCourses = filter.getMustCourse();
        unMustCourses = filter.getUnMustCourse();
        mustCourses.get(0).setChecked(true);
        unMustCourses.get(0).setChecked(true);
    }

    /**
     * filterType 0 shows the required list, and any other value shows the optional list. The
     * listener is attached on every call, including when the list is still null and no dialog
     * appears.
     */
    public void showFilter(int filterType) {
        if (filterType == 0) {
            if (mustCourses != null) {
                filterDialog.show(mustCourses);
            }
        } else {
            if (unMustCourses != null) {
                filterDialog.show(unMustCourses);
            }
        }
        filterDialog.setOnFilterListener(new CourseFilterDialog.OnFilterListener() {
            @Override
            public void onFilter(List<ColumnInfo> columnInfos) {
                // Checked ids are joined with commas in list order, so checked ids 3 and 7 give
                // "3,7". A null or empty list, or one with nothing checked, sends "0". The list
                // then reloads from the first page.
                selectedColumnIds = "";
                if (columnInfos != null && columnInfos.size() > 0) {
                    for (int i = 0; i < columnInfos.size(); i++) {
                        if (columnInfos.get(i).isChecked()) {
                            if (TextUtils.isEmpty(selectedColumnIds)) {
                                selectedColumnIds = columnInfos.get(i).getColumnId();
                            } else {
                                selectedColumnIds = selectedColumnIds + "," + columnInfos.get(i).getColumnId();
                            }
                        }
                    }

                }
                // No list, or nothing checked in it, sends "0".
                if (TextUtils.isEmpty(selectedColumnIds)) {
                    selectedColumnIds = "0";
                }
                Log.e("---------", selectedColumnIds);
                // The reload passes clear as true, so results for the new filter replace the list
                // instead of being appended.
                presenter.loadCourses(preferences.getString("laneId", "0"), selectedColumnIds, isMust, true);
            }
        });
    }

    private void updateEmptyView() {
        // The no-data text also shows while the adapter is still null.
        if (courseAdapter == null || courseAdapter.getItemCount() == 0) {
            tvCourseNodata.setVisibility(View.VISIBLE);
        } else {
            tvCourseNodata.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvCourse.setLayoutManager(manager);
        // Only the exact string "1" gives the adapter true; any other value, including null, gives
        // false.
        if (TextUtils.equals(isMust, "1")) {//必修课
            courseAdapter = new CourseAdapter(context, true);
        } else {
            courseAdapter = new CourseAdapter(context, false);
        }
        rvCourse.setAdapter(courseAdapter);

        svCourse.setHeader(new SpringHeader(context));
        // A refresh reloads both the first page and the filter lists, so applyFilter runs again
        // and replaces both lists.
        svCourse.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadCourses(preferences.getString("laneId", "0"), selectedColumnIds, isMust, true);
                presenter.loadCourseFilter(preferences.getString("laneId", "0"));
            }

            @Override
            public void onLoadmore() {

            }
        });

    }
}
