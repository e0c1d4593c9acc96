/*
 * Shows one tribe taken from MyApplication: a header with its logo, name, creator, topic and
 * follower counts, intro and badge grid, above a paged list of its posts. Startup chains requests:
 * initView checks follow status when the user is logged in, initData loads the badges, and either
 * badge callback then loads posts. onResume reloads page 1, and pulling up loads the next page.
 * The follow button posts a toggle, and requestSuccess flips the label and the follower count
 * locally.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.BuluoHuizhangAdapter;
import com.peldenia.haveyou.adapter.BuluoTieziAdapter;
import com.peldenia.haveyou.customerview.MyGridView;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.BuLuohuizhangList;
import com.peldenia.haveyou.data.Buluo;
import com.peldenia.haveyou.data.BuluoTieziList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;

public class BuluoListActivity extends BaseActivity {
	private PullableListView list;
	private Buluo buluo;
	private BuluoTieziAdapter adapter;
	private View hearderViewLayout;
	private RoundImageView img;
	private TextView tv_guanzhu,guanzhu_num,tiezi_num;
	private RelativeLayout rl_back;
	private BuluoHuizhangAdapter huiZhangAdapter;
	/**
	 * The page of posts to request next, starting at 1; onResume resets it and onLoadMore
	 * increments it.
	 */
	private int PAGE_NUM = 1;
	private MyGridView myHuiZhangGrid;
	/**
	 * guanzhu sets this to 1 and nothing here resets it, so after a follow every later call to
	 * requestSuccess is handled as a follow toggle.
	 */
	private int requestState = 0;   //记录当前请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buluo);
		initView();
		initData();
	}

	private void initView() {
		// MyApplication.buluo must be set before this activity starts, because its fields are read
		// immediately below.
		buluo = MyApplication.getInstance().buluo;
		hearderViewLayout = LayoutInflater.from(this).inflate(
				R.layout.view_buluo_head,null);
		
		((TextView)findViewById(R.id.ac_title)).setText(buluo.getTribeName());
		tv_guanzhu=findViewById(R.id.guanzhu);
		View rl_search = findViewById(R.id.rl_search);
		rl_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuluoListActivity.this,SearchBuluoTieziActivity.class);
				Bundle b = new Bundle();
				b.putString("id",buluo.getId()+"");
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		tv_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(MyApplication.getInstance().getUserInfo()!=null){
					guanzhu(); 
            	} else { 
            		showToast("请先登录再进行操作");
            	} 
			}
		});
		
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add_tiezi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().getUserInfo()!=null){
					Intent intent = new Intent(BuluoListActivity.this,CreateTieziActivity.class);
					startActivity(intent);
            	} else { 
            		showToast("请先登录再进行操作");
            	} 
			}
		});
		img = hearderViewLayout.findViewById(R.id.buluo_img);
		((TextView)hearderViewLayout.findViewById(R.id.name)).setText(buluo.getTribeName());
		((TextView)hearderViewLayout.findViewById(R.id.wait)).setText(buluo.getCreator());
		((TextView)hearderViewLayout.findViewById(R.id.tips)).setText(buluo.getTopicNum()+"");
		guanzhu_num = ((TextView)hearderViewLayout.findViewById(R.id.guanzhu_num));
		guanzhu_num.setText(buluo.getAttentionNum()+"");
		((TextView)hearderViewLayout.findViewById(R.id.introduce)).setText(buluo.getTribeBrief()+"");
		myHuiZhangGrid = hearderViewLayout.findViewById(R.id.mygird);
		huiZhangAdapter = new BuluoHuizhangAdapter(this);
		myHuiZhangGrid.setAdapter(huiZhangAdapter);
		list = findViewById(R.id.list);
		adapter = new BuluoTieziAdapter(this);
		// The header is added before setAdapter, which older ListView versions require; it scrolls
		// together with the posts.
		list.addHeaderView(hearderViewLayout);
		list.setAdapter(adapter);
		PullToRefreshLayout pullToRefreshLayout = findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(pullToRefresh);
		// Follow status is checked only for a logged-in user, since the request needs the session
		// id.
		if(MyApplication.getInstance().getUserInfo()!=null){
			checkGuanzhu();
		}
	}

	private void checkGuanzhu() {
		RequestParams params = new RequestParams();
		params.add("id", buluo.getId()+"");
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("tribe/checkTribeAttention", params, this, 203);
	}
	
	
	/**
	 *  关注
	 *  tribeId[int]
	 *  tribe id.
	 *  sessionId[String]
	 *  user's sessionId
	 */
	private void guanzhu() {
		requestState = 1;
		RequestParams params = new RequestParams();
		params.add("tribeId", buluo.getId()+"");
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("tribe/attentionTribe",params, this, 211);
	}
	
	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		dismiss();
		showToast(result);
		// Toggles based on the current label. If it reads 已关注 (followed), it becomes 关注 and the
		// count drops by one, for example from 10 to 9. If it reads 关注, it becomes 已关注 and 10 goes
		// to 11. Any other label leaves both unchanged, though the count text is still redrawn.
		if (requestState == 1) {
			if (tv_guanzhu.getText().equals("已关注")) {
				tv_guanzhu.setText("关注");
				buluo.setAttentionNum(buluo.getAttentionNum() - 1);
			} else if (tv_guanzhu.getText().equals("关注")) {
				tv_guanzhu.setText("已关注");
				buluo.setAttentionNum(buluo.getAttentionNum() + 1);
			}
			guanzhu_num.setText(buluo.getAttentionNum()+"");
		}
	}

	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
		dismiss();
		showToast(result);
	}
	
	
	
    /* 滑动刷新 */
	MyListener pullToRefresh = new MyListener() {
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Requests the next page and ends the pull indicator at once, without waiting for the
			// response.
			PAGE_NUM++;
			getBuluoTiezi();
			pullToRefreshLayout.refreshFinish(0);
		}
	};
	@Override
	public void onGetBuLuoTieziSuccess(BuluoTieziList bean) {
		super.onGetBuLuoTieziSuccess(bean);
		dismiss();
		// Page 1 replaces the adapter list with the new rows; later pages append, so page 2 rows
		// follow the page 1 rows.
		if(PAGE_NUM==1){
			adapter.list = bean.getData().getRows();
			adapter.notifyDataSetChanged();
		}else{
			adapter.list.addAll(bean.getData().getRows());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onGetBuLuoTieziFailed(String result) {
		super.onGetBuLuoTieziFailed(result);
		dismiss();
	}
	
	//获取部落徽章列表失败时，继续获取部落帖子列表
	@Override
	public void onGetBuluoHuizhangListFailed(String result) {
		super.onGetBuluoHuizhangListFailed(result);
		dismiss();
		// Follows the success path without the grid update, so posts still load when badges fail.
		getBuluoTiezi();
	}
	
	@Override
	public void onGetBuluoHuizhangListSuccess(BuLuohuizhangList bean) {
		super.onGetBuluoHuizhangListSuccess(bean);
		dismiss();
		huiZhangAdapter.list = bean.getParams();
		huiZhangAdapter.notifyDataSetChanged();
		getBuluoTiezi();    
	}
	
	
	private void getBuluoTiezi(){
		RequestParams params =new RequestParams();
		params.add("tribeId", buluo.getId()+"");
		params.add("page", PAGE_NUM+"");
		CoreHttpClient.post("tribe/loadSingleTribeTopic", params, this, 5);
	}
	private void getHuiZhang(){
    	RequestParams params = new RequestParams();
    	params.add("id", buluo.getId()+"");
    	// Opens the loading indicator that the badge callbacks dismiss.
    	showLoad("");
    	CoreHttpClient.post("tribe/loadBadge", params, this, 4);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so on first start page 1 is requested here and again
		// after the badge response. Both responses replace the list because PAGE_NUM is 1.
		PAGE_NUM = 1;
		getBuluoTiezi();
	}
	private void initData() {
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(buluo.getTribeLogo(), img, ImageLoadOptions.getPersonDisPlayOptions());
		getHuiZhang();
	}

	@Override
	public void onCheckGuanzhuSuccess(String result) {
		super.onCheckGuanzhuSuccess(result);
		dismiss();
		// Only a successful check changes the label; a failure leaves the layout's initial text.
		tv_guanzhu.setText("已关注");
	}
	
	@Override
	public void onCheckGuanzhuFailed(String result) {
		super.onCheckGuanzhuFailed(result);
		dismiss();
	}
}
