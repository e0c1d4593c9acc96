/*
 * Shows a fixed menu screen whose three rows open BaiKeActivity, NearPeopleActivity and
 * TucaoActivity. Only the nearby-people row needs a logged-in user, meaning non-null user info
 * from MyApplication; without one it shows a toast instead. The root view is inflated once, reused
 * when the view is recreated, and detached from its previous parent before it is returned. Click
 * listeners are attached in onActivityCreated, after onCreateView has produced the view.
 */
package com.peldenia.haveyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.BaiKeActivity;
import com.peldenia.haveyou.activities.NearPeopleActivity;
import com.peldenia.haveyou.activities.TucaoActivity;
import com.peldenia.haveyou.util.MyApplication;

public class OtherFragment extends BaseFragment {
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating only once keeps the same view objects, and with them the listeners set on
		// them, across view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_other, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView.findViewById(R.id.baike).setOnClickListener(new View.OnClickListener() { //百科
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), BaiKeActivity.class);
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.rl_zhouwei).setOnClickListener(new View.OnClickListener() { //附近的人
			
			@Override
			public void onClick(View v) {
				// Login is checked at click time, so logging in later enables the row without
				// recreating the fragment.
				if (MyApplication.getInstance().getUserInfo() != null) {
					Intent intent=new Intent(getActivity(), NearPeopleActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		rootView.findViewById(R.id.rl_tucao).setOnClickListener(new View.OnClickListener() { //吐槽专区
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), TucaoActivity.class));
			}
		});
		
	}

}
