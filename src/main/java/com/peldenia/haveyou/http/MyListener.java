/*
 * Pull-to-refresh listener that loads nothing itself. Each callback posts an empty message to a
 * new Handler with a 5000 ms delay, and that message marks the layout finished.
 */
package com.peldenia.haveyou.http;

import android.os.Handler;
import android.os.Message;

import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;

public class MyListener implements PullToRefreshLayout.OnRefreshListener{

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}
	
   @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

}
