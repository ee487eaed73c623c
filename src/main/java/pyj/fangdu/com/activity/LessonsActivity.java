/*
 * Lists the lessons of one course in pages of 20, with study-time and progress totals above the
 * list. The intent supplies the course id, lesson count and a required-course flag.
 * LessonResultPresenter loads the pages, and showResult and hideLoading are its callbacks. Two
 * offsets track position: lastPageOffset is the first page shown and moves up in steps of 20 on
 * pull-to-refresh, while pageOffset is the last page loaded and drives load-more. A popup built
 * from the lesson count jumps straight to a chosen offset and resets both.
 */
package pyj.fangdu.com.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.liaoinstan.springview.widget.SpringView;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.LessonAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.LessonResult;
import pyj.fangdu.com.dialog.ProgressDialog;
import pyj.fangdu.com.callback.LessonResultView;
import pyj.fangdu.com.presenter.LessonResultPresenter;
import pyj.fangdu.com.utils.RecyclerPagingHelper;
import pyj.fangdu.com.view.LessonCountPopup;
import pyj.fangdu.com.view.SpringFooter;
import pyj.fangdu.com.view.SpringHeader;
import pyj.fangdu.com.view.TitleBar;

public class LessonsActivity extends BaseActivity implements LessonResultView {
    @BindView(R.id.tb_lessons)
    TitleBar tbLessons;
    @BindView(R.id.tv_lesson_minute)
    TextView tvLessonMinute;
    @BindView(R.id.tv_lesson_percent)
    TextView tvLessonPercent;
    @BindView(R.id.rv_lessons)
    RecyclerView rvLessons;
    @BindView(R.id.sv_lesson)
    SpringView svLesson;
    @BindView(R.id.tv_lesson_num)
    TextView tvLessonNum;

    private LessonResultPresenter lessonsPresenter;
    private LessonAdapter lessonsAdapter;
    private LessonCountPopup choosePopup;
    /**
     * Offset of the last page merged into the list; load-more requests pageOffset + 20.
     */
    private int pageOffset = 0;
    /**
     * Offset of the first page shown; it is also passed to the adapter as lastPageOffset + 1.
     */
    private int lastPageOffset = 0;
    private RecyclerPagingHelper refreshHelper;
    private ProgressDialog loadingDialog;

    private String courseId;
    private String lessonNum;
    private boolean isMustLesson;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_lessons);
        tbLessons.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        lessonNum = getIntent().getStringExtra("lessonNum");
        // Defaults to true when the extra is absent.
        isMustLesson = getIntent().getBooleanExtra("isMust", true);
        tvLessonNum.setText("共" + lessonNum + "节课");
        // lessonNum must be a numeric string; a missing or non-numeric extra makes parseInt throw
        // here.
        choosePopup = new LessonCountPopup(context, Integer.parseInt(lessonNum));
        loadingDialog = new ProgressDialog(context);

        initList();

        refreshHelper = new RecyclerPagingHelper(context);
        lessonsPresenter = new LessonResultPresenter(context, this);
        // The first page is offset 0 with every flag false.
        lessonsPresenter.loadLessonResult(courseId, preferences.getString("userId", null), preferences.getString("laneId", "0"),
                pageOffset, false, false, false);
    }

    @OnClick(R.id.tv_lesson_choose)
    public void onClick() {
        // The select listener is set again each time the popup opens. Choosing a section restarts
        // the list at that offset with the first flag set, and shows the loading dialog until a
        // callback dismisses it.
        if (choosePopup != null && !choosePopup.isShowing()) {
            choosePopup.showAtLocation(findViewById(R.id.activity_lessons), Gravity.BOTTOM, 0, 0);
            choosePopup.setOnCountSelectListener(new LessonCountPopup.OnCountSelectListener() {
                @Override
                public void onSelect(int section) {
                    choosePopup.dismiss();
                    pageOffset = section;
                    lastPageOffset = section;
                    lessonsPresenter.loadLessonResult(courseId, preferences.getString("userId", null), preferences.getString("laneId", "0"),
                            pageOffset, true, false, false);

                    if (loadingDialog != null && !loadingDialog.isShowing())
                        loadingDialog.show();
                }
            });
        }
    }

    @Override
    public void showResult(LessonResult result, boolean isToTop, boolean isAddBottom, boolean isAddTop) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        svLesson.onFinishFreshAndLoad();

        tvLessonMinute.setText(result.getEduCollect().getCallTime());
        tvLessonPercent.setText(result.getEduCollect().getSchedule());

        // With neither isToTop nor isAddTop, the page is added to the list, and isAddBottom also
        // advances pageOffset by one page (for example, 40 to 60). Otherwise the list is replaced,
        // and isAddTop resets pageOffset to 0. Both branches pass lastPageOffset + 1 to the
        // adapter.
        if (!isToTop && !isAddTop) {
            if (isAddBottom) pageOffset += 20;
            lessonsAdapter.addLessons(result.getLessonInfoList(), lastPageOffset + 1, isAddBottom);
        } else {
            if (isAddTop) pageOffset = 0;
            lessonsAdapter.setLessons(result.getLessonInfoList(), lastPageOffset + 1);
        }

        Log.e("-----------", "page===" + pageOffset + "   last  ==" + lastPageOffset);
        // Any page size other than 20 is taken to mean there are no more pages, so the footer is
        // replaced and no load-more is attached. A full page installs a load-more listener for the
        // next 20.
        if (result.getLessonInfoList().size() != 20)
            svLesson.setFooter(new SpringFooter(context));
        else {
            refreshHelper.addPagingListener(rvLessons, true, true);
            refreshHelper.setLoadMoreListener(new RecyclerPagingHelper.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    lessonsPresenter.loadLessonResult(courseId, preferences.getString("userId", null), preferences.getString("laneId", "0"),
                            pageOffset + 20, false, false, true);
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        svLesson.onFinishFreshAndLoad();
        svLesson.setFooter(new SpringFooter(context));
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back closes the popup first and leaves only when the popup is not showing.
        if (choosePopup != null && choosePopup.isShowing())
            choosePopup.dismiss();
        else
            super.onBackPressed();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvLessons.setLayoutManager(layoutManager);
        lessonsAdapter = new LessonAdapter(context, isMustLesson);
        rvLessons.setAdapter(lessonsAdapter);

        svLesson.setHeader(new SpringHeader(context));
        svLesson.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh at offset 0 reloads that page. Otherwise it steps back one page
                // (for example, 40 to 20) and loads the earlier page.
                if(lastPageOffset == 0){
                    lessonsPresenter.loadLessonResult(courseId, preferences.getString("userId", null), preferences.getString("laneId", "0"),
                            lastPageOffset, false, true, false);
                }else {
                    lastPageOffset = lastPageOffset - 20;
                    lessonsPresenter.loadLessonResult(courseId, preferences.getString("userId", null), preferences.getString("laneId", "0"),
                            lastPageOffset, false, false, false);
                }
            }

            // Left empty; further pages load through refreshHelper's listener instead.
            @Override
            public void onLoadmore() {

            }
        });
    }
}
