/*
 * Collects the shipper's identity details and two ID card image names, checks that each item is
 * present, and posts them to the certify endpoint. The image names come back from a picker started
 * for a result; onActivityResult stores them in fields that doCertify reads later. On a success
 * code the screen posts a CertifySuccessEvent, marks the cached account as pending, and closes.
 * Other codes show the server's message.
 */
package com.alberel.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.event.CertifySuccessEvent;
import com.alberel.personal.idcard.pickIDCardActivity;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 货主认证：真实姓名、身份证号、紧急联系人及电话，上传身份证正反面后提交审核
 */
public class CerifyActivity extends BaseActivity {

    /**
     * This request code lets onActivityResult tell the ID card picker's result apart from other
     * results.
     */
    private static final int REQUEST_ID_CARD = 100;

    @BindView(R.id.et_realname)
    EditText etRealname;
    @BindView(R.id.et_id_no)
    EditText etIdNum;
    @BindView(R.id.et_urgent_contact)
    EditText etUrgentContact;
    @BindView(R.id.et_urgent_contact_no)
    EditText etUrgentContactNo;
    @BindView(R.id.tv_id_upload)
    TextView tvUploadText;

    /** 服务器返回的身份证正反面图片名 */
    private String idCardImg1;
    private String idCardImg2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cerify;
    }

    @Override
    protected void initEvent() {
        setCenterToolbarTitle("货主认证");
        setupToolbar();
    }

    @OnClick({R.id.btn_certify, R.id.rl_id_card})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_id_card://上传身份证
                startActivityForResult(new Intent(this, pickIDCardActivity.class), REQUEST_ID_CARD);
                break;
            case R.id.btn_certify://提交认证
                doCertify();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves the previously stored names untouched.
        if (requestCode == REQUEST_ID_CARD && resultCode == RESULT_OK && data != null) {
            // The picker must return the names under the extras keys imagePath1 and imagePath2.
            // Both fields are overwritten by any OK result.
            idCardImg1 = data.getStringExtra("imagePath1");
            idCardImg2 = data.getStringExtra("imagePath2");
            if (!TextUtils.isEmpty(idCardImg1) && !TextUtils.isEmpty(idCardImg2)) {
                tvUploadText.setText("已上传");
            }
        }
    }

    private void doCertify() {
        // Inputs are trimmed, so fields that hold only whitespace fail the checks below.
        String realName = etRealname.getText().toString().trim();
        String idNum = etIdNum.getText().toString().trim();
        String urgentContact = etUrgentContact.getText().toString().trim();
        String urgentContactNo = etUrgentContactNo.getText().toString().trim();
        // Checks run in form order and stop at the first missing item, so each attempt shows a
        // single message.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("请输入真实姓名！");
            return;
        }
        if (TextUtils.isEmpty(idNum)) {
            ToastUtils.showToast("请输入身份证号！");
            return;
        }
        if (TextUtils.isEmpty(urgentContact)) {
            ToastUtils.showToast("请输入紧急联系人！");
            return;
        }
        if (TextUtils.isEmpty(urgentContactNo)) {
            ToastUtils.showToast("请输入紧急联系人电话！");
            return;
        }
        // Images are checked last, after all the text fields pass.
        if (TextUtils.isEmpty(idCardImg1) || TextUtils.isEmpty(idCardImg2)) {
            ToastUtils.showToast("请上传身份证正反面照片！");
            return;
        }

        String url = "/stg/user/userInfo/certify";
        // The body carries the user id, the four trimmed fields and both image names under their
        // server keys.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", AlberelApplication.getInstance().getCurrentUserId());
        params.put("realName", realName);
        params.put("idNum", idNum);
        params.put("urgentContact", urgentContact);
        params.put("urgentContactNo", urgentContactNo);
        params.put("idCardImg1", idCardImg1);
        params.put("idCardImg2", idCardImg2);
        // The progress bar shown here is removed in onAfter.
        showLoadingProgressbar();
        AlberelApplication.getInstance().getService().postService(url, params, new AlberelStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The body is parsed as a JSON object and its code is read as a string. "1000" is
                // the only success value.
                JsonParser jsonParser = new JsonParser();
                JsonElement jsonElement = jsonParser.parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                String returnCode = jsonObject.get("code").getAsString();
                if ("1000".equals(returnCode)) {
                    ToastUtils.showToast("认证信息已提交，请等待审核！");
                    // Other screens subscribed to this event can react to the submission while
                    // this screen closes.
                    EventBus.getDefault().post(new CertifySuccessEvent(true));
                    UserInfoBean.UserAccount userAccount = AlberelApplication.getInstance().getUserAccount();
                    if (userAccount != null && userAccount.getUserInfo() != null) {
                        // 待审核
                        userAccount.getUserInfo().setIdCertified("1");
                        // The changed account object is handed back to the application after the
                        // flag is set.
                        AlberelApplication.getInstance().setUserAccount(userAccount);
                    }
                    finish();
                } else {
                    // When the response has no msg field, a generic failure text is shown instead.
                    String msg = jsonObject.has("msg") ? jsonObject.get("msg").getAsString() : "认证提交失败";
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onAfter(int id) {
                removeLoadingProgressbar();
            }
        });
    }
}
