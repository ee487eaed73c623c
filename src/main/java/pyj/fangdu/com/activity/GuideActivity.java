/*
 * Shows a paged introduction with a dot indicator and asks for phone-state and storage permissions
 * on entry. When the adapter reports the last page is finished, it records that the guide was seen
 * and routes to the main or login screen. initData sets up the pager and indicator, and initPager
 * attaches the adapter and its finish listener. The EasyPermissions callbacks handle grant, denial
 * and the system result. The isUpdate flag from the launching intent is passed unchanged to
 * whichever screen comes next.
 */
package pyj.fangdu.com.activity;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.bumptech.glide.Glide;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.GuideAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.SessionUtils;
import pyj.fangdu.com.utils.UserPrefs;

public class GuideActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    private boolean isUpdate;
    private ViewPager pager;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initData() {
        // Defaults to false when the launching intent carries no such extra.
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        requestStoragePermission();
        preferences = UserPrefs.getInstance();
        pager = (ViewPager) findViewById(R.id.viewPager);
        PageIndicatorView pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);

        pageIndicatorView.setAnimationType(AnimationType.WORM);
        pageIndicatorView.setRadius(3);
        pageIndicatorView.setViewPager(pager);
        // The dot count is fixed at five here and is not read from the adapter, so a different
        // number of guide pages needs this value and the offscreen limit changed too.
        pageIndicatorView.setCount(5);
        // Keeps up to five pages on each side of the current one alive instead of recreating them
        // while swiping.
        pager.setOffscreenPageLimit(5);

        initPager();
    }

    private void initPager() {
        GuideAdapter guideAdapter = new GuideAdapter(this);
        pager.setAdapter(guideAdapter);
        guideAdapter.setOnFinishListener(new GuideAdapter.OnFinishListener() {
            @Override
            public void onFinish() {
                // The flag is written before navigating, so the guide counts as seen even if the
                // next screen is closed straight away.
                preferences.putBoolean("is_version_for_300", true);
                if (SessionUtils.isLoggedIn()) {
                    IntentNavigator.startMain(context, isUpdate);
                } else {
                    IntentNavigator.startLogin(context, isUpdate);
                }
                // Finishing takes the guide off the back stack, so back from the next screen does
                // not return here.
                finish();
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog. An ordinary denial does nothing here,
        // and the request is made again the next time the guide opens.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale(getString(R.string.perm_request_phone_storage));
            builder.setTitle(getString(R.string.perm_request));
            builder.setRequestCode(1);
            builder.build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // The seen flag is also set on every permission result, whether granted or not.
        UserPrefs.getInstance().putBoolean("is_version_for_300", true);
    }

    /**
     * EasyPermissions calls this method again once every permission for request code 1 is granted.
     * Because it only requests when something is missing, that second call does nothing.
     */
    @AfterPermissionGranted(1)
    private void requestStoragePermission() {
        String[] perms = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.perm_request_phone_storage),
                    1, perms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory cache when the guide closes.
        Glide.get(this).clearMemory();
    }
}
