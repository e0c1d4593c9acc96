/*
 * Lists nearby users for the signed-in user, paged from the server by the device's
 * network-provider position. initLocat uses a cached position if one exists, or waits for the
 * first live fix, then calls getNearPeople, which posts page, session id and coordinates to
 * com/getClosedUser. Successful pages are appended to data. Pull-to-refresh clears the list and
 * restarts at page 1, while load-more asks for the next page until total_NUM is reached. An
 * expired-session reply triggers a silent login with the phone and password that LoginActivity
 * saved.
 */
package com.peldenia.haveyou.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.NearPeopleAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.NearPeople;
import com.peldenia.haveyou.data.NearPeopleData;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的人Activity
 */
public class NearPeopleActivity extends BaseActivity implements AMapLocationListener{
	private NearPeopleAdapter nAdapter;
	private PullableListView list;
	/**
	 * PAGE_NUM is the page last requested, starting at 1; total_NUM is the page count from the
	 * latest reply and caps load-more.
	 */
	private int PAGE_NUM=1,total_NUM;
	private PullToRefreshLayout refreshLayout;
	private List<NearPeople> data;
	/**
	 * Zero in both coordinates means no position yet; the live listener only fetches while both
	 * are still zero.
	 */
	private double latitude;
	private double longtitude;
	private RelativeLayout rl_back;
	private LocationManagerProxy mLocationManagerProxy;
   private ImageView iv_back;
   private LocationListener locationListener;
  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_near_people);

		initLocat();
       initView();
       initData();
	}
 
  private void initLocat() {
      LocationManager locationManager=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
      locationListener=new LocationListener() {
          @Override
          public void onStatusChanged(String provider, int status, Bundle extras) {

          }

          @Override
          public void onProviderEnabled(String provider) {

          }

          @Override
          public void onProviderDisabled(String provider) {

          }

          @Override
          public void onLocationChanged(Location location) {
              if (location != null) {
                  Log.e("Map", "Location changed : Lat: "
                          + location.getLatitude() + " Lng: "
                          + location.getLongitude());
                  // without a cached location the first new fix is asked about
                  if (latitude==0&&longtitude==0){
                      latitude=location.getLatitude();
                      longtitude=location.getLongitude();
                      getNearPeople();
                  }
              }
          }
      };
      // Updates come from the network provider only, at most about every 1000 ms, with no minimum
      // distance.
      locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
              1000, 0,
              locationListener);
      // A cached fix fetches right away and sets non-zero coordinates, so later live fixes are
      // only logged and request nothing.
      Location location=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      if (location!=null){
          latitude=location.getLatitude();
          longtitude=location.getLongitude();
          getNearPeople();
      }
  }

  private void initView(){
      list= findViewById(R.id.list);
      refreshLayout= findViewById(R.id.refresh_view);
      refreshLayout.setOnRefreshListener(pullToRefresh);
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Intent intent=new Intent(NearPeopleActivity.this,PersonActivity.class);
              // Opens the tapped user's profile by id, with the item position indexing data
              // directly.
              intent.putExtra("user_id",data.get(position).getId()+"");
              intent.putExtra("from",1);
              startActivity(intent);
          }
      });
      rl_back= findViewById(R.id.rl_back);
      rl_back.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });
  }

  private void initData(){
      data=new ArrayList<NearPeople>();
      nAdapter=new NearPeopleAdapter(this);
      // data is filled later with addAll, shown with notifyDataSetChanged and cleared on refresh,
      // so it has to remain the list given to the adapter.
      nAdapter.setData(data);
      list.setAdapter(nAdapter);
  }

  private void getNearPeople(){
      RequestParams params=new RequestParams();
      params.add("page",PAGE_NUM+"");
      params.add("sessionId",MyApplication.getInstance().getUserInfo().getSessionId());
      params.add("longitude",longtitude+"");
      params.add("latitude",latitude+"");
      showLoad("");
      CoreHttpClient.post("com/getClosedUser",params,this,208);
  }

  @Override
  public void onGetNearPeopleSuccess(NearPeopleData result) {
      dismiss();
      // total_NUM is taken from every reply, including an empty one, which only shows a toast and
      // leaves the list as it was.
      total_NUM=result.getTotalPage();
      if (result.getData().getRows()==null||result.getData().getRows().size()==0){
          showToast("周围没人");
      }else {
          data.addAll(result.getData().getRows());
          nAdapter.notifyDataSetChanged();
      }
  }

  @Override
  public void onGetNearPeopleFailed(String result) {
      dismiss();
      // 40002: 登录已失效，重新登录
      if (result.equals("40002")){
          // Reads the credentials LoginActivity.doLogin stored under Tel and password. Other
          // failure codes only close the dialog.
          String tel= SPUtils.getShareString(this,"Tel");
          String pass=SPUtils.getShareString(this,"password");
          reLogin(tel,pass);
      }
  }

  /**
   * Sends the same fields as LoginActivity.doLogin with loginWay 1, but shows no loading dialog
   * and does not repeat the nearby request afterwards.
   */
  private void reLogin(String tel,String pass) {
      RequestParams params=new RequestParams();
      params.add("tel",tel);
      params.add("password",pass);
      params.add("loginWay","1");
      CoreHttpClient.post("usr/login",params,this,101);
  }

  @Override
  public void onLoginSuccess(UserInfo bean) {
      super.onLoginSuccess(bean);
      // Stores the new user as LoginActivity does, but leaves MyApplication.isLogin and the chat
      // token as they were.
      Gson gson = new Gson();
      MyApplication.getInstance().setStringValue("user_info", gson.toJson(bean));
      MyApplication.getInstance().setBooleanValue("is_login", true);
      MyApplication.user = bean;
  }

  MyListener pullToRefresh=new MyListener() {
      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
          // Resets to page 1 and empties the list before asking again; refreshFinish is called at
          // once, without waiting for the reply.
          PAGE_NUM=1;
          data.clear();
          getNearPeople();
          pullToRefreshLayout.refreshFinish(0);

      }

      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
          // Example: with total_NUM 3 and PAGE_NUM 3 no request is sent, yet loadmoreFinish still
          // runs so the footer closes.
          if (PAGE_NUM<total_NUM){
              PAGE_NUM++;
              getNearPeople();
          }
          pullToRefreshLayout.loadmoreFinish(0);
      }
  };

  @Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Coordinates are taken only when the reply carries error code 0, and a fetch follows only
		// if both are non-zero.
		if(aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0){
			latitude = aMapLocation.getLatitude();
			longtitude = aMapLocation.getLongitude();
			Log.i("tag", "latitude="+latitude+"-----longtitude="+longtitude);
			if (latitude!=0&&longtitude!=0) {
		        dismiss();
		        getNearPeople();
			}
		} 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops and releases the location proxy only when one exists.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		} 
	}

	@Override
	protected void onDestroy() {
		// Unregisters the network listener added in initLocat so no fix arrives after the screen
		// is gone.
		super.onDestroy();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}

}
