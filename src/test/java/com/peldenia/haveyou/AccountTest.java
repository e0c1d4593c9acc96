/*
 * Drives the login, registration, password, third-party binding and settings screens end to end.
 * Each test reaches the login screen from the main screen's 个人 tab, types into fields, clicks
 * views directly and then follows the screen each step opens. A check the app makes on its own is
 * asserted right after the click, while anything that waits on a server reply goes through
 * waitUntil or waitToast. Tests seed and inspect backend.db under its lock to read SMS codes, bind
 * third-party accounts and verify what was saved.
 */
package com.peldenia.haveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peldenia.haveyou.activities.BindPhoneActivity;
import com.peldenia.haveyou.activities.LoginActivity;
import com.peldenia.haveyou.activities.MainAcitivity;
import com.peldenia.haveyou.data.FollowBean;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.rongcloud.RDataContext;
import com.peldenia.haveyou.util.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Db;

/** Account and settings. Seed users: log-in 1, reset 5, third-party 3, settings 2/6/7, accounts 4. */
public class AccountTest extends AppTest {

	/**
	 * Replaces the whole text at once; the view with that id must be an EditText or the cast
	 * throws.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		// performClick runs the listener at once on the calling thread, so local validation toasts
		// can be asserted on the very next line.
		a.findViewById(id).performClick();
	}

	static void waitToast(String expected) {
		// Polls, because toasts that follow a server reply appear only after the reply comes back.
		waitUntil("the toast " + expected, () -> expected.equals(toast()));
	}

	static UserInfo me() {
		return MyApplication.getInstance().getUserInfo();
	}

	static Db.User db(String tel) {
		// Locked so that this read does not interleave with the app's requests changing the same
		// data.
		synchronized (backend.db) {
			return backend.db.byTel(tel);
		}
	}

	/** The SMS code the backend sent to the phone. */
	static String sentCode(String tel) {
		// The code is recorded only after the click's request reaches the backend, so this polls
		// for it first.
		waitUntil("the SMS code", () -> {
			synchronized (backend.db) {
				return backend.db.codes.containsKey(tel);
			}
		});
		synchronized (backend.db) {
			return backend.db.codes.get(tel);
		}
	}

	/** Types the phone on the bind screen, has the code sent and waits for it in its field. */
	static void codeFor(Activity bind, String tel) {
		type(bind, R.id.phone, tel);
		click(bind, R.id.send_verify);
		String code = sentCode(tel);
		// Waits for the screen to fill in the code itself, so callers can submit right after.
		waitUntil("the code in its field", () -> text(bind, R.id.verify).equals(code));
	}

	/** Binds the stand-in's third-party account of the kind to the user, or to nobody. */
	static void account(String kind, String acc, String tel) {
		synchronized (backend.db) {
			for (Db.User u : backend.db.users) {
				// Drops one mapping to acc from each user, so no user holds the account before any
				// new binding.
				u.acc.values().remove(acc);
			}
			if (tel != null) {
				// A null tel leaves the account unbound, which is the case that sends a
				// third-party login to the phone-binding screen.
				backend.db.byTel(tel).acc.put(kind, acc);
			}
		}
	}

	/** The login screen, from the main screen's 个人 tab. */
	static Activity loginScreen() throws Exception {
		Activity main = launchToMain();
		// Index 4 is the 个人 tab; when logged out, it leads to the login screen.
		clickTab(main, 4);
		return follow(main);
	}

	/** Logs in on the login screen; returns the main screen it opens. */
	static Activity logIn(Activity login, String tel, String password) throws Exception {
		type(login, R.id.phone_input, tel);
		type(login, R.id.password_input, password);
		click(login, R.id.login_button);
		return follow(login);
	}

	/** The settings screen of a seed user, from the side panel after logging in. */
	static Activity settings(String tel) throws Exception {
		// substring(5) of an 11-digit phone keeps its last six digits, which is the seed user's
		// password.
		Activity main = logIn(loginScreen(), tel, tel.substring(5));
		click(main, R.id.tv_set);
		return follow(main);
	}

