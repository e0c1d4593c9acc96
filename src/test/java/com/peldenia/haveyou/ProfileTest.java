/*
 * Robolectric tests for the profile screen, shown both for the signed-in user and for a user
 * reached by scanning a QR code, and for the profile edit screen with its pickers, avatar upload
 * and save. The Geocoder shadow answers every reverse lookup with one fixed address, so the locate
 * step always gives the same text. The helpers drive the flows end to end: signedIn logs in a
 * numbered test user, and scan feeds a QR text to the chat tab's scanner. The answer helper and
 * cropAndUpload hand child-screen and crop results back to the screen that asked for them. Each
 * test then checks the UI text, toasts and the backend's users, sessions and media.
 */
package com.peldenia.haveyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.*;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peldenia.haveyou.activities.DialogActivity;
import com.peldenia.haveyou.activities.HuizhangShowActivity;
import com.peldenia.haveyou.adapter.HuiZhangAdapter;
import com.peldenia.haveyou.data.HuiZhang;
import com.peldenia.haveyou.util.DialogUtils;
import com.peldenia.haveyou.util.MyApplication;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Consumer;

import io.rong.imlib.RongIMClient;
import standin.Db;

/** Profiles, my own and another user's, and editing mine. */
@Config(shadows = ProfileTest.Places.class)
public class ProfileTest extends AppTest {
	/** The geocoder: Shenzhen for any fix. */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Ignores the coordinates and max and returns a single Chinese-locale Address with only a
		 * province and a city set, which the edit screen shows joined together.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address place = new Address(Locale.CHINA);
			place.setAdminArea("广东省");
			place.setLocality("深圳市");
			return Collections.singletonList(place);
		}
	}

	/**
	 * Phone is "1380013800"+n and password "13800"+n, so n=5 gives 13800138005 and 138005; for n
	 * from 1 to 9 the phone has 11 digits.
	 */
	private static Activity signedIn(int n) throws Exception {
		Activity main = launchToMain();
		return signIn(main, "1380013800" + n, "13800" + n);
	}

	/** Follows the screen started for a result, lets the user act there, hands back its answer. */
	private static void answer(Activity from, Consumer<Activity> user) throws Exception {
		Activity child = follow(from);
		user.accept(child);
		// The action passed in must make the child finish itself, or this assertion fails before
		// any result is delivered.
		assertTrue(child.isFinishing());
		// Delivers the child's result code and intent to the parent's onActivityResult, as the
		// framework would when the child finishes.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Scans the QR code from the chat tab's menu; the scanner answers its text. */
	private static Activity scan(Activity main, String qr) throws Exception {
		// Tab index 3 is the fourth tab, the chat tab.
		clickTab(main, 3);
		waitUntil("the chat tab", () -> main.findViewById(R.id.more_layout) != null);
		// The menu is opened only when hidden, so a second scan in the same test does not toggle
		// it shut.
		if (main.findViewById(R.id.more_layout).getVisibility() != View.VISIBLE) {
			main.findViewById(R.id.add_img).performClick();
		}
		main.findViewById(R.id.scan).performClick();
		// The scanner never runs; the intent it was started with is answered directly with
		// RESULT_OK and a "result" extra carrying the QR text.
		Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", qr));
		Activity person = follow(main);
		// The profile's loading dialog closes on success or failure alike, so callers check the
		// outcome themselves (a toast for userId:999).
		waitUntil("the profile's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		return person;
	}

	private static String qrText() throws Exception {
		// The latest dialog is the QR dialog opened by rl_2qr; its img view holds the generated
		// code as a bitmap.
		Bitmap b = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.img)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		// Copies the ARGB pixels row by row with stride equal to the width. ZXing then converts
		// them to luminance and thresholds them with HybridBinarizer; if no code is found, decode
		// throws and the test fails.
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	private static Activity editScreen(int n) throws Exception {
		Activity main = signedIn(n);
		main.findViewById(R.id.to_edit).performClick();
		Activity edit = follow(main);
		// The name field is filled only once the profile load returns, so a non-empty name marks
		// the screen as ready.
		waitUntil("my profile loaded", () -> ((TextView) edit.findViewById(R.id.et_name)).length() > 0);
		return edit;
	}

	private static void writeJpeg(Uri to) throws Exception {
		// A blank 240x180 image is enough, because only a readable JPEG file at the given path is
		// needed.
		Bitmap b = Bitmap.createBitmap(240, 180, Bitmap.Config.ARGB_8888);
		// Creates the output directory first, or the FileOutputStream would fail to open.
		new File(to.getPath()).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(to.getPath())) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The crop app crops to its output; then the upload (ts). Returns the new media id. */
	private static String cropAndUpload(Activity edit) throws Exception {
		// The crop request is the next started-for-result intent after the gallery or camera
		// answer, and its "output" extra names the file the crop app would write.
		IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
		writeJpeg(crop.intent.getParcelableExtra("output"));
		// Records the media count first, so the wait can detect the new row that the upload adds.
		int before = backend.db.media.size();
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// Waits for both the new media row and the progress dialog to close.
		waitUntil("the upload", () -> backend.db.media.size() > before && !ShadowDialog.getLatestDialog().isShowing());
		String url = MyApplication.getInstance().getUserInfo().getParams().getPhotoUrl();
		// The last path segment of the photo URL is the media id: a URL ending "/media/abc" gives
		// "abc".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	@Test
	public void myProfileFromTheSidePanelShowsMyDetailsBadgesQrAndEnlargedAvatar() throws Exception {
		Activity main = signedIn(1);
		// The profile shows the badges cached in the application, so the test waits for them
		// before opening it.
		waitUntil("my badges", () -> MyApplication.getInstance().getHuizhang() != null);
		main.findViewById(R.id.name).performClick();
		Activity person = follow(main);
		String shown = texts(person);
		// Age is matched with \d+ because it depends on today's date.
		assertTrue(shown, shown.matches(".*小明 \\| \\d+岁 \\| 北京市 朝阳区 .*性别 \\| 男 \\| 邮箱 \\| xiaoming@example.com \\| "
				+ "职业 \\| 程序员 \\| 爱好 \\| 摄影,旅行 \\| 签名 \\| 爱拍照的程序员 \\| "));

		GridView badges = person.findViewById(R.id.grid_view);
		// Clicks the second badge (position 1), which must start the badge viewer with the whole
		// list and that index.
		badges.performItemClick(badges.getAdapter().getView(1, null, badges), 1, 0);
		Intent badge = shadowOf(person).getNextStartedActivity();
		List<?> list = (List<?>) badge.getSerializableExtra("huizhang");
		assertEquals(HuizhangShowActivity.class.getName(), badge.getComponent().getClassName());
		assertEquals("1 3 摄影达人", badge.getIntExtra("index", -1) + " " + list.size() + " " + ((HuiZhang) list.get(1)).getMedalName());

		person.findViewById(R.id.rl_2qr).performClick();
		// The user's own code holds only the id; another user's code (below) also carries the
		// nickname and phone.
		assertEquals("userId:1", qrText());

		person.findViewById(R.id.iv_head).performClick();
		Activity big = follow(person);
		assertTrue(big instanceof DialogActivity);
		// The enlarged avatar's URL is the backend base URL with "web/" replaced by "img/red.png".
		assertEquals(backend.baseUrl().replace("web/", "img/red.png"), big.getIntent().getStringExtra("url"));
	}

	@Test
	public void anotherUsersProfileFollowsAndOpensThePrivateChatWithHisId() throws Exception {
		Activity main = signedIn(6);
		// User 6 scans user 3.
		Activity person = scan(main, "userId:3");
		assertTrue(texts(person), texts(person).matches(".*阿杰 \\| \\d+岁 \\| 北京市 西城区 .*性别 \\| 男 \\| 邮箱 \\| 职业 \\| 无 \\| "
				+ "爱好 \\| 旅行 \\| 签名 \\| 在路上 \\| \\+关注 \\| 发消息 \\| "));
		HuiZhangAdapter badges = (HuiZhangAdapter) ((GridView) person.findViewById(R.id.grid_view)).getAdapter();
		// Badges load separately after the profile, hence the wait for exactly one.
		waitUntil("his badges", () -> badges.list.size() == 1);
		assertEquals("旅行家", badges.list.get(0).getMedalName());

		person.findViewById(R.id.tv_guanzhu).performClick();
		waitUntil("the follow", () -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The follow must reach the backend as user 6 following user 3, and the "+关注" button must
		// disappear.
		assertEquals(Collections.singletonList(3), backend.db.user(6).follows);
		assertFalse(texts(person).contains("+关注"));

		person.findViewById(R.id.rl_2qr).performClick();
		assertEquals("userId:阿杰:13800138003", qrText());

		// the chat goes to the id the IM knows him by, the one his chat token is issued for
		person.findViewById(R.id.tv_send).performClick();
		// The private chat opens through a Uri whose targetId query parameter names the other
		// user.
		Uri chat = shadowOf(person).getNextStartedActivity().getData();
		assertEquals("3", chat.getQueryParameter("targetId"));
		assertEquals("3", RongIMClient.getInstance().getConversationList().get(0).getTargetId());
	}

	@Test
	public void anUnknownUserAndAFollowOnAnExpiredSessionAreToldAndChangeNothing() throws Exception {
		Activity main = signedIn(2);
		// User 999 does not exist, so only the failure toast is expected.
		scan(main, "userId:999");
		waitUntil("the failure", () -> ShadowToast.showedToast("获取信息失败！"));

		Activity person = scan(main, "userId:5");
		// Session values are user ids; dropping every session of user 2 makes the next request
		// answer with an expired session.
		backend.db.sessions.values().removeIf(id -> id == 2);
		person.findViewById(R.id.tv_guanzhu).performClick();
		waitUntil("the answer", () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// User 2 still follows only user 1, so the refused follow stored nothing.
		assertEquals(Collections.singletonList(1), backend.db.user(2).follows);
		assertTrue(texts(person).contains("+关注"));
	}

	@Test
	public void editMyProfileThroughEachPickerAndSaveItToTheBackend() throws Exception {
		Activity edit = editScreen(5);
		// The birthday is matched only as 199…, not as an exact date.
		assertTrue(texts(edit), texts(edit).matches(".*大伟 \\| 性别 \\| 男 \\| 生日 \\| 199.*爱好 \\| 音乐 \\| 签名 \\| 邮箱.*"));

		((EditText) edit.findViewById(R.id.et_name)).setText("伟哥");
		edit.findViewById(R.id.rl_sex).performClick();
		// Picks tv_nv in the sex dialog; the backend later stores this choice as 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_nv).performClick();
		edit.findViewById(R.id.rl_hobby).performClick();
		answer(edit, hobbies -> {
			GridView grid = hobbies.findViewById(R.id.gv_hobby);
			// The six hobby cells must be laid out before a child can be clicked; cell 1 adds 读书
			// to the existing 音乐.
			waitUntil("the hobbies", () -> grid.getChildCount() == 6);
			grid.performItemClick(grid.getChildAt(1), 1, 0);
			hobbies.findViewById(R.id.ll_save).performClick();
		});
		edit.findViewById(R.id.rl_qianming).performClick();
		answer(edit, sign -> {
			((EditText) sign.findViewById(R.id.et_sign)).setText("新签名");
			sign.findViewById(R.id.tv_ok).performClick();
		});
		edit.findViewById(R.id.rl_profession).performClick();
		// List position 1 is IT/互联网.
		answer(edit, jobs -> ((ListView) jobs.findViewById(R.id.list)).performItemClick(null, 1, 1));
		edit.findViewById(R.id.rl_email).performClick();
		answer(edit, mail -> {
			((EditText) mail.findViewById(R.id.et_email)).setText("dawei@example.com");
			mail.findViewById(R.id.tv_ok).performClick();
		});
		edit.findViewById(R.id.rl_birthday).performClick();
		ViewGroup date = ShadowDialog.getLatestDialog().findViewById(R.id.cdp);
		((NumberPicker) date.getChildAt(0)).setValue(1994);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_layout).performClick();
		// Digits are not pattern letters in SimpleDateFormat, so "1994" is copied literally and
		// the expected date is today's month and day in 1994.
		String birthday = new SimpleDateFormat("1994-MM-dd").format(new Date());
		edit.findViewById(R.id.rl_area).performClick();
		// Confirming the area dialog unchanged shows 北京市东城区; the locate step below then replaces
		// it.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_layout).performClick();
		assertTrue(texts(edit), texts(edit).contains("地区 | 定位 | 北京市东城区"));

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(22.54);
		here.setLongitude(114.06);
		edit.findViewById(R.id.tv_locat).performClick();
		// The simulated fix goes to the location request started by tv_locat; the Geocoder shadow
		// ignores its coordinates.
		shadowOf((LocationManager) edit.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(here);
		waitUntil("the fix", () -> !ShadowDialog.getLatestDialog().isShowing());
		// replaceFirst drops everything before the first 昵称, such as title-bar texts, so the rest
		// can be compared exactly.
		assertEquals("昵称 | 伟哥 | 性别 | 女 | 生日 | " + birthday + " | 地区 | 定位 | 广东省深圳市 | 职业 | IT/互联网 | "
				+ "爱好 | 音乐,读书 | 签名 | 新签名 | 邮箱 | dawei@example.com | ", texts(edit).replaceFirst(".*?昵称", "昵称"));

		edit.findViewById(R.id.tv_ok).performClick();
		waitUntil("the save", edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Db.User u = backend.db.user(5);
		assertEquals("伟哥 0 音乐,读书 新签名 IT/互联网 dawei@example.com 广东省深圳市",
				String.join(" ", u.nick, "" + u.sex, u.interest, u.sign, u.carreer, u.email, u.area));
		// The backend keeps the birthday as an epoch-millisecond string, which is formatted in the
		// local zone for comparison.
		assertEquals(birthday, new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(u.birthday))));
	}

	@Test
	public void aNewAvatarFromTheGalleryOrTheCameraIsCroppedUploadedAndSaved() throws Exception {
		// The avatar steps write image files to external storage, so the shadow reports it as
		// mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity edit = editScreen(7);

		edit.findViewById(R.id.rl_head).performClick();
		// The head row opens a popup; layout_choose leads to the picker that is answered below
		// with a media-store Uri.
		shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_choose).performClick();
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		ContentValues row = new ContentValues(); // a picture in the media store
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
		// Inserts a row into Robolectric's media store, then writes a real JPEG at the path in its
		// DATA column, so the screen can turn the picked Uri into a file.
		Uri media = edit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (Cursor c = edit.getContentResolver().query(media, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			writeJpeg(Uri.fromFile(new File(c.getString(0))));
		}
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media));
		cropAndUpload(edit);

		edit.findViewById(R.id.rl_head).performClick();
		shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_photo).performClick();
		IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		// The camera writes to the EXTRA_OUTPUT Uri it was given, and its result carries no
		// intent, so the screen must read that Uri.
		writeJpeg(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
		String fromCamera = cropAndUpload(edit);

		edit.findViewById(R.id.tv_ok).performClick();
		waitUntil("the save", edit::isFinishing);
		// Only the last upload, the camera photo, is saved, stored as "media/" plus its id.
		assertEquals("media/" + fromCamera, backend.db.user(7).photo);
	}

	@Test
	public void aFutureBirthdayAndAnEmptyNicknameAreRefused() throws Exception {
		Activity edit = editScreen(4);
		String birthday = ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString();
		edit.findViewById(R.id.rl_birthday).performClick();
		ViewGroup date = ShadowDialog.getLatestDialog().findViewById(R.id.cdp);
		((NumberPicker) date.getChildAt(0)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_layout).performClick();
		assertEquals("选择的生日不合法，请重新选择", ShadowToast.getTextOfLatestToast());
		assertEquals(birthday, ((TextView) edit.findViewById(R.id.tv_birthday)).getText().toString());
		// the year dialog, opened twice, fills its wheels with 60 years and 12 months
		for (int i = 0; i < 2; i++) {
			// Each dialog is dismissed at once; only the static lists it fills are checked.
			DialogUtils.createYearDialog(edit, (TextView) edit.findViewById(R.id.tv_birthday)).dismiss();
		}
		// The private static lists are read through reflection; sizes of 60 and 12 after two calls
		// show that the second call did not add to the first call's entries.
		assertEquals(60, ((List<?>) ReflectionHelpers.getStaticField(DialogUtils.class, "arry_years")).size());
		assertEquals(12, ((List<?>) ReflectionHelpers.getStaticField(DialogUtils.class, "arry_months")).size());

		((EditText) edit.findViewById(R.id.et_name)).setText("");
		edit.findViewById(R.id.tv_ok).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// An empty nickname keeps the screen open and leaves the backend's nickname untouched.
		assertFalse(edit.isFinishing());
		assertEquals("莉莉", backend.db.user(4).nick);
	}

	@Test
	public void onAnExpiredSessionTheLoadAndTheSaveShowTheServersErrorAndChangeNothing() throws Exception {
		Activity main = signedIn(3);
		// The session is removed before the edit screen opens, so its load already meets the
		// expired session.
		backend.db.sessions.values().removeIf(id -> id == 3);
		main.findViewById(R.id.to_edit).performClick();
		Activity edit = follow(main);
		waitUntil("the load's answer", () -> ShadowToast.shownToastCount() > 0);
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.et_name)).setText("杰哥");
		edit.findViewById(R.id.tv_ok).performClick();
		// Unlike the empty-nickname case, this save still finishes the screen, and it shows the
		// server's error.
		waitUntil("the save's answer", edit::isFinishing);
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("阿杰", backend.db.user(3).nick);
		// Both the backend and the cached user info keep the old nickname.
		assertEquals("阿杰", MyApplication.getInstance().getUserInfo().getParams().getNickname());
	}
}
