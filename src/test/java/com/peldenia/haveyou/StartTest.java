/*
 * Robolectric tests for app start-up and the main screen. They cover the first launch through the
 * splash screen and later launches with a stored user: chat connection, follow-list caching,
 * silent re-login after the session expired, and failure of each of these. They also check the
 * application's chat setup in onCreate and a launch without a network. The longest test walks the
 * main screen's tabs, the side panel and its entries, the badge grid and viewer, and the back key
 * up to exit. signedInBefore mimics a new process by clearing the static login state while stored
 * values stay.
 */
package com.peldenia.haveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabWidget;

import com.peldenia.haveyou.activities.CollectActivity;
import com.peldenia.haveyou.activities.CommunityActivity;
import com.peldenia.haveyou.activities.FanListActivity;
import com.peldenia.haveyou.activities.FollowListActivity;
import com.peldenia.haveyou.activities.HuizhangShowActivity;
import com.peldenia.haveyou.activities.LoginActivity;
import com.peldenia.haveyou.activities.MainAcitivity;
import com.peldenia.haveyou.activities.MyMessageActivity;
import com.peldenia.haveyou.activities.PersonActivity;
import com.peldenia.haveyou.activities.PersonEditActivity;
import com.peldenia.haveyou.activities.SetActivity;
import com.peldenia.haveyou.activities.WaitWriteActivity;
import com.peldenia.haveyou.customerview.SlidingMenu;
import com.peldenia.haveyou.data.FollowBean;
import com.peldenia.haveyou.rongcloud.RDataContext;
import com.peldenia.haveyou.util.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.ipc.RongExceptionHandler;

/** The start and the main screen. */
public class StartTest extends AppTest {
	@Test
	public void firstLaunchGoesFromTheSplashToTheMainScreenWithItsFiveTabs() throws Exception {
		Activity splash = launch();
		// The splash screen opens the main screen and finishes itself.
		Activity main = follow(splash);
		assertTrue(main instanceof MainAcitivity);
		assertTrue(splash.isFinishing());
		TabWidget tabs = main.findViewById(android.R.id.tabs);
		assertEquals(5, tabs.getTabCount());
		// The tab labels are joined with " | ", in tab order.
		assertEquals("首页 | 部落 | 发现 | 聊天 | 个人 | ", texts(tabs));
		// The first launch leaves the stored "is_first" flag set.
		assertTrue(MyApplication.getInstance().getBoolValue("is_first"));
	}

	@Test
	public void laterLaunchWithAStoredUserConnectsToChatAndCachesTheFollowList() throws Exception {
		signedInBefore("13800138001", "138001");
		Activity main = follow(launch());
		assertTrue(main instanceof MainAcitivity);
		// The panel shows the nickname once the stored user's data has loaded.
		waitUntil("the panel", () -> texts(main).contains("小明"));
		// User 1's follows, cached in RDataContext as ids in list order.
		assertEquals("[2, 3]", follows());
	}

	@Test
	public void laterLaunchAfterTheSessionExpiredLogsInAgainSilently() throws Exception {
		// the follow list answers 40002: a re-login with the phone and password stored at sign-in
		String old = signedInBefore("13800138001", "138001");
		// Drops the stored session from the backend, so the follow-list request meets an expired
		// session.
		backend.db.sessions.remove(old);
		assertTrue(follow(launch()) instanceof MainAcitivity);
		String sid = MyApplication.getInstance().getUserInfo().getSessionId();
		assertNotEquals(old, sid);
		// The new session id must map to user 1 in the backend and must also be written into the
		// stored "user_info" value.
		assertEquals(Integer.valueOf(1), backend.db.sessions.get(sid));
		assertTrue(MyApplication.getInstance().getStringValue("user_info").contains(sid));
	}

