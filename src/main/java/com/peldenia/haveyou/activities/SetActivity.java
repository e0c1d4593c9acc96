/*
 * Settings screen that sends every row tap through one onClick switch: some rows open other
 * screens, one clears cached data on the device, and two post requests through CoreHttpClient with
 * this activity passed along. Results are handled in the BaseActivity callbacks overridden here.
 * Logging out clears the same MyApplication values that SplashActivity.onLoginSuccess writes:
 * user_info, is_login and the static user.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.UpdateBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.DataCleanManager;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.Utils;

import io.rong.imkit.RongIM;

/**设置页面
 * @ClassName: SetActivity
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rl_account_manage;
	private RelativeLayout rl_inform_privacy;
	private RelativeLayout rl_change_pw;
	private RelativeLayout rl_feedback;
	private RelativeLayout rl_about_us;
	private RelativeLayout rl_clear_cache;
	private RelativeLayout rl_check_update;
	private RelativeLayout rl_back;
	private TextView tv_exit;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initView();
	}

	private void initView() {
		rl_back=findViewById(R.id.rl_back);
		rl_account_manage = findViewById(R.id.rl_account_manage);
		rl_inform_privacy = findViewById(R.id.rl_inform_privacy);
		rl_change_pw = findViewById(R.id.rl_change_pw);
		rl_feedback = findViewById(R.id.rl_feedback);
		rl_about_us = findViewById(R.id.rl_about_us);
		rl_clear_cache = findViewById(R.id.rl_clear_cache);
		rl_check_update = findViewById(R.id.rl_check_update);
		tv_exit = findViewById(R.id.tv_exit);
		rl_account_manage.setOnClickListener(this);
		rl_inform_privacy.setOnClickListener(this);
		rl_change_pw.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		rl_check_update.setOnClickListener(this);
		tv_exit.setOnClickListener(this);
		rl_back.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		Intent intent;
		// Account management, password change and exit require a non-null user from MyApplication.
		// Privacy, feedback, about, cache clearing and update check work without login.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_exit:
			if(MyApplication.getInstance().getUserInfo()!=null){
				loginOut();
			}else{
				showToast("请先登录再进行操作");
			}
			break;
		case R.id.rl_account_manage:
			if(MyApplication.getInstance().getUserInfo()!=null){
				intent = new Intent(this, AccountManageActivity.class);
				startActivity(intent);
			}else{
				showToast("请先登录再进行操作");
			}
			break;
		case R.id.rl_inform_privacy:
			intent = new Intent(this, NotifyAndPrivateActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_change_pw:
			if(MyApplication.getInstance().getUserInfo()!=null){
				intent = new Intent(this, ChangePwdActivity.class);
				startActivity(intent);
			}else{
				showToast("请先登录再进行操作");
			}
			break;
		case R.id.rl_feedback:
			intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_about_us:
			intent = new Intent(this, AboutUNeedActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_clear_cache:
			// The success toast is shown as soon as the call returns, and nothing checks whether
			// the clearing worked.
			DataCleanManager.clearAllCache(this);
			showToast("清除缓存成功");
			break;
		case R.id.rl_check_update:
			checkUpdate();
			break;
		}
	}

	/**
	 * Sends the stored user's phone number and session id. Callers must first check that
	 * getUserInfo() is non-null, as onClick does, or the chained getters throw.
	 */
	private void loginOut() {
		RequestParams params = new RequestParams();
		params.add("tel", MyApplication.getInstance().getUserInfo().getParams().getUsername());
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		CoreHttpClient.post("usr/logout", params, this,
				15);
	}
	
	/**
	 * Local logout happens only here, after the server reply: user_info is blanked, is_login is
	 * cleared, the in-memory user is dropped and the RongIM connection is closed. The screen stays
	 * open.
	 */
	@Override
	public void logOutSuccess(String message) {
		super.logOutSuccess(message);
		showToast(message);
		MyApplication.getInstance().setStringValue("user_info", "");
		MyApplication.getInstance().setBooleanValue("is_login", false);
		MyApplication.user=null;
		RongIM.getInstance().disconnect();
	}
	
	@Override
	public void logOutFailed(String result) {
		super.logOutFailed(result);
		showToast(result);
	}
	
	/**
	 * The installed versionCode goes into the path, so code 12 gives settings/checkUpdate/12. Both
	 * oncheckSuccess and oncheckFailed close the loading indicator opened here.
	 */
	private void checkUpdate() {
		showLoad("检查更新中...");
		CoreHttpClient.post("settings/checkUpdate/"+getVersionCode(), null,this, 13);
	}
	
	@Override
	public void oncheckSuccess(UpdateBean ubean) {
		super.oncheckSuccess(ubean);
		dismiss();
		PackageManager pm = getPackageManager();  
        PackageInfo pi;
		try {
			pi = pm.getPackageInfo(getPackageName(),0);
	        String versionName = pi.versionName;
			try {
				// The comparison uses the installed versionName, not the versionCode that was
				// sent. A negative result opens the package path with ACTION_VIEW. If
				// compareVersion throws, the exception is only printed and no toast appears.
				if(Utils.compareVersion(versionName,ubean.getVersion()) < 0){
					showToast("有新版本更新");
					Uri uri = Uri.parse(ubean.getPackagePath());  
		            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		            startActivity(intent);
				}else{
					showToast("当前已是最新版本");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void oncheckFailed(String result) {
		super.oncheckFailed(result);
		dismiss();
		showToast(result);
	}

	private int versionCode;
	/**
	 * 获取版本号
	 */
	private int getVersionCode() {
		// Reads the app's own PackageInfo and also stores the code in the versionCode field as it
		// returns.
		PackageManager pm = this.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(this.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode = pi.versionCode;
	}
}
