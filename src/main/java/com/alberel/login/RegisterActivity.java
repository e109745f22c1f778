/*
 * One screen handles both account registration and password reset, chosen by the "from" intent
 * extra read in initEvent. That choice sets three fields, action, smsType and isRegister, which
 * later pick the submit URL, the SMS code type and whether the declaration box must be ticked. The
 * code button calls doGetCode, which on a "1000" reply starts a 60-second countdown that keeps the
 * button disabled. The submit listener validates the fields in a fixed order and posts to the user
 * endpoint. On success it logs the user in, opens MainActivity, and finishes both this screen and
 * any open LoginActivity.
 */
package com.alberel.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.AlberelStringCallback;
import com.alberel.backend.UserLoginCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.layout.view.ClearEditText;
import com.alberel.preferences.ConfigPrefereces;
import com.alberel.transport.payment.WebviewActivity;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MD5Util;
import com.alberel.utils.ToastUtils;

import java.util.TreeMap;

/**
 * 注册及忘记密码界面
 */
public class RegisterActivity extends BaseActivity {

	private static final String TAG = "RegisterActivity";
    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, shown as whole seconds on the code
     * button.
     */
    private static final long COUNT_DOWN_TIME = 60 * 1000;
    private ClearEditText userAccount;
    @BindView(R.id.btn_getcode) Button btnGetCode;

    /**
     * Set only once a code request succeeds; it stays null until then.
     */
    private CountDownTimer mCountDownTimer;
    private Toast mToast;

    private ProgressBar mProgressBar;
    private ImageView mImageView;
    @BindView(R.id.cb_shengming) CheckBox cbShengming;
    @BindView(R.id.ll_shengming) LinearLayout llShengming;
    
    /**
     * One service instance is shared by the code request and the submit request.
     */
    AlberelBackendService service = new AlberelBackendService();
    
    /**
     * These are the registration defaults; reset mode changes them to "forgot" and "2" in
     * initEvent. action is appended to the endpoint path, and smsType is sent as the code type.
     */
    String action = "register";
	String smsType = "1";
	private boolean isRegister;

	@Override
	protected int getLayoutId()
	{
		return R.layout.p_activity_register;
	}
	
