/*
 * Shows the signed-in user's profile from locally stored data and lets the user change the avatar,
 * nickname and school, or log out. The avatar path runs from a permission check to a
 * camera-or-gallery popup (results 102 and 103), then to a cropper, and the crop result (2) goes
 * to ProfilePresenter.uploadFile. The presenter reports back through StringView: showHeadUploaded
 * sends the new image to the server, and showHeadSaved and showSchoolSaved store the new values.
 * Those callbacks and a name change set userInfoChanged, which decides whether going back returns
 * RESULT_OK.
 */
package pyj.fangdu.com.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pub.devrel.easypermissions.EasyPermissions;

import pyj.fangdu.com.R;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.bean.UserInfo;
import pyj.fangdu.com.callback.StringView;
import pyj.fangdu.com.dialog.DefaultDialog;
import pyj.fangdu.com.presenter.ProfilePresenter;
import pyj.fangdu.com.utils.IntentNavigator;
import pyj.fangdu.com.utils.PhotoUtils;
import pyj.fangdu.com.utils.SessionUtils;
import pyj.fangdu.com.view.PickSourcePopup;
import pyj.fangdu.com.view.TitleBar;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements StringView {

    @BindView(R.id.tb_setting)
    TitleBar tbSetting;
    @BindView(R.id.tv_setting_phone)
    TextView tvSettingPhone;
    @BindView(R.id.iv_setting_header)
    ImageView ivSettingHeader;
    @BindView(R.id.tv_setting_name)
    TextView tvSettingName;
    @BindView(R.id.tv_setting_school)
    TextView tvSettingSchool;
    @BindView(R.id.tv_setting_subject)
    TextView tvSettingSubject;
    /**
     * Loaded from preferences. Its user id is what the presenter's avatar and school updates send.
     */
    private UserInfo userInfo;
    private PickSourcePopup avatarPopup;
    /**
     * Set only when the user chooses the camera; a null value at result 102 skips the cropper.
     */
    private Uri cameraUri;
    private DefaultDialog exitDialog;
    /**
     * Becomes true once the avatar, name or school is saved, and is never reset inside this
     * screen.
     */
    private boolean userInfoChanged;
    private ProfilePresenter presenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_setting);
        // The title bar reports its back button to this activity through onBackClicked.
        tbSetting.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        loadUserInfo();
        // The presenter receives this activity as its StringView, so the upload and save results
        // come back through the show methods below.
        presenter = new ProfilePresenter(context, this);
        exitDialog = new DefaultDialog(context);
    }

    @OnClick({R.id.rl_setting_header, R.id.rl_setting_name, R.id.rl_setting_school
            , R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_header:
                checkAvatarPermission();
                break;
            case R.id.rl_setting_name:
                // The request codes 1003 and 1007 match the cases in onActivityResult that refresh
                // the name and the school.
                startActivityForResult(new Intent(context, ChangeNameActivity.class), 1003);
                break;
            case R.id.rl_setting_school:
                startActivityForResult(new Intent(context, SchoolActivity.class), 1007);
                break;
            case R.id.tv_exit:
                // Logging out always returns RESULT_OK, whether or not userInfoChanged is set.
                exitDialog.show("确定要退出吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SessionUtils.logout(context);
                        exitDialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    public void showHeadUploaded(String data) {
        //  上传成功，更新用户信息
        imageLoader.loadCroppedImage(ivSettingHeader, data);
        // The image is shown as soon as upload reports success, before the profile update
        // finishes; showHeadSaved then stores it.
        presenter.updateHeadImage(userInfo.getUserId(), data);
    }

    @Override
    public void showHeadSaved(String data) {
        userInfoChanged = true;
        // Storing the new head image lets later loadUser calls pick it up.
        preferences.putString("headImg", data);
    }

    @Override
    public void showSchoolSaved(String schoolId) {
        userInfoChanged = true;
        // Only the school id is stored here; the school name was already stored when the chooser
        // returned.
        preferences.putString("schoolId", schoolId);
    }

    private void loadUserInfo() {
        // Fills every profile row from this single stored user record.
        userInfo = preferences.loadUser();
        imageLoader.loadCroppedImage(ivSettingHeader, userInfo.getHeadImg());
        tvSettingPhone.setText(userInfo.getPhone());
        tvSettingName.setText(userInfo.getNickName());
        tvSettingSchool.setText(userInfo.getSchoolName());
        tvSettingSubject.setText(userInfo.getSubject());
    }

    /**
     * 处理拍照、相册、裁剪及资料修改的返回结果
     *
     * @param requestCode The code integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // Whether or not the cropper starts, the source popup is closed.
                    if (cameraUri != null) {
                        //  拍照成功，跳转到裁剪页面
                        Uri destUri = PhotoUtils.createImageUri(context, null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("image_uri", cameraUri);
                        bundle.putBoolean("aspect", true);
                        bundle.putParcelable("output", destUri);
                        bundle.putBoolean("isTakePic", true);
                        IntentNavigator.startCropper(context, bundle);
                    }
                    if (avatarPopup != null) {
                        avatarPopup.dismiss();
                    }
                    break;
                case 103:
                    //  从相册中选取完成，处理
                    if (data != null) {
                        // A failure while preparing the crop is only printed; the popup is still
                        // dismissed below.
                        try {
                            Uri sourceUri = data.getData();
                            Uri destUri = PhotoUtils.createImageUri(context, null);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("image_uri", sourceUri);
                            bundle.putBoolean("aspect", true);
                            bundle.putParcelable("output", destUri);
                            bundle.putBoolean("isTakePic", false);
                            IntentNavigator.startCropper(context, bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (avatarPopup != null) {
                        avatarPopup.dismiss();
                    }
                    break;
                case 2:
                    //  图片裁剪完成
                    if (data != null) {
                        // The cropped image URI is turned into a file path, because uploadFile
                        // takes a path.
                        Uri destUri = data.getParcelableExtra("crop_image_uri");
                        String image = PhotoUtils.uriToPath(context, destUri);
                        //  上传头像文件
                        presenter.uploadFile(image);
                    }
                    break;
                // 1007 returns a chosen school. The name is stored right away, and the id goes to
                // the server through updateSchool.
                case 1007:
                    String schoolName = data.getStringExtra("schoolName");
                    preferences.putString("schoolName", schoolName);
                    tvSettingSchool.setText(schoolName);
                    String schoolId = data.getStringExtra("schoolId");
                    presenter.updateSchool(userInfo.getUserId(), schoolId);
                    break;
                case 1003:
                    // The name editor's result carries no data; the new nickname is reloaded from
                    // preferences instead.
                    userInfoChanged = true;
                    userInfo = preferences.loadUser();
                    tvSettingName.setText(userInfo.getNickName());
                    break;
            }
        }
    }

    private void checkAvatarPermission() {
        // The camera and storage permissions are both needed. Without them the permissions are
        // requested with code 2, and the popup does not open in this call.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(SettingActivity.this,
                    getString(R.string.perm_request_camera_for_head),
                    2, perms);
        } else {
            showAvatarPopup();
        }
    }

    private void showAvatarPopup() {
        // A new popup is made on every call and kept in avatarPopup so that onActivityResult can
        // dismiss it.
        avatarPopup = new PickSourcePopup(context);
        if (!avatarPopup.isShowing()) {
            avatarPopup.showAtLocation(findViewById(R.id.activity_setting), Gravity.BOTTOM, 0, 0);
            avatarPopup.setOnPickerListener(new PickSourcePopup.OnPickerListener() {
                @Override
                public void onTakePhoto() {
                    cameraUri = PhotoUtils.takePhotoUri(SettingActivity.this);
                }

                @Override
                public void onPickPhoto() {
                    // Case 103 in onActivityResult reads the picked image from the returned data
                    // URI.
                    PhotoUtils.pickImage(SettingActivity.this);
                }
            });
        }
    }

    @Override
    public void onBackClicked() {
        // The title bar's back goes through onBackPressed, so it reports changes the same way the
        // system back does.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the avatar, name or school changed, so the caller can skip
        // reloading otherwise.
        if (userInfoChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
