/*
 * Fills the about screen once in onCreate: the back row closes it, the name text takes the
 * application label, and the version text takes "版本 " followed by the installed versionName.
 */
package com.peldenia.haveyou.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldenia.haveyou.R;

/**
 * About: the app's name and its version, as the package manager reports them.
 */
public class AboutUNeedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PackageManager pm = getPackageManager();
		((TextView) findViewById(R.id.tv_name)).setText(pm.getApplicationLabel(getApplicationInfo()));
		// A NameNotFoundException only prints its stack trace, so the version text keeps what the
		// layout gave it.
		try {
			((TextView) findViewById(R.id.tv_version)).setText("版本 "
					+ pm.getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
