/*
 * Lets the user change their nickname through one text field and a 提交 menu action. The action
 * ignores fast repeat taps and rejects a blank trimmed entry with a toast. Otherwise it calls
 * reSetNickname, which posts the current user id and the new nickname to the backend. When the
 * response code is "1000", the new nickname is written into the cached user account, posted as a
 * NicknameModifyEvent on the default EventBus, and the screen closes. Any other code only shows a
 * failure toast.
 */
package com.alberel.personal;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.event.NicknameModifyEvent;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ModifyNicknameActivity extends BaseActivity {

    @BindView(R.id.et_nickname)
    EditText etNickName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("修改昵称");
        setupToolbar();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("提交")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.getItem(0)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A fast repeat tap falls through to return false without sending
                        // anything.
                        if (!CommonUtils.isFastDoubleClick()) {
                            String nickname = etNickName.getText().toString().trim();
                            if (TextUtils.isEmpty(nickname)) {
                                ToastUtils.showToast("请输入昵称！");
                            } else {
                                reSetNickname();
                            }
                        }
                        // Returns false on every path, including after a request has been started.
                        return false;
                    }
                });
        return super.onCreateOptionsMenu(menu);
    }

    private void reSetNickname() {
        // Reads and trims the field again rather than reusing the value checked in the menu
        // handler; it is final so the callback stores the exact string that was sent.
        final String nickName = etNickName.getText().toString().trim();
        AlberelBackendService service = new AlberelBackendService();
        String url = "/stg/user/userInfo/nickname";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        params.put("userNickname", nickName);
        service.postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Expects the body to be a JSON object with a code member, and compares that code
                // as a string.
                String returnCode = jsonObject.get("code").getAsString();
                if ("1000".equals(returnCode)) {
                    // Updates the account object and stores it back before the event is posted, so
                    // anything that reads the account on receiving the event sees the new
                    // nickname.
                    UserInfoBean.UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
                    userAccount.setUserNickname(nickName);
                    AlberelApplication.getInstance().setUserAccount(userAccount);
                    EventBus.getDefault().post(new NicknameModifyEvent(nickName));
                    ToastUtils.showToast("昵称设置成功！");
                    finish();
                } else {
                    ToastUtils.showToast("昵称设置不成功！");
                }
            }
        });
    }
}
