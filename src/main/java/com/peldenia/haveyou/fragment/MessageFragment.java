/*
 * Shows two tabs that swap two list views: recent chat conversations from the RongIM client, and
 * the users this account follows. getRecentConversations rebuilds the conversation list. It runs
 * on resume, on show or hide while the left tab is active, on a left-tab tap, and on each
 * NEW_MESSAGE_ACTION broadcast caught by NewMessageReceiver. The follow list is posted to the
 * server, and onGetFollowListSuccess stores its rows in RDataContext and the follow adapter. A
 * rotating add button toggles an animated menu leading to nearby people, QR scanning and group
 * choosing; onActivityResult turns a scan result into a profile screen. The framework's call order
 * puts initView (from onActivityCreated) before onResume, which relies on the list views it finds.
 */
package com.peldenia.haveyou.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.ChooseGroupActivity;
import com.peldenia.haveyou.activities.NearPeopleActivity;
import com.peldenia.haveyou.activities.PersonActivity;
import com.peldenia.haveyou.adapter.ConversationAdapter;
import com.peldenia.haveyou.adapter.LiaoTianFollowAdapter;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.FollowList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.rongcloud.RDataContext;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.zxing.CaptureActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
	private View rootView;
	/**
	 * Replaced as a whole on every refresh, and a null from the client becomes an empty list; the
	 * conversation click handler bounds its position against this list's current size.
	 */
	private List<Conversation> converList;
	/**
	 * While a receiver is registered, every broadcast with this action rebuilds the conversation
	 * list.
	 */
	public static final String NEW_MESSAGE_ACTION="com.peldenia.action.NEWMESSAGE";
	/**
	 * Whether the menu panel is open; only the add button's click handler reads or flips it.
	 */
	private boolean isShow=false;
	private ConversationAdapter converAdapter;
	private LiaoTianFollowAdapter adapter;
	private PullableListView listView,listView2;
	private ImageView addView;
	private RelativeLayout moreLayout;
	private LinearLayout leftLayout,rightLayout;
	/*
	 * 刷新和加载更多
	 */
	MyListener pullToRefresh=new MyListener() {
		// Reloads the conversation list, with null turned into an empty list, then ends the pull
		// indicator with status 0.
		public void onLoadMore(com.peldenia.haveyou.customerview.pull.PullToRefreshLayout pullToRefreshLayout) {
			converList=RongIMClient.getInstance().getConversationList();
			if(converList==null){
				converList=new ArrayList<Conversation>();
			}
			converAdapter.notifyDataSetChanged();
			pullToRefreshLayout.refreshFinish(0);
		};
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused when the view is recreated. It is
		// detached from any earlier parent below, because Android throws IllegalStateException
		// when a view that still has a parent is added to another container.
		if(rootView==null){
			rootView=inflater.inflate(R.layout.fragment_message, null);
		}
		// Runs on every view creation, so a new receiver replaces the previous one each time.
		registerReceiver();
		ViewGroup parent=(ViewGroup) rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}
		return rootView;
	}
	private NewMessageReceiver mNewMessage;
	private void registerReceiver() {
		// the receiver of an earlier view of this fragment goes first
		unRegisterReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(NEW_MESSAGE_ACTION);
		mNewMessage=new NewMessageReceiver();
		// Registered on the hosting activity, so unregistering must use that same activity, as
		// unRegisterReceiver does.
		getActivity().registerReceiver(mNewMessage, intentFilter);
	}
	private void unRegisterReceiver(){
		if(mNewMessage!=null)
		getActivity().unregisterReceiver(mNewMessage);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	@Override
	public void onResume(){
		super.onResume();
		// Reloads conversations on each resume, but fetches follows only when logged in. The
		// conversations tab is then forced visible, so a pause and resume always lands on the left
		// tab.
		getRecentConversations();
		if(MyApplication.getInstance().getUserInfo()!=null){
			getFollowList();
		}
			rootView.findViewById(R.id.left_viwe).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.right_viwe).setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.INVISIBLE);

		
		
		
	}
	/**
	 * 请求是否有关注的人
	 */
	private void getFollowList() {
		RequestParams params=new RequestParams();
		// Only the first page of followed users is requested.
		params.add("page", "1");
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("userInfo/loadSelfAttentionList", params, this, 303);
	}
	@Override
	public void onGetFollowListSuccess(FollowList result) {
		super.onGetFollowListSuccess(result);
		dismiss();
		// Each level of the response is null-checked; if any is missing, the progress dialog is
		// still dismissed but nothing else changes.
		if(result!=null&&result.getData()!=null&&result.getData().getRows()!=null){
		// Cached so that a later initView can seed the follow adapter from it.
		RDataContext.getInstance().setFollowData(result.getData().getRows());
		if(adapter!=null){
			// The list is swapped without a notify; the right tab's click calls
			// notifyDataSetChanged when it shows the list.
			adapter.list=result.getData().getRows();
		}
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Called on both hiding and showing; the conversations are rebuilt only while the left tab
		// is the visible one.
		if(rootView.findViewById(R.id.left_viwe).getVisibility()==View.VISIBLE){
		getRecentConversations();
		}
	}
	private void initView() {
			listView=rootView.findViewById(R.id.listView);
			listView2=rootView.findViewById(R.id.listView2);

		// Without a logged-in user no initial list is loaded here; onResume still builds one
		// through getRecentConversations.
		if(MyApplication.getInstance().getUserInfo()!=null){
			converList=RongIMClient.getInstance().getConversationList();
			if(converList==null){
				converList=new ArrayList<Conversation>();
			}
			MyApplication.getInstance().getUserInfo().getParams().getTel();
			getRecentConversations();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps at or past the list's size are ignored, as are taps while the follows tab
				// is showing.
				if(position<converList.size()){
					if(rootView.findViewById(R.id.left_viwe).getVisibility()==View.VISIBLE)
					{
						// Discussions open with their conversation title and private chats with a
						// resolved name; any other conversation type does nothing.
						if(converList.get(position).getConversationType()==Conversation.ConversationType.DISCUSSION){
							RongIM.getInstance().startDiscussionChat(getActivity(), converList.get(position).getTargetId(), converList.get(position).getConversationTitle());
						}else if(converList.get(position).getConversationType()==Conversation.ConversationType.PRIVATE){
							String sendId=converList.get(position).getTargetId();
							UserInfo mUserInfo=RDataContext.getInstance().getUserInfoById(sendId);
							// The user id is turned into a string by concatenation, so id 42
							// becomes "42" and can equal the conversation's target id; a private
							// conversation with one's own id opens nothing.
							String myId=MyApplication.getInstance().getUserInfo().getParams().getId()+"";
							if(!myId.equals(sendId)){
								// The chat title is the cached display name when RDataContext
								// knows the user, otherwise the raw target id.
								if(mUserInfo!=null){																											RongIM.getInstance().startPrivateChat(getActivity(),sendId , RDataContext.getInstance().getUserInfoById(sendId).getName());
								}else{
									RongIM.getInstance().startPrivateChat(getActivity(),sendId , sendId);
								}
							}
						}
					}
				}

			}
		});
		// Opens a private chat titled with the followed user's nickname; the right tab's click
		// installs an equal listener again.
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String sendId=adapter.list.get(position).getUserId();
				RongIM.getInstance().startPrivateChat(getActivity(), sendId, adapter.list.get(position).getUserNickName());
				
			}
		});
			
		addView=rootView.findViewById(R.id.add_img);
		moreLayout=rootView.findViewById(R.id.more_layout);
		leftLayout=rootView.findViewById(R.id.left_layout);
		rightLayout=rootView.findViewById(R.id.right_layout);
		
		// The open set runs for 500 ms, rotating the icon from 0 to 45 degrees while the panel
		// scales and fades from 0 to 1. The close set continues the rotation from 45 to 90, so
		// each open snaps the icon back to 0.
		ObjectAnimator roanim = ObjectAnimator.ofFloat(addView, "rotation", 0f,45f);
		ObjectAnimator pvhScaleY = ObjectAnimator.ofFloat(moreLayout, "scaleY", 0f,1f);   
		ObjectAnimator phAlpha = ObjectAnimator.ofFloat(moreLayout, "alpha", 0f,1f);   
		final AnimatorSet animSet=new AnimatorSet();
		animSet.setDuration(500).play(pvhScaleY).with(roanim).with(phAlpha);
	
		ObjectAnimator roanimd = ObjectAnimator.ofFloat(addView, "rotation", 45f,90f);
		ObjectAnimator pvhScaleYd = ObjectAnimator.ofFloat(moreLayout, "scaleY", 1f,0f);   
		ObjectAnimator phAlphad = ObjectAnimator.ofFloat(moreLayout, "alpha",1f, 0f);  
		final AnimatorSet closeSet=new AnimatorSet();
		closeSet.setDuration(500).play(pvhScaleYd).with(roanimd).with(phAlphad);

		rootView.findViewById(R.id.near).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), NearPeopleActivity.class);
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), CaptureActivity.class);
				startActivityForResult(intent,0);
			}
		});
		addView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out users only get a toast, and the panel state stays as it is.
				if(MyApplication.getInstance().getUserInfo()==null){
					Toast.makeText(getActivity(), "您尚未登陆！", Toast.LENGTH_SHORT).show();
				}else{
				if(isShow){
					closeSet.start();
					moreLayout.setVisibility(View.GONE);
					isShow=false;
				}else{
					animSet.start();
					moreLayout.setVisibility(View.VISIBLE);
					isShow=true;
				}
				}
			}
		});
		rootView.findViewById(R.id.add_group).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), ChooseGroupActivity.class);
				startActivity(intent);
			}
		});
		leftLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rootView.findViewById(R.id.left_viwe).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.right_viwe).setVisibility(View.INVISIBLE);
				listView2.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.VISIBLE);
				getRecentConversations();
			}
		});
		// Created with no list and then seeded with whatever follow rows an earlier fetch cached
		// in RDataContext.
		adapter=new LiaoTianFollowAdapter(getActivity(), null);
		adapter.list=RDataContext.getInstance().getFollowData();
		rightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rootView.findViewById(R.id.right_viwe).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.left_viwe).setVisibility(View.INVISIBLE);
				listView.setVisibility(View.INVISIBLE);
				listView2.setVisibility(View.VISIBLE);
				// The follow adapter is attached to its list only on a right-tab tap, and
				// re-attached on every tap.
				listView2.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				if(rootView.findViewById(R.id.right_viwe).getVisibility()==View.VISIBLE){
					listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							String sendId=adapter.list.get(position).getUserId();
							RongIM.getInstance().startPrivateChat(getActivity(), sendId, adapter.list.get(position).getUserNickName());
							
						}
					});
				}
			}
		});
	
	}
	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes are ignored. The scan text is split on ':' and its second piece is
		// taken as the user id: "user:1234" opens PersonActivity with user_id "1234" and from 1.
		// "abc" (one piece) or "a::b" (empty second piece) shows the error toast instead.
		if(resultCode == Activity.RESULT_OK){
		 	   Bundle bundle = data.getExtras();
			   String scanResult = bundle.getString("result");
			   String[] parts = scanResult.split(":");
			   if(parts.length>1&&StringUtils.isNotEmpty(parts[1])){
			   Intent	intent=new Intent(getActivity(), PersonActivity.class);
				intent.putExtra("user_id", parts[1]);
				intent.putExtra("from", 1);
				startActivity(intent);
			   }else{
				   Toast.makeText(getActivity(), "扫描的二维码不正确", Toast.LENGTH_SHORT).show();
			   }
			  }
	}
	
	
	/**
	 * 关注
	 */
	protected void guanzhu(String name) {
		// Posts a follow request for the given user name with the current session; requires a
		// logged-in user, since it reads the session id unguarded.
		RequestParams params=new RequestParams();
		params.add("uname", name);
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("userInfo/attentionUser", params, this, 16);

	}
	@Override
	public void onGuanzhuSuccess(String message) {
		super.onGuanzhuSuccess(message);
		dismiss();
		// Shows the server's message text as it was received.
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onGuanzhuFailed(String result) {
		super.onGuanzhuFailed(result);
		dismiss();
		Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
	}
	
	
	
	/**
	 * A fresh ConversationAdapter is built and attached on every call instead of updating the
	 * existing one, so the list always shows the client's current conversations; a null from the
	 * client yields an empty list.
	 */
	public void getRecentConversations(){
		converList=RongIMClient.getInstance().getConversationList();
		if(converList==null){
			converList=new ArrayList<Conversation>();
		}
		converAdapter=new ConversationAdapter(getActivity(), converList);
		listView.setAdapter(converAdapter);
		converAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Inner class, so each broadcast refreshes this fragment's own list.
	 */
	class NewMessageReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			getRecentConversations();
		}
	}
	private void enterFragment(){
		
	}
	

}
