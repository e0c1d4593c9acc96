/*
 * Lets the user edit a signature: the box is prefilled from the "qianm" extra, and OK returns the
 * trimmed text as "newSign" with RESULT_OK. Back finishes without setting a result.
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

public class EditSignActivity extends BaseActivity{

	private EditText et_sign;
	private TextView tv_ok;
	private ImageView back;
	private RelativeLayout rl_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_sign);
		initView();
	}
	
	private void initView(){
		// When the extra is absent this is null and the box simply starts empty.
		String qianm = getIntent().getStringExtra("qianm");
		et_sign = findViewById(R.id.et_sign);
		et_sign.setText(qianm);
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
				// Surrounding spaces are removed; an empty signature is still returned with
				// RESULT_OK.
				String sign = et_sign.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("newSign", sign);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
