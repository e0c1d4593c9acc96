package com.peldenia.haveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabWidget;

import com.peldenia.haveyou.activities.MainAcitivity;
import com.peldenia.haveyou.util.MyApplication;

import org.junit.Test;

/** Jobs S1-S4: the start and the main screen. */
public class StartTest extends AppTest {
	@Test
	public void firstLaunchGoesFromTheSplashToTheMainScreenWithItsFiveTabs() throws Exception {
		Activity splash = launch();
		Activity main = follow(splash);
		assertTrue(main instanceof MainAcitivity);
		assertTrue(splash.isFinishing());
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		assertEquals(5, tabs.getTabCount());
		assertEquals("首页 | 部落 | 发现 | 聊天 | 个人 | ", texts(tabs));
		assertTrue(MyApplication.getInstance().getBoolValue("is_first"));
	}
}
