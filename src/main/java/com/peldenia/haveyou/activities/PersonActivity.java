/*
 * Shows a user profile page in one of two modes chosen in initView. For the signed-in user's own
 * profile, it fills the views from the locally held User and cached badge list and hides the
 * bottom bar. For another user, it shows the bottom bar and requests that user's profile and
 * badges, which arrive through setUserInfo and onGetHuiZhangListSuccess. userInfo stays null until
 * the remote profile arrives and gates the follow and chat buttons. attationState tracks the
 * follow state between follow requests, huizhangData feeds the badge viewer, and headUrl feeds the
 * enlarged avatar screen.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.HuiZhangAdapter;
import com.peldenia.haveyou.customerview.MyGridView;
import com.peldenia.haveyou.data.HuiZhang;
import com.peldenia.haveyou.data.HuizhangList;
import com.peldenia.haveyou.data.User;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.util.BitmapUtil;
import com.peldenia.haveyou.util.DialogUtils;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.ScreenUtils;
import com.peldenia.haveyou.util.StringUtils;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonActivity extends BaseActivity{

	private ScrollView parentScroll;// scrollView父控件
	/**
	 * 0 means not following, 1 means following; set from the fetched profile and flipped after
	 * each successful follow request.
	 */
	private int attationState = 0;// 关注状态
	/**
	 * Remote profile object, including an added "attentionStatus" key; remains null in own-profile
	 * mode, so the follow and chat buttons do nothing there.
	 */
	private JSONObject userInfo = null;// 用户信息
	private TextView tv_send;// 发送信息

	private ImageView iv_erweima;// 二维码
	private TextView tv_guanzhu;// 关注
	private ImageView iv_head;// 头像
	/**
	 * Empty until an avatar URL is known; passed to DialogActivity when the avatar is tapped.
	 */
	private String headUrl = "";
	protected int mScreenWidth;
	private TextView person_guanzhu;
	private TextView person_view;
	private TextView person_like;
	private TextView tv_name;
	private TextView tv_age;
	private TextView tv_area;
	private TextView tv_name2;
	private TextView tv_email;
	private TextView tv_qianming;
	private TextView tv_zhiye;
	private TextView tv_hobby;
	private TextView tv_sex;
	private RelativeLayout rl_2qr;
	private MyGridView huizhangGrid;
	private HuiZhangAdapter adapter;
	private RelativeLayout rl_back;
	private List<HuiZhang> huizhangData = new ArrayList<HuiZhang>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		initView();
	}

	private void initView() {
		huizhangGrid = findViewById(R.id.grid_view);
		
		huizhangGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Only positions inside the adapter's list open the viewer, which receives the
				// full huizhangData list plus the tapped index.
				if (position < adapter.list.size()) {
					Intent it = new Intent(PersonActivity.this,
							HuizhangShowActivity.class);
					// The cast selects the Serializable overload of putExtra; the list is an
					// ArrayList, which is serializable.
					it.putExtra("huizhang", (Serializable) huizhangData);
					it.putExtra("index", position);
					startActivity(it);
				}

			}
		});
		adapter = new HuiZhangAdapter(PersonActivity.this);
		huizhangGrid.setAdapter(adapter);
		//滚动view
		parentScroll = findViewById(R.id.parent_scroll);
		
		person_guanzhu = findViewById(R.id.person_guanzhu);
		
		rl_2qr = findViewById(R.id.rl_2qr);

		iv_head = findViewById(R.id.iv_head);
		
		iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonActivity.this,
						DialogActivity.class);
				intent.putExtra("url", headUrl);
				startActivity(intent);
			}
		});

		iv_erweima = findViewById(R.id.iv_erweima);
		tv_guanzhu = findViewById(R.id.tv_guanzhu);
		tv_send = findViewById(R.id.tv_send);
		tv_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires both the fetched profile and a signed-in user, because the request
				// needs the target username and the session id.
				if (userInfo != null
						&& MyApplication.getInstance().getUserInfo() != null) {
					RequestParams params = new RequestParams();
					params.put("uname", userInfo.optString("username"));
					params.put("sessionId", MyApplication.getInstance()
							.getUserInfo().getSessionId());
					showLoad("");
					CoreHttpClient.post("userInfo/attentionUser", params,
							new HttpRequestReturenJson() {

								@Override
								public void onSuccess(JSONObject json) {
									dismiss();
									// optString yields an empty string for a missing key, so a
									// reply without "status" falls to the error toast instead of
									// throwing.
									if (json.optString("status").equals(
											"success")) {
										// After following, the button and its spacer are hidden;
										// after unfollowing, the button text is reset and the
										// state returns to 0.
										if (attationState == 0) {
											Toast.makeText(PersonActivity.this,
													"关注成功！", Toast.LENGTH_SHORT)
													.show();
											tv_guanzhu.setVisibility(View.GONE);
											findViewById(R.id.view_null)
													.setVisibility(View.GONE);
											attationState = 1;
										} else {

											Toast.makeText(PersonActivity.this,
													"取消关注成功！",
													Toast.LENGTH_SHORT).show();
											tv_guanzhu.setText("+关注");
											attationState = 0;
										}
									} else {
										Toast.makeText(PersonActivity.this,
												json.optString("errorMsg"),
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure() {
									dismiss();
									Toast.makeText(PersonActivity.this,
											"链接网络失败！", Toast.LENGTH_SHORT).show();
								}
							});

				}
			}
		});
		tv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chat uses the profile's "id" as the target and its "nickname" as the title.
				if (userInfo != null) {
					String id = userInfo.optString("id");
					RongIM.getInstance().startPrivateChat(
							PersonActivity.this,
							id,
							userInfo.optString("nickname"));
				}
			}
		});

		// Own-profile mode applies when the "from" extra is absent or 0, or when "user_id" equals
		// the signed-in id as text, e.g. id 42 matches "42".
		if (getIntent().getIntExtra("from", 0) == 0
				|| getIntent()
						.getStringExtra("user_id")
						.equals(String.valueOf(MyApplication.getInstance()
								.getUserInfo().getParams().getId()))
		) {
			
			if (MyApplication.getInstance().getHuizhang() != null) {
				// huizhangData gets a copy of the cached entries, while the adapter keeps a
				// reference to the cached list itself.
				huizhangData.addAll(MyApplication.getInstance().getHuizhang());
				adapter.list = MyApplication.getInstance().getHuizhang();
				adapter.notifyDataSetChanged();
			}
			findViewById(R.id.ll_bottom).setVisibility(View.GONE);
			
			User user = MyApplication.getInstance().getUserInfo().getParams();
			ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
			ImageLoader.getInstance().displayImage(user.getPhotoUrl(),
					iv_head, ImageLoadOptions.getPersonDisPlayOptions());
			headUrl = user.getPhotoUrl();
			// The same view as person_guanzhu; it shows the support count.
			person_view = findViewById(R.id.person_guanzhu);
			Log.d("Personactivity", "supnum="+user.getSupportNum()+",fansnum="+user.getFansNum());
			person_view.setText(user.getSupportNum()+"");
			person_like = findViewById(R.id.person_like);
			person_like.setText(user.getFansNum()+"");
			tv_name = findViewById(R.id.tv_name);
			tv_name.setText(user.getNickname());
			tv_age = findViewById(R.id.tv_age);
			// With no birthday, the age view keeps its layout text instead of being hidden.
			if (StringUtils.isNotEmpty(user.getBirthday())) {
				tv_age.setText(StringUtils.getAge(user.getBirthday()) + "岁");
			}
			tv_area = findViewById(R.id.tv_area);
			if (StringUtils.isNotEmpty(user.getArea())) {
				tv_area.setText(user.getArea());
			} else {
				tv_area.setVisibility(View.GONE);
			}
			tv_name2 = findViewById(R.id.tv_name2);
			tv_name2.setText(user.getNickname());
			tv_email = findViewById(R.id.tv_email);
			if (StringUtils.isNotEmpty(user.getEmail())) {
				tv_email.setText(user.getEmail());
			} else {
				tv_email.setVisibility(View.GONE);
			}

			tv_qianming = findViewById(R.id.tv_qianming);
			tv_qianming.setText(StringUtils.isNotEmpty(user.getSign()) ? user
					.getSign() : "无");
			tv_zhiye = findViewById(R.id.tv_zhiye);
			tv_zhiye.setText(StringUtils.isNotEmpty(user.getCarreer()) ? user
					.getCarreer() : "无");
			tv_hobby = findViewById(R.id.tv_hobby);
			tv_hobby.setText(StringUtils.isNotEmpty(user.getInterest()) ? user
					.getInterest() : "无");
			tv_sex = findViewById(R.id.tv_sex);
			// Sex code 1 shows male; any other value shows female.
			tv_sex.setText(user.getSex() == 1 ? "男" : "女");

			rl_2qr = findViewById(R.id.rl_2qr);
			final int userId = user.getId();
			// Own-profile QR content is "userId:" plus the numeric id, e.g. 42 gives "userId:42".
			final String qrStr = "userId:"+userId;
			rl_2qr.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	
					createQr(qrStr);
				}
			});
		} else {
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
			getUserInfo(getIntent().getStringExtra("user_id"));
			getHuizhang(getIntent()
					.getStringExtra("user_id"));
		}
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//按scrollView高度设置头部上边距
		parentScroll.measure(0, 0);
		// measure(0, 0) passes unspecified specs before any layout pass, so these are content
		// heights. The head's top margin becomes the scroll height minus the head height, e.g.
		// 1200 − 300 = 900 px, which pushes the head toward the bottom of the first screen.
		int parentScrollHeight = parentScroll.getMeasuredHeight();
		RelativeLayout rl_head = findViewById(R.id.rl_head);
		rl_head.measure(0, 0);
		int rlHeadHeight = rl_head.getMeasuredHeight();
		Log.i("xys", "scrollVIew的高：" + parentScrollHeight + "------"
				+ rlHeadHeight);
		// New LinearLayout params copied from the current ones; this assumes the head's parent is
		// a LinearLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rl_head.getLayoutParams());
		lp.setMargins(0, parentScrollHeight - rlHeadHeight, 0, 0);
		rl_head.setLayoutParams(lp);
		parentScroll.requestLayout();
	}

	protected void createQr(String content) {
		// The bitmap can be null when encoding fails.
		DialogUtils.createQrDialog(this,createQR(content));
	}
	
	private Bitmap createQR(String content) {
		Bitmap bitmap = null;
		try {
			// The QR side length equals the screen width; on WriterException the trace is printed
			// and null is returned.
			bitmap = BitmapUtil.createQRCode(content,ScreenUtils.getScreenWidth(this));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取用户徽章列表
	 * 
	 * @param id
	 *            用户ID
	 */
	private void getHuizhang(String id) {
		// Sends no parameters and passes this activity as the handler, with request code 2.
		CoreHttpClient.post("userInfo/getMyBadge/" + id,
				null, this,
				2);

	}

	/**
	 * Base-class hook for a badge list result: the adapter shows the received list, and
	 * huizhangData is appended so the badge viewer gets the same entries.
	 */
	@Override
	public void onGetHuiZhangListSuccess(HuizhangList bean) {
		adapter.list = bean.getParams();
		adapter.notifyDataSetChanged();
		huizhangData.addAll(bean.getParams());
		Log.d("huizhangadapter", "huizhang==size="+bean.getParams().size());
	}

	@Override
	public void onGetHuiZhangListFailed(String result) {
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 *            用户ID
	 */
	private void getUserInfo(String userId) {
		RequestParams params = new RequestParams();
		// The id travels both in the path and as the "Id" parameter, together with the session id.
		params.put("Id", userId);
		params.put("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		showLoad("");
		CoreHttpClient.post("userInfo/getUserInfoById/" + userId,
				params, new HttpRequestReturenJson() {

					@Override
					public void onSuccess(JSONObject json) {
						dismiss();
						if (json.optString("status").equals("success")) {
							Log.i("xys", "个人信息返回：" + json.toString());
							// The profile comes from "param", while the follow state comes from
							// the separate "param1" field. It is copied into the profile so that
							// setUserInfo reads a single object; a missing "param1" gives 0,
							// meaning not following.
							userInfo = json.optJSONObject("param");
							try {
								userInfo.put("attentionStatus",
										json.optInt("param1"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							setUserInfo(userInfo);
						} else {
							Toast.makeText(PersonActivity.this, "获取信息失败！",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure() {
						dismiss();
						Toast.makeText(PersonActivity.this, "链接网络失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 显示用户相应信息
	 * 
	 * @param info
	 *            用户信息
	 */
	private void setUserInfo(JSONObject info) {
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		// A blank or whitespace-only photo URL shows the default head drawable and leaves headUrl
		// unchanged.
		if (TextUtils.isEmpty(info.optString("photoUrl").trim())) {
			iv_head.setImageResource(R.drawable.unadd_head);
		} else {
			ImageLoader.getInstance().displayImage(info.optString("photoUrl"),
					iv_head, ImageLoadOptions.getPersonDisPlayOptions());
			headUrl = info.optString("photoUrl");
		}
		person_view = findViewById(R.id.person_guanzhu);
		// Counts go through isnull, so an empty or JSON-null value shows the "none" text instead
		// of "null".
		person_view.setText(isnull(info.optString("supportNum")));
		person_like = findViewById(R.id.person_like);
		person_like.setText(isnull(info.optString("fansNum")));
		tv_name = findViewById(R.id.tv_name);
		tv_name.setText(isnull(info.optString("nickname")));
		tv_age = findViewById(R.id.tv_age);
		if (StringUtils.isNotEmpty(info.optString("birthday"))) {
			tv_age.setText(StringUtils.getAge(info.optString("birthday"))
					+ "岁");
		}
		tv_area = findViewById(R.id.tv_area);
		if (StringUtils.isNotEmpty(info.optString("area"))) {
			tv_area.setText(info.optString("area"));
		} else {
			tv_area.setVisibility(View.GONE);
		}
		tv_name2 = findViewById(R.id.tv_name2);
		tv_name2.setText(info.optString("nickname"));
		tv_email = findViewById(R.id.tv_email);
		
		
		
		String tel = info.optString("username");
		String name = info.optString("nickname");
		// Other-user QR content is "userId:", then the nickname, a colon and the username, e.g.
		// "Ann" and "u1" give "userId:Ann:u1". This replaces any earlier listener on rl_2qr.
		final String qrStr = "userId:"+name+":"+tel;
		rl_2qr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createQr(qrStr);
			}
		});
		// An email that is empty, or that optString renders as "null" for a JSON null, hides the
		// email view.
		if (info.optString("email").equals("null")
				|| info.optString("email") == null
				|| info.optString("email").equals("")) {
			tv_email.setVisibility(View.GONE);
		} else {
			tv_email.setText(info.optString("email"));
		}
		tv_qianming = findViewById(R.id.tv_qianming);
		tv_qianming.setText(isnull(info.optString("sign")));
		tv_zhiye = findViewById(R.id.tv_zhiye);
		tv_zhiye.setText(isnull(info.optString("carreer")));
		tv_hobby = findViewById(R.id.tv_hobby);
		tv_hobby.setText(isnull(info.optString("interest")));
		tv_sex = findViewById(R.id.tv_sex);
		tv_sex.setText(info.optInt("sex") == 1 ? "男" : "女");
		// Status 0 shows the follow button; any other value hides it and its spacer and records
		// state 1.
		if (info.optInt("attentionStatus") == 0) {
			tv_guanzhu.setText("+关注");
			attationState = 0;
		} else {
			tv_guanzhu.setVisibility(View.GONE);
			findViewById(R.id.view_null).setVisibility(View.GONE);
			attationState = 1;
		}

	}

	/**
	 * Returns the "none" text for an empty string or the literal "null"; otherwise it returns the
	 * value unchanged.
	 */
	public String isnull(String value) {
		if (value.equals("") || value == null || value.equals("null")) {
			return "无";
		} else {
			return value;
		}
	}


}
