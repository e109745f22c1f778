/*
 * Runs one payment for an order whose details come from the payment parameter map held by the
 * application object, in one of two modes chosen by the "type" intent extra. In the SMS mode the
 * user asks for a code, types it and pays. In the open-and-pay mode the user types a bank account
 * and is sent to WebviewActivity with HTML from the server. Each request builds a sorted parameter
 * map, posts it through the backend service and parses the JSON reply. A paid order posts a
 * PaySuccessEvent and closes the screen.
 */
package com.alberel.transport.payment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.base.BaseActivity;
import com.alberel.cargo.R;
import com.alberel.event.PaySuccessEvent;
import com.alberel.utils.SimpleTextWatcher;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class PaymentActivity extends BaseActivity {

    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_pay)
    Button btnPay;

    @BindView(R.id.rl_bank_account)
    RelativeLayout rlBank;
    @BindView(R.id.tv_bank_account_no)
    TextView tv_bank_account_no;

    @BindView(R.id.ll_payment_info)
    LinearLayout llPaymengInfo;

    @BindView(R.id.et_bank_account)
    EditText etBankAccount;
    @BindView(R.id.btn_open_and_pay)
    Button btnOpenAndPay;

    /**
     * Used for all three requests; dropped in onDestroy.
     */
    private AlberelBackendService service = new AlberelBackendService();
    /**
     * 30 seconds, ticking once a second, before the get-code label can be tapped again.
     */
    private static final long COUNT_DOWN_TIME = 30 * 1000;
    private AlberelApplication app;
    /**
     * Kept as a field so onDestroy can cancel a countdown still running.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initEvent() {
        // Must run first: it sets app, which the request methods and initView read from.
        initIntentParams();
        setCenterToolbarTitle("支付");
        setupToolbar();
        checkBtnState();
    }

    /**
     * "0" shows only the bank-account entry and "1" shows only the payment info. A missing or
     * other value leaves both layouts as the layout file defines them, and initView is not run.
     */
    private void initIntentParams(){
        app = AlberelApplication.getInstance();
        Intent intent = getIntent();
        if(intent!=null){
            String type = intent.getStringExtra("type");
            if("0".equals(type)){
                rlBank.setVisibility(View.VISIBLE);
                llPaymengInfo.setVisibility(View.GONE);
            }else if("1".equals(type)){
                rlBank.setVisibility(View.GONE);
                llPaymengInfo.setVisibility(View.VISIBLE);
                initView();
            }
        }
    }

    private void initView(){
        // Concatenates two map values with no separator, so transportNumber "T01" and paymentType
        // "2" display as "T012".
        String orderId = (String) app.getPaymentParams().get("transportNumber")+(String) app.getPaymentParams().get("paymentType");
        tvOrderId.setText(orderId);

        String paymentAmt = String.valueOf(app.getPaymentParams().get("txnAmt"));
        // txnAmt is divided by 100 for display: 12345 shows as "123.45". The request methods still
        // send the raw txnAmt value.
        Double bankPaymentAmt = Double.parseDouble(paymentAmt);
        bankPaymentAmt = bankPaymentAmt/100;
        tvMoney.setText(""+bankPaymentAmt);

        tv_bank_account_no.setText(""+app.getPaymentParams().get("accountNumber"));

        // The phone label is filled from accountHolder, and getCode reads this label back.
        tvPhoneNumber.setText(""+app.getPaymentParams().get("accountHolder"));
    }

    private void checkBtnState(){
        // The watchers only react to edits, so each button keeps its layout-defined enabled state
        // until its field first changes.
        etCode.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                String smsCode = etCode.getText().toString().trim();
                // Enabled only at exactly 6 characters after trimming: "12345 " trims to 5 and
                // stays disabled.
                btnPay.setEnabled(smsCode.length()==6);
            }
        });

        etBankAccount.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                String bankAccount = etBankAccount.getText().toString().trim();
                // Needs at least 16 trimmed characters; there is no upper limit.
                btnOpenAndPay.setEnabled(bankAccount.length()>=16);
            }
        });
    }

    /**
     * One handler serves all three clickable views and dispatches on the view id.
     */
    @OnClick({R.id.tv_get_code, R.id.btn_pay, R.id.btn_open_and_pay})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_pay:
                doPay();
                break;
            case R.id.btn_open_and_pay:
                doOpenAndPay();
                break;
        }
    }

    /**
     * 发送支付信息
     */
    private void doPay() {
        // Hidden again in the callback's onAfter.
        showLoadingProgressbar();

        String url = "/stg/payment/consume";
        // TreeMap keeps the keys in sorted order when the service iterates them.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        params.put("transportId", app.getPaymentParams().get("transportId"));
        params.put("transportNumber", app.getPaymentParams().get("transportNumber"));
        params.put("paymentType", app.getPaymentParams().get("paymentType"));
        params.put("txnAmt", app.getPaymentParams().get("txnAmt"));
        params.put("accountNumber", app.getPaymentParams().get("accountNumber"));
        params.put("accountHolder", app.getPaymentParams().get("accountHolder"));
        String code = etCode.getText().toString().trim();
        // The button is enabled only for a 6-character code, so this is normally 6 characters.
        params.put("smsCode", code);

        service.postService(url, params, new AlberelStringCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                //解析返回数据
                JsonObject returnData =  new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if("1000".equals(code)){
                    String data = returnData.get("data").getAsString();
                    ToastUtils.showToast(getBaseContext(),data,Toast.LENGTH_LONG);
                    // Subscribers are told the payment succeeded before this screen closes.
                    EventBus.getDefault().post(new PaySuccessEvent(true));
                    finish();
                }else{
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    /**
     * 开通并支付
     */
    private void doOpenAndPay(){
        showLoadingProgressbar();

        String url = "/stg/payment/openAndConsume";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        params.put("transportId", app.getPaymentParams().get("transportId"));
        params.put("transportNumber", app.getPaymentParams().get("transportNumber"));
        params.put("paymentType", app.getPaymentParams().get("paymentType"));
        params.put("txnAmt", app.getPaymentParams().get("txnAmt"));
        String bankAccount = etBankAccount.getText().toString().trim();
        // The account number comes from the typed field rather than the parameter map, and neither
        // accountHolder nor an SMS code is sent.
        params.put("accountNumber", bankAccount);

        service.postService(url, params, new AlberelStringCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                //解析返回数据
                JsonObject returnData =  new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if("1000".equals(code)){
                    String data = returnData.get("data").getAsString();
                    //跳转到网页支付页面
                    Intent intent = new Intent(PaymentActivity.this,WebviewActivity.class);
                    intent.putExtra("html", data);
                    intent.putExtra("from", "payment");
                    startActivityForResult(intent, 100);
                }else{
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                removeLoadingProgressbar();
            }
        });
    }

    private void getCode() {
        // The label holds accountHolder only if initView ran (type "1"); when it is empty a toast
        // is shown and no request is made.
        String phone
                = tvPhoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号不能为空！");
            return;
        }

        showLoadingProgressbar();

        String url = "/stg/payment/consumeSMS";
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", app.getCurrentUserId());
        params.put("transportId", app.getPaymentParams().get("transportId"));
        params.put("transportNumber", app.getPaymentParams().get("transportNumber"));
        params.put("paymentType", app.getPaymentParams().get("paymentType"));
        params.put("txnAmt", app.getPaymentParams().get("txnAmt"));
        params.put("accountNumber", app.getPaymentParams().get("accountNumber"));
        params.put("accountHolder", app.getPaymentParams().get("accountHolder"));

        service.postService(url, params, new AlberelStringCallback(){
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                //解析返回数据
                JsonObject returnData =  new JsonParser().parse(response).getAsJsonObject();
                String code = returnData.get("code").getAsString();
                if("1000".equals(code)){
                    String data = returnData.get("data").getAsString();
                    ToastUtils.showToast(data);
                    // The countdown starts only after the server accepts the SMS request.
                    startCountdown();
                }else{
                    String msg = returnData.get("msg").getAsString();
                    ToastUtils.showToast(msg);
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
        // Only request 100 finishing with RESULT_OK counts as paid; leaving the web page by back
        // gives RESULT_CANCELED and keeps this screen open.
        if(resultCode==RESULT_OK && requestCode==100){
            EventBus.getDefault().post(new PaySuccessEvent(true));
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startCountdown() {
        //Disable button
        tvGetCode.setEnabled(false);

        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left: 12400 ms remaining shows 12.
                String text = String.format(getString(R.string.text_timer_countdown), millisUntilFinished / 1000);
                tvGetCode.setText(text);
            }

            public void onFinish() {
                tvGetCode.setText(R.string.text_get_verify_code);
                //Enable button
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating the label after the activity is gone.
        if(mCountDownTimer!=null) {
            mCountDownTimer.cancel();
        }
        if(service!=null) {
            service = null;
        }
    }
}
