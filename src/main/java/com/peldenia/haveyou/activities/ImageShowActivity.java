/*
 * Shows a swipeable image gallery and closes when any image is tapped. initView fills urlImageList
 * from MyApplication's imgList, while getPic asks the server for the pictures of the category and
 * id passed in the intent. onGetPicSuccess rebuilds both arrays from the response and restarts the
 * gallery with them.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.customerview.MyPagerGalleryView;
import com.peldenia.haveyou.data.PicList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;

import java.util.List;

public class ImageShowActivity extends BaseActivity {

	private LinearLayout ovalLayout;
	private TextView adgallerytxt;
	private MyPagerGalleryView gallery;
	/**
	 * Both arrays are static, so every instance of this screen shares them and they keep their
	 * last contents between openings.
	 */
	private static String[] urlImageList = {};
	private static String[] txtViewpager = {};
	private List<String> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_show);
		getPic();
		initView();
		initData();
	}

	private void initView() {
		ovalLayout = findViewById(R.id.ovalLayout1);
		adgallerytxt = findViewById(R.id.adgallerytxt);
		gallery = findViewById(R.id.adgallery);
		list = MyApplication.getInstance().imgList;
		urlImageList = new String[list.size()];
		// Only the image array gets values; the caption array has the same length with every slot
		// null, and the same holds after onGetPicSuccess.
		txtViewpager = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			urlImageList[i] = list.get(i);
		}
	}

	private void initData() {
		gallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

			@Override
			public void onItemClick(int curIndex) {
				finish();
			}
		});
	}

	private void getPic() {
		RequestParams params = new RequestParams();
		params.add("category", getIntent().getStringExtra("category"));
		// A missing id extra is sent as "0".
		params.add("id", getIntent().getIntExtra("id", 0) + "");
		showLoad("");
		CoreHttpClient.post("com/pics", params, this,
				107);
	}

	@Override
	public void onGetPicSuccess(PicList bean) {
		super.onGetPicSuccess(bean);
		dismiss();
		urlImageList = new String[bean.getParams().size()];
		txtViewpager = new String[bean.getParams().size()];
		for (int i = 0; i < bean.getParams().size(); i++) {
			urlImageList[i] = bean.getParams().get(i);
		}
		// The gallery is rebuilt from the new URLs together with the dot indicator layout, its
		// selected and normal drawables, the caption view and the all-null caption array.
		gallery.restart(ImageShowActivity.this, urlImageList, null, 3000,
				ovalLayout, R.drawable.point_choose, R.drawable.point_normal,
				adgallerytxt, txtViewpager);
	}

	@Override
	public void onGetPicFailed(String result) {
		super.onGetPicFailed(result);
		dismiss();
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

}