	@Test
	public void logInWithPhoneAndPasswordConnectsChatAndLoadsTheFollowList() throws Exception {
		Activity login = loginScreen();
		// Ten digits fail the local phone check, so the toast appears without any request being
		// sent.
		type(login, R.id.phone_input, "1380013800");
		click(login, R.id.login_button);
		assertEquals("手机号码不正确！", toast());
		type(login, R.id.phone_input, "13800138001");
		click(login, R.id.login_button);
		assertEquals("密码不可用为空！", toast());
		// Only the server can catch a wrong password, hence the wait.
		type(login, R.id.password_input, "000000");
		click(login, R.id.login_button);
		waitToast("密码错误");

		Activity main = logIn(login, "13800138001", "138001");
		assertTrue(main instanceof MainAcitivity);
		assertTrue(login.isFinishing());
		assertEquals("小明", me().getParams().getNickname());
		synchronized (backend.db) {
			// The session id the app keeps must map to user 1 in the backend.
			assertEquals(Integer.valueOf(1), backend.db.sessions.get(me().getSessionId()));
		}
		// Two followed users in RDataContext show that the follow list was fetched.
		assertEquals(2, RDataContext.getInstance().getFollowData().size());
		assertTrue(texts(main).contains("小明"));
	}

	@Test
	public void aRefusedChatTokenStillOpensTheMainScreen() throws Exception {
		Activity login = loginScreen();
		String refused = "{\"status\":\"success\",\"params\":{\"token\":\"1:0\"}}";
		// Both chat-token paths answer with the same refused token, so chat cannot connect
		// whichever path the app asks.
		answer("com/rong/token", refused, "com/getToken", refused);
		assertTrue(logIn(login, "13800138001", "138001") instanceof MainAcitivity);

		// The third-party route through the binding screen must also get past the refused token.
		account("2", "wx_openid_0001", null);
		click(login, R.id.ll_weixin);
		Activity bind = follow(login);
		codeFor(bind, "13900000005");
		click(bind, R.id.to_register);
		assertTrue(follow(bind) instanceof MainAcitivity);
	}

	@Test
	public void registerWithAnSmsCodeThenLogInWithTheLastSixDigits() throws Exception {
		Activity login = loginScreen();
		click(login, R.id.to_register);
		Activity register = follow(login);
		type(register, R.id.phone, "1390000000");
		click(register, R.id.send_verify);
		assertEquals("手机号码不正确！", toast());

		type(register, R.id.phone, "13900000002");
		click(register, R.id.send_verify);
		// The send button is disabled at once, and the first tick of its countdown reads 59.
		assertFalse(register.findViewById(R.id.send_verify).isClickable());
		waitUntil("the countdown", () -> text(register, R.id.send_verify).equals("重新发送(59)"));
		String code = sentCode("13900000002");
		click(register, R.id.to_register);
		assertEquals("验证码不能为空！", toast());
		// Appending a digit gives a code that cannot equal the one sent.
		type(register, R.id.verify, code + "0");
		click(register, R.id.to_register);
		waitToast("验证码错误");

		type(register, R.id.verify, code);
		click(register, R.id.to_register);
		waitUntil("the registration", register::isFinishing);
		assertEquals("注册成功！初始密码为手机号后六位！", toast());
		assertTrue(logIn(login, "13900000002", "000002") instanceof MainAcitivity);
		assertEquals(db("13900000002").id, me().getParams().getId());
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
		synchronized (backend.db) {
			// With the seed password overwritten, only the reset can make the final login succeed.
			db("13800138005").pw = "forgotten"; // changed since, and forgotten
		}
		Activity login = loginScreen();
		click(login, R.id.tv_foget);
		Activity forget = follow(login);
		click(forget, R.id.tv_reset_message);
		// An empty phone is refused locally, before any request.
		assertEquals("手机号码不能为空", toast());

		type(forget, R.id.et_input_phoneNum, "13800138005");
		click(forget, R.id.tv_reset_message);
		String code = sentCode("13800138005");
		type(forget, R.id.et_message_authentication_code, code + "0");
		click(forget, R.id.tv_reset);
		waitToast("验证码错误");
		type(forget, R.id.et_message_authentication_code, code);
		click(forget, R.id.tv_reset);
		waitUntil("the reset", forget::isFinishing);
		assertEquals("密码重置成功", toast());
		// The reset sets the password back to the last six digits of the phone.
		assertEquals("138005", db("13800138005").pw);
		assertTrue(logIn(login, "13800138005", "138005") instanceof MainAcitivity);
	}

