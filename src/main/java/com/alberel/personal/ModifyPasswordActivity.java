/*
 * Changes the logged-in user's password through three fields and a 提交 menu action. While the user
 * types, the confirm field is enabled only when the new-password field is non-empty. The action
 * skips fast repeat taps and validates the trimmed inputs in a fixed order. It then posts the
 * account name, with both passwords hashed through MD5Util, to the backend. On a "1000" code the
 * returned account replaces the cached one, the session is marked logged in, and the account name
 * is saved to preferences before the screen closes. Any other code toasts the server's message.
 */
package com.alberel.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.UserLoginCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.preferences.ConfigPrefereces;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MD5Util;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd)
    EditText etConfirmPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("修改密码");
        setupToolbar();
        // Only installs the watcher; until the new-password field is first edited, the confirm
        // field keeps whatever enabled state the layout gives it.
        checkConfirmBtnState();
    }

    private void checkConfirmBtnState() {
        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the new password disables the confirm field but leaves any text already
                // typed there.
                if (TextUtils.isEmpty(etNewPwd.getText().toString())) {
                    etConfirmPwd.setEnabled(false);
                } else {
                    etConfirmPwd.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("提交")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (!CommonUtils.isFastDoubleClick()) {
                            String oldPwd = etOldPwd.getText().toString().trim();
                            String newPwd = etNewPwd.getText().toString().trim();
                            String confirmPwd = etConfirmPwd.getText().toString().trim();
                            // The checks run in this order and stop at the first failure: old, new
                            // and confirm must be non-empty, new must equal confirm, and new must
                            // differ from old. For example, old "a", new "a" and confirm "a" pass
                            // the first four checks and are rejected by the last.
                            if (TextUtils.isEmpty(oldPwd)) {
                                ToastUtils.showToast("请输入旧密码！");
                                return false;
                            }
                            if (TextUtils.isEmpty(newPwd)) {
                                ToastUtils.showToast("请输入新密码！");
                                return false;
                            }
                            if (TextUtils.isEmpty(confirmPwd)) {
                                ToastUtils.showToast("请再次输入新密码！");
                                return false;
                            }
                            if (!newPwd.equals(confirmPwd)) {
                                ToastUtils.showToast("两次输入新密码不一致，请重新输入！");
                                return false;
                            }
                            if (oldPwd.equals(newPwd)) {
                                ToastUtils.showToast("新密码与旧密码相同，请重新输入！");
                                return false;
                            }
                            AlberelBackendService service = new AlberelBackendService();
                            // Both passwords go into one parameter as two hashes joined by "|",
                            // old first; the trimmed text is what gets hashed, so spaces typed at
                            // either end are dropped.
                            String passwordStr = MD5Util.encrypt(oldPwd) + "|" + MD5Util.encrypt(newPwd);
                            // Final so the callback can cache it; a user account must already be
                            // set in the application, because getUserAccount is dereferenced here.
                            final String username = AlberelApplication.getInstance().getUserAccount().getLoginAccount();
                            String url = "/stg/user/nonlogin/resetpwd";
                            TreeMap<String, Object> params = new TreeMap<>();
                            params.put("loginAccount", username);
                            params.put("loginPassword", passwordStr);
                            params.put("userType", "1");
                            service.postService(url, params, new UserLoginCallback() {
                                @Override
                                public void onResponse(UserInfoBean response, int id) {
                                    super.onResponse(response, id);
                                    String returnCode = response.getCode();
                                    if ("1000".equals(returnCode)) {
                                        UserInfoBean.UserAccount userAcct = response.getData();
                                        // The account returned by the server replaces the cached
                                        // one as a whole, not just its password.
                                        AlberelApplication.getInstance().setUserAccount(userAcct);
                                        AlberelApplication.getInstance().setIsLogin(true);
                                        ConfigPrefereces.setSaveUserNameCache(getApplicationContext(), username);

                                        ToastUtils.showToast("密码已修改!");
                                        finish();
                                    } else {
                                        String msg = response.getMsg();
                                        Toast.makeText(ModifyPasswordActivity.this, msg + "请重试!", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                            // Returns true only once a request has been sent; every rejected input
                            // and every fast repeat tap returns false.
                            return true;
                        }
                        return false;
                    }
                });
        return super.onCreateOptionsMenu(menu);
    }

}
