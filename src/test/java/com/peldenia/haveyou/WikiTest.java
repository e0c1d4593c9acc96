/*
 * Robolectric tests for the wiki hub and the complaint screens reached from the 发现 tab. Each test
 * signs in a seed user, opens an entry, and checks both the rows the app binds and the changes the
 * app makes in `backend.db`. The row helpers skip header views, so row 0 is always the first item.
 * `toast` waits for a text and then clears it, so each later wait needs a fresh toast. Some tests
 * add, remove or empty backend data and put it back afterwards. Some hold the `backend.db` lock to
 * hold back the backend's answers while they tap.
 */
package com.peldenia.haveyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.haveyou.activities.JuBaoActivity;
import com.peldenia.haveyou.activities.SearchTucaoAcitivity;
import com.peldenia.haveyou.activities.TieziDetailActivity;
import com.peldenia.haveyou.adapter.BaikeZanAdapter;
import com.peldenia.haveyou.adapter.MyBaikeAdapter;
import com.peldenia.haveyou.data.BaikeZan;
import com.peldenia.haveyou.data.MaxBaike;
import com.peldenia.haveyou.util.MyApplication;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Db;

/** The wiki and the complaints, from the 发现 tab. */
public class WikiTest extends AppTest {
	/** The main screen, seed user N signed in. */
	static Activity main(int user) throws Exception {
		// Seed user 4, for example, signs in with "13800138004" and password "138004".
		return signIn(launchToMain(), "1380013800" + user, "13800" + user);
	}

	/** Opens an entry of the 发现 tab. */
	static Activity discover(Activity main, int entry) throws Exception {
		clickTab(main, 2);
		// Idling runs the pending tab switch, so the 发现 fragment's entry views can be found before
		// they are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		return follow(main);
	}

	static Activity discover(int user, int entry) throws Exception {
		return discover(main(user), entry);
	}

