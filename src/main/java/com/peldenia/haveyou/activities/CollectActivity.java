/*
 * Shows the user's collected items in fragments that take turns in R.id.drawer_root, chosen by a
 * radio group. A search box sends keyword searches for the wiki tab or the card tab. Selecting
 * hope, wikis or card replaces the container with that fragment, and hope is shown first. Search
 * results are copied into the matching fragment's data list and its adapter is notified, whether
 * or not that fragment is the one currently shown. Failures show the returned text as a toast.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.CollectBaikeList;
import com.peldenia.haveyou.data.CollectBaikeListBean;
import com.peldenia.haveyou.data.CollectBuluoList;
import com.peldenia.haveyou.data.CollectBuluoListBean;
import com.peldenia.haveyou.fragment.BaikeFragment;
import com.peldenia.haveyou.fragment.CardFragment;
import com.peldenia.haveyou.fragment.HopeFragment;
import com.peldenia.haveyou.fragment.MakersFragment;
import com.peldenia.haveyou.fragment.MicroFilmFragment;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;

public class CollectActivity extends BaseActivity{

	private ImageView iv_back,iv_search;
	private RelativeLayout rl_back;
	private EditText et_input;
	
	private RadioButton rb_hope,rb_makers,rb_wikis,rb_card,rb_mi_film;
	private RadioGroup rg_group;
	private CardFragment card;
	private HopeFragment hope;
	private MicroFilmFragment miFilm;
	private BaikeFragment wikis;
	private MakersFragment makers;
	
	private FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initView();
	}

	private void initView() {
		// The fragment instances are made once here and reused by every replace, so switching tabs
		// back and forth shows the same objects.
		card=new CardFragment();
		hope=new HopeFragment();
		miFilm=new MicroFilmFragment();
		wikis=new BaikeFragment();
		makers=new MakersFragment();
		fm=getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// hope is added first to match rb_hope being checked below, unless a recreated screen got
		// its fragment back.
		if (fm.findFragmentById(R.id.drawer_root) == null) {
			transaction.add(R.id.drawer_root, hope);
		}
		// Committed even when nothing was added, which leaves a recreated screen's existing
		// fragment in place.
		transaction.commit();
		et_input=findViewById(R.id.input);
		rl_back=findViewById(R.id.rl_back);
		iv_search=findViewById(R.id.iv_search);
		// This listener reads the rb_* fields assigned further down; that works because a click
		// can only arrive after initView has finished.
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A request is sent only on the wiki or card tab with non-empty text; the text is
				// not trimmed, so a lone space still searches.
				if (!rb_hope.isChecked()) {
					if (rb_wikis.isChecked()) {
						if (!et_input.getText().toString().equals("")) {
							searchBaike();
						}
					}else if (rb_card.isChecked()) {
						if (!et_input.getText().toString().equals("")) {
							searchTiezi();
						}
					}
				}
			}
		});
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rb_hope=findViewById(R.id.rb_hope);
		// Checked before the change listener is attached, so this does not trigger a replace; the
		// hope fragment was already added above.
		rb_hope.setChecked(true);
		rb_makers=findViewById(R.id.rb_makers);
		rb_wikis=findViewById(R.id.rb_wikis);
		rb_card=findViewById(R.id.rb_card);
		rb_mi_film=findViewById(R.id.rb_mi_film);
		rg_group=findViewById(R.id.rg_group);
		// Each new selection swaps the container's contents for the chosen fragment; buttons not
		// tested here change nothing.
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==rb_hope.getId()) {
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.replace(R.id.drawer_root, hope);
					transaction.commit();
				}else if (checkedId==rb_wikis.getId()) {
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.replace(R.id.drawer_root, wikis);
					transaction.commit();
				}else if (checkedId==rb_card.getId()) {
					FragmentTransaction transaction = fm.beginTransaction();
					transaction.replace(R.id.drawer_root, card);
					transaction.commit();
				}
			}
		});
	}
	
	/**
	 * 搜索百科关键字
	 */
	private void searchBaike() {
		RequestParams params=new RequestParams();
		// Assumes a signed-in user, since getUserInfo() is dereferenced without a check.
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("key", et_input.getText().toString());
		CoreHttpClient.post("userInfo/searchMyWiki", params, CollectActivity.this, 205);
	}
	
	/**
	 * 搜索帖子关键字
	 */
	private void searchTiezi() {
		RequestParams params=new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("key", et_input.getText().toString());
		// Tag 206 distinguishes this topic search from the wiki search's 205.
		CoreHttpClient.post("userInfo/searchMyTopic", params, CollectActivity.this, 206);
	}
	
	@Override
	public void onSearchBaikeSuccess(CollectBaikeList info) {
		super.onSearchBaikeSuccess(info);
		CollectBaikeListBean wb = info.getData();
		// Zero rows leaves the fragment's previous list as it was; otherwise the list is replaced,
		// not appended to.
		if (wb.getRows().size()!=0) {
			wikis.getData().clear();
			wikis.getData().addAll(wb.getRows());
			wikis.getcAdapter().notifyDataSetChanged();
		}
	}
	@Override
	public void onSearchBaikeFailed(String result) {
		super.onSearchBaikeFailed(result);
		showToast(result);
	}
	@Override
	public void onSearchBuluoSuccess(CollectBuluoList info) {
		super.onSearchBuluoSuccess(info);
		CollectBuluoListBean cb = info.getData();
		// Same rule as the wiki search: only a non-empty result replaces the card fragment's list.
		if (cb.getRows().size()!=0) {
			card.getData().clear();
			card.getData().addAll(cb.getRows());
			card.getcAdapter().notifyDataSetChanged();
		}
	}
	@Override
	public void onSearchBuluoFailed(String result) {
		super.onSearchBuluoFailed(result);
		showToast(result);
	}
}
