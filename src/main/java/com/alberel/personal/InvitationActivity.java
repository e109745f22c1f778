/*
 * Shows an image loaded from one fixed address and shares that same image through the Umeng share
 * library. Pressing the share button, or a granted permission 123, calls doShare. doShare opens a
 * share board limited to the two WEIXIN targets. Picking a target builds a fresh ShareAction that
 * carries the image and reports progress and outcome through shareListener. doShare recreates
 * dialog each time, and shareListener shows and closes it. onActivityResult and onDestroy hand off
 * to UMShareAPI so it gets results from the share targets and is released with the activity.
 */
package com.alberel.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.base.BaseActivity;
import com.alberel.cargo.R;
import com.alberel.utils.MbdImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.umeng.socialize.utils.SocializeUtils;

public class InvitationActivity extends BaseActivity implements BaseActivity.onPermissionAgreedListener{
    @BindView(R.id.iv_dr_code)
    ImageView ivDrCodeImg;
    /**
     * Both the on-screen image and the shared image come from this one address, so changing it
     * changes both.
     */
    private static final String DRCODE_IMG_URL = "http://files.example:8000/fs/cyc_cargo_drcode.png";
    private ProgressDialog dialog;
    /**
     * onResult, onError and onCancel each close the dialog shown by onStart and show a long toast;
     * onError adds the throwable's message to its text.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(InvitationActivity.this, "成功了", Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(InvitationActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(InvitationActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };
    private ShareAction shareAction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("邀请注册");
        setupToolbar();
        MbdImageLoader.getInstance().loadImage(DRCODE_IMG_URL, ivDrCodeImg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @OnClick(R.id.btn_share)
    public void onMyClick(View v) {
        // Only the share button is bound to this method, so the switch has a single case.
        switch (v.getId()) {
            case R.id.btn_share:
                doShare();
                break;
        }
    }

    private void doShare() {
        dialog = new ProgressDialog(this);
        shareAction = new ShareAction(InvitationActivity.this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Builds the image with the application context rather than the activity,
                        // and passes the platform picked on the board through unchanged.
                        UMImage image = new UMImage(InvitationActivity.this.getApplicationContext(),
                                DRCODE_IMG_URL);
                        new ShareAction(InvitationActivity.this).withMedia(image)
                                .setPlatform(share_media)
                                .setCallback(shareListener).share();
                    }
                });
        shareAction.open();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share API for this activity after the base teardown has run.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the share API after the base handling, so shares that come back
        // through an activity result can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionAgree(int permissionCode) {
        // Any other permission code is ignored.
        if (permissionCode == 123) {
            doShare();
        }
    }
}
