/*
 * Hosts three tab fragments in one container and switches between them with hide and show, while a
 * separate bottom bar fragment reports taps back through onCommonBottomBtnClick. initEvent builds
 * the fragments, adds them, then starts a version check on a background thread. That thread
 * reports back as messages to the main-thread handler, which may open an update dialog and then a
 * download-and-install flow. Permission requests share one callback, onPermissionAgree, keyed by
 * request code: 1 registers the user id as a push alias, and 2 opens the call dialog. The selected
 * tab is kept in app.currentMainTab, so onResume can restore it.
 */
package com.alberel.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.alberel.AlberelApplication;
import com.alberel.base.BaseActivity;
import com.alberel.cargo.R;
import com.alberel.home.fragment.BottomBarFragment;
import com.alberel.home.fragment.MainFragment;
import com.alberel.login.LoginActivity;
import com.alberel.personal.PersonalFragmentNew;
import com.alberel.transport.TransportBaseFragment;
import com.alberel.utils.Constants;
import com.alberel.utils.LogUtil;
import com.alberel.utils.ToastUtils;
import com.alberel.version.DownloadManager;
import com.alberel.version.UpdateVersionInfo;
import com.alberel.version.VersionHandler;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;

public class MainActivity extends BaseActivity implements
		BottomBarFragment.CommonBottomBtnClickListener, BaseActivity.onPermissionAgreedListener {
	private static final String TAG = "MainActivity";
	private AlberelApplication app;
	private BottomBarFragment bottomBtns;
	private Fragment[] fragments;// 保存fragment的数组，方便切换
	private FragmentManager fm; // fragment的管理类
	private long mExitTime;//退出时间

	private boolean hasAddAlias = false;

	/**
	 * Kept as a field so the handler can read the fetched version info after the task posts
	 * UPDATE_CLIENT.
	 */
	VersionHandler.CheckVersionTask cv;

	// Handler 用来接受消息，来发送Toast和更新UI
	Handler handler = new Handler() {
		// The handler is created along with the activity, so it runs on the main thread; worker
		// threads post here because toasts and dialogs must be shown from that thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case VersionHandler.UPDATE_CLIENT:
				info = cv.getVersionInfo();
				// An empty version string means there is nothing to offer, so no dialog is shown.
				if (!TextUtils.isEmpty(info.getVersion())) {
					showUpdataDialog();
				}
				break;
			case VersionHandler.GET_UPDATEINFO_ERROR:
				Toast.makeText(getApplicationContext(), "获取版本更新信息失败",
						Toast.LENGTH_LONG).show();
				break;
			case VersionHandler.DOWN_ERROR:
				Toast.makeText(getApplicationContext(), "下载新版本失败，请稍候重试",
						Toast.LENGTH_LONG).show();

				break;
			}
		}

	};
	private UpdateVersionInfo info;

	@Override
	protected int getLayoutId() {
		return R.layout.c_activity_main;
	}

	@Override
	protected void initEvent() {

		// 把toolbar作为actionbar。
		setSupportActionBar(mToolBar);
		setToolBarTitle("速达通-货主端");

		// 申请友盟
		requestUmengPermission();

		// init must run first, because setDefaultFragment reads the fragments array and fm that
		// init fills.
		init();
		setDefaultFragment();
		checkVersion();
	}

	private void checkVersion() {
		try {
			String path = AlberelApplication.VERSION_SERVER_URL;
			Log.e(TAG, "version check url:" + path);
			String localVersion = AlberelApplication.getInstance().getVersionName();
			cv = new VersionHandler.CheckVersionTask(handler, path, localVersion);
			// The task runs off the main thread and reports back only through handler messages; an
			// exception while setting it up is only printed.
			new Thread(cv).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：再次进入界面时重新申请权限
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Requesting again on every restart gives alias registration another chance if the
		// permission was refused earlier or the alias add failed.
		requestUmengPermission();
	}

	/**
	 * 申请友盟权限
	 */
	private void requestUmengPermission() {
		// 版本大于等于23需要动态申请用户权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Request code 1, with this activity as the listener, routes the grant to
			// onPermissionAgree, which registers the alias.
			checkUserPermission(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1,
					this);
		} else {
			// Below API 23 the permission is granted at install, so registration happens at once
			// unless an alias is already added.
			if (!hasAddAlias)
				registerToUmeng();
		}
	}

	/**
	 * 描述：Fragment 初始化
	 */
	private void init() {

		app = (AlberelApplication) getApplication();

		// 设置fragment
		final MainFragment mainFragment = new MainFragment();
		final TransportBaseFragment transportBaseFragment = new TransportBaseFragment();
		final PersonalFragmentNew personalFragmentNew = new PersonalFragmentNew();

		// Array order fixes the tab indexes: 0 main, 1 transport, 2 personal. This matches the
		// bottom bar buttons and the cases in switchFragment.
		fragments = new Fragment[] { mainFragment, transportBaseFragment, personalFragmentNew };

		// 主界面底部按钮栏
		bottomBtns = new BottomBarFragment();

		if (fm == null) {
			fm = getSupportFragmentManager();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		switchFragment(app.currentMainTab);

	}

	/**
	 * 描述：添加所有fragment和底部按钮栏，显示当前选中的界面
	 */
	private void setDefaultFragment() {
		FragmentTransaction transaction = fm.beginTransaction();
		for (Fragment fragment : fragments) {
			if (null != fragment) {
				// Every fragment is added to the same container; switchFragment, run from
				// onResume, then hides all but the selected one.
				transaction.add(R.id.id_content, fragment);
				transaction.show(fragments[app.currentMainTab]);
			}
		}
		// Bar(也是fragment)
		transaction.add(R.id.bottom_bar, bottomBtns);
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// 处理点击Menu事件
		if (item.getItemId() == R.id.action_contact) {
			// Request code 2 makes onPermissionAgree open showCallDialog once the call permission
			// is held.
			checkUserPermission(new String[] { Manifest.permission.CALL_PHONE }, 2, this);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void showCallDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示信息")
				.setMessage("确定拨打客服电话\n400-000-0000?")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 打电话
						Intent actionCall = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:4000000000"));
						// Starting ACTION_CALL without CALL_PHONE throws a SecurityException, so
						// the permission is checked again at the moment of dialing.
						if (ActivityCompat.checkSelfPermission(MainActivity.this,
								Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
							ToastUtils.showToast("获取电话权限失败，请重试");
							return;
						}
						startActivity(actionCall);
					}
				}).show();

	}

	/**
	 * 描述：bottombar按钮的点击处理
	 */
	@Override
	public void onCommonBottomBtnClick(int viewId) {
		Intent intent;
		switch (viewId) {
		case R.id.rl_main:
			app.currentMainTab = 0;
			switchFragment(app.currentMainTab);
			break;
		case R.id.rl_trans:
			// The transport and personal tabs need a logged-in user; otherwise the login screen
			// opens, and the current tab and app.currentMainTab stay unchanged.
			if (!AlberelApplication.getInstance().isLogin()) {
				intent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			app.currentMainTab = 1;
			switchFragment(app.currentMainTab);
			break;
		case R.id.rl_my:
			if (!AlberelApplication.getInstance().isLogin()) {
				intent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			app.currentMainTab = 2;
			switchFragment(app.currentMainTab);
			break;
		}
	}

	private void switchFragment(final int index) {
		// setButton also writes index into app.currentMainTab.
		bottomBtns.setButton(index);

		// 个人界面不显示toolbar
		switch (index) {
		case 0:
		case 1:
			mToolBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			mToolBar.setVisibility(View.GONE);
			break;
		}

		// Hiding every fragment first and then showing one leaves exactly one tab visible,
		// whatever was shown before. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException
		// at the lookup.
		FragmentTransaction transaction = fm.beginTransaction();
		for (Fragment fragment : fragments) {
			if (null != fragment) {
				transaction.hide(fragment);
			}
		}

		transaction.show(fragments[index]);
		transaction.commit();
	}

	/**
	 * 捕获back事件，两次按下返回键时退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: mExitTime starts at 0, so the first press shows the toast and stores the
			// time. A second press 1500 ms later gives 1500, which is not over 2000, so the
			// process ends; a press after 2500 ms only starts a new window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次，将退出APP", Toast.LENGTH_LONG).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPermissionAgree(int permissionCode) {
		if (permissionCode == 1) {
			if (!hasAddAlias)
				registerToUmeng();
		} else if (permissionCode == 2) {
			showCallDialog();
		}
	}

	private void registerToUmeng() {
		final PushAgent mPushAgent = PushAgent.getInstance(this);
		// 以用户id注册推送别名
		long userId = AlberelApplication.getInstance().getCurrentUserId();
		// A value of -1 from getCurrentUserId marks no logged-in user, so nothing is registered
		// and hasAddAlias stays false for a later try.
		if (userId == -1)
			LogUtil.e("registerToUmeng: not login , userId is -1");
		else {
			// The alias is the user id as a decimal string, for example 1024 becomes 1024. The
			// callback records success so later calls skip registration, while a failure leaves it
			// open to retry.
			mPushAgent.addAlias(userId + "", Constants.UMENG_TYPE,
					new UTrack.ICallBack() {
						@Override
						public void onMessage(boolean isSuccess, String aliasName) {
							LogUtil.i("onMessage:" + isSuccess + "--" + aliasName);
							hasAddAlias = isSuccess;
						}
					});
		}
	}

	/*
	 * 弹出对话框通知用户更新程序
	 * 
	 * 弹出对话框的步骤： 1.创建alertDialog的builder. 2.要给builder设置属性, 对话框的内容,样式,按钮 3.通过builder
	 * 创建一个对话框 4.对话框show()出来
	 */
	protected void showUpdataDialog() {

		StringBuffer buff = new StringBuffer();
		buff.append("新版本号:" + info.getVersion()).append("\r\n");
		buff.append("主要改动：").append(info.getDescription());
		AlertDialog.Builder builer = new AlertDialog.Builder(this).setMessage(buff.toString())
				.setTitle("速达通发布新版本了").setPositiveButton("马上体验", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogUtil.i(TAG, "下载更新");
						downLoadApk();
					}
				});
		// A forced update gets no dismiss button and cannot be cancelled by back or an outside
		// touch, so the only way out is the download button.
		if (!info.isForceUpdate()) {
			builer.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 点击取消按钮,关闭对话框
					dialog.dismiss();
				}
			});
		} else
			builer.setCancelable(false);

		builer.show();
	}

	/*
	 * 从服务器中下载APK
	 */
	protected void downLoadApk() {
		final ProgressDialog pd = new ProgressDialog(this); // 进度条对话框
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					// The progress dialog is passed to the download so it can show progress; this
					// runs on a worker thread, so the download does not block the main thread.
					File file = DownloadManager.getFileFromServer(info.getUrl(), pd);
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					// Failures go through the handler so the error toast appears on the main
					// thread.
					Message msg = new Message();
					msg.what = VersionHandler.DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 安装apk

	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
}
