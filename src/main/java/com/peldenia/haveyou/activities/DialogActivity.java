package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.util.BitmapUtilsHelp;

/**
 * Shows the avatar at the "url" extra over the whole screen; a tap closes it. With no url the
 * default avatar shows.
 */
public class DialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		ImageView iv_img = findViewById(R.id.iv_img);
		BitmapUtilsHelp.getImage(this, R.drawable.user_photo_default).display(iv_img,
				getIntent().getStringExtra("url"));
		iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
