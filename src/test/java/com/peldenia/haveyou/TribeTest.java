/*
 * Robolectric tests that drive the home feed, the tribe tab, a tribe's page, post detail, the side
 * panel's communities and the report screen against an in-process backend, whose database
 * `backend.db` the tests read and edit directly. `tab` idles the main looper before looking up a
 * tab fragment. `row` binds list rows by raw adapter position, so header rows count. `at` turns a
 * post id into its home-list position, and `click` pairs each tap with the toast it must raise.
 * Tests change shared seed data, such as new tribes, posts and replies, and later reads see those
 * changes.
 */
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.util.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Db;

/** Home feed, tribes, posts, reports. */
public class TribeTest extends AppTest {
	/** The list's row at position (headers count). */
	static View row(ListView list, int position) {
		// With a null convertView the adapter inflates and binds a fresh row that is not attached
		// to the list. The position includes header rows, so on a list with one header, position 1
		// is the first item.
		return list.getAdapter().getView(position, null, list);
	}

	/** The view of the main screen's tab fragment. */
	static View tab(Activity main, String name) {
		// Fragment transactions run on the main looper, so idling first lets a just-committed tab
		// fragment be found by its tag. Without this, the lookup can come back empty and `getView`
		// would fail.
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(name).getView();
	}

	/** Clicks the view and waits for the toast. */
	static void click(View v, String toast) {
		// Clearing the last toast first means a toast left from an earlier step cannot satisfy
		// this wait.
		ShadowToast.reset();
		v.performClick();
		waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Activity signedIn(int n) throws Exception {
		// For seed user 5 this gives the phone "13800138005" and the password "138005". A
		// one-digit `n` keeps the phone at eleven digits.
		return signIn(launchToMain(), "1380013800" + n, "13800" + n);
	}

	static Db.Item post(int id) {
		return Db.find(backend.db.posts, id);
	}

	/** The post's position in the home list (in the backend's order). */
	static int at(int id) {
		// The +1 skips the list's header row. A post missing from the backend gives indexOf -1,
		// which lands on position 0, the header.
		return backend.db.posts.indexOf(post(id)) + 1;
	}

	@Test
	public void homeShowsAdsAndPostsPagesLikesAndOpensAPostAndItsPictures() throws Exception {
		Activity main = signedIn(5);
		View home = tab(main, "首页");
		ListView list = list(main);
		// `getCount` includes the header, so 6 is a first page of five posts.
		waitUntil("the recommended posts", () -> list.getCount() == 6);
		waitUntil("three ads", () -> ((ViewGroup) home.findViewById(R.id.ovalLayout1)).getChildCount() == 3);
		// a failed page ends the pull and is asked for again on the next; after the last page none is
		TextView foot = (TextView) ((ViewGroup) home.findViewById(R.id.refresh_view)).getChildAt(2);
		// The recommend call is made to fail here, so the paging pull that follows ends in the
		// footer's failure text and does not advance the page.
		answer("index/getRecommend", "{\"status\":\"fail\",\"errorCode\":\"10001\",\"errorMsg\":\"参数错误\"}");
		pull(home, true);
		waitUntil("the failure", () -> foot.getText().toString().equals("加载失败"));
		// The retried pull must be served from the backend's own data, so the property is set back
		// to its base URL.
		System.setProperty("haveyou.backend", backend.baseUrl());
		pull(home, true);
		// All posts plus the header means the second page held the rest, and the failed page was
		// asked for again.
		waitUntil("the second page", () -> list.getCount() == backend.db.posts.size() + 1);
		pull(home, true);
		// A third paging pull finds nothing left, and the footer says so at once.
		assertEquals("没有更多了", foot.getText().toString());

		View first = row(list, at(101));
		assertTrue(texts(first).startsWith("小明 | 在河边拍到了很美的晚霞。 | 2 | 赞 (2)"));
		TextView zan = first.findViewById(R.id.zan);
		// Liking raises the count from 2 to 3 and records user 5 in the post's likes map. The
		// second click below undoes both.
		click(zan, "点赞成功");
		assertEquals("已赞 (3)", zan.getText().toString());
		assertTrue(post(101).likes.containsKey(5));
		click(zan, "取消点赞成功");
		assertEquals("赞 (2)", zan.getText().toString());
		assertTrue(!post(101).likes.containsKey(5));

		// The same bound row serves both taps: `root_view` opens the post's detail and
		// `img_layout` opens its picture viewer.
		first.findViewById(R.id.root_view).performClick();
		Activity detail = follow(main);
		assertEquals("周末去拍日落", text(detail, R.id.ac_title));
		first.findViewById(R.id.img_layout).performClick();
		Activity pictures = follow(main);
		waitUntil("the post's two pictures", () -> ((ViewGroup) pictures.findViewById(R.id.ovalLayout1)).getChildCount() == 2);
	}

	@Test
	public void tribeTabPagesSearchesAndOpensATribe() throws Exception {
		Activity main = launchToMain();
		clickTab(main, 1);
		View tab = tab(main, "部落");
		ListView list = tab.findViewById(R.id.list);
		int n = backend.db.tribes.size();
		waitUntil("the tribes", () -> list.getCount() == 6);
		pull(tab, true);
		waitUntil("the second page", () -> list.getCount() == n + 1);
		// Position 2 is the second tribe, because position 0 is the header, so its title must
		// match `tribes.get(1)`.
		list.performItemClick(row(list, 2), 2, 0);
		assertEquals(backend.db.tribes.get(1).name, text(follow(main), R.id.ac_title));

		// An empty search box only raises a toast. The next query is padded with spaces, and the
		// two expected rows show it still matches.
		click(tab.findViewById(R.id.search), "请输入搜索内容");
		((EditText) tab.findViewById(R.id.input)).setText(" 旅 ");
		tab.findViewById(R.id.search).performClick();
		Activity search = follow(main);
		ListView found = list(search);
		waitUntil("the found tribes", () -> found.getCount() == 2);
		found.performItemClick(row(found, 0), 0, 0);
		assertEquals("旅行", text(follow(search), R.id.ac_title));
		((EditText) search.findViewById(R.id.input)).setText("");
		// Clearing the search screen's input lists every tribe again without a new search.
		waitUntil("all tribes again", () -> found.getCount() == 5);
		((EditText) tab.findViewById(R.id.input)).setText("");
		waitUntil("the tribe tab's first page again", () -> list.getCount() == 6);
	}

	@Test
	public void createdTribeThenLeadsTheTribeList() throws Exception {
		Activity main = launchToMain();
		clickTab(main, 1);
		View tab = tab(main, "部落");
		tab.findViewById(R.id.create).performClick();
		// Create is refused while signed out and leads to the login screen. Signing in returns a
		// new main screen, so the tab is looked up again.
		assertEquals("LoginActivity", follow(main).getClass().getSimpleName());
		main = signIn(main, "13800138004", "138004");
		clickTab(main, 1);
		tab = tab(main, "部落");
		tab.findViewById(R.id.create).performClick();
		Activity create = follow(main);
		((EditText) create.findViewById(R.id.et_title)).setText("摄影");
		// The checks run in order: a missing brief first, then a name that already exists, then
		// success with a new name.
		click(create.findViewById(R.id.fabu), "请填写部落简介");
		((EditText) create.findViewById(R.id.et_content)).setText("拍花拍草");
		click(create.findViewById(R.id.fabu), "部落名称已存在");
		((EditText) create.findViewById(R.id.et_title)).setText("花草");
		click(create.findViewById(R.id.fabu), "创建成功");
		assertTrue(create.isFinishing());
		// The new tribe is put at the head of the backend's list. Its `userId` 4 comes from the
		// account "13800138004".
		Db.Tribe made = backend.db.tribes.get(0);
		assertEquals("花草 拍花拍草 4", made.name + " " + made.brief + " " + made.userId);

		ListView list = tab.findViewById(R.id.list);
		// The false flag asks for the reload pull rather than the paging pull that true gives
		// elsewhere. After the reload the new tribe is row 1, below the header.
		pull(tab, false);
		waitUntil("the new tribe first", () -> list.getCount() > 1 && texts(row(list, 1)).startsWith("花草 | "));
	}

	@Test
	public void tribeShowsItsHeaderBadgesAndPostsIsFollowedSearchedAndWrittenIn() throws Exception {
		Activity main = signedIn(6);
		clickTab(main, 1);
		ListView tribes = tab(main, "部落").findViewById(R.id.list);
		waitUntil("the tribes", () -> tribes.getCount() > 1);
		// The +1 skips the tribe list's header.
		int at = backend.db.tribes.indexOf(backend.db.tribe(1)) + 1;
		tribes.performItemClick(row(tribes, at), at, 0);
		Activity tribe = follow(main);
		// The follower count the header must show is the number of seed users whose tribes include
		// tribe 1.
		long fans = backend.db.users.stream().filter(u -> u.tribes.contains(1)).count();
		ListView posts = list(tribe);
		waitUntil("the posts", () -> posts.getCount() == 6);
		// Child 0 of the post list is the tribe's header view, so its texts hold the creator, the
		// post count and the follower count.
		assertEquals("摄影 | 创建者： | 小明 | 帖子  | 6 | 　关注  | " + fans + " | 用镜头记录生活 | ", texts(posts.getChildAt(0)));
		waitUntil("two badges", () -> ((GridView) tribe.findViewById(R.id.mygird)).getCount() == 2);
		// Waiting lets that repeat load land before the paging pull, so the seventh row is not
		// wiped out by it.
		long t = System.currentTimeMillis() + 1000; // page 1 comes again after the badges
		waitUntil("a second", () -> System.currentTimeMillis() > t);
		pull(tribe.getWindow().getDecorView(), true);
		waitUntil("the second page", () -> posts.getCount() == 7);

		TextView follow = tribe.findViewById(R.id.guanzhu);
		click(follow, "关注成功");
		// Following flips the label and raises the count by one. Unfollowing restores both.
		assertEquals("已关注 " + (fans + 1), follow.getText() + " " + text(tribe, R.id.guanzhu_num));
		assertTrue(backend.db.user(6).tribes.contains(1));
		click(follow, "取消关注成功");
		assertEquals("关注 " + fans, follow.getText() + " " + text(tribe, R.id.guanzhu_num));

		tribe.findViewById(R.id.rl_search).performClick();
		Activity search = follow(tribe);
		((EditText) search.findViewById(R.id.et_search)).setText("火星");
		// A query with no matches only raises a toast, and no result list is shown.
		click(search.findViewById(R.id.iv_search_btn), "没有符合条件的帖子");
		((EditText) search.findViewById(R.id.et_search)).setText("拍");
		search.findViewById(R.id.iv_search_btn).performClick();
		ListView found = list(search);
		waitUntil("the posts with 拍", () -> found.getCount() == 4);
		row(found, 0).findViewById(R.id.img_layout).performClick();
		Activity pictures = follow(search);
		waitUntil("its two pictures", () -> ((ViewGroup) pictures.findViewById(R.id.ovalLayout1)).getChildCount() == 2);

		tribe.findViewById(R.id.add_tiezi).performClick();
		Activity write = follow(tribe);
		// Both fields empty: nothing is sent and a toast is raised.
		click(write.findViewById(R.id.fabu), "帖子标题和内容不能为空！");
		((EditText) write.findViewById(R.id.et_title)).setText("荷花");
		((EditText) write.findViewById(R.id.et_content)).setText("清晨的荷塘");
		click(write.findViewById(R.id.fabu), "发布成功");
		assertTrue(write.isFinishing());
		// New posts go to the head of the backend's list. User 6 wrote this one in tribe 1.
		Db.Item made = backend.db.posts.get(0);
		assertEquals("荷花 6 1", made.title + " " + made.userId + " " + made.tribeId);
		// back on the tribe
		new Instrumentation().callActivityOnPause(tribe);
		new Instrumentation().callActivityOnResume(tribe);
		waitUntil("the new post first", () -> texts(row(posts, 1)).contains("荷花") && posts.getCount() == 6);
	}

	/**
	 * Waits until the home list has a row at `position`, then taps the bound row's `root_view` and
	 * returns the activity it starts.
	 */
	static Activity openPost(Activity main, int position) throws Exception {
		ListView home = tab(main, "首页").findViewById(R.id.list);
		waitUntil("the recommended posts", () -> home.getCount() > position);
		row(home, position).findViewById(R.id.root_view).performClick();
		return follow(main);
	}

	@Test
	public void postDetailShowsItsContentAndRepliesAndIsLikedCollectedAndRepliedTo() throws Exception {
		// Six replies by user 2 are added after the post's one seeded reply, so `get(i + 1)` is
		// the reply just added and the detail shows "评论 (7)".
		for (int i = 0; i < 6; i++) {
			post(102).replies.add(new Db.Item());
			post(102).replies.get(i + 1).userId = 2;
		}
		Activity main = launchToMain();
		// A signed-out like only asks for a login, yet the opened detail still counts a view,
		// bringing the post to 6.
		click(openPost(main, at(102)).findViewById(R.id.dian_zan), "请先登录再进行操作");
		waitUntil("the view counted", () -> post(102).views == 6);
		main = signIn(main, "13800138007", "138007");
		Activity detail = openPost(main, at(102));
		ListView replies = list(detail);
		// The header plus a first page of five replies. The paging pull below brings all seven,
		// for a count of 8.
		waitUntil("the replies", () -> replies.getCount() == 6);
		assertTrue(texts(detail).startsWith("返回 | 新手求推荐相机 | 只看楼主 | 小红 | 1小时前 | 6浏览 | 新手求推荐相机 | 预算五千左右，求推荐。 | 赞 (0) | 评论 (7) | 点赞 | 收藏 | 举报 | "));

		click(detail.findViewById(R.id.dian_zan), "点赞成功");
		assertEquals("已赞(1) 已点赞", text(detail, R.id.zan) + " " + text(detail, R.id.dian_zan));
		assertTrue(post(102).likes.containsKey(7));
		click(detail.findViewById(R.id.dian_fav), "收藏成功");
		assertEquals("已收藏", text(detail, R.id.dian_fav));
		assertTrue(post(102).collects.containsKey(7));

		// An empty reply only raises this toast. Its text ends with a space, as the app shows it.
		click(detail.findViewById(R.id.send), "评论内容不能为空 ");
		pull(detail.getWindow().getDecorView(), true);
		waitUntil("the second page", () -> replies.getCount() == 8);
		((EditText) detail.findViewById(R.id.write_pinlun)).setText("我也想知道");
		detail.findViewById(R.id.send).performClick();
		// Sending reloads the first page with the new reply by user 7 on row 1, and the backend
		// stores it at the head of the post's replies.
		waitUntil("the reply shown", () -> replies.getCount() == 6 && texts(row(replies, 1)).startsWith("老王 | "));
		assertTrue(texts(row(replies, 1)).contains("我也想知道"));
		assertEquals("我也想知道 7", post(102).replies.get(0).content + " " + post(102).replies.get(0).userId);

		// Row 2 is the second reply. Its avatar opens the replier's profile, and the user id is
		// passed as the string extra "3".
		row(replies, 2).findViewById(R.id.user_img).performClick();
		Activity person = follow(detail);
		assertEquals("3", person.getIntent().getStringExtra("user_id"));
		waitUntil("the replier's profile", () -> texts(person).contains("阿杰"));

		// The first tap shows only the post creator's replies, which have their own paging. The
		// label switches to "查看全部". A second tap lists all replies from page 1 and puts the label
		// back.
		detail.findViewById(R.id.dian_only).performClick();
		waitUntil("the creator's replies", () -> replies.getCount() == 6 && texts(row(replies, 1)).startsWith("小红 | "));
		pull(detail.getWindow().getDecorView(), true);
		waitUntil("their second page", () -> replies.getCount() == 7 && texts(row(replies, 6)).startsWith("小红 | "));
		assertEquals("查看全部", text(detail, R.id.only_see));
		detail.findViewById(R.id.dian_only).performClick();
		waitUntil("all replies", () -> replies.getCount() == 6 && texts(row(replies, 1)).startsWith("老王 | "));
		assertEquals("只看楼主", text(detail, R.id.only_see));
	}

	@Test
	public void myCommunitiesFromTheSidePanelOpenATribe() throws Exception {
		// Tab 4 holds the side panel. This list has no header, so row 0 is the user's first tribe.
		Activity main = signedIn(3);
		clickTab(main, 4);
		main.findViewById(R.id.rl_shequn).performClick();
		Activity mine = follow(main);
		ListView list = list(mine);
		waitUntil("my tribes", () -> list.getCount() == 2);
		assertTrue(texts(row(list, 0)).startsWith("摄影 | "));
		assertTrue(texts(row(list, 1)).startsWith("旅行 | "));
		list.performItemClick(row(list, 1), 1, 0);
		Activity tribe = follow(mine);
		assertEquals("旅行", text(tribe, R.id.ac_title));
	}

	/** Fills in the report screen (type 人身攻击, 4) and sends it; returns what the backend then holds. */
	static String report(Activity jubao, String desc) throws Exception {
		jubao.findViewById(R.id.r2).performClick();
		((EditText) jubao.findViewById(R.id.et_content)).setText(desc);
		click(jubao.findViewById(R.id.tv_exit), "举报成功");
		assertTrue(jubao.isFinishing());
		Map<String, Object> last = backend.db.reports.get(backend.db.reports.size() - 1);
		assertEquals("1 4 " + desc, last.get("userId") + " " + last.get("reportType") + " " + last.get("reportDesc"));
		return last.get("kind") + " " + last.get("targetId");
	}

	@Test
	public void postsRepliesWikiCommentsAndComplaintCommentsAreReported() throws Exception {
		Activity main = signedIn(1);
		Activity detail = openPost(main, at(101));
		detail.findViewById(R.id.dian_jubao).performClick();
		Activity jubao = follow(detail);
		// Sending without a description only raises a toast, and the screen stays open for the
		// `report` call that follows.
		click(jubao.findViewById(R.id.tv_exit), "请填写描述信息");
		assertEquals("topic 101", report(jubao, "广告帖"));
		ListView replies = list(detail);
		waitUntil("the replies", () -> replies.getCount() == 3);
		row(replies, 1).findViewById(R.id.jubao).performClick();
		assertEquals("reply 501", report(follow(detail), "骂人"));

		clickTab(main, 2);
		tab(main, "发现").findViewById(R.id.baike).performClick();
		Activity wikis = follow(main);
		wikis.findViewById(R.id.right_layout).performClick();
		ListView mine = list(wikis);
		waitUntil("my wikis", () -> mine.getCount() > 1 && texts(row(mine, 1)).contains("如何挑选镜头"));
		// `rl_pinlun` on the user's wiki row opens that wiki's comment list.
		row(mine, 1).findViewById(R.id.rl_pinlun).performClick();
		Activity comments = follow(wikis);
		ListView list = list(comments);
		waitUntil("the wiki's comments", () -> list.getCount() == 1);
		row(list, 0).findViewById(R.id.tv_jubao).performClick();
		assertEquals("wikiComment 511", report(follow(comments), "刷屏"));

		tab(main, "发现").findViewById(R.id.rl_tucao).performClick();
		Activity complaints = follow(main);
		waitUntil("the complaints", () -> list(complaints).getCount() > 0);
		row(list(complaints), 0).findViewById(R.id.root_view).performClick();
		Activity complaint = follow(complaints);
		waitUntil("its comments", () -> list(complaint).getCount() == 3);
		row(list(complaint), 1).findViewById(R.id.tv_jubao).performClick();
		assertEquals("complainComment 521", report(follow(complaint), "无关"));

		// `mine` still holds the wiki list's adapter, so its bound row 1 opens that wiki's detail.
		row(mine, 1).performClick();
		Activity wikiDetail = follow(wikis);
		waitUntil("the wiki", () -> wikiDetail.findViewById(R.id.dian_jubao) != null);
		wikiDetail.findViewById(R.id.dian_jubao).performClick();
		Activity wiki = follow(wikiDetail);
		// Dropping the user's session from the backend makes the next send fail with the expiry
		// toast, and the report screen stays open. Putting the same session back lets the retry
		// succeed.
		String session = MyApplication.getInstance().getUserInfo().getSessionId();
		Integer me = backend.db.sessions.remove(session);
		((EditText) wiki.findViewById(R.id.et_content)).setText("抄袭");
		click(wiki.findViewById(R.id.tv_exit), "登录已过期，请重新登录");
		assertTrue(!wiki.isFinishing());
		backend.db.sessions.put(session, me);
		assertEquals("wiki 201", report(wiki, "抄袭"));
	}
}
