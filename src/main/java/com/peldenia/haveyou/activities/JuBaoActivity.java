/*
 * Collects a report about a piece of content and posts it with a description and a numeric report
 * type. The type is kept in reportType. Two sets of controls can set it, and whichever was touched
 * last wins: nine tappable rows that swap check icons, and nine radio buttons spread over three
 * RadioGroups. Tapping tv_exit checks the trimmed description and calls juBao, which uses the
 * "Flag" intent extra to pick the endpoint and which id extra to send. juBaoSuccess shows a toast
 * and closes the screen, while juBaoFailed shows the message it was given.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

public class JuBaoActivity extends BaseActivity {
	/**
	 * Rows a1..a9 are the tappable choices and b1..b9 are their check icons, so row n shows its
	 * state in icon bn and sets reportType to n.
	 */
	private RelativeLayout a1, a2, a3, a4, a5, a6, a7, a8, a9;
	private ImageView b1, b2, b3, b4, b5, b6, b7, b8, b9;
	private RelativeLayout rl_back;
	private TextView tv_exit;
	private ImageView img_back;
	private EditText et_content;
	/**
	 * Read once in onCreate from the "Flag" extra; juBao compares it against "1" to "5" to choose
	 * the endpoint.
	 */
	private String flag;
	/**
	 * Stores the id string of the last radio button clicked, and stays "unInit" until one is
	 * clicked.
	 */
	String strBtnSelected = "unInit";
	RadioButton btn1, btn2, btn3, btn4, btn5, btn6, btn7,btn8,btn9;
			RadioGroup grp1, grp2, grp3;
	/**
	 * Defaults to 1 to match btn1, which initView pre-checks, so submitting without touching any
	 * control sends type 1.
	 */
	private int reportType = 1 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jubao);
		flag = getIntent().getStringExtra("Flag");
		initView();
	}

	private void initView() {
		a1 = findViewById(R.id.a1);
		a2 = findViewById(R.id.a2);
		a3 = findViewById(R.id.a3);
		a4 = findViewById(R.id.a4);
		a5 = findViewById(R.id.a5);
		a6 = findViewById(R.id.a6);
		a7 = findViewById(R.id.a7);
		a8=findViewById(R.id.a8);
		a9=findViewById(R.id.a9);
		b1 = findViewById(R.id.b1);
		b2 = findViewById(R.id.b2);
		b3 = findViewById(R.id.b3);
		b4 = findViewById(R.id.b4);
		b5 = findViewById(R.id.b5);
		b6 = findViewById(R.id.b6);
		b7 = findViewById(R.id.b7);
		b8=findViewById(R.id.b8);
		b9=findViewById(R.id.b9);

		// Each row listener sets its own icon to check and the other eight to checknull, so at
		// most one row looks selected, then stores the row number (a1 gives 1, a9 gives 9). Rows
		// do not clear the radio groups and radio buttons do not reset the icons, so reportType
		// follows whichever control was touched last.
		a1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b1.setImageResource(R.drawable.check);
				b2.setImageResource(R.drawable.checknull);
				b3.setImageResource(R.drawable.checknull);
				b4.setImageResource(R.drawable.checknull);
				b5.setImageResource(R.drawable.checknull);
				b6.setImageResource(R.drawable.checknull);
				b7.setImageResource(R.drawable.checknull);
				b8.setImageResource(R.drawable.checknull);
				b9.setImageResource(R.drawable.checknull);
				reportType = 1 ;
			}
		});
		a2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b2.setImageResource(R.drawable.check);
				b1.setImageResource(R.drawable.checknull);
				b3.setImageResource(R.drawable.checknull);
				b4.setImageResource(R.drawable.checknull);
				b5.setImageResource(R.drawable.checknull);
				b6.setImageResource(R.drawable.checknull);
				b7.setImageResource(R.drawable.checknull);
				b8.setImageResource(R.drawable.checknull);
				b9.setImageResource(R.drawable.checknull);
				reportType = 2 ;
			}
		});
		a3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b3.setImageResource(R.drawable.check);
				b1.setImageResource(R.drawable.checknull);
				b2.setImageResource(R.drawable.checknull);
				b4.setImageResource(R.drawable.checknull);
				b5.setImageResource(R.drawable.checknull);
				b6.setImageResource(R.drawable.checknull);
				b7.setImageResource(R.drawable.checknull);
				b8.setImageResource(R.drawable.checknull);
				b9.setImageResource(R.drawable.checknull);
				reportType = 3 ;
			}
		});
		a4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b4.setImageResource(R.drawable.check);
				b1.setImageResource(R.drawable.checknull);
				b3.setImageResource(R.drawable.checknull);
				b2.setImageResource(R.drawable.checknull);
				b5.setImageResource(R.drawable.checknull);
				b6.setImageResource(R.drawable.checknull);
				b7.setImageResource(R.drawable.checknull);
				b8.setImageResource(R.drawable.checknull);
				b9.setImageResource(R.drawable.checknull);
				reportType =4 ;
			}
		});
		a5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b5.setImageResource(R.drawable.check);
				b1.setImageResource(R.drawable.checknull);
				b3.setImageResource(R.drawable.checknull);
				b4.setImageResource(R.drawable.checknull);
				b2.setImageResource(R.drawable.checknull);
				b6.setImageResource(R.drawable.checknull);
				b7.setImageResource(R.drawable.checknull);
				b8.setImageResource(R.drawable.checknull);
				b9.setImageResource(R.drawable.checknull);
				reportType = 5 ;
			}
		});
		a6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b6.setImageResource(R.drawable.check);
				b1.setImageResource(R.drawable.checknull);
				b3.setImageResource(R.drawable.checknull);
				b4.setImageResource(R.drawable.checknull);
				b5.setImageResource(R.drawable.checknull);
				b2.setImageResource(R.drawable.checknull);
				b7.setImageResource(R.drawable.checknull);
				b8.setImageResource(R.drawable.checknull);
				b9.setImageResource(R.drawable.checknull);
				reportType = 6 ;
			}
		});
		a7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b7.setImageResource(R.drawable.check);
				b1.setImageResource(R.drawable.checknull);
				b3.setImageResource(R.drawable.checknull);
				b4.setImageResource(R.drawable.checknull);
				b5.setImageResource(R.drawable.checknull);
				b2.setImageResource(R.drawable.checknull);
				b6.setImageResource(R.drawable.checknull);
				b8.setImageResource(R.drawable.checknull);
				b9.setImageResource(R.drawable.checknull);
				reportType = 7 ;
			}
		});
		
		a8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				b8.setImageResource(R.drawable.check);
				b2.setImageResource(R.drawable.checknull);
				b3.setImageResource(R.drawable.checknull);
				b4.setImageResource(R.drawable.checknull);
				b5.setImageResource(R.drawable.checknull);
				b6.setImageResource(R.drawable.checknull);
				b7.setImageResource(R.drawable.checknull);
				b1.setImageResource(R.drawable.checknull);
				b9.setImageResource(R.drawable.checknull);
				reportType = 8 ;
			}
		});
		a9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				b9.setImageResource(R.drawable.check);
				b2.setImageResource(R.drawable.checknull);
				b3.setImageResource(R.drawable.checknull);
				b4.setImageResource(R.drawable.checknull);
				b5.setImageResource(R.drawable.checknull);
				b6.setImageResource(R.drawable.checknull);
				b7.setImageResource(R.drawable.checknull);
				b8.setImageResource(R.drawable.checknull);
				b1.setImageResource(R.drawable.checknull);
				reportType = 9 ;
			}
		});
		
		rl_back = findViewById(R.id.rl_back);
		tv_exit = findViewById(R.id.tv_exit);
		img_back = findViewById(R.id.img_back);
		et_content = findViewById(R.id.et_content);

		// Leaves the screen without sending anything.
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes a description of only spaces count as empty.
				String content = et_content.getText().toString().trim();
				// An empty description stops here with a toast asking for one, and nothing is
				// sent.
				if (!StringUtils.isNotEmpty(content)) {
					showToast("请填写描述信息");
				} 
				else if (reportType == 0) {
					showToast("请选择举报类型");
				} else {
					juBao(content);
				}
			}
		});
		btn1 = findViewById(R.id.r1);
		// Checked up front so the radio buttons agree with the initial reportType of 1.
		btn1.setChecked(true);
		btn2 = findViewById(R.id.r2);
		btn3 = findViewById(R.id.r3);
		btn4 = findViewById(R.id.r4);
		btn5 = findViewById(R.id.r5);
		btn6 = findViewById(R.id.r6);
		btn7 = findViewById(R.id.r7);
		btn8 = findViewById(R.id.r8);
		btn9 = findViewById(R.id.r9);
		// Each listener carries its button's id string, "1" to "9". BtnSelected turns that id into
		// a report type and clears the other two groups.
		BtnSelected btnListener1 = new BtnSelected("1");
		BtnSelected btnListener2 = new BtnSelected("2");
		BtnSelected btnListener3 = new BtnSelected("3");
		BtnSelected btnListener4 = new BtnSelected("4");
		BtnSelected btnListener5 = new BtnSelected("5");
		BtnSelected btnListener6 = new BtnSelected("6");
		BtnSelected btnListener7 = new BtnSelected("7");
		BtnSelected btnListener8 = new BtnSelected("8");
		BtnSelected btnListener9 = new BtnSelected("9");
		btn1.setOnClickListener(btnListener1);
		btn2.setOnClickListener(btnListener2);
		btn3.setOnClickListener(btnListener3);
		btn4.setOnClickListener(btnListener4);
		btn5.setOnClickListener(btnListener5);
		btn6.setOnClickListener(btnListener6);
		btn7.setOnClickListener(btnListener7);
		btn8.setOnClickListener(btnListener8);
		btn9.setOnClickListener(btnListener9);
		
		// These groups are used only inside BtnSelected clicks. Clicks cannot arrive before
		// onCreate returns, so the groups are already set when clearCheck runs.
		grp1 = findViewById(R.id.radiogrp1);
		grp2 = findViewById(R.id.radiogrp2);
		grp3 = findViewById(R.id.radiogrp3);
	}

	/**
	 * Builds the form from the session id, the description and reportType as a decimal string,
	 * then adds one id taken from the intent. A missing int extra is sent as "0". A flag outside
	 * "1" to "5" adds no id and posts nothing. Every post passes this activity and 14 to
	 * CoreHttpClient.post.
	 */
	protected void juBao(String content) {
		RequestParams params = new RequestParams();
		// The session id is read from the user info held by the MyApplication singleton.
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		params.add("reportDesc", content);
		params.add("reportType", String.valueOf(reportType));
		// For example, a flag of "2" and a replyId extra of 37 send replyId=37 to
		// tribe/reportTopicReply. Flags "4" and "5" both send commentId, but to different paths.
		if (flag.equals("1")) {// 小组帖子
			params.add("topicId",String.valueOf(getIntent().getIntExtra("topicId", 0)));
			CoreHttpClient.post("tribe/reportSingleTopic", params, this, 14);
		} else if(flag.equals("2")){
			params.add("replyId",String.valueOf(getIntent().getIntExtra("replyId", 0)));
			CoreHttpClient.post("tribe/reportTopicReply", params, this, 14);
		} else if(flag.equals("3")){//WIKI帖子
			params.add("wikiId",String.valueOf(getIntent().getIntExtra("wikiId", 0)));
			CoreHttpClient.post("wiki/report", params, this, 14);
		} else if(flag.equals("4")){//WIKI评论
			params.add("commentId",String.valueOf(getIntent().getIntExtra("commentId", 0)));
			CoreHttpClient.post("wiki/reportWikiComment", params, this, 14);
		} else if(flag.equals("5")){//吐槽评论
			params.add("commentId",String.valueOf(getIntent().getIntExtra("commentId", 0)));
			CoreHttpClient.post("complain/reportComment", params, this, 14);
		}
	}
	
	@Override
	public void juBaoFailed(String msg) {
		super.juBaoFailed(msg);
		showToast(msg);
	}
	
	@Override
	public void juBaoSuccess(String msg) {
		super.juBaoSuccess(msg);
		showToast("举报成功");
		finish();
	}

	/**
	 * Click listener bound to one radio button by an id string. It translates that id into
	 * reportType and keeps only one button checked across the three groups.
	 */
	public class BtnSelected implements View.OnClickListener {
		// Attribute
		public final String bntID;
		// constructor
		public BtnSelected(String ID) {
			this.bntID = ID;
		}

		@Override
		public void onClick(View arg0) {
			// 同比ID之前代表的选项，用if条件句分别提取
			strBtnSelected = bntID;
			// Ids are mapped in threes. "1","2","3" give types 1,4,7; "4","5","6" give 2,5,8;
			// "7","8","9" give 3,6,9. The type equals the group number plus three times the
			// button's position within its group, counting from zero. For example, id "5" is
			// position 1 in the second set, so 2 + 3 = 5.
			if (bntID.equals("1") || bntID.equals("2") || bntID.equals("3")) {
				if (bntID.equals("1")) {
					// 可做存值的动作
					reportType = 1 ;
				}
				if (bntID.equals("2")) {
					reportType = 4 ; 
				}
				if (bntID.equals("3")) {
					reportType = 7 ;
				}
				// Clearing the two other groups keeps the three separate RadioGroups acting as one
				// selection. An id outside "1" to "9" changes only strBtnSelected.
				grp2.clearCheck();
				grp3.clearCheck();
			} else if (bntID.equals("4") || bntID.equals("5")
					|| bntID.equals("6")) {
				if (bntID.equals("4")) {
					reportType = 2 ;
				}
				if (bntID.equals("5")) {
					reportType = 5 ;
				}
				if (bntID.equals("6")) {
					reportType = 8 ;
				}
				grp1.clearCheck();
				grp3.clearCheck();
			} else if (bntID.equals("7") || bntID.equals("8")
					|| bntID.equals("9")) {
				if (bntID.equals("7")) {
					reportType = 3 ;
				}
				if (bntID.equals("8")) {
					reportType = 6 ;
				}
				if (bntID.equals("9")) {
					reportType = 9 ;
				}
				grp1.clearCheck();
				grp2.clearCheck();
			}
		}
	}
}
