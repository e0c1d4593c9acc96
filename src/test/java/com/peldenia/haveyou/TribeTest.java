package com.peldenia.haveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.haveyou.activities.BuluoListActivity;
import com.peldenia.haveyou.activities.ImageShowActivity;
import com.peldenia.haveyou.activities.PersonActivity;
import com.peldenia.haveyou.activities.TieziDetailActivity;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Db;

/** Jobs H1, T1-T5 and R1: home feed, tribes, posts, reports. */
public class TribeTest extends AppTest {
	/** The list's row at position (headers count), bound as the list binds it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.list);
	}

	/** The view of the main screen's tab fragment. */
	static View tab(Activity main, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(name).getView();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A finger scrolls the list to its end (or start) and drags it up (or down) past the bar. */
	static void pull(Activity a, boolean up) {
		pull(a.getWindow().getDecorView(), up);
	}

	static void pull(View root, boolean up) {
		PullToRefreshLayout layout = (PullToRefreshLayout) root.findViewById(R.id.refresh_view);
		ListView list = (ListView) layout.getChildAt(0);
		list.setSelection(up ? list.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		float y = layout.getHeight() / 2f, d = (up ? -1 : 1) * layout.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + d * i / 10, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, y + d, 0));
	}

	/** Clicks the view and waits for the toast. */
	static void click(View v, String toast) {
		ShadowToast.reset();
		v.performClick();
		waitUntil("the toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Activity signedIn(int n) throws Exception {
		Activity main = launchToMain();
		signIn(main, "1380013800" + n, "13800" + n);
		return main;
	}

	static <T> java.util.List<T> filter(java.util.List<T> l, java.util.function.Predicate<T> p) {
		return l.stream().filter(p).collect(java.util.stream.Collectors.toList());
	}

	static Db.Item post(int id) {
		return Db.find(backend.db.posts, id);
	}

	@Test
	public void homeShowsAdsAndPostsPagesLikesAndOpensAPostAndItsPictures() throws Exception {
		Activity main = signedIn(5);
		ListView list = list(main);
		waitUntil("the recommended posts", () -> list.getCount() == 6);
		assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.ovalLayout1)).getChildCount());
		pull(main, true);
		waitUntil("the second page", () -> list.getCount() == 9);

		View first = row(list, 1);
		assertTrue(texts(first).startsWith("小明 | 在河边拍到了很美的晚霞。 | 2 | 赞 (2)"));
		TextView zan = (TextView) first.findViewById(R.id.zan);
		click(zan, "点赞成功");
		assertEquals("已赞 (3)", zan.getText().toString());
		assertTrue(post(101).likes.containsKey(5));
		click(zan, "取消点赞成功");
		assertEquals("赞 (2)", zan.getText().toString());
		assertTrue(!post(101).likes.containsKey(5));

		first.findViewById(R.id.root_view).performClick();
		Activity detail = follow(main);
		assertTrue(detail instanceof TieziDetailActivity);
		assertEquals("周末去拍日落", text(detail, R.id.ac_title));
		first.findViewById(R.id.img_layout).performClick();
		Activity pictures = follow(main);
		assertTrue(pictures instanceof ImageShowActivity);
		waitUntil("the post's two pictures", () -> ((android.view.ViewGroup) pictures.findViewById(R.id.ovalLayout1)).getChildCount() == 2);
	}

	@Test
	public void tribeTabPagesSearchesAndOpensATribe() throws Exception {
		Activity main = launchToMain();
		clickTab(main, 1);
		View tab = tab(main, "部落");
		ListView list = (ListView) tab.findViewById(R.id.list);
		waitUntil("the tribes", () -> list.getCount() == 6);
		assertTrue(texts(row(list, 1)).startsWith("摄影 | "));
		pull(tab, true);
		waitUntil("the second page", () -> list.getCount() == 7);
		assertTrue(texts(row(list, 6)).startsWith("电影 | "));
		list.performItemClick(row(list, 2), 2, 0);
		Activity tribe = follow(main);
		assertEquals("读书", text(tribe, R.id.ac_title));

		click(tab.findViewById(R.id.search), "请输入搜索内容");
		((EditText) tab.findViewById(R.id.input)).setText(" 旅 ");
		tab.findViewById(R.id.search).performClick();
		Activity search = follow(main);
		ListView found = list(search);
		waitUntil("the found tribes", () -> found.getCount() == 2);
		assertTrue(texts(row(found, 0)).startsWith("旅行 | "));
		found.performItemClick(row(found, 0), 0, 0);
		assertEquals("旅行", text(follow(search), R.id.ac_title));
	}

	@Test
	public void createdTribeThenLeadsTheTribeList() throws Exception {
		Activity main = launchToMain();
		clickTab(main, 1);
		View tab = tab(main, "部落");
		tab.findViewById(R.id.create).performClick();
		assertEquals("LoginActivity", follow(main).getClass().getSimpleName());
		signIn(main, "13800138004", "138004");
		clickTab(main, 1);
		tab = tab(main, "部落");
		tab.findViewById(R.id.create).performClick();
		Activity create = follow(main);
		((EditText) create.findViewById(R.id.et_title)).setText("摄影");
		click(create.findViewById(R.id.fabu), "请填写部落简介");
		((EditText) create.findViewById(R.id.et_content)).setText("拍花拍草");
		click(create.findViewById(R.id.fabu), "部落名称已存在");
		((EditText) create.findViewById(R.id.et_title)).setText("花草");
		click(create.findViewById(R.id.fabu), "创建成功");
		assertTrue(create.isFinishing());
		Db.Tribe made = backend.db.tribes.get(0);
		assertEquals("花草 拍花拍草 4", made.name + " " + made.brief + " " + made.userId);

		ListView list = (ListView) tab.findViewById(R.id.list);
		pull(tab, false);
		waitUntil("the new tribe first", () -> list.getCount() > 1 && texts(row(list, 1)).startsWith("花草 | "));
	}

	@Test
	public void tribeShowsItsHeaderBadgesAndPostsIsFollowedSearchedAndWrittenIn() throws Exception {
		Activity main = signedIn(6);
		clickTab(main, 1);
		ListView tribes = (ListView) tab(main, "部落").findViewById(R.id.list);
		waitUntil("the tribes", () -> tribes.getCount() > 1);
		tribes.performItemClick(row(tribes, 1), 1, 0);
		Activity tribe = follow(main);
		int fans = filter(backend.db.users, u -> u.tribes.contains(1)).size();
		ListView posts = list(tribe);
		waitUntil("the posts", () -> posts.getCount() == 6);
		assertEquals("摄影 | 创建者： | 小明 | 帖子  | 6 | 　关注  | " + fans + " | 用镜头记录生活 | ", texts(posts.getChildAt(0)));
		assertEquals(2, ((android.widget.GridView) tribe.findViewById(R.id.mygird)).getCount());
		pull(tribe, true);
		waitUntil("the second page", () -> posts.getCount() == 7);

		TextView follow = (TextView) tribe.findViewById(R.id.guanzhu);
		click(follow, "关注成功");
		assertEquals("已关注 " + (fans + 1), follow.getText() + " " + text(tribe, R.id.guanzhu_num));
		assertTrue(backend.db.user(6).tribes.contains(1));
		click(follow, "取消关注成功");
		assertEquals("关注 " + fans, follow.getText() + " " + text(tribe, R.id.guanzhu_num));

		tribe.findViewById(R.id.rl_search).performClick();
		Activity search = follow(tribe);
		((EditText) search.findViewById(R.id.et_search)).setText("火星");
		click(search.findViewById(R.id.iv_search_btn), "没有符合条件的帖子");
		((EditText) search.findViewById(R.id.et_search)).setText("拍");
		search.findViewById(R.id.iv_search_btn).performClick();
		ListView found = list(search);
		waitUntil("the posts with 拍", () -> found.getCount() == 4);
		assertTrue(texts(row(found, 3)).contains("夜景怎么拍"));

		tribe.findViewById(R.id.add_tiezi).performClick();
		Activity write = follow(tribe);
		click(write.findViewById(R.id.fabu), "帖子标题和内容不能为空！");
		((EditText) write.findViewById(R.id.et_title)).setText("荷花");
		((EditText) write.findViewById(R.id.et_content)).setText("清晨的荷塘");
		click(write.findViewById(R.id.fabu), "发布成功");
		assertTrue(write.isFinishing());
		assertEquals("荷花 6 1", backend.db.posts.get(0).title + " " + backend.db.posts.get(0).userId + " " + backend.db.posts.get(0).tribeId);
		// back on the tribe, as the system resumes it
		new Instrumentation().callActivityOnPause(tribe);
		new Instrumentation().callActivityOnResume(tribe);
		waitUntil("the new post first", () -> texts(row(posts, 1)).contains("荷花") && posts.getCount() == 6);
	}
}