	@Test
	public void laterLaunchOpensTheMainScreenWhenChatTheFollowListOrTheReLoginFails() throws Exception {
		signedInBefore("13800138001", "138001");
		// Each launch overrides the backend's reply for one path, or two, so that one step fails;
		// the main screen must open in every case.
		answer("com/rong/token", "{\"status\":\"success\",\"params\":{\"token\":\"1:0\"}}");
		assertTrue(follow(launch()) instanceof MainAcitivity);
		answer("userInfo/loadSelfAttentionList", "{\"status\":\"fail\",\"errorCode\":\"10001\",\"errorMsg\":\"参数错误\"}");
		assertTrue(follow(launch()) instanceof MainAcitivity);
		answer("userInfo/loadSelfAttentionList", "{\"status\":\"fail\",\"errorCode\":\"40002\",\"errorMsg\":\"过期\"}",
				"usr/login", "{\"status\":\"fail\",\"errorCode\":\"10001\",\"errorMsg\":\"密码错误\"}");
		assertTrue(follow(launch()) instanceof MainAcitivity);
	}

	@Test
	public void theApplicationSetsUpChatDataInItsMainProcess() {
		// Clears the singleton so that onCreate builds the chat data context afresh.
		ReflectionHelpers.setStaticField(RDataContext.class, "mDemoContext", null);
		RuntimeEnvironment.getApplication().onCreate();
		RDataContext.getInstance().clearCache();
		assertTrue(RDataContext.getInstance().getFollowData().isEmpty());
		// onCreate also installs RongExceptionHandler as the default uncaught-exception handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof RongExceptionHandler);
	}

