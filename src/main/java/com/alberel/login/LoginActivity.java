/*
 * Login screen for the cargo-owner account type. It prefills saved credentials, checks that both
 * fields are filled, posts the login request and, on success, moves to the main screen. initEvent
 * stores the running activity in the static instance; RegisterActivity finishes that instance
 * after a successful sign-up, and onDestroy clears it. Clicks go from initView's listener to
 * doLogin. doLogin's callback writes the account and login flag into the application object, and
 * writes the saved name and password into preferences that initUsername reads on the next visit.
 */
package com.alberel.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alberel.AlberelApplication;
import com.alberel.backend.AlberelBackendService;
import com.alberel.backend.UserLoginCallback;
import com.alberel.base.BaseActivity;
import com.alberel.bean.UserInfoBean;
import com.alberel.cargo.R;
import com.alberel.home.MainActivity;
import com.alberel.layout.view.ClearEditText;
import com.alberel.preferences.ConfigPrefereces;
import com.alberel.utils.CommonUtils;
import com.alberel.utils.MD5Util;

import java.util.TreeMap;

public class LoginActivity extends BaseActivity
{
	private static final String TAG = "LoginActivity";
	private ClearEditText username ;
    private ClearEditText password ;
    @BindView(R.id.cb_remember_password) CheckBox cbRememberPwd;

    private TextView registerBtn;

    private Toast mToast;
    
    /**
     * Points at the live login screen so another screen can close it. It is set in initEvent and
     * cleared in onDestroy.
     */
    public static LoginActivity instance = null;
    
	@Override
	protected int getLayoutId() {
		return R.layout.p_activity_login;
	}
	
	@Override
	protected void initEvent()
	{
		instance = this;  //用于关闭到主页面
		super.setCenterToolbarTitle("登录速达通货主版");
        super.setSupportActionBar(mToolBar);
        
        initView();
	    
	}

	private void initView()
	{
		registerBtn = (TextView) findViewById(R.id.ll_register_account);
		username = (ClearEditText) findViewById(R.id.ev_username);
		password = (ClearEditText) findViewById(R.id.ev_password);
		initUsername();
		
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When CommonUtils.isFastDoubleClick reports a quick repeat tap, the click is
				// ignored entirely.
				if(!CommonUtils.isFastDoubleClick())
				{
					// The username is checked before the password, so only the first empty field
					// shakes and gets a message.
					if(TextUtils.isEmpty(username.getText()))
					{
						username.setShakeAnimation();
						showToast("用户名不能为空");
					}else if(TextUtils.isEmpty(password.getText()))
					{
						password.setShakeAnimation();
						showToast("密码不能为空");
					}else
					{
						// Both values are trimmed before sending, so surrounding spaces reach
						// neither the request nor the saved cache.
						doLogin(username.getText().toString().trim(),password.getText().toString().trim());
					}
				}
			}
		});
		
		
		UserInfoBean.UserAccount acct = AlberelApplication.getInstance().getUserAccount();
		boolean isLogin = AlberelApplication.getInstance().isLogin();
		
		if(isLogin && acct != null && acct.getUserId() > 0){
		}
	}

	/**
	 * Restores the cached name and password and puts the cursor at the end of each restored text.
	 * A non-empty cached password also ticks the remember box. An empty one leaves the field blank
	 * and the box as the layout set it.
	 */
	private void initUsername()
	{
		String userNameCache = ConfigPrefereces.getSaveUserNameCache(getApplicationContext());
		String userPwdCache = ConfigPrefereces.getSaveUserPwdCache(getApplicationContext());
		if(!TextUtils.isEmpty(userNameCache))
		{
			username.setText(userNameCache);
			username.setSelection(userNameCache.length());
		}
		if(!TextUtils.isEmpty(userPwdCache))
		{
			password.setText(userPwdCache);
			password.setSelection(userPwdCache.length());
			cbRememberPwd.setChecked(true);
		}
	}

	/**
	 * Sends the account, the MD5Util digest of the password and userType "1" to the login
	 * endpoint. The progress bar shown here is removed in onAfter.
	 */
	private void doLogin(final String username, final String password)
	{
		AlberelBackendService service = new AlberelBackendService();
		String url = "/stg/user/nonlogin/login";
		// TreeMap keeps the request parameters ordered by key.
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		
		params.put("loginAccount", username);
		params.put("loginPassword", MD5Util.encrypt(password));
		params.put("userType", "1");//货主
		
		showLoadingProgressbar();
		
		service.postService(url, params, new UserLoginCallback()
		{
			@Override
			public void onResponse(UserInfoBean response, int id)
			{
				super.onResponse(response, id);
				
				String returnCode = response.getCode();
				// Only code "1000" counts as success. Any other code shows the server message with
				// 请重试! appended and leaves the screen open for another attempt.
				if("1000".equals(returnCode))
				{
					UserInfoBean.UserAccount userAcct = response.getData();
					AlberelApplication.getInstance().setUserAccount(userAcct);
					AlberelApplication.getInstance().setIsLogin(true);
					
					//记住用户名
					ConfigPrefereces.setSaveUserNameCache(LoginActivity.this.getApplicationContext(), username);
					
					//记住密码
					if(cbRememberPwd.isChecked())
					{
						ConfigPrefereces.setSaveUserPwdCache(LoginActivity.this.getApplicationContext(), 
								password);
					}else
					{
						// An unchecked box stores an empty string, which initUsername treats as no
						// saved password.
						ConfigPrefereces.setSaveUserPwdCache(LoginActivity.this.getApplicationContext(), "");
					}
					
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					// NEW_TASK with CLEAR_TOP removes activities above an existing MainActivity.
					// Finishing this screen right after keeps Back from returning to login.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					LoginActivity.this.finish();
				}else
				{
					String msg = response.getMsg();
					Toast.makeText(LoginActivity.this, msg+"请重试!", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onAfter(int id)
			{
				// Removing the bar here rather than in onResponse covers both the success branch
				// and the error branch.
				removeLoadingProgressbar();
			}
		});
		
	}

	public void register(View view){
		
		Intent intentReg = new Intent(this, RegisterActivity.class);
		startActivity(intentReg);
	}
	
	/**
	 * Reuses RegisterActivity; the "from"="forgotpwd" extra switches it into password-reset mode.
	 */
	public void forgotPassword(View view){
		
		Intent intentReg = new Intent(this, RegisterActivity.class);
		intentReg.putExtra("from", "forgotpwd");
		startActivity(intentReg);
	}
	
	/**
	 * One Toast is reused, so a new message replaces the visible text instead of queueing behind
	 * it.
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
		// Clears the static reference only if it still points at this activity, so a newer login
		// screen stays reachable.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}


}
