/*
 * Loads the first page of users the signed-in user follows and shows them in a list, then opens a
 * RongIM discussion chat with whichever of them the user picks. The list rows come from
 * ChooseFollowAdapter, which gets the same `list` instance and the `handler` below. The adapter
 * reports the current selection back through a message that replaces `chooseList`. The follow-list
 * success and failure callbacks refill `list` or show the error, and both close the loading dialog
 * opened by `getFollowList`.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.ChooseFollowAdapter;
import com.peldenia.haveyou.data.FollowBean;
import com.peldenia.haveyou.data.FollowList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupActivity extends BaseActivity {
	private ListView listView;
	private ChooseFollowAdapter adapter;
	private List<FollowBean> list = new ArrayList<>();
	/**
	 * Replaced wholesale by whatever list arrives in a what == 10 message, so it always holds the
	 * adapter's latest selection; it starts empty, so OK does nothing until something is picked.
	 */
	private List<FollowBean> chooseList = new ArrayList<>();
	private RelativeLayout rl_back;
	private TextView tv_ok;
	/**
	 * Only page 1 is requested here, since nothing in this screen changes it.
	 */
	private int PAGE_NUM = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_group);
		// The request reads the session id from getUserInfo(), so it is only sent when a user is
		// present. initView runs either way.
		if(MyApplication.getInstance().getUserInfo() != null){
			getFollowList();
		}else{
			showToast("请检查是否登录");
		}
		initView();
	}
	
	/**
	 * Dereferences getUserInfo(), so it must only run after the null check in onCreate; showLoad
	 * here is closed by dismiss in either follow-list callback.
	 */
	private void getFollowList(){
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM+"");
		Log.i("tag", "------");
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		showLoad("");
		CoreHttpClient.post("userInfo/loadSelfAttentionList", params, ChooseGroupActivity.this, 303);
	}
	
	private void initView(){
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_ok = findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing chosen the tap is ignored and the screen stays open.
				if(null == chooseList || chooseList.size() == 0){
					return;
				}else{
					ArrayList<String> members = new ArrayList<String>();
					StringBuffer memberTitle = new StringBuffer();
					for(FollowBean item : chooseList){
						members.add(item.getUserId());
						memberTitle.append(item.getUserNickName()).append(",");
					}
					String title = memberTitle.toString();
					// Drops the trailing comma, e.g. nicknames "A" and "B" build "A,B," and become
					// "A,B"; the earlier check guarantees at least one name, so the string is
					// never empty here.
					title = title.substring(0,title.length()-1);
					RongIM.getInstance().createDiscussionChat(ChooseGroupActivity.this, members, title);
					finish();
				}
			}
		});
		// The adapter shares `list`, so refilling it in place and calling notifyDataSetChanged is
		// how new rows appear; `handler` is already set because field initializers run before
		// onCreate.
		adapter = new ChooseFollowAdapter(ChooseGroupActivity.this,list,handler);
		listView = findViewById(R.id.listView);
		listView.setAdapter(adapter);
	}

	/**
	 * Message 10 carries the adapter's current selection as its obj; any other `what` is ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				chooseList = (List<FollowBean>) msg.obj;
				break;
			}
		};
	};
	
	@Override
	public void onGetFollowListSuccess(FollowList result) {
		super.onGetFollowListSuccess(result);
		dismiss();
		// A missing body or zero rows leaves the previously shown list untouched.
		if(null != result && null != result.getData() && 0 != result.getData().getRows().size()){
			list.clear();
			list.addAll(result.getData().getRows());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onGetFollowListFailed(String result) {
		super.onGetFollowListFailed(result);
		dismiss();
		showToast(result);
	}
	
}
