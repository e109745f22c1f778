/*
 * Checks a server for a different app version on a worker. The task builds a GET query carrying
 * the current version, parses the XML reply and posts a result code to the caller's Handler. The
 * parsed info stays readable afterwards through getVersionInfo.
 */
package com.alberel.version;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionHandler {

	public static final int UPDATE_NONEED = 0;//版本相同
	public static final int UPDATE_CLIENT = 1;//版本不同
	public static final int GET_UPDATEINFO_ERROR = 2;//获取更新信息时出错

	public static final int DOWN_ERROR = 4;//下载时出错

	public static class CheckVersionTask implements Runnable{
		private static final String TAG = "CheckVersionTask";
		InputStream is;
		UpdateVersionInfo info;
		public UpdateVersionInfo getVersionInfo() {
			return info;
		}
		
		public CheckVersionTask(Handler handler,String urlPath,String version){
			mHandler=handler;
			mServerUrl=urlPath;
			mCurrentVersion=version;
		}
		Handler mHandler;
		String mServerUrl;
		String mCurrentVersion;
		@Override
		public void run() {
			HttpURLConnection conn = null;
			try{
				String appId="mbd.cargo";				
				StringBuffer buff = new StringBuffer();
				buff.append(mServerUrl);
				buff.append("?appid=");
				buff.append(appId);				
				buff.append("&lang=cn&os=android&version=");
				buff.append(mCurrentVersion);	    	    

				// For current version 1.2 the query becomes
				// <server>?appid=mbd.cargo&lang=cn&os=android&version=1.2.
				URL url = new URL(buff.toString());
				conn=(HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				int code=conn.getResponseCode();
				if(code==HttpURLConnection.HTTP_OK){
					is=conn.getInputStream();
				}

				info = UpdateInfoParser.getUpdataInfo(is);		
				// Any difference counts as an update, not only a higher number. With current
				// version 1.3, a server version of 1.2 also yields UPDATE_CLIENT, while an empty
				// server version yields UPDATE_NONEED.
				if(!TextUtils.isEmpty(info.getVersion()) && !mCurrentVersion.equals(info.getVersion())){
					Log.i(TAG, "版本号不相同 ");
					Message msg = new Message();
					msg.what = UPDATE_CLIENT;
					mHandler.sendMessage(msg);
				}else {
					Log.i(TAG, "版本号相同");
					Message msg = new Message();
					msg.what = UPDATE_NONEED;
					mHandler.sendMessage(msg);
				}
			}catch (Exception e) {
				// A failure while connecting, reading or parsing ends here and reports
				// GET_UPDATEINFO_ERROR.
				Message msg = new Message();
				msg.what = GET_UPDATEINFO_ERROR;
				mHandler.sendMessage(msg);

				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

		}



	}

}
