/*
 * Checks the three bindings one request at a time. onResume resets checking to 0, and checkBind
 * posts the kind for that index. checkBindSuccess records the reply, fills the row, then advances
 * checking and posts again until all three are done. NAME_KEYS, SCREENS, tv_names and bound share
 * the index 0 to 2, so a row tap in onClick maps straight to its flag and its authorize screen.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;
import com.peldenia.haveyou.util.StringUtils;

/**
 * The QQ, WeChat and Weibo accounts of the logged-in user. Each time the screen shows, it asks the
 * server for kinds 1, 2 and 3 in turn; a bound row shows the name the authorize screen stored, an
 * unbound row opens that screen.
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener {
	// Index i is kind i + 1 of settings/checkBinding.
	private static final String[] NAME_KEYS = { "QQ_Name", "WeiXin_Name", "Sina_Name" };
	private static final Class<?>[] SCREENS = { QQAuthorizeActivity.class,
			WeChatAuthorizeActivity.class, WeiboAuthorizeActivity.class };
	private TextView[] tv_names;
	/**
	 * Kept between resumes; it starts all false, so a row counts as unbound until a check for it
	 * has succeeded.
	 */
	private boolean[] bound = new boolean[3];
	// The index being checked.
	private int checking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_manage);
		tv_names = new TextView[] { (TextView) findViewById(R.id.tv_qq),
				(TextView) findViewById(R.id.tv_wechat), (TextView) findViewById(R.id.tv_weibo) };
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.rl_qq).setOnClickListener(this);
		findViewById(R.id.rl_wechat).setOnClickListener(this);
		findViewById(R.id.rl_weibo).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarting at 0 on every resume rechecks all three rows, including after coming back
		// from an authorize screen.
		checking = 0;
		showLoad("");
		checkBind();
	}

	/**
	 * Sends kind checking + 1 under request code 27; only one request is out at a time, because
	 * the next one is sent from checkBindSuccess.
	 */
	private void checkBind() {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("kind", (checking + 1) + "");
		CoreHttpClient.post("settings/checkBinding", params, this, 27);
	}

	@Override
	public void onClick(View v) {
		int i;
		switch (v.getId()) {
		case R.id.rl_qq:
			i = 0;
			break;
		case R.id.rl_wechat:
			i = 1;
			break;
		case R.id.rl_weibo:
			i = 2;
			break;
		// Only the back row reaches here, as it is the one other view given this listener.
		default:
			finish();
			return;
		}
		if (bound[i]) {
			showToast("已绑定");
		} else {
			startActivity(new Intent(this, SCREENS[i]));
		}
	}

	@Override
	public void checkBindSuccess(String result) {
		super.checkBindSuccess(result);
		// Only the reply "1" marks the kind bound. For example, checking 1 with reply "1" and no
		// stored WeiXin_Name puts 已绑定 in the WeChat row.
		bound[checking] = "1".equals(result);
		String name = SPUtils.getShareString(this, NAME_KEYS[checking]);
		tv_names[checking].setText(!bound[checking] ? "未绑定"
				: StringUtils.isNotEmpty(name) ? name : "已绑定");
		// After index 2, checking becomes 3, which ends the chain and closes the loading dialog.
		if (++checking < 3) {
			checkBind();
		} else {
			dismiss();
		}
	}

	@Override
	public void checkBindFailed(String result) {
		// A failure stops the chain, so rows from the failed index on keep their earlier text and
		// flags.
		super.checkBindFailed(result);
		dismiss();
		showToast(result);
	}
}
