/*
 * Lets the user pick a front and a back ID card image, each from the gallery or the camera, shows
 * them, then uploads both and hands the server file names back to the caller. Tapping an image
 * records which side is being filled in currentPic and opens a three-option chooser. The chosen
 * option asks for a permission, passing this activity as the listener, and onPermissionAgree then
 * launches the gallery or the camera under one request code. onActivityResult resolves a local
 * path, decodes it and stores it in the side named by currentPic. The upload menu item posts both
 * paths, and once two responses carry non-empty file names the activity returns them as imagePath1
 * and imagePath2 and finishes.
 */
package com.alberel.personal.idcard;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.cargo.R;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.FileUtils;
import com.alberel.utils.ImageUtils;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

public class pickIDCardActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener {
    /**
     * Both the gallery and the camera launch use this code, so onActivityResult tells them apart
     * only by whether the result Intent carries a data Uri.
     */
    private static final int PHOTO_REQUEST_CODE = 1;
    @BindView(R.id.rl_idcard)
    LinearLayout rlIdcard;
    @BindView(R.id.iv_idcard_front)
    ImageView ivFont;
    @BindView(R.id.iv_idcard_back)
    ImageView ivBack;
    /**
     * Last resolved local path of a picked or captured image, copied into the front or back path
     * once it decodes.
     */
    private String imagePath;
    /**
     * 1 selects the front and any other value the back; set before the chooser opens and read when
     * the result arrives.
     */
    private int currentPic = 1;
    /**
     * Local paths of the shown images; while one is null, uploading that side shows a toast and
     * starts no request.
     */
    private String idImageFrontPath;
    private String idImageBackPath;
    private MenuItem item;
    /**
     * File the camera is told to write to, set before launching it and used when the result
     * carries no data Uri.
     */
    private String mImagePath;
    /**
     * Counts the uploads of one tap on upload that came back with a non-empty file name. The
     * activity finishes when this reaches 2; each tap starts it again at 0.
     */
    private int uploadedImgCnt = 0;
    /**
     * One service instance posts both uploads.
     */
    AlberelBackendService service = new AlberelBackendService();
    /**
     * Server file names taken from "fname" in successful responses; they start empty and are
     * returned to the caller.
     */
    private String imgServerPath1 = "";
    private String imgServerPath2 = "";
    String[] proj = {"_data"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_idcard;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("上传身份证");
        setupToolbar();
    }

