package com.peldenia.haveyou.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.util.ImageLoadOptions;

/**
 * 轮播图：循环显示网络图片，每隔 switchTime 毫秒翻到下一张，也可左右滑动；下面的小圆点和标题跟着当前图片变，
 * 点图片回调 MyOnItemClickListener
 */
@SuppressWarnings("deprecation")
public class MyPagerGalleryView extends Gallery {
	private String[] urls = {};
	private int switchTime;
	private LinearLayout ovalLayout;
	private int focusedId, normalId;
	private TextView titleView;
	private String[] titles;
	private PullableListView pullListView;
	private MyOnItemClickListener myOnItemClickListener;

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			setSelection(getSelectedItemPosition() + 1, true);
			postDelayed(this, switchTime);
		}
	};

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSpacing(0);
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showIndex(position % urls.length);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (myOnItemClickListener != null) {
					myOnItemClickListener.onItemClick(position % urls.length);
				}
			}
		});
	}

	/**
	 * 换一组图片重新开始轮播。localImageIds 未用（调用方都传 null）
	 */
	public void start(Context context, String[] urls, int[] localImageIds, int switchTime, LinearLayout ovalLayout,
			int focusedId, int normalId, TextView titleView, String[] titles) {
		removeCallbacks(next);
		this.urls = urls;
		this.switchTime = switchTime;
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		this.titleView = titleView;
		this.titles = titles;
		ovalLayout.removeAllViews();
		for (int i = 0; i < urls.length; i++) {
			ImageView dot = new ImageView(context);
			dot.setPadding(5, 0, 5, 0);
			ovalLayout.addView(dot);
		}
		setAdapter(new ImageAdapter());
		if (urls.length > 0) {
			// 从中间开始，往两边都能一直滑
			setSelection(urls.length * 1000);
			showIndex(0);
			postDelayed(next, switchTime);
		}
	}

	public void restart(Context context, String[] urls, int[] localImageIds, int switchTime, LinearLayout ovalLayout,
			int focusedId, int normalId, TextView titleView, String[] titles) {
		start(context, urls, localImageIds, switchTime, ovalLayout, focusedId, normalId, titleView, titles);
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		myOnItemClickListener = listener;
	}

	/**
	 * 手指按住轮播图时，列表不拉动也不截获滑动
	 */
	public void setPullListView(PullableListView pullListView) {
		this.pullListView = pullListView;
	}

	private void showIndex(int index) {
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == index ? focusedId : normalId);
		}
		titleView.setText(titles[index]);
	}

	/** 按住时暂停自动翻页，松手后重新计时 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(next);
			if (pullListView != null) {
				pullListView.setIsAllowScroll(false);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (urls.length > 0) {
				postDelayed(next, switchTime);
			}
			if (pullListView != null) {
				pullListView.setIsAllowScroll(true);
			}
		}
		return super.onTouchEvent(event);
	}

	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return urls.length == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return urls[position % urls.length];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView img = (ImageView) convertView;
			if (img == null) {
				img = new ImageView(parent.getContext());
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			ImageLoader.getInstance().displayImage(urls[position % urls.length], img, ImageLoadOptions.getDisPlayOptions());
			return img;
		}
	}
}
