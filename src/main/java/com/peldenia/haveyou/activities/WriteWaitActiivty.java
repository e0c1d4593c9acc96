/*
 * Lets a logged-in user write content for a wiki title that is waiting to be written. The title,
 * its author, the author's photo and the time since the title was created come from the WaitWrite
 * object held on the application instance, and the typed text is posted together with that title's
 * id. A success shows the server's message and closes the screen; a failure shows the message and
 * leaves the typed text in place.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.data.WaitWrite;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteWaitActiivty extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	private RelativeLayout rl_back;
	private EditText contentEdit;
	private RelativeLayout fabuLayout;
	/**
	 * Taken from the application-wide field when the screen opens, not from the intent.
	 */
	private WaitWrite waitWrite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baike_write);
		initView();
		initData();
	}

	private void initView() {
		contentEdit = findViewById(R.id.buluo_name);
		fabuLayout = findViewById(R.id.fabu);
		fabuLayout.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
	}

	private void initData() {
		waitWrite = MyApplication.getInstance().waitWrite;
		((TextView) findViewById(R.id.ac_title)).setText(waitWrite.getTitle());
		((TextView) findViewById(R.id.name)).setText(waitWrite.getNickname());
		((TextView) findViewById(R.id.time)).setText(getTime(waitWrite.getCreateTime()));
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(waitWrite.getUsrPhoto(), (RoundImageView) findViewById(R.id.user_img), ImageLoadOptions.getPersonDisPlayOptions());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.rl_back:
			finish();
			break;
		case R.id.fabu:
			if (check()) {
				createTiezi();
			} else {
				showToast("百科标题和帖子内容不能为空！");
			}
			break;
		}
	}

	/**
	 * Returns true only when the content box holds text; nothing else on the screen is checked.
	 */
	private boolean check() {
		if (StringUtils.isNotEmpty(contentEdit.getEditableText().toString())) {
			return true;
		} else {
			return false;
		}
	}

	private void createTiezi() {
		RequestParams params = new RequestParams();
		params.add("content", contentEdit.getEditableText().toString());
		// Links the new content to the waiting title whose details are shown on this screen.
		params.add("titleId", waitWrite.getId() + "");
		// Assumes a logged-in user, since getUserInfo() is used directly.
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		showLoad("");
		// Uses callback code 103; the answer arrives in requestSuccess or requestFailed.
		CoreHttpClient.post("wiki/waitYouWrite", params, this, 103);
	}

	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		dismiss();
		showToast(result);
		// The screen closes only after a success; requestFailed leaves it open so the user can
		// retry.
		finish();
	}

	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
		dismiss();
		showToast(result);
	}

	/**
	 * Gives the same rough age as the wiki screen, largest unit first. For example, 53 hours ago
	 * gives hh 53 and dd 2, so the result is 2天前. A time that cannot be parsed gives 0分钟前.
	 */
	public String getTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ss = 0;
		try {
			ss = (new Date().getTime() - sdf.parse(time).getTime()) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int MM = (int) (ss) / 60;
		int hh = (int) (ss) / 3600;
		int dd = hh / 24;
		if (dd > 0) {
			return dd + "天前";
		}
		if (hh > 0) {
			return hh + "小时前";
		} else {
			return MM + "分钟前";
		}
	}
}