	@Test
	public void weChatLoginOfAnUnboundAccountBindsAPhoneAndLogsIn() throws Exception {
		// The WeChat account is bound to nobody, so the login must ask for a phone.
		account("2", "wx_openid_0001", null);
		Activity login = loginScreen();
		click(login, R.id.ll_weixin);
		Activity bind = follow(login);
		assertTrue(bind instanceof BindPhoneActivity);

		codeFor(bind, "13900000004");
		// A placeholder entry; an empty list afterwards shows the list was reloaded before the
		// main screen opened.
		RDataContext.getInstance().getFollowData().add(new FollowBean());
		click(bind, R.id.to_register);
		Activity main = follow(bind);
		assertTrue(main instanceof MainAcitivity);
		assertTrue("opened once, after the follow list", RDataContext.getInstance().getFollowData().isEmpty());
		// Nothing else was started from the binding screen, so the main screen opened only once.
		assertNull(shadowOf(bind).getNextStartedActivity());
		assertEquals("绑定成功", toast());
		Db.User u = db("13900000004");
		assertEquals("wx_openid_0001", u.acc.get("2"));
		assertEquals("微信用户", u.nick);
		assertEquals(u.id, me().getParams().getId());
	}

	@Test
	public void aPhoneBoundToAnotherWeiboGoesBackToLoginWhereABoundQqLogsInStraightAway() throws Exception {
		// The Weibo account is bound to nobody, and the QQ account to the seed user who already
		// has another Weibo account.
		account("3", "sina_uid_0001", null);
		account("1", "qq_uid_0001", "13800138003");
		Activity login = loginScreen();
		click(login, R.id.ll_weibo);
		Activity bind = follow(login);
		// 阿杰 (13800138003) has another Weibo account
		codeFor(bind, "13800138003");
		click(bind, R.id.to_register);
		// Refused because that user already has a Weibo account: the app goes back to login and
		// leaves the existing binding unchanged.
		Activity again = follow(bind);
		assertTrue(again instanceof LoginActivity);
		assertTrue(bind.isFinishing());
		assertEquals("WB3003", db("13800138003").acc.get("3"));

		click(again, R.id.ll_qq);
		// A QQ account that is already bound logs straight in, with no binding screen.
		assertTrue(follow(again) instanceof MainAcitivity);
		assertEquals("阿杰", me().getParams().getNickname());
	}

