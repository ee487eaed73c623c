/*
 * Lets the user submit homework as text, images, or both. A three-column grid shows imagePaths.
 * The adapter's add callback goes through a permission check to a popup offering the camera or the
 * gallery picker. The image callback opens a preview popup that may hand back a replacement list.
 * onActivityResult compresses each returned photo, appends its path to imagePaths and refreshes
 * the grid. Submit checks that there is text or at least one image, builds a SendWorkInfo of type
 * "2" (with images) or "1" (text only), stores it, starts SendWorkService, and closes with
 * RESULT_OK.
 */
package pyj.fangdu.com.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import pub.devrel.easypermissions.EasyPermissions;

import pyj.fangdu.com.R;
import pyj.fangdu.com.adapter.ImageGridAdapter;
import pyj.fangdu.com.base.BaseActivity;
import pyj.fangdu.com.dao.SendWorkInfo;
import pyj.fangdu.com.service.SendWorkService;
import pyj.fangdu.com.utils.PhotoUtils;
import pyj.fangdu.com.utils.ScreenUtils;
import pyj.fangdu.com.utils.ToastUtils;
import pyj.fangdu.com.view.ImagePreviewPopup;
import pyj.fangdu.com.view.PickSourcePopup;

public class SendWorkImageActivity extends BaseActivity {