	@Override
	protected void initEvent()
	{
		String from = getIntent().getStringExtra("from");
		// Any value other than "forgotpwd", including a missing extra, falls through to
		// registration mode.
		if(!TextUtils.isEmpty(from) && "forgotpwd".equals(from))
		{
			super.setCenterToolbarTitle("忘记密码-重置");
			llShengming.setVisibility(View.GONE);
			isRegister = false;//忘记密码
		}else
		{
			super.setCenterToolbarTitle("注册速达通货主版");
			llShengming.setVisibility(View.VISIBLE);
			isRegister = true;//注册
		} 
		super.setupToolbar();
		
		userAccount = (ClearEditText) findViewById(R.id.ev_username);
        final ClearEditText vcode = (ClearEditText) findViewById(R.id.ev_verification_code);
        final ClearEditText pwdNew = (ClearEditText) findViewById(R.id.ev_password);
        final ClearEditText pwdReinput = (ClearEditText) findViewById(R.id.ev_password_reinput);
        final ClearEditText invitePerson = (ClearEditText) findViewById(R.id.ev_invite_code);
        
        TextView actionButton = (TextView)findViewById(R.id.btn_register_new);
		
		// A second check of the same extra adjusts the hints, hides the invite field and switches
		// action to "forgot", giving the URL /stg/user/nonlogin/forgot.
		if(!TextUtils.isEmpty(from) && "forgotpwd".equals(from))
		{
			pwdNew.setHint("请输入新密码(6-16位数字/大小写字母)");
			pwdReinput.setHint("再次输入新密码(必须第一次输入一致)");
			invitePerson.setVisibility(View.GONE);
			actionButton.setText("设置新密码");
			action = "forgot";
			smsType = "2";
		}
		
		actionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(!CommonUtils.isFastDoubleClick())
				{
					// Checks run in a fixed order and stop at the first failure. The order is:
					// phone empty, phone rejected by AlberelApplication.isValidMobile, code empty,
					// password empty, length, password contains the phone, character mix, second
					// entry empty, entries differ, then the declaration box.
					if(TextUtils.isEmpty(userAccount.getText()))
					{
						showToast("手机号不能为空");
					}else if(!AlberelApplication.isValidMobile(userAccount.getText().toString()))
					{
						showToast("输入手机号不正确");
					}else if(TextUtils.isEmpty(vcode.getText()))
					{
						showToast("验证码不能为空");
					}else if(TextUtils.isEmpty(pwdNew.getText()))
					{
						showToast("密码不能为空");
					}else
					{
							String pwd = pwdNew.getText().toString();
							int l = pwd.length();
							// Length is counted on the text as typed, and both bounds are
							// inclusive: 6 and 16 characters pass, while 5 and 17 fail.
							if(l>=6 && l<=16)
							{
								//判断非账号
								boolean contains = pwd.contains(userAccount.getText().toString());
								if(contains)
								{
									showToast("密码不要包含用户名或与用户名相同");
								}else
								{
									// Each flag is 1 when at least one digit, or one letter,
									// occurs. The sum is below 1 only when neither does, so
									// "abcdef" and "123456" pass while "!@#$%^" fails.
									int i = pwd.matches(".*\\d+.*")?1:0;//数字
									int j = pwd.matches(".*[a-zA-Z]+.*")?1:0;//字母
									if(i+j<1)
									{
										showToast("密码应包含字母或数字组成");
									}else
									{
										if(TextUtils.isEmpty(pwdReinput.getText()))
										{
											showToast("密码第二次输入不能为空");
										}else
										{
											if(!pwdReinput.getText().toString().equals(pwdNew.getText().toString()))
											{
												showToast("二次输入的密码不一致");
											}else
											{
												// The declaration box is required only in register
												// mode; reset mode hides it and skips this check.
												if(isRegister && !cbShengming.isChecked())
												{
													showToast("请阅读并同意注册声明");
												}else
												{
													String url = "/stg/user/nonlogin/" + action;
													TreeMap<String, Object> params = new TreeMap<String, Object>();
													params.put("userType", "1");//货主
													params.put("loginAccount", userAccount.getText().toString());
													// Hashing with MD5Util is applied to the trimmed
													// password text.
													params.put("loginPassword", MD5Util.encrypt(pwdNew.getText().toString().trim()));
													params.put("smsMessageCode", vcode.getText().toString());
													showLoadingProgressbar();
													service.postService(url, params, new UserLoginCallback(){
														@Override
														public void onResponse(
																UserInfoBean response,
																int id) {
															super.onResponse(response, id);
															// Code "1000" means success for both register and
															// reset. Either way the returned account is stored
															// and the user is treated as logged in.
															if(response.getCode().equals("1000")){
																
																// The account from the response is what gets kept,
																// and its login account, not the typed phone,
																// becomes the cached username.
																UserInfoBean.UserAccount userAcct = response.getData();
																AlberelApplication.getInstance().setUserAccount(userAcct);
																AlberelApplication.getInstance().setIsLogin(true);
																
																//记住用户名
																ConfigPrefereces.setSaveUserNameCache(RegisterActivity.this.getApplicationContext(), 
																		userAcct.getLoginAccount());
																
																Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
																intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
																startActivity(intent);
																Toast.makeText(RegisterActivity.this, "操作成功，将自动登入APP...", Toast.LENGTH_LONG).show();
																RegisterActivity.this.finish();
																//结束登陆activity
																if (LoginActivity.instance != null) {
																	// Closing the login screen as well means Back from
																	// MainActivity does not land on it.
																	LoginActivity.instance.finish();
																}
															}else{//操作失败
																String msg = response.getMsg();
																// Failure shows the server message through
																// ToastUtils and keeps the form as entered.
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
										}
									}
								}
							}else
							{
								showToast("密码长度应在6-16位之间");
							}
					}	
				}
			}
		});
		
	}
	
	/**
	 * Reuses one Toast, so repeated validation messages replace each other.
	 */
	private void showToast(String msg){
		
		if(mToast == null){
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(msg);
		}
		mToast.show();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onDestroy()
	{
		// Cancelling stops onTick and onFinish from touching the button of a destroyed screen.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}




    /**
     * Disables the code button for 60 seconds, ticking once a second; onFinish restores the label
     * and enables the button again. At 59000 ms left, 59000 / 1000 gives 59 for the
     * text_timer_countdown format.
     */
    private void startCountdown() {
        btnGetCode.setEnabled(false);
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = String.format(getString(R.string.text_timer_countdown), millisUntilFinished / 1000);
                btnGetCode.setText(text);
            }

            @Override
            public void onFinish() {
                btnGetCode.setText(R.string.text_get_verify_code);
                btnGetCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * Handles the code button and the declaration link, both routed here by the binding class.
     * Quick repeat taps are ignored.
     */
    @OnClick({R.id.btn_getcode, R.id.tv_shengming})
    public void onMyClick(View view)
    {
    	if(!CommonUtils.isFastDoubleClick())
    	{
    		switch (view.getId()) {
            case R.id.btn_getcode:
                if (view.getId() == R.id.btn_getcode) {
                    // The phone must be non-empty and pass isValidMobile before any code request
                    // is sent.
                    if (TextUtils.isEmpty(userAccount.getText())) {
                    	showToast("手机号不能为空");
                    }else if(!AlberelApplication.isValidMobile(userAccount.getText().toString()))
                    {
                    	showToast("输入手机号不正确");
                    }else
                    {
                    	//获取验证码
                        doGetCode();
                    }
                }
                
				break;
				
            case R.id.tv_shengming:
            	
            	// Opens WebviewActivity with "from"="register" to show the declaration.
            	Intent intent = new Intent(this, WebviewActivity.class);
            	intent.putExtra("from", "register");
            	startActivity(intent);
            	
				break;
				
			default:
				break;
			}	
		}
    }

    
    /**
     * Posts the phone and smsType ("1" for register, "2" for reset) to the send-code endpoint. The
     * countdown starts only on code "1000", so a failed send leaves the button enabled for another
     * try.
     */
    private void doGetCode()
    {
    	AlberelStringCallback callback = new AlberelStringCallback()
		{
	           
		    @Override
		    public void onResponse(String response, int id) {
		    	super.onResponse(response, id);
		        
	
		        // The reply is parsed as a JSON object; getAsJsonObject throws if the body is not
		        // an object. "msg" is read only when "code" is not "1000".
		        JsonObject returnData = new JsonParser().parse(response).getAsJsonObject();
		    	
				String returnCode = returnData.get("code").getAsString();
				
				if("1000".equals(returnCode))
				{
					startCountdown();
					ToastUtils.showToast("验证码已发送");
				}else
				{
					String msg = returnData.get("msg").getAsString();
					ToastUtils.showToast(msg);
				}
		    	
		    }
		};
		
			
		String url = "/stg/main/nonlogin/sendcode";
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		
		params.put("phone", userAccount.getText().toString());
		params.put("type", smsType);
	
		service.postService(url, params, callback);
    	
    }
}
