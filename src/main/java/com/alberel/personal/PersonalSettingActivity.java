/*
 * A settings screen with four bound views that all share one click handler. Three open the
 * portrait, nickname and password editors, and the fourth logs out. Logging out sets the shared
 * application object to logged out with no account, resets its main tab to the first one, and
 * closes this screen.
 */
package com.alberel.personal;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.alberel.base.BaseActivity;
import com.alberel.cargo.R;
import com.alberel.utils.ToastUtils;

/**
 * 设置：修改头像、修改昵称、修改密码、退出登录
 */
public class PersonalSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("设置");
        setupToolbar();
    }

    @OnClick({R.id.rl_modify_portrait, R.id.rl_modify_nickname, R.id.rl_modify_password, R.id.btn_logout})
    public void onMyClick(View v) {
        // One handler serves every bound view and dispatches on the clicked view's id. Any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.rl_modify_portrait://修改头像
                startActivity(new Intent(this, ModifyPortraitActivity.class));
                break;
            case R.id.rl_modify_nickname://修改昵称
                startActivity(new Intent(this, ModifyNicknameActivity.class));
                break;
            case R.id.rl_modify_password://修改密码
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.btn_logout://退出登录
                logout();
                break;
        }
    }

    /**
     * 退出登录：清空缓存的用户信息和登录状态，回到首页，运输和"我"需重新登录
     */
    private void logout() {
        app.setIsLogin(false);
        // 同时清空缓存的账户（UserInfoCache.cacheUserInfo(null)）
        app.setUserAccount(null);
        // The tab index lives on the application object, so the reset outlasts this activity once
        // it finishes.
        app.currentMainTab = 0;
        ToastUtils.showToast("已退出登录");
        finish();
    }
}
