/*
 * Lists the logged-in user's own entries from "wiki/getMyWiki" page by page. Each row is kept as a
 * raw JSONObject in a list the adapter reads. The header shows the user's nickname and avatar when
 * user info exists. Pulling up raises PAGE_NUM and loads the next page, and pageBack lowers it
 * again when a page comes back empty or fails. Tapping a row copies its fields into a BuluoTiezi
 * kept in MyApplication's tiezi field, then opens TieziDetailActivity with an intent that carries
 * no extras.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.WaitYourWriteAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.BuluoTiezi;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitWriteActivity extends BaseActivity{
	
	private PullableListView list;
	private WaitYourWriteAdapter waitAdapter;
	private List<JSONObject> data; 
	/**
	 * Page to request next; it is raised before each load-more request and lowered again by
	 * pageBack.
	 */
	private int PAGE_NUM = 1;
	private RelativeLayout rl_back;
	private ImageView iv_back,iv_head ;
	private TextView tv_name ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_you_write);
		initView();
		initData();
	}
	
	private void initView(){
		tv_name = findViewById(R.id.tv_name);
		iv_head= findViewById(R.id.iv_head);
		if(MyApplication.getInstance().getUserInfo()!=null){
			tv_name.setText(MyApplication.getInstance().getUserInfo().getParams().getNickname());
			// ImageLoader must be initialised before displayImage is called, so it is set up here
			// with the shared options just before the avatar is shown.
			ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
			ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserInfo().getParams().getPhotoUrl(), iv_head,
					ImageLoadOptions.getPersonDisPlayOptions());
		}
		list = findViewById(R.id.list);
		PullToRefreshLayout refreshLayout = findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		// 返回
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	private void initData(){
		data = new ArrayList<JSONObject>();
		waitAdapter = new WaitYourWriteAdapter(this);
		waitAdapter.setData(data);
		list.setAdapter(waitAdapter);
		// 点击条目进入帖子详情
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JSONObject json = data.get(position);
				BuluoTiezi tiezi = new BuluoTiezi();
				// Each opt call returns the type's default instead of throwing when a key is
				// missing, so a sparse row still opens; photoNum is set to 0 rather than read from
				// the row.
				tiezi.setCollectionNum(json.optLong("collectionNum"));
				tiezi.setCollectStatus(json.optInt("collectStatus"));
				tiezi.setContent(json.optString("content"));
				tiezi.setCover(json.optString("cover"));
				tiezi.setCreateTime(json.optString("createTime"));
				tiezi.setCreator(json.optString("creator"));
				tiezi.setCreatorId(json.optString("creatorId"));
				tiezi.setDelStatus(json.optInt("delStatus"));
				tiezi.setId(json.optInt("id"));
				tiezi.setNickName(json.optString("nickName"));
				tiezi.setPhotoNum(0);
				tiezi.setReplyNum(json.optLong("replyNum"));
				tiezi.setShareNum(json.optInt("shareNum"));
				tiezi.setStatus(json.optInt("status"));
				tiezi.setSupportNum(json.optInt("supportNum"));
				tiezi.setSupportStatus(json.optInt("supportStatus"));
				tiezi.setTitle(json.optString("title"));
				tiezi.setTribeId(json.optInt("tribeId"));
				tiezi.setUserPhoto(json.optString("userPhoto"));
				tiezi.setViewNum(json.optLong("viewNum"));
				// The chosen post goes to the detail screen through this shared application field,
				// since the intent below carries nothing.
				MyApplication.getInstance().tiezi=tiezi;
				Intent intent = new Intent(WaitWriteActivity.this,TieziDetailActivity.class);
				startActivity(intent);
			}
			
		});
		// getWait reads the session id from user info with no null check, so both of its callers
		// check for a user first; without one, only a toast is shown and nothing loads.
		if(MyApplication.getInstance().getUserInfo()!=null){
			getWait();
		}else{
			Toast.makeText(this, "请检查是否登录", Toast.LENGTH_LONG).show();
		}
		
	}
	
	MyListener pullToRefresh = new MyListener() {

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 刷新完成
			pullToRefreshLayout.refreshFinish(0);
			// The indicator is closed before the request is made, and a pull with no user leaves
			// the page number unchanged.
			if(MyApplication.getInstance().getUserInfo()!=null){
				PAGE_NUM++;
				getWait();
			}
		}
		
	};
	/**
	 * 分页获取我的词条列表
	 */
	private void getWait(){
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM+"");
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		showLoad("");
		CoreHttpClient.post("wiki/getMyWiki", params, new HttpRequestReturenJson() {
			
			@Override
			public void onSuccess(JSONObject res) {
				dismiss();
				if(res.has("status")&&res.optString("status").equals("success")){
					Log.i("xys", "**********"+res.toString());
					// Rows are read from params.data.rows and appended after those already loaded,
					// in reply order.
					JSONArray array = res.optJSONObject("params").optJSONObject("data").optJSONArray("rows");
					int length = array.length();
					
					for (int i = 0; i < length; i++) {
						data.add(array.optJSONObject(i));
					}
					// An empty page undoes the increment, clamped to at least 1, as a failed
					// request does. Example: page 3 returns nothing, PAGE_NUM goes back to 2, and
					// the next pull asks for 3 again.
					if (length == 0) {
						//加载的是最后一页
						pageBack();
					}
					waitAdapter.notifyDataSetChanged();
				}else{
					// A reply whose status is not "success" also rolls the page back, so the same
					// page is asked for on the next pull.
					pageBack();
					showToast("获取数据失败！");
				}
			}
			
			@Override
			public void onFailure() {
				dismiss();
				pageBack();
				showToast("链接网络失败！");
			}
		});
		
	}
	
	/**
	 * Undoes the load-more increment, clamped to at least 1, so the next pull asks for the same
	 * page again.
	 */
	private void pageBack() {
		PAGE_NUM--;
		// Example: a failed first load turns PAGE_NUM 1 into 0, which this clamps back to 1.
		PAGE_NUM=PAGE_NUM>0?PAGE_NUM:1;
	}
}