	@Test
	public void launchWithoutANetworkToastsAndOpensTheMainScreenOnce() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash screen toasts and goes on.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity splash = launch();
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		assertTrue(follow(splash) instanceof MainAcitivity);
		// Advancing the main looper by 5 s must start nothing more, so the main screen is opened
		// only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void mainScreenTabsPanelBadgesAndBack() throws Exception {
		Activity main = launchToMain();
		FragmentTabHost host = main.findViewById(android.R.id.tabhost);
		clickTab(main, 2);
		assertEquals(2, host.getCurrentTab());
		// While logged out, the personal tab (index 4) starts the login screen, keeps tab 2
		// selected and leaves the panel closed.
		clickTab(main, 4);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, host.getCurrentTab());
		assertFalse(SlidingMenu.isOpen);

		// signIn returns the main screen that the login opens again, replacing the old reference.
		main = signIn(main, "13800138001", "138001");
		clickTab(main, 4);
		assertTrue(SlidingMenu.isOpen);
		// Once logged in, the personal tab opens the sliding panel and shows the gaosi view.
		assertEquals(View.VISIBLE, main.findViewById(R.id.gaosi).getVisibility());
		View panel = main.findViewById(R.id.mine_layout);
		// The panel starts with nickname, signature, the edit label and three counts.
		assertTrue(texts(panel).startsWith("小明 | 爱拍照的程序员 | 编辑资料 | 2 | 3 | 120 | "));
		ImageView head = panel.findViewById(R.id.iv_head);
		// The avatar counts as loaded when the pixel at (24, 24) has the red of the backend's
		// image.
		waitUntil("the avatar (stubs/backend/img/red.png)", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(24, 24) == Color.rgb(0xDC, 0x3C, 0x3C));
		// screens[i] is the screen that entries[i] must start, so both arrays keep the same length
		// and order; iv_head and name both open PersonActivity.
		Class<?>[] screens = { PersonActivity.class, PersonActivity.class, PersonEditActivity.class, FollowListActivity.class,
				FanListActivity.class, MyMessageActivity.class, CommunityActivity.class, CollectActivity.class,
				WaitWriteActivity.class, SetActivity.class };
		int[] entries = { R.id.iv_head, R.id.name, R.id.to_edit, R.id.guanzhu, R.id.fannum, R.id.rl_msg, R.id.rl_shequn,
				R.id.rl_shoucang, R.id.rl_wait, R.id.tv_set };
		for (int i = 0; i < entries.length; i++) {
			panel.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		GridView grid = main.findViewById(R.id.grid_view);
		Activity home = main;
		// The grid has 12 cells but only 3 earned badges in its adapter's list.
		waitUntil("the badges", () -> grid.getAdapter().getCount() == 12 && badges(home) == 3);
		// Position 5 is beyond the earned badges, so clicking it starts nothing.
		grid.performItemClick(null, 5, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		grid.performItemClick(null, 1, 0);
		Activity show = follow(main);
		assertTrue(show instanceof HuizhangShowActivity);
		ViewPager pager = show.findViewById(R.id.vp_huizhang);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(texts(page(pager)).contains("摄影达人"));
		// Each right arrow moves the pager one page forward, from 1 to 2.
		page(pager).findViewById(R.id.right).performClick();
		assertTrue(texts(page(pager)).contains("书虫"));
		page(pager).findViewById(R.id.right).performClick();
		assertEquals(2, pager.getCurrentItem());
		page(pager).findViewById(R.id.left).performClick();
		page(pager).findViewById(R.id.left).performClick();
		// Three left presses from page 2 end at 0; the third, already on the first page, keeps it
		// there.
		page(pager).findViewById(R.id.left).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(texts(page(pager)).contains("新人"));

		// The first back closes the panel, the second only toasts, and the third exits.
		back(main);
		assertFalse(SlidingMenu.isOpen);
		assertEquals(View.GONE, main.findViewById(R.id.gaosi).getVisibility());
		back(main);
		assertEquals("再按一次退出訴訴", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// Turns System.exit into an exception carrying its status so the test JVM keeps running;
		// checkPermission is emptied so that every other check passes, and the old manager is
		// restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			back(main);
			// Reached only if back returns without calling System.exit.
			throw new AssertionError("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The activity is finished before the exit call.
		assertTrue(main.isFinishing());
	}

	@Test
	public void theSidePanelOfALoggedInUserStaysFilledWithoutANetwork() throws Exception {
		Activity main = signIn(launchToMain(), "13800138001", "138001");
		GridView grid = main.findViewById(R.id.grid_view);
		waitUntil("the badges", () -> grid.getAdapter().getCount() == 12 && badges(main) == 3);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Takes the network away, then pauses and resumes; the panel and badges must keep their
		// contents, served from the cache.
		shadowOf(cm).setActiveNetworkInfo(null);
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnResume(main);
		assertTrue(texts(main.findViewById(R.id.mine_layout)).startsWith("小明 | 爱拍照的程序员 | 编辑资料 | 2 | 3 | 120 | "));
		assertEquals(3, badges(main));
		assertEquals(3, MyApplication.getInstance().getHuizhang().size());
	}

	/** Logs in from the main screen, waits until the login opens the main screen again, then ends that process. */
	private static String signedInBefore(String phone, String password) throws Exception {
		signIn(launchToMain(), phone, password);
		// a later launch: a new process
		MyApplication.user = null;
		MyApplication.isLogin = false;
		SlidingMenu.isOpen = false;
		// Returns the stored session id, so tests can expire it in the backend.
		return MyApplication.getInstance().getUserInfo().getSessionId();
	}

	private static String follows() {
		List<String> ids = new ArrayList<>();
		for (FollowBean f : RDataContext.getInstance().getFollowData()) {
			ids.add(f.getUserId());
		}
		return ids.toString();
	}

	private static int badges(Activity main) {
		// Counts earned badges, the adapter's list, not getCount, which counts all 12 grid cells.
		return ((com.peldenia.haveyou.adapter.HuiZhangAdapter) ((GridView) main.findViewById(R.id.grid_view)).getAdapter()).list.size();
	}

	/** The page the pager shows, once its scroll has settled (as drawing frames would settle it). */
	private static View page(ViewPager pager) {
		// Advances the main looper so the pager's scroll animation runs, then calls computeScroll
		// twice to apply its position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals scrollX is the one on screen; if none matches, the
			// scroll has not settled and the test fails naming the current item.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + pager.getCurrentItem());
	}

	private static void back(Activity main) {
		// Sends only a key-down; the behaviour the test checks happens on it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