    @BindView(R.id.et_send_img)
    EditText etSendImg;
    @BindView(R.id.rv_send_img)
    RecyclerView rvSendImg;
    private ImageGridAdapter imageAdapter;
    private Uri cameraUri;
    private PickSourcePopup pickerPopup;
    /**
     * Shared by the grid, the preview popup and the submitted record. Camera and picker results
     * are appended to it, and the preview popup can replace it with a list of its own.
     */
    private List<String> imagePaths;
    @BindView(R.id.tv_send_num)
    TextView tvSendNum;
    private String lessonId;
    private ImagePreviewPopup photoPopup;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_send_work_image);
        // The list is created here, ahead of any activity result that appends to it.
        imagePaths = new ArrayList<>();
        lessonId = getIntent().getStringExtra("lessonId");
    }

    @Override
    protected void initData() {
        // The grid shows three images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvSendImg.setLayoutManager(gridLayoutManager);
        imageAdapter = new ImageGridAdapter(context);
        rvSendImg.setAdapter(imageAdapter);
        setAdapterListener();
        etSendImg.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.iv_send_back, R.id.tv_send_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_send_back:
                finish();
                break;
            case R.id.tv_send_img:
                // Blocks submission only when both the text is empty and there are no images. For
                // example, empty text with one image passes and becomes type "2".
                if (TextUtils.isEmpty(etSendImg.getText().toString()) &&
                        (imagePaths == null || imagePaths.size() == 0)) {
                    ToastUtils.showToast(context, "请输入内容或添加图片");
                } else {
                    SendWorkInfo info = new SendWorkInfo();
                    info.setLessonId(lessonId);
                    info.setLaneId(preferences.getString("laneId", "0"));
                    info.setUserId(preferences.getString("userId", null));
                    info.setSendText(etSendImg.getText().toString());
                    // imagePaths itself is given to the record, so the stored list is whatever the
                    // grid shows at that moment.
                    if (imagePaths != null && imagePaths.size() > 0) {
                        info.setType("2");
                        info.setImgUrl(imagePaths);
                    } else {
                        info.setType("1");
                    }
                    dbManager.insertWorkInfo(info);
                    Intent intent = new Intent(this, SendWorkService.class);
                    intent.putExtra("sendInfo", info);
                    startService(intent);
                    ToastUtils.showToast(context, "提交成功,请等待审核");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void setAdapterListener() {
        imageAdapter.setOnImageActionListener(new ImageGridAdapter.OnImageActionListener() {
            @Override
            public void onAddClick(int maxCount) {
                // maxCount comes from the adapter and later caps how many photos the gallery
                // picker allows.
                checkPermission(maxCount);
            }

            @Override
            public void onImageClick(int position) {
                // The preview popup is created once and reused. Its images and change listener are
                // set again on every tap.
                if (photoPopup == null) {
                    photoPopup = new ImagePreviewPopup(context);
                }
                photoPopup.showAtLocation(findViewById(R.id.activity_send_work_image),
                        Gravity.BOTTOM, 0, 0);
                photoPopup.setImages(imagePaths, position);
                photoPopup.setOnImagesChangedListener(new ImagePreviewPopup.OnImagesChangedListener() {
                    @Override
                    public void onImagesChanged(List<String> paths) {
                        // Swaps in the popup's list, so later camera or picker results are
                        // appended to that list rather than the old one.
                        imagePaths = paths;
                        imageAdapter.setImages(imagePaths);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 102 is the camera result. It reads the file at the cameraUri saved in onTakePhoto,
            // compresses it and appends the compressed path.
            if (requestCode == 102) {
                String path = imageLoader.compressImage(context, PhotoUtils.uriToPath(context, cameraUri));
                imagePaths.add(path);
                imageAdapter.setImages(imagePaths);
            } else if (requestCode == 233 && data != null) {
                // 233 is the request code passed to PhotoPicker in onPickPhoto; the chosen file
                // paths come back under KEY_SELECTED_PHOTOS.
                ArrayList<String> photos = data.getStringArrayListExtra(
                        PhotoPicker.KEY_SELECTED_PHOTOS);
                List<String> images = new ArrayList<>();
                if (images.size() != 9) {
                    images.addAll(photos);
                }
                if (images != null && images.size() > 0) {
                    for (int i = 0; i < images.size(); i++) {
                        // Each picked photo is compressed before its path is added. For example, 2
                        // existing images plus 3 picked ones leave 5 paths in the grid.
                        String path = imageLoader.compressImage(context, images.get(i));
                        imagePaths.add(path);
                    }
                }
                imageAdapter.setImages(imagePaths);
            }
            // The source popup closes after either result type, but only when the result is
            // RESULT_OK.
            if (pickerPopup != null) {
                pickerPopup.dismiss();
            }
        }
    }

    private void checkPermission(int maxCount) {
        // The camera and storage permissions are both required. If either is missing, request code
        // 2 is used and the picker does not open in this call.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(SendWorkImageActivity.this,
                    getString(R.string.perm_request_camera_for_head),
                    2, perms);
        } else {
            showImagePicker(maxCount);
        }
    }

    private void showImagePicker(int maxCount) {
        // The keyboard is hidden first so it does not cover the bottom popup.
        ScreenUtils.hideSoftInput(SendWorkImageActivity.this);
        pickerPopup = new PickSourcePopup(context);
        if (!pickerPopup.isShowing()) {
            pickerPopup.showAtLocation(findViewById(R.id.activity_send_work_image), Gravity.BOTTOM, 0, 0);
            pickerPopup.setOnPickerListener(new PickSourcePopup.OnPickerListener() {
                @Override
                public void onTakePhoto() {
                    // The URI is kept so that the 102 result can find the captured file.
                    cameraUri = PhotoUtils.takePhotoUri(SendWorkImageActivity.this);
                }

                @Override
                public void onPickPhoto() {
                    // 从相册选择图片
                    PhotoPicker.builder().setPhotoCount(maxCount)
                            .setShowCamera(false)
                            .setShowGif(false)
                            .setPreviewEnabled(false)
                            .start(SendWorkImageActivity.this, 233);
                }
            });
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Guards against a text event arriving after the bound views were cleared.
            if (etSendImg != null) {
                tvSendNum.setText(etSendImg.getText().length() + "/500");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same watcher instance that initData added.
        if (etSendImg != null) {
            etSendImg.removeTextChangedListener(textWatcher);
        }
    }
}
