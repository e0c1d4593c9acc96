package com.peldenia.haveyou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: the backend stand-in on loopback, the app pointed at it, the launcher intent to SplashActivity.
 * Prints the screen it reaches and what that screen shows, and saves a screenshot to target/start-screen.png.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		Activity splash = launch();
		System.out.println("backend: " + backend.baseUrl());
		System.out.println("started: " + splash.getClass().getSimpleName());
		Activity screen = follow(splash);
		long settled = System.currentTimeMillis() + 2000;
		waitUntil("the screen to load", () -> System.currentTimeMillis() > settled);
		System.out.println("reached: " + screen.getClass().getSimpleName());
		System.out.println("shows: " + texts(screen));
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start-screen.png");
	}
}
