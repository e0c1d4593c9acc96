/*
 * Runs the app's main screen: a bottom FragmentTabHost with five tabs, and a SlidingMenu whose
 * side panel shows the stored user's name, avatar, counters and a badge grid. onCreate builds the
 * mask view, the tabs and the panel, then posts a badge request if a user is cached and the
 * network is up. onResume repaints the panel from MyApplication's user each time the screen
 * returns. The activity is its own HttpResponseListener: the badge-list callbacks fill the grid, a
 * "40002" badge failure posts a login with stored credentials, and onLoginSuccess persists a user.
 * The pos field remembers the last ordinary tab so that the "个人" tab can hand selection back to
 * it.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.HuiZhangAdapter;
import com.peldenia.haveyou.customerview.FastBlur;
import com.peldenia.haveyou.customerview.MyGridView;
import com.peldenia.haveyou.customerview.SlidingMenu;
import com.peldenia.haveyou.data.AdList;
import com.peldenia.haveyou.data.Baike;
import com.peldenia.haveyou.data.BaikeCreateSuccessData;
import com.peldenia.haveyou.data.BaikePinlunList;
import com.peldenia.haveyou.data.BaikeZanList;
import com.peldenia.haveyou.data.BuLuohuizhangList;
import com.peldenia.haveyou.data.BuluoCreateSuccessData;
import com.peldenia.haveyou.data.BuluoList;
import com.peldenia.haveyou.data.BuluoTieziList;
import com.peldenia.haveyou.data.BuluoTieziReplayList;
import com.peldenia.haveyou.data.CollectBaikeList;
import com.peldenia.haveyou.data.CollectBuluoList;
import com.peldenia.haveyou.data.CollectWishList;
import com.peldenia.haveyou.data.FanList;
import com.peldenia.haveyou.data.FollowList;
import com.peldenia.haveyou.data.HuiZhang;
import com.peldenia.haveyou.data.HuizhangList;
import com.peldenia.haveyou.data.LiulanBean;
import com.peldenia.haveyou.data.MaxBaiKeList;
import com.peldenia.haveyou.data.NearPeopleData;
import com.peldenia.haveyou.data.NotifyPrivateBean;
import com.peldenia.haveyou.data.PageInfo;
import com.peldenia.haveyou.data.PicList;
import com.peldenia.haveyou.data.PinglunTucaoBean;
import com.peldenia.haveyou.data.SystemMsgData;
import com.peldenia.haveyou.data.TieziBean;
import com.peldenia.haveyou.data.Token;
import com.peldenia.haveyou.data.TopicList;
import com.peldenia.haveyou.data.TucaoList;
import com.peldenia.haveyou.data.TucaoPinlunList;
import com.peldenia.haveyou.data.TucaoZanList;
import com.peldenia.haveyou.data.UpdateBean;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.data.WaitWriteList;
import com.peldenia.haveyou.data.WaitYouWriteList;
import com.peldenia.haveyou.fragment.BuluoFragment;
import com.peldenia.haveyou.fragment.HomeFragment;
import com.peldenia.haveyou.fragment.MainFragment;
import com.peldenia.haveyou.fragment.MessageFragment;
import com.peldenia.haveyou.fragment.OtherFragment;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpResponseListener;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;
import com.peldenia.haveyou.util.ScreenUtils;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The texts, imageButton and fragmentArray arrays are parallel by index and must keep the same
 * length, because the tab loop in onCreate reads all three with one index. The texts entries also
 * serve as tab ids, and onTabChanged compares against these literal strings, so renaming a label
 * means changing those comparisons too.
 */
