/*
 * Subclasses give the layout id and initEvent, and onCreate runs setContentView, binding, the app
 * lookup, title clearing and then initEvent, in that order. The toolbar helpers use the bound
 * views directly and must be called after onCreate has bound them. checkUserPermission either
 * calls back at once or stores one listener, which onRequestPermissionsResult calls when every
 * requested permission is granted.
 */
package com.alberel.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alberel.AlberelApplication;
import com.alberel.cargo.R;
import com.alberel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen with the common toolbar (layout/toolbar_common): sets the layout, binds
 * the views, then calls initEvent(). Titles go to the toolbar itself (setToolBarTitle) or to the
 * centred TextView (setCenterToolbarTitle); the activity label is never shown.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    protected Toolbar mToolBar;
    @BindView(R.id.toolbar_title)
    protected TextView mToolbarTitle;
    @BindView(R.id.toolbar_progress)
    protected ProgressBar mProgressBar;

    /**
     * Set in onCreate before initEvent runs, so subclasses can use it from initEvent onwards.
     */
    protected AlberelApplication app;

    /**
     * Only one listener is kept: a second request made before the first is answered replaces it,
     * and the answer calls it with whatever requestCode arrives.
     */
    private onPermissionAgreedListener permissionListener;

    protected abstract int getLayoutId();

    protected abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up ids in the
        // content view; initEvent runs last so it sees the bound views and app.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        app = AlberelApplication.getInstance();
        if (mToolBar != null) {
            // 非空标题使setSupportActionBar不再把activity的label显示到toolbar上
            mToolBar.setTitle("");
        }
        initEvent();
    }

    /**
     * toolbar作为actionbar，左侧返回键关闭页面
     */
    protected void setupToolbar() {
        // mToolBar is used without a null check here, unlike in onCreate, so this must run after
        // binding.
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 左对齐标题
     */
    protected void setToolBarTitle(String title) {
        mToolBar.setTitle(title);
    }

    /**
     * 居中标题
     */
    protected void setCenterToolbarTitle(String title) {
        // Writes to the centred TextView only; the toolbar's own title stays the "" set in
        // onCreate unless setToolBarTitle is called.
        mToolbarTitle.setText(title);
    }

    protected void setToolbarBackgroundColor(int colorRes) {
        // colorRes is a colour resource id that ContextCompat resolves; a raw colour value passed
        // here would fail the lookup.
        mToolBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    protected void showLoadingProgressbar() {
        // Both progress calls change the view only when needed, so repeating them has no further
        // effect.
        if (mProgressBar != null && mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void removeLoadingProgressbar() {
        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 检查运行时权限：都已授予时立即回调，否则申请缺少的权限，授予后在onRequestPermissionsResult回调
     */
    public void checkUserPermission(String[] permissions, int requestCode, onPermissionAgreedListener listener) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array ends up here too and calls back at once; in that case the
        // listener is not stored.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionAgree(requestCode);
            }
        } else {
            permissionListener = listener;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied; otherwise
        // every single result must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            if (permissionListener != null) {
                permissionListener.onPermissionAgree(requestCode);
            }
        } else {
            // On denial the listener is not called and stays stored.
            ToastUtils.showToast("权限被拒绝，无法使用该功能");
        }
    }

    public interface onPermissionAgreedListener {
        void onPermissionAgree(int requestCode);
    }
}
