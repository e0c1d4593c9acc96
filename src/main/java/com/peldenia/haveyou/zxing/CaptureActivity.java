package com.peldenia.haveyou.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.BaseActivity;

import java.io.IOException;

/**
 * QR scanner: decodes the camera's preview frames until one holds a QR code, then returns its text
 * as the "result" extra with RESULT_OK. Back returns no result.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface;
	private int width, height;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		// open() fails when the camera is in use or not allowed, and gives null with no back camera.
		if (camera == null) {
			showToast("无法打开相机");
			finish();
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		width = size.width;
		height = size.height;
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			// The screen is portrait and the camera's frames are landscape.
			camera.setDisplayOrientation(90);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * A frame is NV21: its first width x height bytes are the luminance the reader needs. A frame
	 * with no readable code is dropped and the next one is tried.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			cam.setPreviewCallback(null);
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			reader.reset();
		}
	}
}
