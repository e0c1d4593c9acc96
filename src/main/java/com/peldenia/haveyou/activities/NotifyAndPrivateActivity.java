/*
 * Loads the signed-in user's notification and privacy settings from the server, lets the user edit
 * them, and posts them back. onCreate builds the views and requests the current values only when a
 * user is logged in. onNotifySetSuccess copies four integer flags into fields and paints the
 * controls. The click and checked-change listeners edit those same fields, and saveMySet sends
 * them with the session id when the confirm text is tapped. A successful save shows the server
 * message and closes the screen, while a failed one keeps it open.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.NotifyPrivateBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;

/**
 * 消息提醒和隐私设置
 */
public class NotifyAndPrivateActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RelativeLayout rl_back;
	private TextView tv_ok;

	/**
	 * The toggle buttons and radio groups write the same fields as the image-based controls below,
	 * so whichever control was touched last decides the value that is saved.
	 */
	private ToggleButton tgb_sys_msg, tgb_att_msg;
	private RadioButton comment_all, comment_att, comment_close;
	private RadioButton look_all, look_att, look_close;
	private RadioGroup rg_comment, rg_look;

	private ImageView sysPushToggle;
	private ImageView notConcernedPushToggle;

	private LinearLayout commentAllLayout;
	private ImageView commentAllCheck;
	private LinearLayout commentAttLayout;
	private ImageView commentAttCheck;
	private LinearLayout commentCloseLayout;
	private ImageView commentCloseCheck;
	private ImageView back;
	/**
	 * All four start at 0 until the server reply arrives, so saving before the load completes
	 * sends zeros for every setting.
	 */
	private int revSys;
	private int revNotConcerned;
	private int canComment;
	private int canDynamic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_private);
		initView();
		// getMySet dereferences the user info, so without a logged-in user the load is skipped and
		// the controls keep their layout defaults.
		if (MyApplication.getInstance().getUserInfo() != null) {
			getMySet();
		}
	}

	private void getMySet() {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		showLoad("");
		// The request tag 9 keeps this load apart from the save request, which uses 10.
		CoreHttpClient.post("settings/noticeAndPrivacy", params, this, 9);
	}

	/**
	 * The values are stored before painting so that later taps toggle from the loaded state. A
	 * canComment outside 0, 1 and 2 leaves the three check images as they were laid out.
	 */
	@Override
	public void onNotifySetSuccess(NotifyPrivateBean bean) {
		super.onNotifySetSuccess(bean);
		dismiss();
		canDynamic = bean.getCanDynamic();
		revSys = bean.getRevSys();
		revNotConcerned = bean.getRevNotConcerned();
		canComment = bean.getCanComment();

		if (revSys == 1) {
			sysPushToggle.setImageResource(R.drawable.setting_push_on);
		} else {
			sysPushToggle.setImageResource(R.drawable.setting_push_off);
		}
		if (revNotConcerned == 1) {
			notConcernedPushToggle.setImageResource(R.drawable.setting_push_on);
		} else {
			notConcernedPushToggle.setImageResource(R.drawable.setting_push_off);
		}

		if (canComment == 1) {
			commentAllCheck.setImageResource(R.drawable.check);
			commentAttCheck.setImageResource(R.drawable.checknull);
			commentCloseCheck.setImageResource(R.drawable.checknull);
		}
		if (canComment == 2) {
			commentAttCheck.setImageResource(R.drawable.check);
			commentAllCheck.setImageResource(R.drawable.checknull);
			commentCloseCheck.setImageResource(R.drawable.checknull);
		}
		if (canComment == 0) {
			commentCloseCheck.setImageResource(R.drawable.check);
			commentAttCheck.setImageResource(R.drawable.checknull);
			commentAllCheck.setImageResource(R.drawable.checknull);
		}

		// Checking a radio button here also fires onCheckedChanged for rg_look, which writes the
		// same canDynamic value back. A value outside 0 to 2 leaves the group as it is.
		if(canDynamic == 1) look_all.setChecked(true);
		if(canDynamic == 2) look_att.setChecked(true);
		if(canDynamic == 0) look_close.setChecked(true);

	}

	@Override
	public void onNotifySetFailed(String result) {
		super.onNotifySetFailed(result);
		// dismiss closes the loading indicator opened in getMySet before the error text is shown.
		dismiss();
		showToast(result);
	}

	private void initView() {
		commentAllCheck = findViewById(R.id.b1);
		commentAttCheck = findViewById(R.id.b2);
		commentCloseCheck = findViewById(R.id.b3);
		commentAllLayout = findViewById(R.id.a1);
		commentAttLayout = findViewById(R.id.a2);
		commentCloseLayout = findViewById(R.id.a3);
		sysPushToggle = findViewById(R.id.c1);
		notConcernedPushToggle = findViewById(R.id.c2);

		// Each tap flips the flag and swaps the image. For example, revSys 1 becomes 0 and the
		// image shows off.
		sysPushToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (revSys == 1) {
					sysPushToggle.setImageResource(R.drawable.setting_push_off);
					revSys = 0;
				} else {
					sysPushToggle.setImageResource(R.drawable.setting_push_on);
					revSys = 1;
				}
			}
		});
		notConcernedPushToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (revNotConcerned == 1) {
					notConcernedPushToggle.setImageResource(R.drawable.setting_push_off);
					revNotConcerned = 0;
				} else {
					notConcernedPushToggle.setImageResource(R.drawable.setting_push_on);
					revNotConcerned = 1;
				}
			}
		});
		// The three comment rows act as a hand-made single-choice group. Each row checks its own
		// image and clears the other two, so after a tap on the "all" row only it shows checked
		// and canComment is 1.
		commentAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commentAllCheck.setImageResource(R.drawable.check);
				commentAttCheck.setImageResource(R.drawable.checknull);
				commentCloseCheck.setImageResource(R.drawable.checknull);
				canComment = 1;
			}
		});

		commentAttLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commentAttCheck.setImageResource(R.drawable.check);
				commentAllCheck.setImageResource(R.drawable.checknull);
				commentCloseCheck.setImageResource(R.drawable.checknull);
				canComment = 2;
			}
		});

		commentCloseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				commentCloseCheck.setImageResource(R.drawable.check);
				commentAttCheck.setImageResource(R.drawable.checknull);
				commentAllCheck.setImageResource(R.drawable.checknull);
				canComment = 0;
			}
		});


		rl_back = findViewById(R.id.rl_back);
		tv_ok = findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		tgb_sys_msg = findViewById(R.id.tgb_sys_msg);
		tgb_att_msg = findViewById(R.id.tgb_att_msg);
		// Mirrors the image toggle above, mapping the checked state to 1 and unchecked to 0.
		tgb_sys_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					revSys = 1;
				} else {
					revSys = 0;
				}
			}
		});
		tgb_att_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					revNotConcerned = 1;
				} else {
					revNotConcerned = 0;
				}
			}
		});
		comment_all = findViewById(R.id.comment_all);
		comment_att = findViewById(R.id.comment_att);
		comment_close = findViewById(R.id.comment_close);
		look_all = findViewById(R.id.look_all);
		look_att = findViewById(R.id.look_att);
		look_close = findViewById(R.id.look_close);
		rg_comment = findViewById(R.id.rg_comment);
		rg_look = findViewById(R.id.rg_look);
		rg_look.setOnCheckedChangeListener(this);
		rg_comment.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only rl_back and tv_ok register this listener, so no other ids reach this switch.
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_ok:// 保存设置
				// saveMySet reads the session id, so the save is refused with a toast when no user
				// is logged in.
				if (MyApplication.getInstance().getUserInfo() == null) {
					showToast("请先登录再进行操作");
				} else {
					saveMySet();
				}
				break;
		}
	}

	/**
	 * The current field values are sent as decimal strings; for example, canComment 2 is sent as
	 * "2".
	 */
	private void saveMySet() {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("revSys", revSys + "");// 1接收0不接收
		params.add("revNotConcerned", revNotConcerned + "");// 1接收0不接收
		params.add("canComment", canComment + "");// 0关闭1所有人2关注我的人
		params.add("canDynamic", canDynamic + "");// 0关闭1所有人2关注我的人
		showLoad("正在保存...");
		// Tag 10 marks the save, whose reply comes back through setNotifySuccess or
		// setNotifyFailed.
		CoreHttpClient.post("settings/noticeSettings", params, this, 10);
	}

	/**
	 * finish runs only after a successful save, so the screen closes once the server has accepted
	 * the values.
	 */
	@Override
	public void setNotifySuccess(String result) {
		super.setNotifySuccess(result);
		dismiss();
		showToast(result);
		finish();
	}

	/**
	 * The screen stays open with the edited values still in the fields, so the user can tap save
	 * again.
	 */
	@Override
	public void setNotifyFailed(String result) {
		super.setNotifyFailed(result);
		dismiss();
		showToast(result);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkedId that matches none of the three buttons leaves the field unchanged. This
		// includes -1, which a radio group reports when it is cleared.
		switch (group.getId()) {
			case R.id.rg_comment:
				if (checkedId == comment_all.getId()) {
					canComment = 1;
				}
				if (checkedId == comment_att.getId()) {
					canComment = 2;
				}
				if (checkedId == comment_close.getId()) {
					canComment = 0;
				}
				break;
			case R.id.rg_look:
				if (checkedId == look_all.getId()) {
					canDynamic = 1;
				}
				if (checkedId == look_att.getId()) {
					canDynamic = 2;
				}
				if (checkedId == look_close.getId()) {
					canDynamic = 0;
				}
				break;
		}
	}
}
