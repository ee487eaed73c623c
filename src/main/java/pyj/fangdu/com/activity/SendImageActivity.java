/*
 * Lets the user choose images from the camera or gallery, add text and queue them as a post.
 * ImageGridAdapter reports taps on its add cell and on images. An add tap checks storage and
 * camera permissions, then opens PickSourcePopup, whose choices launch the camera or PhotoPicker.
 * onActivityResult compresses each returned image through imageLoader, appends it to imagePaths
 * and refreshes the adapter. An image tap opens ImagePreviewPopup, whose change callback replaces
 * imagePaths; the send button saves a SendCircleInfo to the database and starts SendCircleService
 * with it.
 */
package pyj.fangdu.com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import pub.devrel.easypermissions.EasyPermissions;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.ImageGridAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.dao.SendCircleInfo;
import pyj.fangdu.com.service.SendCircleService;
import pyj.fangdu.com.utils.PhotoUtils;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.ImagePreviewPopup;
import pyj.fangdu.com.view.PickSourcePopup;

/**
 * 发布图片
 */
public class SendImageActivity extends BaseActivity  {

    @BindView(R.id.et_send_img)
    EditText etSendImg;
    @BindView(R.id.rv_send_img)
    RecyclerView rvSendImg;
    /**
     * Created in initLayout; holds what the grid shows and what is posted, and the preview popup
     * may swap it for a new list.
     */
    private List<String> imagePaths;
    private ImagePreviewPopup previewPopup;
    private PickSourcePopup pickSourcePopup;
    /**
     * Set when the camera is launched and read in the camera branch of onActivityResult.
     */
    private Uri cameraUri;
    private ImageGridAdapter adapter;
    /**
     * Defaults to true when the extra is absent; it decides whether the lane id is "0" or the
     * stored lane.
     */
    private boolean isCircle;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_send_image);
        imagePaths = new ArrayList<>();
        isCircle = getIntent().getBooleanExtra("isCircle", true);


    }

    @Override
    protected void initView() {
        // The grid has three columns.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        rvSendImg.setLayoutManager(manager);
        adapter = new ImageGridAdapter(context);
        rvSendImg.setAdapter(adapter);

        // The callbacks need the adapter, so they are set only after it exists.
        setupAdapterCallbacks();
    }


    @OnClick({R.id.iv_send_back, R.id.tv_send_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send_back:
                finish();
                break;
            case R.id.tv_send_img:
                // At least one image is required; the text may be empty.
                if (imagePaths != null && imagePaths.size() > 0) {

                    SendCircleInfo info = new SendCircleInfo();
                    info.setItemId(preferences.getString("ITEM", "0"));
                    // Circle posts always use lane "0"; other posts use the saved lane, defaulting
                    // to "0".
                    if (isCircle) {
                        info.setLaneId("0");
                    } else {
                        info.setLaneId(preferences.getString("laneId", "0"));
                    }
                    info.setUserId(preferences.getString("userId", null));
                    // Type "2" marks an image post.
                    info.setType("2");
                    info.setSendText(etSendImg.getText().toString());
                    info.setImgUrl(imagePaths);

                    // Saved locally first, then handed to the service in the intent extra.
                    dbManager.insertCircleInfo(info);

                    Intent intent = new Intent(this, SendCircleService.class);
                    intent.putExtra("sendInfo",info);
                    startService(intent);
                    ToastUtils.showToast(context, "发布成功,请等待审核");

                    setResult(RESULT_OK);
                    finish();

                } else {
                    ToastUtils.showToast(context, "请上传图片");
                }
                break;
            default:
                break;
        }
    }


    private void setupAdapterCallbacks() {
        adapter.setOnImageActionListener(new ImageGridAdapter.OnImageActionListener() {
            @Override
            public void onAddClick(int maxCount) {
                // maxCount comes from the adapter and becomes the picker's photo limit.
                checkPermissionsAndPick(maxCount);
            }


            @Override
            public void onImageClick(int position) {
                // The preview popup is built once and reused on later taps.
                if (previewPopup == null) {
                    previewPopup = new ImagePreviewPopup(context);
                }
                previewPopup.showAtLocation(findViewById(R.id.activity_send_image),
                        Gravity.BOTTOM, 0, 0);
                previewPopup.setImages(imagePaths, position);
                // The listener is set again on every tap, replacing the previous one.
                previewPopup.setOnImagesChangedListener(new ImagePreviewPopup.OnImagesChangedListener() {
                    @Override
                    public void onImagesChanged(List<String> images) {
                        // The popup's list replaces imagePaths, so later adds and the send button
                        // use the edited set.
                        imagePaths = images;
                        adapter.setImages(imagePaths);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick leaves the list and the popup as
        // they were.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 102) { // 照相
                // The camera Uri is turned into a file path and compressed, and the resulting path
                // is what is stored.
                String cameraPath = imageLoader.compressImage(context, PhotoUtils.uriToPath(context, cameraUri));
                imagePaths.add(cameraPath);
                adapter.setImages(imagePaths);

            } else if (requestCode == 233 && data != null) { // 选择
                ArrayList<String> sPathAll = data
                        .getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                List<String> selectPath = new ArrayList<String>();

                if (selectPath.size() != 9) {
                    selectPath.addAll(sPathAll);
                }

                if (selectPath != null && selectPath.size() > 0) {
                    for (int i = 0; i < selectPath.size(); i++) {
                        // Each picked path is passed through imageLoader before storing, matching
                        // the camera branch.
                        String path = imageLoader.compressImage(context, selectPath.get(i));
                        imagePaths.add(path);
                    }

                }
                // The grid is refreshed after the loop, once for the whole batch.
                adapter.setImages(imagePaths);
            }
            // 关闭选择图片popupwindow
            if (pickSourcePopup != null) {
                pickSourcePopup.dismiss();
            }
        }
    }

    private void checkPermissionsAndPick(final int maxCount) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // Both storage and camera permission are needed before the popup opens; otherwise they are
        // requested with code 2 and this tap opens nothing.
        if (EasyPermissions.hasPermissions(context, perms)) {
            showPickerPopup(maxCount);
        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.perm_request_camera_for_head),
                    2, perms);
        }

    }

    private void showPickerPopup(final int maxCount) {
        ScreenUtils.prepareWindow(this);
        // A new popup is built and stored on each call, so onActivityResult dismisses the most
        // recent one.
        pickSourcePopup = new PickSourcePopup(context);
        if (!pickSourcePopup.isShowing()) {
            pickSourcePopup.showAtLocation(findViewById(R.id.activity_send_image), Gravity.BOTTOM, 0, 0);
            pickSourcePopup.setOnPickerListener(new PickSourcePopup.OnPickerListener() {

                @Override
                public void onTakePhoto() {
                    // The returned Uri is kept so the camera branch of onActivityResult can find
                    // the photo.
                    cameraUri = PhotoUtils.takePhotoUri(SendImageActivity.this);
                }

                @Override
                public void onPickPhoto() {
                    // The gallery is limited to maxCount photos with no camera, GIFs or preview,
                    // and its result comes back with code 233.
                    PhotoPicker.builder()
                            .setPhotoCount(maxCount)
                            .setShowCamera(false)
                            .setShowGif(false)
                            .setPreviewEnabled(false)
                            .start((Activity) context, 233);

                }

            });
        }
    }

}
