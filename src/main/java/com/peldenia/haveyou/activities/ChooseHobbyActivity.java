/*
 * Shows a grid of hobbies fetched from the server and lets the user toggle them on or off. It
 * returns the chosen names to the caller. Names passed in the "MyHobby" extra, comma separated,
 * start out selected. That same `myHobbyStr` list is handed to HobbyAdapter and changed on each
 * tap. Save joins the names into the "hobby" extra of the launching intent and finishes with
 * RESULT_OK, while back finishes without setting a result.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.HobbyAdapter;
import com.peldenia.haveyou.data.HobbyBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseHobbyActivity extends BaseActivity implements View.OnClickListener{

	private GridView 	gView;
	private ImageView 	iv_back;
	private RelativeLayout rl_back;
	private List<HobbyBean> data;
	
	private HobbyAdapter hAdapter;
	private Intent it;
	private LinearLayout 	ll_save;
	/**
	 * Holds the comma-joined selection built when Save is tapped.
	 */
	private String hobbys = "";
	private String myHobby;
	/**
	 * Selected hobby names, matched by display text and not by id; shared with HobbyAdapter.
	 */
	private List<String> myHobbyStr = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_hobby);
		myHobby = getIntent().getStringExtra("MyHobby");
		if(StringUtils.isNotEmpty(myHobby)){
			// E.g. "Music,Travel" becomes ["Music", "Travel"]; a null or empty extra leaves
			// nothing preselected.
			String[] names = myHobby.split(",");
			int size = names.length;
			for (int i = 0; i < size; i++) {
				myHobbyStr.add(names[i]);
			}
		}
		initView();
		initData();
		// The launching intent is reused as the result intent, so the returned intent also still
		// carries the extras it came with.
		it=getIntent();
	}

	private void initView() {
		gView=findViewById(R.id.gv_hobby);
		ll_save=findViewById(R.id.ll_save);
		ll_save.setOnClickListener(this);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
	}
	
	private void initData() {
		// Starts empty and is shared with the adapter through setData; getHobby's callback fills
		// it.
		data=new ArrayList<HobbyBean>();
		hAdapter=new HobbyAdapter(this,myHobbyStr);
		hAdapter.setData(data);
		gView.setAdapter(hAdapter);
		gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageView image = view.findViewById(R.id.iv_hobby);
				TextView text = view.findViewById(R.id.tv_hobby);
				// Toggles by the tapped cell's text: a name already present is removed (first
				// match) and the icon reset, otherwise it is added and checkmarked.
				if(myHobbyStr.contains(text.getText().toString())){
					myHobbyStr.remove(text.getText().toString());
					image.setImageDrawable(getResources().getDrawable(R.drawable.add2));
				}else{
					myHobbyStr.add(text.getText().toString());
					image.setImageDrawable(getResources().getDrawable(R.drawable.checkmark));
				}
			}
		});
		getHobby();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_save:
			StringBuilder joined = new StringBuilder();
			// Names keep the order they were added: preselected ones first, then taps, e.g.
			// "Music" preselected plus a tap on "Art" saves "Music,Art".
			int size = myHobbyStr.size();
			for (int i = 0; i < size; i++) {
				joined.append(myHobbyStr.get(i)).append(",");
			}
			// strip the trailing comma, if any hobby was chosen
			hobbys = joined.length() > 0 ? joined.substring(0, joined.length() - 1) : "";
			it.putExtra("hobby", hobbys);
			setResult(RESULT_OK, it);
			finish();
			break;

		default:
			break;
		}
	}
	
	public void getHobby() {
		showLoad("");
		CoreHttpClient.post("userInfo/getInterestPhoto", new RequestParams(),
				new HttpRequestReturenJson() {

					@Override
					public void onSuccess(JSONObject result) {
						dismiss();
						Log.i("xys", "兴趣返回：" + result.toString());
						// Only a "success" status rebuilds the grid; any other status just closes
						// the loading dialog.
						if (result.optString("status").equals("success")) {
							JSONArray json = result.optJSONArray("params");
							int size = json.length();
							// Cleared before refilling so a repeated request does not duplicate
							// cells.
							data.clear();
							for (int i = 0; i < size; i++) {
								JSONObject object = json.optJSONObject(i);
								HobbyBean hb = new HobbyBean();
								hb.setName(object.optString("interestName"));
								hb.setHobbyId(object.optString("id"));
								hb.setImageUrl(object.optString("photoUrl"));
								hb.setMediaId(object.optString("mediaId"));
								// Each bean's flag starts false; which hobbies are shown as
								// selected is decided from `myHobbyStr` given to the adapter.
								hb.setFlag(false);
								data.add(hb);
							}
							hAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure() {
						// A failed request only hides the loading dialog, leaving the grid empty.
						dismiss();
					}
				});
	}

}
