/*
 * Lets the user edit an email address: the box is prefilled from the "Eamil" extra, and OK returns
 * the trimmed text as "newEmail" with RESULT_OK. Back finishes without setting a result.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldenia.haveyou.R;

public class EditEmailActivity extends BaseActivity{

	private EditText et_email;
	private ImageView back;
	private TextView tv_ok;
	private RelativeLayout rl_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_email);
		initView();
	}
	
	private void initView(){
		// The extra key must match the caller's spelling exactly; if it is absent the box starts
		// empty.
		String currentEmail = getIntent().getStringExtra("Eamil");
		et_email = findViewById(R.id.et_email);
		et_email.setText(currentEmail);
		
		tv_ok = findViewById(R.id.tv_ok);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Trimmed but not validated, so an empty or malformed address is returned as is.
				String email = et_email.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("newEmail", email);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
