/*
 * Hosts two ChildCircleFragment pages in a ViewPager: index 0 in lane mode (false) and index 1 in
 * circle mode (true). The radio buttons and the pager stay in sync in both directions: clicks move
 * the pager and swipes check the matching button. On setup, it starts SendCircleService once for
 * each record held by SendDataManager. A bottom menu popup is told which page is current, and
 * hasOpenPopup passes back-press handling on to the two children.
 */
package pyj.fangdu.com.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.ContentPagerAdapter;
import pyj.fangdu.com.base.BaseFragment;
import pyj.fangdu.com.dao.SendCircleInfo;
import pyj.fangdu.com.service.SendCircleService;
import pyj.fangdu.com.utils.SendDataManager;
import pyj.fangdu.com.view.CircleMenuPopup;

/**
 * 社群首页Fragment
 */
public class CircleFragment extends BaseFragment {
    @BindView(R.id.rb_lane)
    RadioButton rbLane;
    @BindView(R.id.rb_circle)
    RadioButton rbCircle;
    @BindView(R.id.vp_circle)
    ViewPager vpCircle;
    private CircleMenuPopup menuPopup;
    /**
     * Both child references are kept so that hasOpenPopup can reach their dialogs.
     */
    private ChildCircleFragment laneChildFragment;
    private ChildCircleFragment circleChildFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initData() {
        // The listener is attached before the adapter is set, so every page change the pager
        // reports also updates the radio buttons.
        vpCircle.addOnPageChangeListener(pageChangeListener);
        List<Fragment> fragments = new ArrayList<>();
        laneChildFragment = ChildCircleFragment.newInstance(false);
        circleChildFragment = ChildCircleFragment.newInstance(true);
        // List order fixes the page indexes: index 0 is lane mode and index 1 is circle mode,
        // matching the titles and the setCurrentItem calls in onViewClicked.
        fragments.add(laneChildFragment);
        fragments.add(circleChildFragment);
        String[] titles = {"坊内", "圈子"};
        ContentPagerAdapter pagerAdapter = new ContentPagerAdapter(obtainFragmentManager(), fragments, titles);
        vpCircle.setAdapter(pagerAdapter);
        //查询本地的圈子
        List<SendCircleInfo> infos = SendDataManager.getInstance(context).loadAllCircleInfos();
        if (infos != null && infos.size() > 0) {
            for (SendCircleInfo info : infos) {
               Intent intent=new Intent(context, SendCircleService.class);
                intent.putExtra("sendInfo",info);
                context.startService(intent);
            }
        }
    }

    @OnClick({R.id.rb_lane, R.id.rb_circle, R.id.iv_circle_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_lane://坊内
                rbLane.setChecked(true);
                vpCircle.setCurrentItem(0);
                break;
            case R.id.rb_circle://圈子
                rbCircle.setChecked(true);
                vpCircle.setCurrentItem(1);
                break;
            case R.id.iv_circle_menu://菜单弹层
                // Any page other than index 0 counts as circle mode.
                boolean isCircle = vpCircle.getCurrentItem() != 0;//当前为圈子页面
                // The popup is created lazily on the first menu tap and reused afterward, and a
                // tap while it is showing does nothing.
                if (menuPopup == null) {
                    menuPopup = new CircleMenuPopup(context);
                }
                if (!menuPopup.isShowing()) {
                    menuPopup.showAtLocation((View) getActivity().findViewById(R.id.fragment_circle), Gravity.BOTTOM, 0, 0);
                    menuPopup.setCircle(isCircle);
                }
                break;
        }
    }


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Syncs swipes back to the buttons: position 0 checks the lane button, and any other
            // position checks the circle button.
            if (position == 0) {
                rbLane.setChecked(true);
            } else {
                rbCircle.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Short-circuits, so at most one popup across both children closes per call,
     * circleChildFragment first.
     */
    public boolean hasOpenPopup() {
        return (circleChildFragment != null && circleChildFragment.handleBackPress())
                || (laneChildFragment != null && laneChildFragment.handleBackPress());
    }
}
