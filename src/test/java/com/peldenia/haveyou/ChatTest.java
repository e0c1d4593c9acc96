package com.peldenia.haveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.haveyou.activities.ChatActivity;
import com.peldenia.haveyou.activities.CollectActivity;
import com.peldenia.haveyou.activities.FanListActivity;
import com.peldenia.haveyou.activities.FollowListActivity;
import com.peldenia.haveyou.activities.MyMessageActivity;
import com.peldenia.haveyou.activities.PersonActivity;
import com.peldenia.haveyou.adapter.ChooseFollowAdapter;
import com.peldenia.haveyou.data.CollectBuluo;
import com.peldenia.haveyou.data.FollowBean;
import com.peldenia.haveyou.data.NearPeople;
import com.peldenia.haveyou.fragment.MessageFragment;
import com.peldenia.haveyou.fragment.MyMessageFragment;
import com.peldenia.haveyou.util.BitmapUtil;
import com.peldenia.haveyou.util.DialogUtils;
import com.peldenia.haveyou.util.MyApplication;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Db;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Chat, people nearby, follows and fans, collections, messages. */
public class ChatTest extends AppTest {
	/** As AppTest's reset: a new process has no chat connection (the Rong stand-in's state is static). */
	@Before
	public void noChatConnection() {
		// The field is set by name through reflection, so renaming it in RongIMClient makes this
		// reset fail at run time rather than at compile time.
		ReflectionHelpers.setField(RongIMClient.getInstance(), "userId", null);
	}