    @OnClick({R.id.iv_idcard_front, R.id.iv_idcard_back})
    public void onMyClick(View view) {
        // A tap that CommonUtils.isFastDoubleClick flags is ignored, so a quick second tap opens
        // no second chooser.
        if (!CommonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_idcard_front:
                    currentPic = 1;
                    showCameraAndGalleryChooser();
                    break;
                case R.id.iv_idcard_back:
                    currentPic = 2;
                    showCameraAndGalleryChooser();
                    break;
            }
        }
    }

    private void showCameraAndGalleryChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Index 0 is the gallery, 1 the camera and 2 cancel; cancel has no case below, so choosing
        // it only closes the list.
        String[] items = { "从相册选取", "打开相机", "取消" };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The codes 0 and 1 passed here must match the cases in onPermissionAgree,
                        // which maps them back to pickPhoto and takePhoto.
                        checkUserPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0, pickIDCardActivity.this);
                        break;
                    case 1:
                        checkUserPermission(new String[]{Manifest.permission.CAMERA}, 1, pickIDCardActivity.this);
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onPermissionAgree(int permissionCode) {
        switch (permissionCode) {
            case 0:
                pickPhoto();
                break;
            case 1:
                takePhoto();
                break;
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    private void takePhoto() {
        String state = Environment.getExternalStorageState();// 获取sd卡状态
        if (state.equals(Environment.MEDIA_MOUNTED)) {// 说明sd卡可用
            // 文件保存路径
            String imageFilePath = FileUtils.getImgDir().getAbsolutePath();
            // 照片文件命名，注意要加.jpg后缀
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String timestamp = "/" + formatter.format(new Date()) + ".jpg";

            File imageFile = new File(imageFilePath, timestamp);// 确定照片存放的文件

            // 给定路径
            mImagePath = imageFile.getAbsolutePath();

            // The camera is given this file Uri as EXTRA_OUTPUT and writes the full image to it.
            Uri takeImageFileUri = Uri.fromFile(imageFile);// 通过路径创建保存文件URI
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 拍照产生的Intent
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takeImageFileUri);
            startActivityForResult(intent, PHOTO_REQUEST_CODE);
        } else {
            Toast.makeText(this, "内存卡不存在!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        // Cancelled or failed results skip all handling and go straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_CODE:
                    // A gallery pick returns a data Uri; without one the result is taken as the
                    // camera's and the path falls back to mImagePath.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                        imagePath = ImageUtils.getFilePathByFileUri(this, uri);
                        // When the first lookup yields no path, a second Uri is built by
                        // ImageUtils.getUri from the whole Intent and looked up again.
                        if (TextUtils.isEmpty(imagePath)) {
                            uri = ImageUtils.getUri(this, data);
                            imagePath = ImageUtils.getFilePathByFileUri(this, uri);
                        }
                    } else {
                        imagePath = mImagePath;
                    }
                    // Decoding fails for a missing file or one that is not an image; then a toast
                    // shows and neither side changes.
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    if (bm == null) {
                        ToastUtils.showToast("请重新选择图片");
                        break;
                    }
                    // Byte count shown in KB, e.g. 1000 x 800 ARGB_8888 is 3,200,000 bytes, which
                    // integer division turns into 3125 kb.
                    LogUtil.i("width:" + bm.getWidth() + "--height:" + bm.getHeight() + ",内存：" + bm.getByteCount() / 1024 + "kb" + "\n" + imagePath);

                    if (currentPic == 1) {
                        ivFont.setImageBitmap(bm);
                        idImageFrontPath = imagePath;
                    } else {
                        ivBack.setImageBitmap(bm);
                        idImageBackPath = imagePath;
                    }
                    break;
            }
        }
        // Called for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        item = menu.add("上传");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reset before both uploads start, since each response callback adds to the same
                // counter on its own.
                uploadedImgCnt = 0;
                // Type 1 stores its result in imgServerPath1 and type 2 in imgServerPath2; index
                // is used only in the dialog title.
                upLoadIDcard(idImageFrontPath, 1, 1);
                upLoadIDcard(idImageBackPath, 2, 2);
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Compresses the image, shows a progress dialog and posts the file; the JSON response decides
     * whether the counter grows.
     */
    synchronized private void upLoadIDcard(String imgPath, final int type, int index) {
        // A side with no image returns before any request, so the counter cannot reach 2 and the
        // activity stays open.
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showToast("请选择图片");
            return;
        }
        // Compression runs before posting, and the upload reads the same path.
        ImageUtils.compressImg(imgPath);

        String url = "/stg/user/common/upload/6/";
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在上传图片" + index);
        // Not cancellable, so only the response or error callback closes it.
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();

        service.postPhoto(url, imgPath, null, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonParser jp = new JsonParser();
                // The response must be a JSON object with a "code" field, plus "fname" on success
                // and "msg" otherwise.
                JsonObject returnData = jp.parse(response).getAsJsonObject();
                String returnCode = returnData.get("code").getAsString();
                // Any exception from dismissing is ignored so the rest of the response is still
                // handled.
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
                // getAsString turns a JSON boolean true and the string "true" alike into "true".
                if ("true".equals(returnCode)) {
                    if (type == 1) {
                        imgServerPath1 = returnData.get("fname").getAsString();
                        if (!TextUtils.isEmpty(imgServerPath1)) {
                            uploadedImgCnt++;
                        }
                    } else if (type == 2) {
                        imgServerPath2 = returnData.get("fname").getAsString();
                        if (!TextUtils.isEmpty(imgServerPath2)) {
                            uploadedImgCnt++;
                        }
                    }
                    // Responses may arrive in either order; e.g. if the front returns "a.jpg" and
                    // the back an empty name, the count is 1 and the activity stays open.
                    if (uploadedImgCnt == 2) {
                        setResult(RESULT_OK, new Intent().putExtra("imagePath1", imgServerPath1).putExtra("imagePath2", imgServerPath2));
                        finish();
                    }

                } else {
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast("上传图片出错" + msg + "，请重试！");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                ToastUtils.showToast("网络连接中断，请重试！");
                dialog.dismiss();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Progress is treated as a fraction, e.g. 0.42 becomes 42 on the 0-100 bar.
                dialog.setProgress((int) (100 * progress));
            }
        });
    }
}
