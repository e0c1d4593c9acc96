/*
 * Public-field holder pairing enabled and disabled bitmaps with a label and a click listener.
 */
package com.peldenia.haveyou.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap disableLogo;
	public Bitmap enableLogo;
	public String label;
	public View.OnClickListener listener;
}