	/**
	 * Runs only the tasks already due on the main looper, without moving its clock as waitUntil
	 * does, for work a click posts rather than does at once.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Follows the started Intent; RongIM's rong:// one has no component and is resolved as the system does. */
	static Activity resolve(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the Intent off the queue, and waitUntil checks the
		// condition once more after its loop; testing next[0] first keeps that last check from
		// polling again and losing the Intent.
		waitUntil("a started activity", () -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		// resolveActivity matches the Intent against the manifest's filters. The class name is
		// then set on the Intent because open() asserts that it has a component. If no activity
		// matches, info is null and the next line throws.
		if (next[0].getComponent() == null) {
			ResolveInfo info = from.getPackageManager().resolveActivity(next[0], 0);
			next[0].setClassName(info.activityInfo.packageName, info.activityInfo.name);
		}
		return open(next[0]);
	}

	static Activity signedInChatTab(String phone) throws Exception {
		// The password is the phone number from index 5 onward, e.g. "13800138001" gives "138001",
		// as in the other tests' sign-ins. Tab 3 is the chat tab; idle() lets it finish loading.
		Activity main = signIn(launchToMain(), phone, phone.substring(5));
		clickTab(main, 3);
		idle();
		return main;
	}

	/** Picks an entry of the chat tab's "+" menu, opening the menu first. */
	static void menu(Activity main, int entry) {
		// Runs pending posts first, so the menu's visibility is up to date before it is checked.
		idle();
		// The "+" button is clicked only while more_layout is hidden, so calling menu twice in a
		// row does not click it a second time.
		if (main.findViewById(R.id.more_layout).getVisibility() != View.VISIBLE) {
			main.findViewById(R.id.add_img).performClick();
		}
		main.findViewById(entry).performClick();
	}

	/** Holds the code before the camera of the scanner that 扫一扫 opens and hands its result back. */
	static void scan(Activity main, Bitmap code) throws Exception {
		menu(main, R.id.scan);
		// The request is peeked before follow() takes it off the queue, because receiveResult
		// below needs that same Intent.
		Intent request = shadowOf(main).peekNextStartedActivity();
		Activity capture = follow(main);
		// The camera is read from the scanner activity's field named "camera".
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Sized as a YUV 4:2:0 preview frame: width*height luma bytes followed by half as many
		// chroma bytes. For example, 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Starts from all 255, so any part of the preview that the code does not cover reads as
		// white.
		Arrays.fill(frame, (byte) 255);
		// Copies the code into the top-left of the luma plane, clipped to the preview size. Black
		// pixels become luma 0 and every other pixel becomes 255.
		for (int y = 0; y < Math.min(code.getHeight(), size.height); y++) {
			for (int x = 0; x < Math.min(code.getWidth(), size.width); x++) {
				frame[y * size.width + x] = (byte) (code.getPixel(x, y) == Color.BLACK ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// Decoding happens inside the preview callback, so the scanner has already finished by the
		// time invokePreviewCallback returns.
		assertTrue(capture.isFinishing());
		// Delivers the scanner's result code and Intent to the main screen, as the system would on
		// return.
		shadowOf(main).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void chatTabRefreshesOnAMessageAndOpensChatsWithConversationsAndFollowedUsers() throws Exception {
		Activity main = signedInChatTab("13800138001");
		ListView conversations = main.findViewById(R.id.listView);
		RongIMClient.getInstance().receive(Message.obtain("2", Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好")));
		waitUntil("the new message listed", () -> conversations.getChildCount() > 0
				&& texts(conversations.getChildAt(0)).matches("小红 \\| 你好 \\| \\d\\d:\\d\\d \\| 1 \\| "));

		conversations.performItemClick(conversations.getChildAt(0), 0, 0);
		ChatActivity chat = (ChatActivity) resolve(main);
		assertEquals("返回 | 小红 | ", texts(chat));
		assertEquals("2", chat.USER_ID);

		// right_layout switches the tab to the followed users, here 小红 (id 2) and 阿杰 (id 3).
		main.findViewById(R.id.right_layout).performClick();
		idle();
		ListView followed = main.findViewById(R.id.listView2);
		assertEquals("小红 | 暂无动态 | 阿杰 | 暂无动态 | ", texts(followed));
		followed.performItemClick(followed.getChildAt(1), 1, 0);
		chat = (ChatActivity) resolve(main);
		assertEquals("返回 | 阿杰 | ", texts(chat));
		assertEquals("3", chat.USER_ID);

		// Logs out through the settings screen, then leaves and re-enters the chat tab so that it
		// reloads.
		main.findViewById(R.id.tv_set).performClick();
		follow(main).findViewById(R.id.tv_exit).performClick();
		waitUntil("the logout", () -> "退出成功".equals(toast()));
		clickTab(main, 0);
		clickTab(main, 3);
		idle();
		assertEquals(0, conversations.getChildCount());
		// After the tab has been entered twice, exactly one receiver may be registered for new
		// messages.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.getIntentFilter().hasAction(MessageFragment.NEW_MESSAGE_ACTION)).count());
	}

	@Test
	public void groupChatOfTickedFollowedUsersOpensAndIsListed() throws Exception {
		Activity main = launchToMain();
		clickTab(main, 3);
		idle();
		main.findViewById(R.id.add_img).performClick();
		// Signed out, the "+" button only shows a toast.
		assertEquals("您尚未登陆！", toast());
		signIn(main, "13800138001", "138001");

		menu(main, R.id.add_group);
		Activity choose = follow(main);
		ListView people = choose.findViewById(R.id.listView);
		waitUntil("the followed users", () -> texts(people).equals("小红 | 阿杰 | "));
		choose.findViewById(R.id.tv_ok).performClick();
		// Pressing OK with nobody ticked must leave the chooser open.
		assertFalse("nothing ticked, nothing made", choose.isFinishing());
		people.getChildAt(0).findViewById(R.id.cb_choose).performClick();
		people.getChildAt(1).findViewById(R.id.cb_choose).performClick();
		idle();
		choose.findViewById(R.id.tv_ok).performClick();
		// The group chat is started from the chooser, so its Intent is followed from choose rather
		// than from main.
		ChatActivity group = (ChatActivity) resolve(choose);
		assertTrue(choose.isFinishing());
		// The group's title joins the ticked users' nicknames with a comma, in list order.
		assertEquals("返回 | 小红,阿杰 | ", texts(group));

		main.findViewById(R.id.left_layout).performClick();
		idle();
		ListView conversations = main.findViewById(R.id.listView);
		assertTrue(texts(conversations.getChildAt(0)).startsWith("小红,阿杰 | "));
		conversations.performItemClick(conversations.getChildAt(0), 0, 0);
		ChatActivity again = (ChatActivity) resolve(main);
		assertEquals("返回 | 小红,阿杰 | ", texts(again));
		// Reopening the group from the conversation list must give the same group id as when it
		// was made.
		assertEquals(group.USER_ID, again.USER_ID);
	}

	@Test
	public void scanningTheQrCodeOfAProfileOpensThatProfile() throws Exception {
		Activity main = signIn(launchToMain(), "13800138003", "138003");
		clickTab(main, 4);
		main.findViewById(R.id.name).performClick();
		follow(main).findViewById(R.id.rl_2qr).performClick();
		// The profile QR code is taken from the static dialog that rl_2qr shows while signed in as
		// 阿杰.
		Bitmap code = ((BitmapDrawable) ((ImageView) DialogUtils.dialog.findViewById(R.id.img)).getDrawable()).getBitmap();
		main.findViewById(R.id.tv_set).performClick();
		follow(main).findViewById(R.id.tv_exit).performClick();
		waitUntil("the logout", () -> !MyApplication.getInstance().getBoolValue("is_login"));

		signIn(main, "13800138001", "138001");
		clickTab(main, 3);
		// A valid QR code whose content is not a profile gives a toast and must start no
		// PersonActivity.
		scan(main, BitmapUtil.createQRCode("hello", 300));
		assertEquals("扫描的二维码不正确", toast());
		Intent next = shadowOf(main).peekNextStartedActivity();
		// next may be null or may name another activity; only a PersonActivity fails the check.
		assertFalse("no profile opened", next != null && next.getComponent().getClassName().equals(PersonActivity.class.getName()));

		scan(main, code);
		Activity profile = follow(main);
		assertTrue(profile instanceof PersonActivity);
		waitUntil("阿杰's profile", () -> texts(profile).contains("昵称 | 阿杰 | 性别 | 男 |"));
		assertTrue("another user's profile offers a message", texts(profile).endsWith("发消息 | "));
	}

	@Test
	public void peopleNearbyNearestFirstWithPagingOpenAProfile() throws Exception {
		Activity main = signedInChatTab("13800138001");
		// The place is given to the LocationManager before the nearby screen opens, so the screen
		// can use it as a known fix.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9042);
		here.setLongitude(116.4074);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// an expired session: the screen logs in again silently, and a pull down reloads
		String expired = MyApplication.getInstance().getUserInfo().getSessionId();
		backend.db.sessions.remove(expired);
		menu(main, R.id.near);
		Activity near = follow(main);
		ListView list = near.findViewById(R.id.list);
		waitUntil("a new session", () -> backend.db.sessions.containsKey(MyApplication.getInstance().getUserInfo().getSessionId()));
		// The re-login loads nothing into the list, so it stays empty until the pull down.
		assertEquals(0, list.getAdapter().getCount());
		pull(near.findViewById(R.id.refresh_view), false);
		waitUntil("the first page", () -> list.getAdapter().getCount() == 5);
		idle();
		// Pages hold 5 rows, and rows are sorted by distance, nearest first: 681米 comes before
		// 1.9千米.
		assertTrue(texts(list).startsWith("小红 | 女 | 读书使人快乐 | 681米 | 阿杰 | 男 | 在路上 | 1.9千米 | 莉莉 |"));

		pull(near.findViewById(R.id.refresh_view), true);
		waitUntil("the second page", () -> list.getAdapter().getCount() == 6);
		assertEquals("老王", ((NearPeople) list.getAdapter().getItem(5)).getNickname()); // the farthest, in Shenzhen

		// With a null view, position 1 is the second row, 阿杰.
		list.performItemClick(null, 1, 0);
		Activity profile = follow(near);
		waitUntil("阿杰's profile", () -> texts(profile).contains("昵称 | 阿杰 |"));
	}

	@Test
	public void aChosenRowRecycledForAnotherFollowedUserShowsThatUsersOwnChoice() {
		FollowBean a = new Gson().fromJson("{\"userId\":\"2\",\"userNickName\":\"小红\"}", FollowBean.class);
		FollowBean b = new Gson().fromJson("{\"userId\":\"3\",\"userNickName\":\"阿杰\"}", FollowBean.class);
		ChooseFollowAdapter adapter = new ChooseFollowAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(a, b),
				new Handler(Looper.getMainLooper()));
		// Checks the box on a row made for 小红, then reuses that same View for 阿杰 below.
		View row = adapter.getView(0, null, null);
		((CheckBox) row.findViewById(R.id.cb_choose)).setChecked(true);
		adapter.getView(1, row, null);
		assertFalse(((CheckBox) row.findViewById(R.id.cb_choose)).isChecked());
		// myList holds only the user whose box was ticked; reusing the row must not tick 阿杰.
		assertEquals(Arrays.asList(a), adapter.myList);
	}

	@Test
	public void peopleNearbyWithoutAKnownPlaceAreAskedForOnTheFirstFix() throws Exception {
		Activity main = signedInChatTab("13800138001");
		// Here no place is known when the screen opens, so the first fix, simulated below, must
		// trigger the first page.
		menu(main, R.id.near);
		Activity near = follow(main);
		ListView list = near.findViewById(R.id.list);
		LocationManager manager = (LocationManager) near.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.9042);
		here.setLongitude(116.4074);
		shadowOf(manager).simulateLocation(here);
		waitUntil("the first page", () -> list.getAdapter().getCount() == 5);
		new Instrumentation().callActivityOnDestroy(near);
		// Destroying the screen must remove every location listener it registered.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void fansAreFollowedBackAndFollowedUsersUnfollowed() throws Exception {
		for (Class<? extends Activity> c : Arrays.asList(FanListActivity.class, FollowListActivity.class)) {
			// Each list opened signed out shows a toast, and a pull up on it must run without an
			// exception.
			Activity loggedOut = Robolectric.buildActivity(c).setup().get();
			assertEquals("请检查是否登录", toast());
			pull(loggedOut.getWindow().getDecorView(), true);
		}
		Activity main = signIn(launchToMain(), "13800138001", "138001");
		clickTab(main, 3);
		// Visiting tab 3 first loads the chat tab's followed list, which is used at the end of the
		// test.
		clickTab(main, 4);
		main.findViewById(R.id.fannum).performClick();
		Activity fans = follow(main);
		ListView fanList = fans.findViewById(R.id.list);
		waitUntil("the fans", () -> texts(fanList).equals("小红 | 暂无动态 | 阿杰 | 暂无动态 | 莉莉 | 暂无动态 | "));
		fanList.getChildAt(0).findViewById(R.id.img_follow).performClick(); // followed already: only the icon turns
		idle();
		fanList.getChildAt(2).findViewById(R.id.img_follow).performClick();
		waitUntil("the follow back", () -> "关注成功".equals(toast()));
		// Following back puts the new id, 4 for 莉莉, at the front of user 1's follows.
		assertEquals(Arrays.asList(4, 2, 3), backend.db.user(1).follows);

		// 阿杰 (id 3) stops following user 1, so he is no longer a mutual follow.
		backend.db.user(3).follows.clear();
		main.findViewById(R.id.guanzhu).performClick();
		Activity following = follow(main);
		assertEquals("关注列表", ((TextView) following.findViewById(R.id.tv_list_name)).getText());
		ListView list = following.findViewById(R.id.list);
		// The order follows user 1's follows list, [4, 2, 3].
		waitUntil("the followed users", () -> texts(list).equals("莉莉 | 暂无动态 | 小红 | 暂无动态 | 阿杰 | 暂无动态 | "));
		// 莉莉 follows back, so a tap only turns her icon to "not followed"; 阿杰 no longer does, and a tap unfollows him
		list.getChildAt(0).findViewById(R.id.img_follow).performClick();
		idle();
		// Tapping a mutual follow changes no data on the backend.
		assertEquals(3, backend.db.user(1).follows.size());
		list.getChildAt(2).findViewById(R.id.img_follow).performClick();
		waitUntil("the unfollow", () -> "取消关注成功".equals(toast()));
		idle();
		assertEquals("莉莉 | 暂无动态 | 小红 | 暂无动态 | ", texts(list));
		assertEquals(Arrays.asList(4, 2), backend.db.user(1).follows);
		// the chat tab, not reloaded since, still lists 阿杰: a tap opens his chat
		main.findViewById(R.id.right_layout).performClick();
		idle();
		ListView followed = main.findViewById(R.id.listView2);
		followed.performItemClick(followed.getChildAt(1), 1, 0);
		assertEquals("3", ((ChatActivity) resolve(main)).USER_ID);
		// Puts back the follows the tests start from: user 1 follows 2 and 3, and 3 follows 1.
		backend.db.user(1).follows.clear();
		backend.db.user(1).follows.addAll(Arrays.asList(2, 3));
		backend.db.user(3).follows.add(1);
	}

	@Test
	public void collectionsOfWishesWikisAndPostsAreSearchedAndRemoved() throws Exception {
		Activity main = signIn(launchToMain(), "13800138001", "138001");
		clickTab(main, 4);
		main.findViewById(R.id.rl_shoucang).performClick();
		Activity collect = follow(main);
		View tab = collect.findViewById(R.id.drawer_root);
		EditText input = collect.findViewById(R.id.input);
		// Each \S+ matches one non-space field per row whose exact value the pattern leaves open.
		waitUntil("the wishes", () -> texts(tab).matches("去冰岛看极光 \\| 的心愿 \\| \\S+ \\| 学会弹吉他 \\| 的心愿 \\| \\S+ \\| "));

		collect.findViewById(R.id.rb_wikis).performClick();
		waitUntil("the wikis", () -> texts(tab).matches("咖啡的冲泡方法 \\| 的百科 \\| \\S+ \\| 删除 \\| 露营装备清单 .*"));
		ListView wikis = tab.findViewById(R.id.list);
		input.setText("露营");
		collect.findViewById(R.id.iv_search).performClick();
		waitUntil("the found wiki", () -> wikis.getAdapter().getCount() == 1);
		idle();
		wikis.performItemClick(wikis.getChildAt(0), 0, 0);
		wikis.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		waitUntil("the removal", () -> wikis.getAdapter().getCount() == 0);
		assertEquals("删除成功", toast());
		// The removal must also drop user 1 from wiki 203's collectors on the backend.
		assertFalse(Db.find(backend.db.wikis, 203).collects.containsKey(1));

		collect.findViewById(R.id.rb_card).performClick();
		waitUntil("the posts", () -> texts(tab).matches("周末去拍日落 \\| 的部落帖子 \\| \\S+ \\| 删除 \\| 本月读书会 .*"));
		ListView posts = tab.findViewById(R.id.list);
		input.setText("读书");
		collect.findViewById(R.id.iv_search).performClick();
		waitUntil("the found post", () -> posts.getAdapter().getCount() == 1);
		idle();
		assertTrue(texts(tab).startsWith("本月读书会 | "));
		posts.performItemClick(posts.getChildAt(0), 0, 0);
		posts.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		waitUntil("the removal", () -> posts.getAdapter().getCount() == 0);
		assertFalse(Db.find(backend.db.posts, 107).collects.containsKey(1));

		// a failed wiki search shows the server's message
		backend.db.sessions.remove(MyApplication.getInstance().getUserInfo().getSessionId());
		// With the session gone, the wiki search must show the server's expiry message as a toast.
		collect.findViewById(R.id.rb_wikis).performClick();
		collect.findViewById(R.id.iv_search).performClick();
		waitUntil("the failure", () -> "登录已过期，请重新登录".equals(toast()));

		// After a recreate, drawer_root must hold exactly one child.
		View recreated = Robolectric.buildActivity(CollectActivity.class).setup().recreate().get().findViewById(R.id.drawer_root);
		assertEquals(1, ((ViewGroup) recreated).getChildCount());
	}

	@Test
	public void aCollectedPostsDeleteIconRemovesThePostItsRowShowsAfterScrolling() throws Exception {
		List<Db.Item> added = new ArrayList<>();
		// Adds eight posts (ids 9000 to 9007) by user 2, each collected by user 1 with its own
		// time, 1000 + i, so the list needs a second page.
		for (int i = 0; i < 8; i++) {
			added.add(new Db.Item());
			added.get(i).id = 9000 + i;
			added.get(i).userId = 2;
			added.get(i).title = "收藏的帖子" + i;
			added.get(i).collects.put(1, 1000L + i);
		}
		backend.db.posts.addAll(added);
		Activity main = signIn(launchToMain(), "13800138001", "138001");
		clickTab(main, 4);
		main.findViewById(R.id.rl_shoucang).performClick();
		Activity collect = follow(main);
		collect.findViewById(R.id.rb_card).performClick();
		idle();
		View tab = collect.findViewById(R.id.drawer_root);
		ListView posts = tab.findViewById(R.id.list);
		waitUntil("page 1", () -> posts.getAdapter().getCount() == 5);
		// Counts every post user 1 has collected, the eight added plus any already in the db, as
		// the expected full length after page 2 loads.
		long all = backend.db.posts.stream().filter(p -> p.collects.containsKey(1)).count();
		pull(tab, true);
		waitUntil("page 2", () -> posts.getAdapter().getCount() == all);
		posts.setSelection(0);
		idle();
		posts.performItemClick(posts.getChildAt(0), 0, 0);
		// Keeps the top row's delete icon, then scrolls the list so the ListView recycles that row
		// for a later post.
		View delete = posts.getChildAt(0).findViewById(R.id.iv_delete);
		posts.scrollListBy(posts.getChildAt(0).getHeight() * 2); // a finger scrolls two rows up
		idle();
		// getPositionForView reports which item the recycled row shows now; the click below must
		// delete that item and not the top one.
		int shown = posts.getPositionForView(delete);
		assertTrue("the row shows another post now: " + shown, shown > 0);
		CollectBuluo target = (CollectBuluo) posts.getAdapter().getItem(shown);
		CollectBuluo top = (CollectBuluo) posts.getAdapter().getItem(0);
		delete.performClick();
		waitUntil("the removal", () -> posts.getAdapter().getCount() == all - 1);
		assertFalse(Db.find(backend.db.posts, target.getId()).collects.containsKey(1));
		assertTrue(Db.find(backend.db.posts, top.getId()).collects.containsKey(1));
		// Removes the added posts so that later tests see the usual collections.
		backend.db.posts.removeAll(added);
	}

	@Test
	public void systemNoticesPageAndTheMyMessagesTabSwitches() throws Exception {
		Activity main = signIn(launchToMain(), "13800138001", "138001");
		clickTab(main, 4);
		main.findViewById(R.id.rl_msg).performClick();
		Activity messages = follow(main);
		ListView list = messages.findViewById(R.id.list);
		// System notices load 5 at a time; the pull up adds the sixth.
		waitUntil("the first page", () -> list.getAdapter().getCount() == 5);
		idle();
		assertTrue(texts(list).startsWith("欢迎使用 | "));
		pull(messages.findViewById(R.id.refresh_view), true);
		waitUntil("the second page", () -> list.getAdapter().getCount() == 6);
		idle();
		assertTrue(texts(list).contains("系统维护 | "));

		// my_msg replaces the fragment at drawer_root with MyMessageFragment, so the notices' text
		// must be gone.
		messages.findViewById(R.id.my_msg).performClick();
		idle();
		assertTrue(((FragmentActivity) messages).getSupportFragmentManager()
				.findFragmentById(R.id.drawer_root) instanceof MyMessageFragment);
		assertFalse(texts(messages).contains("欢迎使用"));

		// As with collections, the recreated screen must hold a single child under drawer_root.
		View recreated = Robolectric.buildActivity(MyMessageActivity.class).setup().recreate().get().findViewById(R.id.drawer_root);
		assertEquals(1, ((ViewGroup) recreated).getChildCount());
	}
}