public class MainAcitivity extends FragmentActivity implements HttpResponseListener{
	/**
	 * 按钮的文字
	 */
	private String[] texts = { "首页", "部落", "发现","聊天", "个人" };
	/**
	 * 按钮的图片
	 */
	private int[] imageButton = { R.drawable.tab_home, R.drawable.tab_buluo, R.drawable.tab_other,R.drawable.tab_talk,
			R.drawable.mine_logo };
	/**
	 * fragment
	 */
	private Class fragmentArray[] = { HomeFragment.class, BuluoFragment.class,
			OtherFragment.class,MessageFragment.class, MainFragment.class };
	/**
	 * 底部Tab
	 */
	private FragmentTabHost fragmentTabHost;
	/**
	 * Side panel host. Its static isOpen flag decides whether the back key closes the menu or
	 * starts the exit countdown.
	 */
	private SlidingMenu slidingMenu;
	/**
	 * Blurred mask strip, a fifth of the screen wide, handed to slidingMenu as its mask view.
	 * Tapping it closes the menu and hides it.
	 */
	private ImageView gaosiImg;
	/**
	 * 更改监听
	 */
	private TabHost.OnTabChangeListener myChangeListener;
	/**
	 * Profile panel inside the sliding menu. It is visible only while the stored "is_login" flag
	 * is true, and onCreate and onResume both re-apply that rule.
	 */
	private View mineLayout;
	private TextView tv_name;
	/**
	 * Badge grid. Clicks are checked against adapter.list, while the badges sent to the detail
	 * screen come from huizhangData.
	 */
	private MyGridView huizhangGrid;
	private HuiZhangAdapter adapter;
	/**
	 * Index of the last selected tab other than "个人". It starts at 0 and is set in onTabChanged.
	 * It is used to reselect that tab whenever "个人" is tapped, so the personal tab never stays
	 * selected.
	 */
	private int pos;
	/**
	 * Separate copy of the latest badge list, passed whole to HuizhangShowActivity. Each
	 * successful badge callback clears and refills it.
	 */
	private List<HuiZhang> huizhangData = new ArrayList<HuiZhang>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up and listeners attached here. The badge request at the end only runs
		// when a user is cached and the network is available. Otherwise the panel is filled later
		// in onResume.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		gaosiImg = findViewById(R.id.gaosi);
		ViewGroup.LayoutParams lparams=gaosiImg.getLayoutParams();
		// The mask is one fifth of the screen width, for example 1080 px gives 216 px. cutScreen
		// crops and sizes the strip with the same fraction, so the two stay aligned.
		lparams.width=ScreenUtils.getScreenWidth(this)/5;
		gaosiImg.setLayoutParams(lparams);
		gaosiImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener reads slidingMenu only at click time, so the field being assigned a
				// few lines later is not a problem.
				slidingMenu.closeMenu();
				gaosiImg.setVisibility(View.GONE);
			}
		});
		slidingMenu = findViewById(R.id.id_menu);
		slidingMenu.setContext(MainAcitivity.this);
		slidingMenu.setMaskView(gaosiImg);
		// Called again in onResume and after every toggle, so the menu's shown state is refreshed
		// at each of those points.
		slidingMenu.showView();
		Log.d("mainactivity", "islogin"+MyApplication.getInstance().getBoolValue("is_login"));
		mineLayout = findViewById(R.id.mine_layout);
		// Visibility follows the stored "is_login" flag. The panel's content below follows
		// getUserInfo(), which is checked separately.
		if (MyApplication.getInstance().getBoolValue("is_login")) {
			mineLayout.setVisibility(View.VISIBLE);
		}else {
			mineLayout.setVisibility(View.GONE);
			gaosiImg.setVisibility(View.GONE);
		}
		tv_name = mineLayout.findViewById(R.id.name);
		tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A cached UserInfo decides the target: PersonActivity when present, LoginActivity
				// when null.
				if (MyApplication.getInstance().getUserInfo() != null) {
					Intent intent = new Intent(MainAcitivity.this,
							PersonActivity.class);
					startActivity(intent);
				}else {
					startActivity(new Intent(MainAcitivity.this,
							LoginActivity.class));
				}
			}
		});
		huizhangGrid = findViewById(R.id.grid_view);
		huizhangGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				
				// Ignores clicks on grid cells beyond the adapter's list. For example, with three
				// badges a position of 3 starts nothing. The whole list plus the index is sent so
				// the detail screen can start at the tapped badge.
				if (position < adapter.list.size()) {
					Intent it=new Intent(MainAcitivity.this,HuizhangShowActivity.class);
					it.putExtra("huizhang", (Serializable) huizhangData);
					it.putExtra("index", position);
					startActivity(it);
				}

			}
		});
		// The adapter is created after the click listener above, but the listener only reads the
		// field when a click happens.
		adapter = new HuiZhangAdapter(this);
		adapter.notifyDataSetChanged();
		huizhangGrid.setAdapter(adapter);
		fragmentTabHost = findViewById(android.R.id.tabhost);
		// setup must run before addTab. Tab fragments are placed in R.id.maincontent and managed
		// by the support FragmentManager.
		fragmentTabHost.setup(this, getSupportFragmentManager(),
				R.id.maincontent);
		fragmentTabHost.setOnTabChangedListener(myChangeListener);
		// Each tab's tag is texts[i], its indicator view comes from getView(i) and its fragment
		// class from fragmentArray[i]. Each indicator gets a white background and the divider is
		// made transparent.
		for (int i = 0; i < texts.length; i++) {
			TabHost.TabSpec spec = fragmentTabHost.newTabSpec(texts[i]).setIndicator(
					getView(i));
			fragmentTabHost.addTab(spec, fragmentArray[i], null);
			fragmentTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);
			fragmentTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
		}
		// This listener replaces the one set earlier. The "个人" tab never stays selected: when
		// logged out it opens LoginActivity, when logged in it toggles the sliding menu, and in
		// both cases it reselects the tab at pos.
		fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                    if(tabId.equals("个人"))
                    {
                    	if (!MyApplication.getInstance().getBoolValue("is_login")) {
                    		Intent intent=new Intent(MainAcitivity.this,LoginActivity.class);
    						startActivity(intent);
    						// setCurrentTab(pos) re-enters this listener with that tab's id, which
    						// writes the same value back to pos. For example, with "部落" showing,
    						// pos is 1; tapping "个人" calls setCurrentTab(1), the callback sees
    						// "部落" and sets pos to 1 again.
    						fragmentTabHost.setCurrentTab(pos);
						}else {
							if(SlidingMenu.isOpen){
								fragmentTabHost.setCurrentTab(pos);
								slidingMenu.toggle();
								slidingMenu.showView();
	                    	}else{
	                    		fragmentTabHost.setCurrentTab(pos);
	                    		slidingMenu.toggle();
	                    		slidingMenu.showView();
	                           
	                    	}
						}
                    	
                    }else if ("首页".equals(tabId)) {
						// The ordinary tabs only record their index, from 0 for "首页" to 3 for
						// "聊天". Their fragments are switched by FragmentTabHost itself.
						pos=0;
					}else if ("部落".equals(tabId)) {
						pos=1;
					}else if ("发现".equals(tabId)) {
						pos=2;
					}else if("聊天".equals(tabId)){
						if (!MyApplication.getInstance().getBoolValue("is_login")) {
							
                    		
						}
						pos=3;
					}
                   
            }
    });
		
		// The panel is filled only when a user is cached, the network is available and the user
		// has params. The name falls back to the username when the nickname is empty.
		if(MyApplication.getInstance().getUserInfo()!=null&&Utils.isNetworkAvailable(MainAcitivity.this)){
			if (MyApplication.getInstance().getUserInfo().getParams()!=null) {
				UserInfo user=MyApplication.getInstance().getUserInfo();
				tv_name.setText(StringUtils.isNotEmpty
						(user.getParams().getNickname())?user.getParams().getNickname()
								:user.getParams().getUsername());
				ImageLoader.getInstance().displayImage
				(user.getParams().getPhotoUrl(), (ImageView) mineLayout.findViewById(R.id.iv_head), 
						ImageLoadOptions.getPersonDisPlayOptions());
				((TextView)mineLayout.findViewById(R.id.fannum)).setText(user.getParams().getFansNum()+"");
				((TextView)mineLayout.findViewById(R.id.guanzhu)).setText(user.getParams().getSupportNum()+"");
				((TextView)mineLayout.findViewById(R.id.sign)).setText(user.getParams().getSign());
				((TextView)mineLayout.findViewById(R.id.jifen)).setText(user.getParams().getVantagers()+"");
					Log.d("huizhangadapter", "userid="+user.getParams().getId());
					// Asks for this user's badges, with 2 as the request code. This activity
					// consumes badge lists in onGetHuiZhangListSuccess and
					// onGetHuiZhangListFailed.
					CoreHttpClient.post("userInfo/getMyBadge/"+user.getParams().getId(), null, this, 2);
			}
	  }

	}


	@Override
	protected void onResume() {
		super.onResume();
		slidingMenu.showView();
		if (MyApplication.getInstance().getBoolValue("is_login")) {
			mineLayout.setVisibility(View.VISIBLE);
		}else {
			mineLayout.setVisibility(View.GONE);
			gaosiImg.setVisibility(View.GONE);
		}
		
		// With a user and params, the panel shows their data and re-requests badges. Without them,
		// every field is reset to placeholders and the badge list is emptied, so a logged-out
		// panel never shows the previous user's badges.
		if(MyApplication.getInstance().getUserInfo()!=null
				&&MyApplication.getInstance().getUserInfo().getParams()!=null){
				UserInfo user=MyApplication.getInstance().getUserInfo();
				((TextView)mineLayout.findViewById(R.id.name)).setText(StringUtils.isNotEmpty
						(user.getParams().getNickname())?user.getParams().getNickname()
								:user.getParams().getUsername());
				 // Initializes the ImageLoader global configuration with
				 // ImageLoadOptions.getOptions() before the avatar is displayed.
				 ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
			        	 ImageLoader.getInstance().displayImage(user.getParams().getPhotoUrl(), 
			        			 (ImageView) mineLayout.findViewById(R.id.iv_head), 
			        			 ImageLoadOptions.getPersonDisPlayOptions());
			        	((TextView)mineLayout.findViewById(R.id.fannum)).setText(user.getParams().getFansNum()+"");
			        	((TextView)mineLayout.findViewById(R.id.guanzhu)).setText(user.getParams().getSupportNum()+"");
			        	((TextView)mineLayout.findViewById(R.id.sign)).setText(user.getParams().getSign());
			        	((TextView)mineLayout.findViewById(R.id.jifen)).setText(user.getParams().getVantagers()+"");
						Log.d("huizhangadapter", "userid="+user.getParams().getId());
						// The text fields refresh even when offline. Only the badge request needs
						// the network.
						if (Utils.isNetworkAvailable(MainAcitivity.this)) {
							CoreHttpClient.post("userInfo/getMyBadge/"+user.getParams().getId(), null, this, 2);
						}
	  }else{
		  ((TextView)mineLayout.findViewById(R.id.name)).setText("未登录");
		  ((TextView)mineLayout.findViewById(R.id.fannum)).setText("0");
		  ((TextView)mineLayout.findViewById(R.id.guanzhu)).setText("0");
		  ((TextView)mineLayout.findViewById(R.id.jifen)).setText("0");
		  ((TextView)mineLayout.findViewById(R.id.sign)).setText("暂无动态");
        	((ImageView) mineLayout.findViewById(R.id.iv_head)).setImageDrawable
        	(getResources().getDrawable(R.drawable.unadd_head));
        	// Clears the adapter's list and redraws, which leaves the grid with no cells to click.
        	// huizhangData is a separate list and is not touched here.
        	adapter.list.clear();
			adapter.notifyDataSetChanged();
	  }

		// The listeners below are attached on every resume, and each call replaces the listener
		// set on that view before. The avatar opens PersonActivity only when a user is cached and
		// the network is available; otherwise it opens LoginActivity.
		mineLayout.findViewById(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUserInfo() != null&&Utils.isNetworkAvailable(MainAcitivity.this)) {
				startActivity(new Intent(MainAcitivity.this,
						PersonActivity.class));
				}else{
					startActivity(new Intent(MainAcitivity.this,
							LoginActivity.class));
				}
			}
		});
		((TextView) mineLayout.findViewById(R.id.to_edit))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The edit screen requires a cached user. Without one, the tap goes to
						// LoginActivity.
						if (MyApplication.getInstance().getUserInfo()!=null) {
							Intent intent = new Intent(MainAcitivity.this,
									PersonEditActivity.class);
							startActivity(intent);
						}else {
							startActivity(new Intent(MainAcitivity.this,
									LoginActivity.class));
						}
						
					}
				});

		// The settings, community, collection and waiting-list entries open their screens without
		// checking login state.
		mineLayout.findViewById(R.id.tv_set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainAcitivity.this,
								SetActivity.class);
						startActivity(intent);
					}
				});

		mineLayout.findViewById(R.id.rl_shequn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainAcitivity.this,
								CommunityActivity.class));
					}
				});

		mineLayout.findViewById(R.id.rl_shoucang).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainAcitivity.this,
								CollectActivity.class));
					}
				});
		mineLayout.findViewById(R.id.rl_wait).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainAcitivity.this,
								WaitWriteActivity.class));
					}
				});
		((TextView) mineLayout.findViewById(R.id.guanzhu))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainAcitivity.this,
						FollowListActivity.class);
				startActivity(intent);

			}
		});
		((TextView) mineLayout.findViewById(R.id.fannum))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainAcitivity.this,
						FanListActivity.class);
				startActivity(intent);
			}
		});
		mineLayout.findViewById(R.id.rl_msg).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(MainAcitivity.this,
                                MyMessageActivity.class);
                        startActivity(intent);
                    }
                });
	}

	/**
	 * 截屏
	 */
	private void cutScreen() {
		// Captures the window's decor view through its drawing cache. The status bar height is
		// taken from the top of the visible display frame.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap screen = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// 去掉状态栏
		Bitmap cropped = Bitmap.createBitmap(screen, 
				ScreenUtils.getScreenWidth(this)-ScreenUtils.getScreenWidth(this)/5, statusBarHeight,
				ScreenUtils.getScreenWidth(this)/5,
				ScreenUtils.getScreenHeight(this) - statusBarHeight);
		view.destroyDrawingCache();
				 ViewGroup.LayoutParams params=gaosiImg.getLayoutParams();
				 params.width=ScreenUtils.getScreenWidth(this)/5;
				 gaosiImg.setLayoutParams(params);
				blur(cropped, gaosiImg);

	}
	
	/**
	 * Draws bkg into a bitmap one eighth the view's measured size and blurs that small bitmap with
	 * radius 4. For example, a 216x1860 view gives a 27x232 overlay. The view must already be
	 * measured, because a zero width or height makes Bitmap.createBitmap throw.
	 */
	private void blur(Bitmap bkg, View view) {
        float scaleFactor = 8;
        float radius = 4;


        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view
                .getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Scaling the canvas by 1/8 shrinks bkg while drawing it. FILTER_BITMAP_FLAG smooths the
        // downscale, and stretching the small result over the view's background widens the visible
        // blur.
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int)radius, true);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
    }
	
	
	/**
	 * The parameter is the tab index and shadows the pos field. It picks the icon and the label
	 * from the parallel arrays for one tab's indicator view.
	 */
	private View getView(int pos) {
		View view = View.inflate(this,
				R.layout.tabcontent, null);
		ImageView imageView = view.findViewById(R.id.image);
		TextView textView = view.findViewById(R.id.text);
		imageView.setImageResource(imageButton[pos]);
		textView.setText(texts[pos]);
		return view;
	}
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
	 * the first press always shows the toast.
	 */
	private long exitTime;  
	@Override   
	public boolean dispatchKeyEvent(KeyEvent event) {  
	       if (event.getKeyCode() == KeyEvent.KEYCODE_BACK  
	              && event.getAction() == KeyEvent.ACTION_DOWN) {  
	           if(SlidingMenu.isOpen==false){
	                if((System.currentTimeMillis() - exitTime) > 2000){  
	                      Toast.makeText(getApplicationContext(), "再按一次退出訴訴", Toast.LENGTH_SHORT).show();                                  
	                      exitTime = System.currentTimeMillis();   
	               } else {  
	                   finish();  
	                   System.exit(0);  
	               }
	                return true;
	           }else{
	        	   slidingMenu.toggle();
	        	   slidingMenu.showView();
	        	   return true;
	           }
	          
	       }  
	      
	       return super.dispatchKeyEvent(event);  
	}  
	/**
	 * Only onLoginSuccess, onGetHuiZhangListSuccess and onGetHuiZhangListFailed act. All the other
	 * HttpResponseListener callbacks in this class have empty bodies.
	 */
	@Override
	public void requestSuccess(String result) {
		
	}
	@Override
	public void requestFailed(String result) {
		
	}
	@Override
	public void registerSuccess(String result) {
		
	}
	@Override
	public void registerFailed(String result) {
		
	}
	@Override
	public void onLoginSuccess(UserInfo bean) {
		// Saves the user as Gson JSON under "user_info", sets "is_login" to true and stores the
		// bean in memory. The panel is not repainted here and shows the user at the next onResume.
		Gson gson=new Gson();
		MyApplication.getInstance().setStringValue("user_info", gson.toJson(bean));
		MyApplication.getInstance().setBooleanValue("is_login", true);
		MyApplication.getInstance().user=bean;
	}
	@Override
	public void onLoginFailed(String result) {
		
	}
	@Override
	public void onGetBaiKeFailed(String result) {
		
	}
	@Override
	public void onGetBaiKeSuccess(MaxBaiKeList bean) {
		
	}
	@Override
	public void onGetHuiZhangListSuccess(HuizhangList bean) {
				// The adapter gets the returned list itself, while huizhangData is cleared and
				// refilled by addAll as its own list. The badges are also stored in MyApplication
				// through setHuizhang.
				adapter.list=bean.getParams();
				adapter.notifyDataSetChanged();
				MyApplication.getInstance().setHuizhang(bean.getParams());
				huizhangData.clear();
				huizhangData.addAll(bean.getParams());
				Log.d("huizhangadapter", "size="+adapter.list.size());
	}
	@Override
	public void onGetHuiZhangListFailed(String result) {
		// Only the failure code "40002" is handled: it reads the phone number and password saved
		// under "Tel" and "password" and posts a login. Any other code is ignored.
		if (result.equals("40002")) {
			String tel = SPUtils.getShareString(MainAcitivity.this, "Tel");
			String pass = SPUtils.getShareString(MainAcitivity.this, "password");
			reLogin(tel, pass);
		}
	}
	/**
	 * Builds a login form with tel, password and loginWay "1" and posts it to "usr/login" with 101
	 * as the request code, using this activity as the listener.
	 */
	private void reLogin(String tel, String pass) {
		RequestParams params = new RequestParams();
		params.add("tel", tel);
		params.add("password", pass);
		params.add("loginWay", "1");
		CoreHttpClient.post("usr/login", params, this, 101);
	}
	@Override
	public void onGetBuluoSuccess(BuluoList result) {
		
	}
	@Override
	public void onGetBuluoFailed(String result) {
		
	}
	@Override
	public void onGetWaitSuccess(WaitWriteList bean) {
		
	}
	@Override
	public void onGetWaitFailed(String result) {
		
	}
	@Override
	public void onGetBuluoHuizhangListSuccess(BuLuohuizhangList bean) {
		
	}
	@Override
	public void onGetBuluoHuizhangListFailed(String result) {
		
	}
	@Override
	public void onGetBuLuoTieziSuccess(BuluoTieziList bean) {
		
	}
	@Override
	public void onGetBuLuoTieziFailed(String result) {
		
	}
	@Override
	public void onGetPinlunSuccess(BuluoTieziReplayList bean) {
		
	}
	@Override
	public void onGetPinlunFailed(String result) {
		
	}
	@Override
	public void onGetAdsFailed(String result) {
		
	}
	@Override
	public void feedBackSuccess(String result) {
		
	}
	@Override
	public void feedBackFailed(String result) {
		
	}
	@Override
	public void changeSuccess(String info) {
		
	}
	@Override
	public void changeFailed(String result) {
		
	}
	@Override
	public void onUpdateSuccess(String result) {
		
	}
	@Override
	public void onUpdateFailed(String result) {
		
	}
	@Override
	public void onGetPageInfoSuccess(UserInfo result) {
		
	}
	@Override
	public void onGetPageInfoFailed(String result) {
		
	}
	@Override
	public void onGetSheQunSuccess(BuluoList result) {
		
	}
	@Override
	public void onGetSheQunFailed(String result) {
		
	}
	@Override
	public void onNotifySetSuccess(NotifyPrivateBean bean) {
		
	}
	@Override
	public void onNotifySetFailed(String result) {
		
	}
	@Override
	public void setNotifySuccess(String result) {
		
	}
	@Override
	public void setNotifyFailed(String result) {
		
	}
	@Override
	public void onGetVerificationCodeSuccess(String result) {
		
	}
	@Override
	public void onGetVerificationCodeFailed(String result) {
		
	}
	@Override
	public void onGetResetPwdSuccess(PageInfo result) {
		
	}
	@Override
	public void onGetResetPwdFailed(String result) {
		
	}
	@Override
	public void onGetCardCollectSuccess(TopicList result) {
		
	}
	@Override
	public void onGetCardCollectFailed(String result) {
		
	}
	/**
	 * Like most callbacks here, the ads result is accepted and ignored. This screen draws nothing
	 * from it.
	 */
	@Override
	public void onGetAdsSuccess(AdList bean) {
		
	}
	@Override
	public void onGetPicSuccess(PicList bean) {
		
	}
	@Override
	public void onGetPicFailed(String result) {
		
	}
	@Override
	public void onGetFollowListSuccess(FollowList result) {
		
	}
	@Override
	public void onGetFollowListFailed(String result) {
		
	}
	@Override
	public void onGetFanListSuccess(FanList result) {
		
	}
	@Override
	public void onGetFanListFailed(String result) {
		
	}
	@Override
	public void onGetHopeCollectSuccess(CollectWishList result) {
		
	}
	@Override
	public void onGetBaikeCollectSuccess(CollectBaikeList info) {
		
	}
	@Override
	public void onGetBaikeCollectFailed(String string) {
		
	}
	@Override
	public void onGetHopeCollectFailed(String string) {
		
	}
	@Override
	public void onGetCardCollectSuccess(CollectBuluoList info) {
		
	}
	@Override
	public void onGetTieziDetailSuccess(TieziBean result) {
		
	}
	@Override
	public void onGetTieziDetailFailed(String result) {
		
	}
	@Override
	public void onCheckGuanzhuSuccess(String result) {
		
	}
	@Override
	public void onCheckGuanzhuFailed(String result) {
		
	}
	@Override
	public void onSearchBaikeSuccess(CollectBaikeList info) {
		
	}
	@Override
	public void onSearchBaikeFailed(String result) {
		
	}
	@Override
	public void onSearchBuluoSuccess(CollectBuluoList info) {
		
	}
	@Override
	public void onSearchBuluoFailed(String result) {
		
	}
	@Override
	public void juBaoSuccess(String string) {
		
	}
	@Override
	public void juBaoFailed(String string) {
		
	}
	@Override
	public void onGetTokenSuccess(Token bean) {
		
	}
	@Override
	public void onGetTokenFailed(String result) {
		
	}
	@Override
	public void onGetWaitYouWriteSuccess(WaitYouWriteList result) {
		
	}
	@Override
	public void onGetWaitYouWriteFailed(String result) {
		
	}
	@Override
	public void logOutSuccess(String str) {
		
	}
	@Override
	public void logOutFailed(String result) {
		
	}
	@Override
	public void onGuanzhuSuccess(String str) {
		
	}
	@Override
	public void onGuanzhuFailed(String result) {
		
	}
	@Override
	public void onLiulanSuccess(LiulanBean liulanBean) {
		
	}
	@Override
	public void onLiulanFailed(String result) {
		
	}
	@Override
	public void onGetNearPeopleSuccess(NearPeopleData result) {
		
	}
	@Override
	public void onGetNearPeopleFailed(String result) {
		
	}
	@Override
	public void onGetTucaoListSuccess(TucaoList result) {
		
	}
	@Override
	public void onGetTucaoListFailed(String result) {
		
	}
	@Override
	public void requestBaikePinglunSuccess(String result) {
		
	}
	@Override
	public void requestCheckZanSuccess(String result) {
		
	}
	@Override
	public void onCreateBuluoSuccess(BuluoCreateSuccessData data) {
		
	}
	@Override
	public void onCreateBuluoFailed(String result) {
		
	}
	@Override
	public void onCreateBaikeSuccess(BaikeCreateSuccessData data) {
		
	}
	@Override
	public void onCreateBaikeFailed(String result) {
		
	}
	@Override
	public void onFaBuluoTieziSuccess(String result) {
		
	}
	@Override
	public void onFaBuluoTieziFailed(String result) {
		
	}
	@Override
	public void zanTucaoSuccess() {
		
	}
	@Override
	public void getTucaoPinglunSuccess(TucaoPinlunList result) {
		
	}
	@Override
	public void getTucaoPinglunFailed(String result) {
		
	}
	@Override
	public void getTucaoZanSuccess(TucaoZanList result) {
		
	}
	@Override
	public void getTucaoZanFailed(String result) {
		
	}
	@Override
	public void pinglunTucaoFailed(String result) {
		
	}
	@Override
	public void pinglunTucaoSuccess(PinglunTucaoBean result) {
		
	}
	/**
	 * Error codes delivered through this callback are not acted on here. Only the badge-failure
	 * path checks a code.
	 */
	@Override
	public void getErrorCode(String result) {
		
	}
	@Override
	public void getSysMsgSuccess(SystemMsgData data) {
		
	}
	@Override
	public void getSysMsgFailed(String result) {
		
	}
	@Override
	public void getBaikeZanSuccess(BaikeZanList result) {
		
	}
	@Override
	public void getBaikeZanFailed(String result) {
		
	}
	@Override
	public void getBaikePinglunSuccess(BaikePinlunList result) {
		
	}
	@Override
	public void getBaikePinglunFailed(String result) {
		
	}
	@Override
	public void oncheckSuccess(UpdateBean ubean) {
		
	}
	@Override
	public void oncheckFailed(String result) {
		
	}
	@Override
	public void jiamiSuccess(String str) {
		
	}
	@Override
	public void jiamiFailed(String result) {
		
	}
	@Override
	public void onThirdLoginFailed(String result) {
		
	}
	/**
	 * Receives a UserInfo but, unlike onLoginSuccess, stores nothing, so the flag and the cached
	 * user stay unchanged.
	 */
	@Override
	public void onBindSuccess(UserInfo bean) {
		
	}
	@Override
	public void onBindFailed(String result) {
		
	}
	@Override
	public void supOppSuccess(String result) {
		
	}
	@Override
	public void createSuccess(String result) {
		
	}
	@Override
	public void bindFailed(String result) {
		
	}
	@Override
	public void bindSuccess(String result) {
		
	}
	@Override
	public void checkBindFailed(String result) {
		
	}
	@Override
	public void checkBindSuccess(String result) {
		
	}
	@Override
	public void supOppFailed(String result) {
		
	}
	/**
	 * Last listener method. Wiki results are not used by this activity.
	 */
	@Override
	public void getWikiSuccess(Baike result) {
		
	}
	@Override
	public void getWikiFailed(String result) {
		
	}

}
