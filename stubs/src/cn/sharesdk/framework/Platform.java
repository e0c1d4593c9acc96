// Stand-in for ShareSDK's Platform: share() reports to the listener from a background thread, nothing is sent.
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
	private static final int ACTION_SHARE = 9;
	private final String name;
	private PlatformActionListener listener;

	public static class ShareParams {
		private String title;
		private String text;
		private String titleUrl;
		private String url;
		private String imagePath;
		private String imageUrl;
		private String comment;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Fails when ShareSDK was not initialised or the params have neither text nor title. */
	public void share(final ShareParams params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (!ShareSDK.initialized) {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException("ShareSDK未初始化"));
				} else if (TextUtils.isEmpty(params.text) && TextUtils.isEmpty(params.title)) {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("分享内容为空"));
				} else {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		}).start();
	}
}