	@Test
	public void settingsCheckForUpdateClearCacheAboutAndLogOut() throws Exception {
		Activity set = settings("13800138002");
		click(set, R.id.rl_check_update);
		waitToast("当前已是最新版本");
		synchronized (backend.db) {
			// A server version above the app's 1.0, which the about screen shows later, brings up
			// the update prompt.
			backend.db.version = "1.1";
		}
		try {
			click(set, R.id.rl_check_update);
			waitToast("有新版本更新");
		} finally {
			synchronized (backend.db) {
				backend.db.version = "1.0";
			}
		}
		Intent browser = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The prompt opens a browser on an apk address built from the base URL, with its web/ part
		// swapped for the apk path.
		assertEquals(backend.baseUrl().replace("web/", "apk/haveyou-1.0.apk"), browser.getDataString());

		// A file put in the cache directory must be gone after clearing.
		File cached = new File(set.getCacheDir(), "img.tmp");
		assertTrue(cached.createNewFile());
		click(set, R.id.rl_clear_cache);
		assertEquals("清除缓存成功", toast());
		assertFalse(cached.exists());

		click(set, R.id.rl_about_us);
		assertTrue(texts(follow(set)).contains("版本 1.0"));

		// Taken before logging out, because me() is null afterwards.
		String session = me().getSessionId();
		click(set, R.id.tv_exit);
		waitToast("退出成功");
		synchronized (backend.db) {
			assertFalse(backend.db.sessions.containsKey(session));
		}
		assertNull(me());
		assertFalse(MyApplication.getInstance().getBoolValue("is_login"));
		click(set, R.id.tv_exit);
		assertEquals("请先登录再进行操作", toast());
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() throws Exception {
		Activity set = settings("13800138006");
		click(set, R.id.rl_change_pw);
		Activity change = follow(set);
		click(change, R.id.tv_submit);
		assertEquals("请填写原密码", toast());
		type(change, R.id.et_old, "wrong");
		type(change, R.id.et_new, "secret6");
		type(change, R.id.et_confirm, "secret7");
		click(change, R.id.tv_submit);
		assertEquals("两次填写的密码不一致", toast());
		type(change, R.id.et_confirm, "secret6");
		click(change, R.id.tv_submit);
		// Only the server knows the old password is wrong.
		waitToast("原密码错误");

		type(change, R.id.et_old, "138006");
		click(change, R.id.tv_submit);
		Activity login = follow(change);
		assertEquals("密码修改成功", toast());
		assertEquals("secret6", db("13800138006").pw);
		assertTrue(logIn(login, "13800138006", "secret6") instanceof MainAcitivity);
	}

	@Test
	public void feedbackIsSent() throws Exception {
		Activity set = settings("13800138007");
		click(set, R.id.rl_feedback);
		Activity feedback = follow(set);
		click(feedback, R.id.tv_submit);
		assertEquals("请填写描述信息", toast());
		type(feedback, R.id.et_content, "希望能发视频");
		type(feedback, R.id.et_tel, "13800138007");
		click(feedback, R.id.tv_submit);
		waitUntil("the feedback", feedback::isFinishing);
		assertEquals("反馈成功", toast());
		synchronized (backend.db) {
			assertEquals("希望能发视频", backend.db.feedbacks.get(backend.db.feedbacks.size() - 1).get("content"));
		}
	}

	@Test
	public void notificationsAndPrivacyAreLoadedAndSaved() throws Exception {
		Activity set = settings("13800138007");
		click(set, R.id.rl_inform_privacy);
		Activity privacy = follow(set);
		// look_all being checked shows the stored settings have loaded.
		waitUntil("the settings", () -> ((RadioButton) privacy.findViewById(R.id.look_all)).isChecked());
		assertEquals(R.drawable.setting_push_on, image(privacy, R.id.c1));
		assertEquals(R.drawable.check, image(privacy, R.id.b1));

		click(privacy, R.id.c1);
		click(privacy, R.id.a2);
		click(privacy, R.id.look_close);
		click(privacy, R.id.tv_ok);
		waitUntil("the save", privacy::isFinishing);
		assertEquals("设置成功", toast());
		Db.User u = db("13800138007");
		// Joined so that a single assertion shows all four saved values.
		assertEquals("0 1 2 0", u.revSys + " " + u.revNotConcerned + " " + u.canComment + " " + u.canDynamic);

		click(set, R.id.rl_inform_privacy);
		Activity again = follow(set);
		waitUntil("the saved settings", () -> ((RadioButton) again.findViewById(R.id.look_close)).isChecked());
		assertEquals(R.drawable.setting_push_off, image(again, R.id.c1));
		assertEquals(R.drawable.check, image(again, R.id.b2));
	}

	static int image(Activity a, int id) {
		// Gives the drawable resource an ImageView shows, so switches and check marks can be
		// compared by resource id.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void accountManagementBindsQqWeChatAndWeiboAndShowsThem() throws Exception {
		// QQ and Weibo accounts are bound to nobody; the WeChat account is bound to the log-in
		// seed user.
		account("1", "qq_uid_0001", null);
		account("2", "wx_openid_0001", "13800138001");
		account("3", "sina_uid_0001", null);
		Activity set = settings("13800138004");
		click(set, R.id.rl_account_manage);
		Activity manage = follow(set);
		// The user starts with no bindings at all.
		waitUntil("the bindings", () -> texts(manage).contains("QQ | 未绑定 | 微信 | 未绑定 | 微博 | 未绑定"));

		// the WeChat account is 小明's
		click(manage, R.id.rl_wechat);
		Activity wechat = follow(manage);
		waitUntil("the refusal", wechat::isFinishing);
		assertEquals("该账号已绑定其他用户", toast());
		account("2", "wx_openid_0001", null);

		// Each row opens an authorize screen that binds the account and finishes itself.
		for (int row : new int[] { R.id.rl_qq, R.id.rl_wechat, R.id.rl_weibo }) {
			click(manage, row);
			Activity authorize = follow(manage);
			waitUntil("the binding", authorize::isFinishing);
			assertEquals("绑定成功", toast());
		}
		assertEquals("{1=qq_uid_0001, 2=wx_openid_0001, 3=sina_uid_0001}", db("13800138004").acc.toString());
		click(set, R.id.rl_account_manage);
		Activity again = follow(set);
		waitUntil("the bindings", () -> texts(again).contains("QQ | QQ用户 | 微信 | 微信用户 | 微博 | 微博用户"));
		click(again, R.id.rl_qq);
		// A row that is already bound answers at once, without opening a screen.
		assertEquals("已绑定", toast());
	}
}
