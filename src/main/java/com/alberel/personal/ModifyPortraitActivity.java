/*
 * Lets the user replace their avatar and store it on the backend. The change-portrait button opens
 * a dialog offering the gallery or the camera, and each choice first goes through a permission
 * check whose granted callback, onPermissionAgree, starts the picker or the camera. Whatever image
 * comes back is sent to the system crop screen, which writes a square JPEG to the path held in
 * avatarImgPath. That file is uploaded, the filename the server returns is saved through the
 * user-info endpoint, and then the view reloads and a PortraitModifyEvent is posted. The fields
 * avatarImgPath and takeImageFileUri are set before each external screen starts and read again in
 * onActivityResult.
 */
package com.alberel.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.event.PortraitModifyEvent;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.FileUtils;
import com.alberel.utils.MbdImageLoader;
import com.alberel.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改个人头像
 */
public class ModifyPortraitActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener {

    /**
     * Filled by the generated binding class; it shows the current avatar, loaded from a fixed
     * file-server prefix followed by the stored filename.
     */
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait; //头像

    /**
     * Where the crop screen writes its output. startPhotoZoom sets it before launching the crop,
     * and onActivityResult reads it when the crop result arrives. It is the same fixed head.jpg
     * path every time, so each crop overwrites the previous one.
     */
    private String avatarImgPath;
    private String newAvatarUrl;

    /* 请求识别码 */
    private static final int PICK_PHOTO_REQUEST_CODE = 200;
    private static final int TAKE_PHOTO_REQUEST_CODE = 300;
    /**
     * These three request codes are how onActivityResult tells the gallery, camera and crop
     * results apart, so they must stay distinct.
     */
    private static final int PHOTO_REQUEST_CUT = 20;

    /**
     * The camera returns no data Intent for a picture written to EXTRA_OUTPUT, so the target
     * file's URI is kept here for the result handler.
     */
    private Uri takeImageFileUri;

