package com.peldenia.haveyou.customerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 启动动画：close() 让中间的圆放大铺满屏幕（1 秒），之后发 3；close2() 让整个画面淡出（1 秒），之后发 6，
 * SplashActivity 收到 6 进入主界面
 */
public class MySplashView extends View {
	private Handler handler;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 圆放大的进度 0..1 */
	private float grow;

	public MySplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void close() {
		ValueAnimator anim = play(0f, 1f, 3);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				grow = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		anim.start();
	}

	public void close2() {
		ValueAnimator anim = play(1f, 0f, 6);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAlpha((Float) animation.getAnimatedValue());
			}
		});
		anim.start();
	}

	/** 1 秒的动画，结束时给 handler 发 what */
	private ValueAnimator play(float from, float to, final int what) {
		ValueAnimator anim = ValueAnimator.ofFloat(from, to);
		anim.setDuration(1000);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				handler.sendEmptyMessage(what);
			}
		});
		return anim;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float small = Math.min(cx, cy) / 3;
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.rgb(0xF0, 0x6A, 0x4A));
		canvas.drawCircle(cx, cy, small + (float) Math.hypot(cx, cy) * grow, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(small * 0.8f);
		canvas.drawText("訴訴", cx, cy + small * 0.3f, paint);
	}
}
