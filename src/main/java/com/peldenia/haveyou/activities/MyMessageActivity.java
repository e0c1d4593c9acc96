/*
 * Shows the user's messages as two tabs, system messages and personal messages, and swaps the
 * matching fragment into R.id.drawer_root when the radio group selection changes. Both fragments
 * are created once in initView and kept in fields, so switching tabs reuses the same instances.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.fragment.MyMessageFragment;
import com.peldenia.haveyou.fragment.SystemFragment;

/**
 * @功能描述 : 我的消息
 */
public class MyMessageActivity extends BaseActivity{
	private RadioGroup rg_group;
	private FragmentManager fm;
	private SystemFragment sysFragment;
	private MyMessageFragment myFragment;
	private RadioButton sys_msg,my_msg;
	private RelativeLayout rl_back;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		initView();
		
	}
	
	private void initView() {
		sysFragment = new SystemFragment();
		myFragment = new MyMessageFragment();
		fm = getSupportFragmentManager();  
		FragmentTransaction ft = fm.beginTransaction();  
		// After recreation the fragment manager restores the previous fragment, so the system
		// fragment is added only while the container is still empty.
		if (fm.findFragmentById(R.id.drawer_root) == null) {
			ft.add(R.id.drawer_root, sysFragment);
		}
		ft.commit();  
		sys_msg = findViewById(R.id.sys_msg);
		my_msg = findViewById(R.id.my_msg);
		// The system tab is checked before the change listener is attached, so this first check
		// does not run a replace.
		sys_msg.setChecked(true);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		rg_group = findViewById(R.id.rg_group);
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == sys_msg.getId()) {
					FragmentTransaction transaction = fm.beginTransaction();  
					transaction.replace(R.id.drawer_root, sysFragment);  
					transaction.commit();  
				} else if(checkedId == my_msg.getId()){
					FragmentTransaction transaction = fm.beginTransaction();  
					transaction.replace(R.id.drawer_root, myFragment);  
					transaction.commit();  
				}
			}
		});
	}
}