    /**
     * Created in initEvent and used by both the photo upload and the profile update.
     */
    private AlberelBackendService service;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_portrait;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("修改头像");
        setupToolbar();
        setPortrait();
        // Created here, ahead of any upload, because uploads only start from later user actions.
        service = new AlberelBackendService();
    }

    private void setPortrait() {
        String userAvatar = AlberelApplication.getInstance().getUserAvatar();
        // With no stored avatar filename, the launcher icon is shown instead of making a network
        // load.
        if(!TextUtils.isEmpty(userAvatar)) {
            MbdImageLoader.getInstance().loadImage("http://files.example:8000/fs/d5/"+userAvatar,ivPortrait);
        } else {
            ivPortrait.setImageResource(R.drawable.ic_launcher);
        }
    }

    @OnClick({R.id.tv_change_portrait})
    public void onMyClick(View view) {
        // A rapid second tap is ignored, so the chooser dialog does not open twice.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_change_portrait:
                    showCameraAndGalleryChooser();
                    break;
            }
        }
    }

    /**
     * 展示照相集合选择
     */
    private void showCameraAndGalleryChooser() {
        // Item index 0 is the gallery and 1 is the camera. "Cancel" at index 2 falls to the
        // default branch and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPortraitActivity.this);
        builder.setItems(new String[]{"从相册选取", "打开相机", "取消"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //跳转处理到相册
                                checkUserPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                0, ModifyPortraitActivity.this);
                                break;
                            case 1:
                                //跳转处理到相机
                                checkUserPermission(new String[]{Manifest.permission.CAMERA},
                                        1, ModifyPortraitActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 判断是否有外部存储设备sdcard
     *
     * @return true | false
     */
    public static boolean hasSdcard() {
        // True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
        // counts as false.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }
    @Override
    public void onPermissionAgree(int permissionCode) {
        // Dispatches on the code given to checkUserPermission in the dialog: 0 opens the gallery
        // and 1 opens the camera.
        switch (permissionCode) {
            case 0:
                //相册
                pickPhoto();
                break;
            case 1:
                //相机
                takePhoto();
                break;
            default:
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 保存的路径
            String imageFilePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // 存储文件名
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA);
            String name = "/" + formatter.format(new Date()) + ".jpg";
            File imageFile = new File(imageFilePath, name);
            takeImageFileUri = Uri.fromFile(imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageFileUri);
            startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        } else {
            // 提示用户sdcard不存在
            Toast.makeText(ModifyPortraitActivity.this, "内存卡不存在!", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 打开手机相册
     */
    private void pickPhoto() {
        // The picker returns the chosen image's content URI in the result Intent's data, and that
        // URI becomes the crop input.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_PHOTO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the fields untouched. Each successful
        // result moves the chain one step: gallery or camera goes to the crop, with size 300
        // giving a 300x300 square, and the crop goes to the upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_PHOTO_REQUEST_CODE) {
                if (data != null && data.getData() != null) {
                    startPhotoZoom(data.getData(), 300);
                }
            } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                if (takeImageFileUri != null) {
                    startPhotoZoom(takeImageFileUri, 300);
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {
                if (!TextUtils.isEmpty(avatarImgPath)) {
                    upLoadAvanta(avatarImgPath);
                }
            }
        }
    }

    /**
     * 上传头像到服务器
     *
     * @param avatarImgPath
     */
    private void upLoadAvanta(String avatarImgPath) {
        // The caller already checks for an empty path; this guard also shows a toast telling the
        // user to pick again.
        if (TextUtils.isEmpty(avatarImgPath)) {
            ToastUtils.showToast("请重新选择图片");
            return;
        }
        final String url = "/stg/user/common/upload/5/";
        // The bar is made determinate so inProgress can show a percentage; a progress of 0.42
        // becomes 42.
        mProgressBar.setIndeterminate(false);
        showLoadingProgressbar();
        service.postPhoto(url, avatarImgPath, null,
                new AlberelStringCallback() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        mProgressBar.setProgress((int) (100*progress));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Success here is the string "true" in "code", and "fname" holds the
                        // stored filename. On success the loading bar stays visible, because the
                        // follow-up request's onAfter removes it. On failure the server's "msg" is
                        // shown and the bar is removed here.
                        JsonObject returnData = new JsonParser().parse(response)
                                .getAsJsonObject();
                        String returnCode = returnData.get("code").getAsString();
                        if ("true".equals(returnCode)) {
                            ToastUtils.showToast("上传头像成功");
                            String avatarFilename = returnData.get("fname").getAsString();
                            updateUserPortrait(avatarFilename);
                        } else {
                            String msg = returnData.get("msg").getAsString();
                            ToastUtils.showToast(msg);
                            removeLoadingProgressbar();
                        }
                    }
        });
    }

    /**
     * 更新用户头像
     * @param avatarFname
     */
    private void updateUserPortrait(final String avatarFname) {
        String url = "/stg/user/userInfo/avatar";
        // The new filename travels inside a nested userInfo map, together with the user id, user
        // type "1" and the login account. The outer map repeats the user id and type. TreeMap
        // keeps the keys in alphabetical order.
        TreeMap<String, Object> userInfo = new TreeMap<String, Object>();
        userInfo.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        userInfo.put("userType", "1");
        userInfo.put("mobileNumber", AlberelApplication.getInstance().getUserAccount().getLoginAccount());
        userInfo.put("avatarImgpath", avatarFname);

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("userInfo", userInfo);
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        params.put("userType", "1");

        service.postService(url, params,
                new AlberelStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        JsonObject returnData = new JsonParser().parse(response)
                                .getAsJsonObject();
                        String returnCode = returnData.get("code").getAsString();
                        // This endpoint signals success with "1000". On success the view is
                        // reloaded, an event is posted, and the cached account's avatar filename
                        // is updated and stored back. The onAfter below removes the loading bar
                        // after any outcome.
                        if("1000".equals(returnCode)) {
                            setPicToView(avatarFname);
                            ToastUtils.showToast("头像更新成功！");
                            UserInfoBean.UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
                            if(userAccount.getUserInfo() != null) {
                                userAccount.getUserInfo().setAvatarImgpath(avatarFname);
                            }
                            AlberelApplication.getInstance().setUserAccount(userAccount);
                        } else {
                            ToastUtils.showToast("更新头像失败，请重试！");
                            removeLoadingProgressbar();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        removeLoadingProgressbar();
                    }
                });
    }

    /**
     * 开始剪切
     * @param uri
     * @param size
     */
    private void startPhotoZoom(Uri uri, int size) {

        // The crop Intent asks for a 1:1 aspect ratio and an output of size by size pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,
        // aspectY
        // 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);

        // The output path is stored in the field before the crop starts, because the crop result
        // Intent is not used and onActivityResult reads the path from here.
        avatarImgPath = FileUtils.getIconDir() + "/" + "head"
                + ".jpg";

        // 裁剪结果输出的文件Uri
        Uri uritempFile = Uri.parse("file:///" + avatarImgPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        // The format extra is the enum's name, "JPEG".
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 保存裁剪之后的设置头像
     *
     * @param imgUrl
     */
    private void setPicToView(String imgUrl) {
        // The image is loaded from the server copy, not the local crop file. The event carries the
        // new filename so any subscribers can update their own copies.
        MbdImageLoader.getInstance().loadImage("http://files.example:8000/fs/d5/" + imgUrl,ivPortrait);

        EventBus.getDefault().post(new PortraitModifyEvent(imgUrl));
    }
}
