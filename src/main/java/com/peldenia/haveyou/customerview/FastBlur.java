package com.peldenia.haveyou.customerview;

import android.graphics.Bitmap;

/**
 * 图片模糊：横竖各做两遍均值模糊，近似高斯模糊
 */
public class FastBlur {

	/**
	 * canReuseInBitmap 为 true 且原图可改时直接改原图，否则改在副本上
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pix, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pix, h, w, radius, w, 1);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向取前后 r 个点的均值：共 lines 条线，每条 len 个点，线内步长 step，线间步长 stride
	 */
	private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int stride) {
		int n = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * stride;
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0;
				for (int j = i - r; j <= i + r; j++) {
					int c = in[base + Math.min(len - 1, Math.max(0, j)) * step];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
			}
		}
	}
}
