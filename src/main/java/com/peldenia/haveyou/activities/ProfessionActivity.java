/*
 * Lists the profession array in a plain one-line list. On a row tap it returns that row's text and
 * index with RESULT_OK, then closes.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peldenia.haveyou.R;

/**
 * Picks a profession from R.array.profession and returns it as "profession", with its index as
 * "professionId". Back finishes without a result.
 */
public class ProfessionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profession);
		final String[] professions = getResources().getStringArray(R.array.profession);
		ListView list = findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, professions));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The list has no header, so position is the array index; tapping the third row
				// returns professions[2] and professionId 2.
				intent.putExtra("profession", professions[position]);
				intent.putExtra("professionId", position);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set, so the caller receives RESULT_CANCELED.
				finish();
			}
		});
	}
}
