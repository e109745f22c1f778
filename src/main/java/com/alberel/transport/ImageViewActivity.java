/*
 * Displays one image, whose path is read from the intent extra "imgUrl", in a full-screen
 * ImageView, and closes the screen when the exit button is tapped.
 */
package com.alberel.transport;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alberel.base.BaseActivity;
import com.alberel.cargo.R;
import com.alberel.utils.MbdImageLoader;

public class ImageViewActivity extends BaseActivity {
    private static final String TAG = "ImageViewActivity";

    @BindView(R.id.iv_image_show)
    ImageView ivImageShow;

    @Override
    protected int getLayoutId() {
        return R.layout.c_activity_view_img;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("浏览大图");
        setSupportActionBar(mToolBar);
        // A missing extra yields null, which TextUtils.isEmpty treats like an empty string.
        String imgPath =  getIntent().getStringExtra("imgUrl");
        // With no path, the loader is never called and the ImageView keeps whatever the layout
        // gives it.
        if (!TextUtils.isEmpty(imgPath)) {
            MbdImageLoader.getInstance().loadImage(imgPath, ivImageShow);
        }
    }

    @OnClick(R.id.btn_confirm_exit)
    public void onMyClick(View view) {
        // Only btn_confirm_exit is wired to this method, so the switch has a single case, and that
        // case finishes the activity.
        switch (view.getId()) {
            case R.id.btn_confirm_exit:
                finish();
                break;
        }
    }

}
