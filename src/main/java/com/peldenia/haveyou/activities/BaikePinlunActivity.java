/*
 * Shows the comments and the likes of one wiki entry in a single list, switching the list's
 * adapter between the two. onCreate reads the entry id and the two counts from the intent, builds
 * the views, then gives each adapter its own backing list and requests the first comment page.
 * Tapping the likes tab posts a like-list request, and the result callbacks add rows to the lists
 * and refresh or swap the adapter. The like button flips the like state on the entry object held
 * by MyApplication and shows the new count.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.BaikePinlunAdapter;
import com.peldenia.haveyou.adapter.BaikeZanAdapter;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.BaikePinlun;
import com.peldenia.haveyou.data.BaikePinlunList;
import com.peldenia.haveyou.data.BaikeZan;
import com.peldenia.haveyou.data.BaikeZanList;
import com.peldenia.haveyou.data.MaxBaike;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaikePinlunActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * id is the entry whose comments and likes are requested (it ends each request path) and is
	 * sent as topicId when liking; the counts only seed the two labels, and all three default to 0
	 * when the intent lacks them.
	 */
	private int id, pl_num, zan_num;
	private RelativeLayout rl_back, rl_pinglun, rl_zan;
	private TextView textview2, tv_pinlunnum, tv_zannum;
	private ImageView iv_pinlun_frame;
	private LinearLayout ll_zan, ll_pl;
	private PullableListView list;
	private BaikePinlunAdapter bAdapter;
	private BaikeZanAdapter zAdapter;
	private MaxBaike baike;
	/**
	 * pinlunData and zanData are handed to the adapters in initData; responses add rows to these same
	 * lists.
	 */
	private List<BaikePinlun> pinlunData = new ArrayList<BaikePinlun>();
	private List<BaikeZan> zanData = new ArrayList<BaikeZan>();
	/**
	 * Both page numbers start at 1 and are sent as the page parameter of their request.
	 */
	private int pinlun_page = 1, zan_page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baike_pinlun);
		id = getIntent().getIntExtra("id", 0);
		pl_num = getIntent().getIntExtra("pl_num", 0);
		zan_num = getIntent().getIntExtra("zan_num", 0);
		// initView must run first, because initData sets the adapter on list, which initView looks
		// up.
		initView();
		initData();
	}

	private void initData() {
		bAdapter = new BaikePinlunAdapter(this);
		bAdapter.setData(pinlunData);
		zAdapter = new BaikeZanAdapter(this);
		zAdapter.setData(zanData);
		list.setAdapter(bAdapter);
		getPinglun();
	}

	private void getPinglun() {
		RequestParams params = new RequestParams();
		params.add("page", pinlun_page + "");
		showLoad("");
		// The activity itself is passed along; getBaikePinglunSuccess and getBaikePinglunFailed
		// both close the loading dialog opened just above.
		CoreHttpClient.post("wiki/commentList/" + id, params,
				BaikePinlunActivity.this, 21);
	}

	private void getZan() {
		RequestParams params = new RequestParams();
		params.add("page", zan_page + "");
		// Unlike getPinglun this opens no loading dialog; the like callbacks still call dismiss,
		// which does nothing when no dialog is showing.
		CoreHttpClient.post("wiki/supportList/" + id, params,
				BaikePinlunActivity.this, 22);
	}

	private void initView() {
		// The entry object is read from MyApplication here so DianZan can flip its like state; it
		// is changed in place.
		baike = MyApplication.getInstance().baike;
		rl_back = findViewById(R.id.rl_back);
		tv_pinlunnum = findViewById(R.id.tv_pinlunnum);
		textview2 = findViewById(R.id.textview2);
		iv_pinlun_frame = findViewById(R.id.iv_pinlun_frame);
		tv_zannum = findViewById(R.id.tv_zannum);
		tv_zannum.setText(zan_num + "");
		tv_pinlunnum.setText(pl_num + "");
		ll_zan = findViewById(R.id.ll_zan);
		ll_pl = findViewById(R.id.ll_pinlun);
		rl_pinglun = findViewById(R.id.rl_pinglun);
		rl_zan = findViewById(R.id.rl_zan);
		rl_zan.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
		rl_pinglun.setOnClickListener(this);
		rl_back.setOnClickListener(this);
		list = findViewById(R.id.list);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_pinglun:
			// Going back to comments reattaches bAdapter without a new request, so the rows
			// already in pinlunData are shown.
			iv_pinlun_frame.setImageResource(R.drawable.divider);
			list.setAdapter(bAdapter);
			break;
		case R.id.rl_zan:
			iv_pinlun_frame.setImageResource(R.drawable.divider2);
			// The tab image changes at once, but the list keeps showing comments until
			// getBaikeZanSuccess sets zAdapter.
			getZan();

			break;
		case R.id.ll_zan:
			DianZan();

			break;
		}
	}

	private void DianZan() {
		// Without a logged-in user a toast is shown and no request is sent, since the request
		// needs the session id.
		if (MyApplication.getInstance().getUserInfo() == null) {
			Toast.makeText(BaikePinlunActivity.this, "请先登录！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		params.add("topicId", id + "");
		showLoad("");
		CoreHttpClient.post("tribe/supportSingleTopic", params,
				new HttpRequestReturenJson() {

					@Override
					public void onSuccess(JSONObject json) {
						dismiss();
						if (json.optString("status").equals("success")) {
							Toast.makeText(BaikePinlunActivity.this,
									json.optString("params"),
									Toast.LENGTH_SHORT).show();
							// Only a success status changes state: the like flag flips and the
							// count moves with it, e.g. flag 1 with 5 likes becomes flag 0 with 4
							// and the label shows 4, while flag 0 with 5 becomes flag 1 with 6.
							if (baike.getSupportStatus() == 1) {
								baike.setSupportStatus(0);
								baike.setSupportNum(baike.getSupportNum() - 1);
							} else {
								baike.setSupportStatus(1);
								baike.setSupportNum(baike.getSupportNum() + 1);
							}

							if (baike.getSupportStatus() == 1) {
								tv_zannum.setText(baike.getSupportNum() + "");
							} else {
								tv_zannum.setText(baike.getSupportNum() + "");
							}
						}

					}

					@Override
					public void onFailure() {
						dismiss();
						Toast.makeText(BaikePinlunActivity.this, "链接网络失败！",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	public void getBaikePinglunSuccess(BaikePinlunList result) {
		super.getBaikePinglunSuccess(result);
		dismiss();
		// A rows list that is present but empty brings a toast; a null one adds nothing, yet the
		// adapter is still refreshed.
		if (result.getData().getRows() != null) {
			if (result.getData().getRows().size() == 0) {
				showToast("还没有人评论你的帖子哦");
			}
		}
		if (result.getData().getRows() != null) {
			// Rows are appended to the list bAdapter already holds, so notifyDataSetChanged is
			// enough to show them.
			pinlunData.addAll(result.getData().getRows());
		}
		bAdapter.notifyDataSetChanged();
	}

	@Override
	public void getBaikePinglunFailed(String result) {
		super.getBaikePinglunFailed(result);
		dismiss();
	}

	@Override
	public void getBaikeZanSuccess(BaikeZanList result) {
		super.getBaikeZanSuccess(result);
		dismiss();
		if (result.getData().getRows() != null) {
			if (result.getData().getRows().size() == 0) {
				showToast("还没有人赞你哦");
			}
		}
		// 第一页时先清空旧数据，避免重复显示
		if (zan_page == 1) {
			zanData.clear();
		}
		if (result.getData().getRows() != null) {
			zanData.addAll(result.getData().getRows());
		}
		// Setting zAdapter here, not in onClick, makes the list switch to likes only once data
		// arrives; zanData is the list zAdapter was given in initData.
		list.setAdapter(zAdapter);
	}

	@Override
	public void getBaikeZanFailed(String result) {
		super.getBaikeZanFailed(result);
		dismiss();
	}

}
