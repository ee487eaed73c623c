/*
 * Shows the signed-in user's profile card and sends the profile page's entries to other screens.
 * initData fills the header from the stored user and creates the notice presenter. Each onResume
 * asks that presenter for the newest notice id, which comes back through onSelected and decides
 * whether the unread dot shows. The message icon later passes that same id on when it opens the
 * notice list.
 */
package pyj.fangdu.com.fragment;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseFragment;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.presenter.NoticePresenter;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.callback.SelectionView;

public class MineFragment extends BaseFragment implements SelectionView {


    @BindView(R.id.iv_mine_header)
    ImageView ivMineHeader;
    @BindView(R.id.tv_mine_name)
    TextView tvMineName;
    @BindView(R.id.tv_mine_school)
    TextView tvMineSchool;
    @BindView(R.id.tv_now_version)
    TextView tvNowVersion;
    @BindView(R.id.tv_now_phone)
    TextView tvNowPhone;
    @BindView(R.id.tv_mine_lane)
    TextView tvMineLane;
    @BindView(R.id.view_mine_point)
    View viewMinePoint;

    /**
     * Created in initData and used in onResume, so onResume depends on initData having already
     * run.
     */
    private NoticePresenter presenter;
    /**
     * Newest notice id last reported through onSelected; it stays 0 until the first callback
     * arrives.
     */
    private int latestNoticeId;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {
        showUserInfo();
        presenter = new NoticePresenter(context, this);
    }


    @OnClick({R.id.iv_mine_msg, R.id.rl_mine_study, R.id.rl_mine_score, R.id.rl_mine_feedback, R.id.rl_mine_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mine_msg://消息
                IntentNavigator.startNotice(context, latestNoticeId);
                break;
            case R.id.rl_mine_study://我的课程
                IntentNavigator.startHistoryStudy(context);
                break;
            case R.id.rl_mine_score://我的成绩
                // Builds a form-encoded POST body from stored values; laneId falls back to "0",
                // while a missing apiKey or userId is concatenated as the text null.
                String params = "k=" + preferences.getString("apiKey", null)
                        + "&uid=" + preferences.getString("userId", null)
                        + "&gid=" + preferences.getString("laneId", "0");
                IntentNavigator.startWebWithPost(context,
                        "https://app.example/api1/edu/score.php",
                        "我的成绩", params.getBytes(), true);
                break;
            case R.id.rl_mine_feedback://反馈
                IntentNavigator.startFeedback(context, false, false);
                break;
            case R.id.rl_mine_setting://设置
                IntentNavigator.startSettingForResult(context);
                break;
        }
    }

    public void showUserInfo() {
        UserInfo user = preferences.loadUser();
        tvMineName.setText(user.getNickName());
        imageLoader.loadCroppedImage(ivMineHeader, user.getHeadImg());
        tvMineSchool.setText(user.getSchoolName());
        // The phone row shows the device model, not a value from the stored user.
        tvNowPhone.setText(Build.MODEL);
        tvNowVersion.setText(ScreenUtils.getVersionName(context));
        tvMineLane.setText(user.getLaneName());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadNoticeId(preferences.getString("userId", null), preferences.getString("laneId", null));
    }

    @Override
    public void onSelected(int noticeId) {
        latestNoticeId = noticeId;
        // The dot marks notices newer than the stored id: with 7 reported and 5 stored it shows,
        // and with 5 and 5 it hides. With nothing stored, the default 0 shows it for any positive
        // id.
        if (latestNoticeId > preferences.getInt("noticeId", 0))
            viewMinePoint.setVisibility(View.VISIBLE);
        else
            viewMinePoint.setVisibility(View.GONE);
    }
}
