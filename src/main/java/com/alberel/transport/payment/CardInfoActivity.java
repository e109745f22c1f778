/*
 * Screen where the user binds a bank card. On start it asks the backend for the user's card info
 * and fills the five fields from the first account returned. The Next button posts the fields to
 * the card verification endpoint. A success reply carries an HTML page that is opened in
 * WebviewActivity under request code 100, and when that returns RESULT_OK the screen posts a
 * PaySuccessEvent and closes. Each request shows the loading progress bar before it is sent and
 * removes it in the callback's onAfter.
 */
package com.alberel.transport.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.BankAccountListCallback;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.BankAccountInfo;
import com.alberel.bean.BankAccountListBean;
import com.alberel.cargo.R;
import com.alberel.event.PaySuccessEvent;
import com.alberel.utils.ToastUtils;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class CardInfoActivity extends BaseActivity {
    private static final long COUNT_DOWN_TIME = 30 * 1000L;
    private AlberelApplication app;
    @BindView(R.id.btnNext)
    Button btnNext;
    @BindView(R.id.tv_realname)
    EditText etRealname;          //真实姓名
    @BindView(R.id.tv_bank_account)
    EditText etBankAccount;         // 银行卡号
    @BindView(R.id.tv_bank)
    EditText etBankName;  //银行
    @BindView(R.id.tv_holder_idno)
    EditText etHolderIdNo;  //持卡人证件号
    @BindView(R.id.tv_phone)
    EditText etHolderMobile;    // 联系电话

    /**
     * Holds the first account returned by the card lookup. It stays null when the user has none or
     * the lookup fails.
     */
    private BankAccountInfo bankAccountInfo;

    private AlberelBackendService service = new AlberelBackendService();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_info_certify;
    }

    @Override
    protected void initEvent() {
        // Starts the card lookup before the toolbar is set up. The fields are filled only later,
        // when the response arrives.
        initIntentParams();
        setCenterToolbarTitle("绑定银行卡");
        setupToolbar();
        checkBtnState();
    }

    /**
     * app must be assigned before initView runs, because the request reads app.getCurrentUserId().
     */
    private void initIntentParams() {
        app = AlberelApplication.getInstance();
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("type");
        }
    }

    private void initView() {
        // The progress bar stays up until this request's onAfter removes it.
        showLoadingProgressbar();
        // 获取已绑定的银行卡信息
        String url = "/stg/user/getCardInfo";
        TreeMap<String, Object> params = new TreeMap<>();
        // The lookup is keyed only by the current user id taken from the application object.
        params.put("userId", app.getCurrentUserId());
        service.postService(url, params, new BankAccountListCallback() {

            @Override
            public void onResponse(BankAccountListBean response, int id) {
                super.onResponse(response, id);
                // A null response is treated as a failure: code stays null, so the else branch
                // runs and shows the fallback message.
                String code = response != null ? response.getCode() : null;
                if ("1000".equals(code)) {
                    // 返回成功
                    List<BankAccountInfo> returnData = response.getData();
                    // Only the first account is used. An empty or missing list leaves the fields
                    // as they are and shows no message.
                    if (returnData != null && returnData.size() > 0) {
                        bankAccountInfo = returnData.get(0);
                        etBankAccount.setText(bankAccountInfo.getAccountNumber());
                        etBankName.setText(bankAccountInfo.getBankName());
                        etRealname.setText(bankAccountInfo.getAccountHolder());
                        etHolderIdNo.setText(bankAccountInfo.getAccountHolderIdNo());
                        etHolderMobile.setText(bankAccountInfo.getAccountHolderMobile());
                    }
                } else {
                    // 失败
                    String msg = response != null ? response.getMsg() : "数据错误请重试";
                    ToastUtils.showToast( "出错: " + msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Removes the progress bar shown when the lookup started.
                removeLoadingProgressbar();
            }
        });
    }

    private void checkBtnState() {
    }

    @OnClick(R.id.btnNext)
    public void onclick(View view) {
        // Only btnNext is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btnNext:
                doVerify();
                break;
        }
    }

    // 校验
    private void doVerify() {
        showLoadingProgressbar();
        // 提交数据
        String url = "/stg/payment/verifyCard";
        // The TreeMap keeps the parameters in key order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        // Every value is trimmed of surrounding whitespace, and an empty field is sent as an empty
        // string.
        params.put("accountNumber", etBankAccount.getText().toString().trim());
        params.put("bankName", etBankName.getText().toString().trim());
        params.put("accountHolder", etRealname.getText().toString().trim());
        params.put("accountHolderIdNo", etHolderIdNo.getText().toString().trim());
        params.put("accountHolderMobile", etHolderMobile.getText().toString().trim());
        service.postService(url, params, new AlberelStringCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The response must be a JSON object with a string "code", and "data" on success
                // or "msg" on failure. Any other body throws inside the callback.
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                // Only "1000" counts as success, the same check the card lookup uses.
                if ("1000".equals(code)) {
                    // 返回成功
                    String data = returnData.get("data").getAsString();
                    Intent intent = new Intent(CardInfoActivity.this, WebviewActivity.class);
                    intent.putExtra("html", data);
                    intent.putExtra("from", "verify");
                    startActivityForResult(intent, 100);
                } else {
                    // 失败
                    String msg = returnData.get("msg").getAsString();
                    // Shows the server's msg after the error label.
                    ToastUtils.showToast( "出错: " + msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    private void doOpenAndPay() {
        showLoadingProgressbar();
        // 提交数据
        String url = "/stg/payment/openAndConsume";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        params.put("transportId", app.getPaymentParams().get("transportId"));
        params.put("transportNumber", app.getPaymentParams().get("transportNumber"));
        params.put("paymentType", app.getPaymentParams().get("paymentType"));
        params.put("txnAmt", app.getPaymentParams().get("txnAmt"));
        String bankAccount = etBankAccount.getText().toString().trim();
        params.put("accountNumber", bankAccount);
        service.postService(url, params, new AlberelStringCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if ("1000".equals(code)) {
                    // 返回成功
                    String data = returnData.get("data").getAsString();
                    Intent intent = new Intent(CardInfoActivity.this, WebviewActivity.class);
                    intent.putExtra("html", data);
                    intent.putExtra("from", "payment");
                    startActivityForResult(intent, 100);
                } else {
                    // 失败
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast( msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match. A cancelled or failed web step leaves
        // this screen open with its fields intact, so the user can edit them and press Next again.
        if(resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Subscribers on the default EventBus learn of the success before this screen
            // finishes.
            EventBus.getDefault().post(new PaySuccessEvent(true));
            ToastUtils.showToast( "银行卡校验成功！");
            finish();
        }
        // The base class is called for every result, matched or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(service != null) {
            service = null;
        }
    }
}