	/** Row i (after the headers) of the list, as its adapter binds it. */
	static View row(Activity a, int i) {
		ListView l = list(a);
		// The header count is added here, unlike `TribeTest.row`, so callers index items from 0.
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	static String first(Activity a) {
		// The empty string lets wait conditions call `contains` on a list that is still empty,
		// instead of binding a row that does not exist.
		return rows(a) > 0 ? texts(row(a, 0)) : "";
	}

	static int rows(Activity a) {
		return list(a).getAdapter().getCount() - list(a).getHeaderViewsCount();
	}

	static String rowTexts(Activity a) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows(a); i++) {
			out.append(texts(row(a, i)));
		}
		return out.toString();
	}

	static int find(Activity a, String text) {
		for (int i = 0; i < rows(a); i++) {
			if (texts(row(a, i)).contains(text)) {
				return i;
			}
		}
		// The failure message lists every row's texts, so a missing entry shows what was there
		// instead.
		throw new AssertionError(text + " not in " + rowTexts(a));
	}

	static void toast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting after a match keeps the same toast from satisfying a later wait.
		ShadowToast.reset();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static Db.Item wiki(String title) {
		// Returns null when no wiki has that title. `w1MyWikisCollectShareDeleteAndCreate` relies
		// on this to check a deletion.
		return backend.db.wikis.stream().filter(i -> i.title.equals(title)).findFirst().orElse(null);
	}

	/** Whether the hub shows 我的 (my wikis). */
	static boolean mine(Activity hub) {
		// The hub swaps the adapter behind its header wrapper when it switches lists, so the
		// wrapped adapter's type tells which list is shown. The cast expects the hub list to have
		// header or footer views.
		return ((HeaderViewListAdapter) list(hub).getAdapter()).getWrappedAdapter() instanceof MyBaikeAdapter;
	}

	static boolean loading() {
		return ShadowDialog.getLatestDialog().isShowing();
	}

	@Test
	public void w1HubListsPagesAndWritesAWaitingTitle() throws Exception {
		Activity hub = discover(1, R.id.baike);
		// A first page of five, sorted by likes, with the most liked on row 0.
		waitUntil("most liked", () -> rows(hub) == 5);
		assertTrue(texts(row(hub, 0)).contains("咖啡的冲泡方法 | 手冲、法压和意式。 | 赞 (3)"));
		pull(hub.getWindow().getDecorView(), true);
		// The paging pull adds up to five more rows, so the total is the smaller of 10 and the
		// number of wikis.
		waitUntil("page 2", () -> rows(hub) == Math.min(10, backend.db.wikis.size()));
		hub.findViewById(R.id.max_comment).performClick();
		waitUntil("most commented", () -> rows(hub) == 5 && first(hub).contains("露营装备清单"));
		hub.findViewById(R.id.max_fabu).performClick();
		// The newest tab's first row must be the head of the backend's wiki list.
		waitUntil("newest", () -> first(hub).contains(backend.db.wikis.get(0).title));

		// `max_write` lists titles still waiting for content. Writing one turns it into a wiki
		// with that content and takes the title off the waiting list.
		hub.findViewById(R.id.max_write).performClick();
		Db.Item title = backend.db.titles.get(0);
		waitUntil("titles", () -> first(hub).contains(title.title));
		row(hub, 0).performClick();
		Activity write = follow(hub);
		assertTrue(texts(write).contains(title.title));
		type(write, R.id.buluo_name, "先选品种");
		write.findViewById(R.id.fabu).performClick();
		toast("发布成功");
		assertTrue(write.isFinishing());
		assertEquals("先选品种", wiki(title.title).content);
		assertFalse(backend.db.titles.contains(title));
	}

	@Test
	public void w1MyWikisCollectShareDeleteAndCreate() throws Exception {
		// Five blank wikis by user 4 give the user's lists enough rows to page. They are added and
		// removed under the `backend.db` lock.
		List<Db.Item> more = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			more.add(new Db.Item());
			more.get(i).userId = 4;
		}
		synchronized (backend.db) {
			backend.db.wikis.addAll(more);
		}
		Activity hub = discover(4, R.id.baike);
		waitUntil("most liked", () -> rows(hub) == 5);
		hub.findViewById(R.id.right_layout).performClick();
		waitUntil("my wikis", () -> mine(hub) && rowTexts(hub).contains("家常红烧肉"));
		Db.Item mine = wiki("家常红烧肉");
		int shares = mine.shares;
		// Rows are rebound on every call, so the wiki's row is found again before each tap.
		row(hub, find(hub, "家常红烧肉")).findViewById(R.id.dian_fav).performClick();
		toast("收藏成功");
		assertTrue(mine.collects.containsKey(4));
		row(hub, find(hub, "家常红烧肉")).findViewById(R.id.dian_share).performClick();
		toast("分享成功");
		assertEquals(shares + 1, mine.shares);

		hub.findViewById(R.id.rl_add).performClick();
		Activity create = follow(hub);
		type(create, R.id.et_title, "糖醋排骨");
		type(create, R.id.et_content, "先炸后熘。");
		create.findViewById(R.id.fabu).performClick();
		toast("创建成功");
		assertTrue(create.isFinishing());
		hub.findViewById(R.id.right_layout).performClick();
		// The new wiki comes first among the user's seven: the five added above, the seeded one
		// and the new one.
		waitUntil("the new wiki under mine", () -> rowTexts(hub).startsWith("莉莉 | ") && first(hub).contains("糖醋排骨") && rows(hub) == 7);
		row(hub, 0).findViewById(R.id.dian_del).performClick();
		toast("删除成功");
		waitUntil("the list without it", () -> !rowTexts(hub).contains("糖醋排骨") && rowTexts(hub).contains("家常红烧肉"));
		assertEquals(null, wiki("糖醋排骨"));
		// back on the left tab its list pages again, and each pull down brings page 1 back
		hub.findViewById(R.id.left_layout).performClick();
		for (int i = 0; i < 2; i++) {
			pull(hub.getWindow().getDecorView(), true);
			// With the five extra wikis, two pages of five fill 10 rows. The reload pull cuts the
			// list back to 5, and the second pass shows this works more than once.
			waitUntil("page 2", () -> rows(hub) == 10);
			pull(hub.getWindow().getDecorView(), false);
			waitUntil("page 1", () -> rows(hub) == 5);
		}
		synchronized (backend.db) {
			backend.db.wikis.removeAll(more);
		}
	}

	@Test
	public void w1ALikeAnsweredAfterARefreshTurnsNoOtherWiki() throws Exception {
		Activity hub = discover(7, R.id.baike);
		waitUntil("most liked", () -> rows(hub) == 5);
		// The adapter item behind the second row gives the wiki's id, which finds the same entry
		// in the backend.
		MaxBaike shown = (MaxBaike) list(hub).getAdapter().getItem(list(hub).getHeaderViewsCount() + 1);
		Db.Item second = Db.find(backend.db.wikis, shown.getId());
		// A copy of the likes map, used to put the wiki's likes back at the end.
		Map<Integer, Long> likes = new HashMap<>(second.likes);
		// This view belongs to the row as bound before the refresh, so the like is sent for the
		// wiki that row showed then.
		View zan = row(hub, 1).findViewById(R.id.zan);
		synchronized (backend.db) { // its likes are gone: the refresh is answered first, then the like
			second.likes.clear();
			pull(hub.getWindow().getDecorView(), false);
			// While the lock is held both requests wait. The pause lets the refresh go out before
			// the like, so the refreshed list, built without this wiki's likes, arrives first.
			Thread.sleep(500);
			zan.performClick();
		}
		toast("点赞成功");
		assertTrue(second.likes.containsKey(7));
		String now = texts(row(hub, 1));
		// After the like is answered, row 1 of the refreshed list must show neither this wiki nor
		// a liked label. The like's answer must not mark whatever wiki now sits there.
		assertFalse(now, now.contains(second.title) || now.contains("已赞"));
		second.likes.clear();
		second.likes.putAll(likes);
	}

	@Test
	public void w1RefusedInputsAndAnExpiredSession() throws Exception {
		Activity hub = discover(2, R.id.baike);
		hub.findViewById(R.id.max_write).performClick();
		Db.Item title = backend.db.titles.get(0);
		waitUntil("titles", () -> first(hub).contains(title.title));
		row(hub, 0).performClick();
		Activity write = follow(hub);
		write.findViewById(R.id.fabu).performClick();
		// This toast differs by one character from the create screen's toast below, so each check
		// catches only its own screen.
		toast("百科标题和帖子内容不能为空！");
		hub.findViewById(R.id.rl_add).performClick();
		Activity create = follow(hub);
		type(create, R.id.et_title, "只有标题");
		create.findViewById(R.id.fabu).performClick();
		toast("百科标题和内容不能为空！");

		String old = MyApplication.getInstance().getUserInfo().getSessionId();
		// With its session gone from the backend, the next request leads the app to sign in again.
		// That gives it a new session id, and the second tap then lists user 2's wikis.
		backend.db.sessions.remove(old);
		hub.findViewById(R.id.right_layout).performClick();
		waitUntil("the silent login", () -> !old.equals(MyApplication.getInstance().getUserInfo().getSessionId()));
		hub.findViewById(R.id.right_layout).performClick();
		waitUntil("my wikis", () -> mine(hub) && rowTexts(hub).contains("咖啡的冲泡方法"));
	}

	@Test
	public void w2WikiDetail() throws Exception {
		Activity hub = discover(6, R.id.baike);
		waitUntil("most liked", () -> rows(hub) == 5);
		Db.Item w = wiki("如何挑选镜头");
		int views = w.views;
		row(hub, find(hub, "如何挑选镜头")).findViewById(R.id.root_view).performClick();
		Activity detail = follow(hub);
		// Opening the detail counts one view in the backend, and the page shows the new total.
		waitUntil("detail", () -> texts(detail).contains((views + 1) + "浏览") && rowTexts(detail).contains("很实用"));
		assertTrue(texts(detail).contains("小明 | "));
		assertEquals(views + 1, w.views);
		for (int i = 1; i <= 5; i++) {
			int n = w.replies.size();
			String text = "第" + i + "条";
			type(detail, R.id.write_pinlun, text);
			detail.findViewById(R.id.send).performClick();
			// Each new comment comes first on the list. Waiting for the loading dialog to close
			// keeps the next send from overlapping this one.
			waitUntil("comment " + i, () -> w.replies.size() == n + 1 && first(detail).contains(text) && !loading());
		}
		assertEquals(5, rows(detail));
		pull(detail.getWindow().getDecorView(), true);
		// Page 2 completes the list, so the row count equals every reply the wiki has.
		waitUntil("comments page 2", () -> rows(detail) == w.replies.size());
		assertTrue(rowTexts(detail).contains("很实用"));

		detail.findViewById(R.id.zan).performClick();
		toast("点赞成功");
		// The label's count comes from the backend's likes map after user 6's like.
		assertEquals("已赞 (" + w.likes.size() + ")", ((TextView) detail.findViewById(R.id.zan)).getText().toString());
		assertTrue(w.likes.containsKey(6));
		detail.findViewById(R.id.dian_fav).performClick();
		toast("收藏成功");
		assertTrue(w.collects.containsKey(6));

		detail.findViewById(R.id.dian_share).performClick();
		// The share-targets dialog is kept and used again for the second share. An empty share
		// text only raises a toast.
		Dialog targets = ShadowDialog.getLatestDialog();
		targets.findViewById(R.id.wechat).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		toast("分享内容不能为空");
		detail.findViewById(R.id.dian_share).performClick();
		targets.findViewById(R.id.QQ).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext)).setText("好文");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		toast("分享成功");

		detail.findViewById(R.id.dian_jubao).performClick();
		// The report screen is checked by its intent only: "Flag" "3" and the wiki's id. Taking
		// the intent consumes it, so the picture tap below is the next one `follow` sees.
		Intent report = shadowOf(detail).getNextStartedActivity();
		assertEquals(JuBaoActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("3", report.getStringExtra("Flag"));
		assertEquals(w.id, report.getIntExtra("wikiId", 0));
		detail.findViewById(R.id.img_layout).performClick();
		Activity pics = follow(detail);
		waitUntil("its pictures", () -> ((ViewGroup) pics.findViewById(R.id.ovalLayout1)).getChildCount() == w.pics.size());

		// the floating comments fly over the page, newest first
		StringBuilder flown = new StringBuilder();
		ViewGroup root = detail.findViewById(R.id.root);
		// Every view added to the page's root is recorded by its texts. That recorded order is
		// what the wait below checks.
		root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				flown.append(texts(child));
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		detail.findViewById(R.id.tan).performClick();
		waitUntil("the floating comments", () -> flown.toString().startsWith("第5条 | 第4条 | ") && flown.toString().endsWith("很实用 | "));
		type(detail, R.id.write_pinlun, "第6条");
		detail.findViewById(R.id.send).performClick();
		// Sending while the floating comments run still reloads page 1, with the new comment first
		// and five rows.
		waitUntil("comment 6 on page 1 again", () -> first(detail).contains("第6条") && rows(detail) == 5 && !loading());
	}

	@Test
	public void w3CommentsAndLikesOfMyWiki() throws Exception {
		Activity hub = discover(3, R.id.baike);
		hub.findViewById(R.id.right_layout).performClick();
		waitUntil("my wikis", () -> mine(hub) && rowTexts(hub).contains("露营装备清单"));
		Db.Item w = wiki("露营装备清单");
		row(hub, find(hub, "露营装备清单")).findViewById(R.id.rl_pinlun).performClick();
		Activity comments = follow(hub);
		waitUntil("comments", () -> rowTexts(comments).contains("还要防蚊液") && rowTexts(comments).contains("谢谢分享"));
		// The comment count shown is the backend's reply count for the wiki.
		assertEquals(w.replies.size() + "", ((TextView) comments.findViewById(R.id.tv_pinlunnum)).getText().toString());
		int likes = w.likes.size();
		// `ll_zan` toggles user 3's like and moves the count by one each way. `rl_zan` switches
		// the list to the users who liked it.
		comments.findViewById(R.id.ll_zan).performClick();
		toast("点赞成功");
		assertEquals((likes + 1) + "", ((TextView) comments.findViewById(R.id.tv_zannum)).getText().toString());
		comments.findViewById(R.id.rl_zan).performClick();
		waitUntil("likes", () -> rowTexts(comments).contains("阿杰"));
		comments.findViewById(R.id.ll_zan).performClick();
		toast("取消点赞成功");
		assertEquals(likes + "", ((TextView) comments.findViewById(R.id.tv_zannum)).getText().toString());
		assertFalse(w.likes.containsKey(3));

		// a wiki deleted elsewhere: its comments fail and the loading dialog closes
		int at = backend.db.wikis.indexOf(w);
		// `finally` puts the wiki back at its old index, so later tests see the same order even if
		// this part fails.
		backend.db.wikis.remove(w);
		try {
			row(hub, find(hub, "露营装备清单")).findViewById(R.id.rl_pinlun).performClick();
			Activity gone = follow(hub);
			waitUntil("the failed load", () -> !loading());
			assertEquals(0, rows(gone));
		} finally {
			backend.db.wikis.add(at, w);
		}
	}

	@Test
	public void w3ALikeWithoutItsSupporterShowsTheNickname() {
		// Binds the like adapter directly with parsed JSON that has only a nickname and a time,
		// with no supporter object. The row must still start with the nickname.
		BaikeZanAdapter likes = new BaikeZanAdapter(RuntimeEnvironment.getApplication());
		likes.setData(Arrays.asList(new Gson().fromJson("{\"nickname\":\"阿杰\",\"supportTime\":\"2026-01-01 10:00:00\"}", BaikeZan.class)));
		assertTrue(texts(likes.getView(0, null, null)).startsWith("阿杰 | "));
	}

	@Test
	public void w4WaitWriteFromTheSidePanel() throws Exception {
		Activity main = launchToMain();
		// Six wikis by user 7 with ids 7000 to 7005, each with one comment by user 2. They are
		// added before signing in, so user 7's list includes them.
		for (int i = 0; i < 6; i++) {
			Db.Item w = new Db.Item();
			w.id = 7000 + i;
			w.userId = 7;
			w.title = "老王的百科" + i;
			Db.Item comment = new Db.Item();
			comment.userId = 2;
			comment.content = "写得真好" + i;
			w.replies.add(comment);
			backend.db.wikis.add(w);
		}
		main = signIn(main, "13800138007", "138007");
		clickTab(main, 4);
		assertEquals("等你来写 | ", texts(main.findViewById(R.id.rl_wait)));
		main.findViewById(R.id.rl_wait).performClick();
		Activity wait = follow(main);
		// A first page of five of user 7's entries.
		waitUntil("my entries", () -> rows(wait) == 5);
		assertTrue(texts(wait).contains("老王"));
		// a failed page is asked for again on the next pull
		String sid = MyApplication.getInstance().getUserInfo().getSessionId();
		// With the session removed, the paging pull fails with a toast. After it is restored, the
		// next pull still asks for page 2, and the list grows to six.
		backend.db.sessions.remove(sid);
		pull(wait.getWindow().getDecorView(), true);
		toast("获取数据失败！");
		backend.db.sessions.put(sid, 7);
		pull(wait.getWindow().getDecorView(), true);
		waitUntil("page 2", () -> rows(wait) == 6);
		assertTrue(rowTexts(wait).contains("老王的百科5"));
		// Row 5 is the sixth wiki, id 7005. It opens in the post detail screen, which takes the
		// entry from `MyApplication.tiezi`.
		list(wait).performItemClick(row(wait, 5), 5, 0);
		Activity detail = follow(wait);
		assertTrue(detail instanceof TieziDetailActivity);
		assertEquals(7005, MyApplication.getInstance().tiezi.getId());
		waitUntil("the entry and its replies", () -> texts(detail).contains("老王的百科5") && texts(detail).contains("写得真好5"));
	}

	@Test
	public void w5ComplaintsListSearchAndDetail() throws Exception {
		Activity main = main(2);
		Activity tucao = discover(main, R.id.rl_tucao);
		// A first page of five complaints. The paging pull brings the rest.
		waitUntil("complaints", () -> rows(tucao) == 5);
		pull(tucao.getWindow().getDecorView(), true);
		waitUntil("page 2", () -> rows(tucao) == backend.db.complaints.size());
		type(tucao, R.id.et_search, "外卖");
		tucao.findViewById(R.id.iv_search_btn).performClick();
		Activity search = follow(tucao);
		waitUntil("found", () -> rows(search) == 1 && rowTexts(search).contains("外卖又送晚了"));
		// The failed search must show the backend's error message as a toast and close its loading
		// dialog. The property is then set back so later requests reach the backend.
		answer("complain/getComplain", "{\"status\":\"fail\",\"errorCode\":\"10001\",\"errorMsg\":\"参数错误\"}");
		search.findViewById(R.id.iv_search_btn).performClick();
		toast("参数错误");
		assertFalse(loading());
		System.setProperty("haveyou.backend", backend.baseUrl());

		Activity detail;
		synchronized (backend.db) { // the likes tab is opened while the comments load
			row(tucao, find(tucao, "地铁早高峰太挤了")).findViewById(R.id.root_view).performClick();
			detail = follow(tucao);
			// Holding the lock keeps the comments' request unanswered, so the likes tab is tapped
			// before that answer comes back. The waits after it check that the likes still show
			// and no dialog stays open.
			detail.findViewById(R.id.rl_zan).performClick();
		}
		waitUntil("its likes", () -> rowTexts(detail).contains("小明") && rowTexts(detail).contains("阿杰"));
		waitUntil("no loading dialog", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		// The opened complaint is the head of the backend's complaint list, so its replies are
		// counted there.
		Db.Item c = backend.db.complaints.get(0);
		detail.findViewById(R.id.rl_pinglun).performClick();
		waitUntil("its comments", () -> rowTexts(detail).contains("同感") && rowTexts(detail).contains("错峰出行吧"));
		int n = c.replies.size();
		// An empty comment only raises a toast. A real one is stored, and user 2's comment shows
		// first.
		detail.findViewById(R.id.tv_send).performClick();
		toast("请填写评论内容");
		type(detail, R.id.et_pinlun, "我也是");
		detail.findViewById(R.id.tv_send).performClick();
		toast("评论成功");
		assertEquals(n + 1, c.replies.size());
		assertTrue(texts(row(detail, 0)).contains("小红 | ") && texts(row(detail, 0)).contains("我也是"));

		// the tribe search under the complaints' name: a pull down reloads it
		Activity other = open(new Intent(main, SearchTucaoAcitivity.class));
		// The dialog shown before the pull is remembered, so a new loading dialog can be told
		// apart from an old one.
		Dialog before = ShadowDialog.getLatestDialog();
		pull(other.getWindow().getDecorView(), false);
		assertTrue(ShadowDialog.getLatestDialog() != before && loading());

		// an expired session: the list's failure is shown and its loading dialog closed
		backend.db.sessions.remove(MyApplication.getInstance().getUserInfo().getSessionId());
		// Opening the complaints again with no valid session shows the expiry toast and an empty
		// list, with no loading dialog left open.
		Activity again = discover(main, R.id.rl_tucao);
		toast("登录已过期，请重新登录");
		assertFalse(loading());
		assertEquals(0, rows(again));
	}
}
