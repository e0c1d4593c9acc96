/*
 * Displays medals one per page in a ViewPager, starting at the page given by the "index" extra.
 * initData inflates a page for every medal in the serializable "huizhang" extra and fills in its
 * image, name and description. It also wires each page's left and right arrows to step the pager.
 * The adapter is created with the views list before the list is filled, and notifyDataSetChanged
 * is called after the loop.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.MyViewPageAdapter;
import com.peldenia.haveyou.data.HuiZhang;
import com.peldenia.haveyou.util.BitmapUtilsHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章界面
 */
public class HuizhangShowActivity extends BaseActivity {
	private ViewPager vp;
	private List<View> views;
	private List<HuiZhang> data;
	private MyViewPageAdapter vAdapter;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huizhang);
		initView();
		initData();
	}

	private void initView() {
		vp = findViewById(R.id.vp_huizhang);
	}

	private void initData() {
		data = new ArrayList<>();
		// Defaults to 0, the first medal, when the extra is missing.
		index = getIntent().getIntExtra("index", 0);
		views = new ArrayList<View>();
		vAdapter = new MyViewPageAdapter(views);
		vp.setAdapter(vAdapter);
		Log.d("huizhangactivity","(List<HuiZhang>) getIntent().getSerializableExtra('huizhang')="+(((List<HuiZhang>) getIntent().getSerializableExtra("huizhang"))==null)+",index="+index);
		// The extra must be present, because addAll with null throws; the log line above reports
		// ahead of time whether it is null.
		data.addAll((List<HuiZhang>) getIntent().getSerializableExtra("huizhang"));
		for (int i = 0; i < data.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.item_huizhangshow, null);
			ImageView centerImg = view
					.findViewById(R.id.iv_huizhang);
			TextView tv_name = view.findViewById(R.id.tv_name);
			TextView tv_describe = view
					.findViewById(R.id.tv_describe);
			 view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stepping is clamped: left does nothing on page 0 and right does nothing on
					// the last page, so the pager index stays between 0 and data.size()-1.
					if(vp.getCurrentItem()!=0){
						vp.setCurrentItem(vp.getCurrentItem()-1);
					}
				}
			});
			view.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(vp.getCurrentItem()<data.size()-1){
						vp.setCurrentItem(vp.getCurrentItem()+1);
					}
				}
			});

			// R.drawable.badge is passed to the image helper alongside this medal's icon value.
			BitmapUtilsHelp.getImage(this, R.drawable.badge).display(centerImg,
					data.get(i).getIcon());
			tv_name.setText(data.get(i).getMedalName());
			tv_describe.setText(data.get(i).getDescription());
			views.add(view);
		}
		vp.setCurrentItem(index);
		vAdapter.notifyDataSetChanged();
	}

}
