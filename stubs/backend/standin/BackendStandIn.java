/*
 * Each request goes through exchange. Paths under /img/ and /media/ are answered with stored bytes
 * or a 404. Any other path has its form or multipart body parsed into a key-value map plus an
 * optional file, and is then answered by route while holding the lock on db, so no two requests
 * change state at once. A Fail is answered with its own error code, and any other RuntimeException
 * is answered with 10001. Every JSON answer, success or failure, is sent with HTTP status 200.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import standin.Db.Item;
import standin.Db.Tribe;
import standin.Db.User;

/**
 * Stand-in for the app's backend: a loopback HTTP server answering the app's form POSTs under /web/
 * from its in-memory state {@link Db}, seeded from stubs/backend/seed.json.
 * It also serves stubs/backend/img/* under /img/ and uploaded avatars under /media/.
 */
public class BackendStandIn {
	static final int PAGE = 5;
	static final String SEED = "stubs/backend/seed.json", IMG = "stubs/backend/img/";
	static final String[] ACCOUNT_FIELDS = { "qqCount", "weixinCount", "weiboCount" };

	public final Db db;
	private final HttpServer server;
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Random random = new Random();

	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	public static BackendStandIn start(int port) throws IOException {
		return new BackendStandIn(port);
	}

	private BackendStandIn(int port) throws IOException {
		db = Db.load(SEED);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::exchange);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return host() + "web/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
	}

	String host() {
		return "http://127.0.0.1:" + port() + "/";
	}

	private void exchange(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/img/") || path.startsWith("/media/")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			synchronized (db) {
				out = path.startsWith("/media/") ? db.media.get(name)
						: Files.exists(Paths.get(IMG + name)) ? Files.readAllBytes(Paths.get(IMG + name)) : null;
			}
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			type = path.startsWith("/img/") ? "image/png" : "image/jpeg";
		} else {
			Map<String, String> q = new HashMap<>();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] file = parse(readAll(ex.getRequestBody()), ct == null ? "" : ct, q);
			Map<String, Object> answer;
			synchronized (db) {
				answer = answer(path.replaceFirst("^/+web/+", ""), q, file);
			}
			out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	/** Fills q from a form or multipart body; returns the bytes of a multipart file part, if any. */
	private static byte[] parse(byte[] body, String ct, Map<String, String> q) throws IOException {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		if (!ct.startsWith("multipart/")) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			return null;
		}
		byte[] file = null;
		for (String part : s.split(Pattern.quote("--" + ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head) {
				continue;
			}
			byte[] value = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=")) {
				file = value;
			} else {
				q.put(name.group(1), new String(value, StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	Map<String, Object> answer(String path, Map<String, String> q, byte[] file) {
		try {
			return route(path, q, file);
		} catch (Fail f) {
			return m("status", "fail", "errorCode", f.code, "errorMsg", f.getMessage(), "params", null);
		} catch (RuntimeException e) {
			return m("status", "fail", "errorCode", "10001", "errorMsg", "参数错误", "params", null);
		}
	}

	// ---- helpers ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static <T> List<Object> map(Collection<T> c, Function<T, Object> f) {
		return c.stream().map(f).collect(Collectors.toList());
	}

	static <T> List<T> filter(Collection<T> c, Predicate<T> p) {
		return c.stream().filter(p).collect(Collectors.toList());
	}

	static Fail fail(String msg) {
		return new Fail("10001", msg);
	}

	static Map<String, Object> ok(Object p) {
		return m("status", "success", "params", p, "param", p, "errorCode", "0", "errorMsg", "");
	}

	static Map<String, Object> ok(Object p, String key, Object value) {
		Map<String, Object> m = ok(p);
		m.put(key, value);
		return m;
	}

	static String need(Map<String, String> q, String key) {
		String v = q.get(key);
		if (v == null || v.trim().isEmpty()) {
			throw fail("参数" + key + "不能为空");
		}
		return v;
	}

	static int num(Map<String, String> q, String key) {
		return Integer.parseInt(need(q, key).trim());
	}

	/** The session's user; 40002 for a session it does not know. */
	User me(Map<String, String> q) {
		User u = db.session(q.getOrDefault("sessionId", ""));
		if (u == null) {
			throw new Fail("40002", "登录已过期，请重新登录");
		}
		return u;
	}

	/** As me(), but no sessionId (or an empty one) means nobody. */
	User opt(Map<String, String> q) {
		return q.getOrDefault("sessionId", "").isEmpty() ? null : me(q);
	}

	static Item need(List<Item> l, String id) {
		Item i = Db.find(l, Integer.parseInt(id.trim()));
		if (i == null) {
			throw fail("内容不存在");
		}
		return i;
	}

	/** A post, or a wiki: the two share one id space, and the app opens both in the post screen. */
	Item topic(String id) {
		Item i = Db.find(db.posts, Integer.parseInt(id.trim()));
		return i != null ? i : need(db.wikis, id);
	}

	Tribe tribe(String id) {
		Tribe t = db.tribe(Integer.parseInt(id.trim()));
		if (t == null) {
			throw fail("部落不存在");
		}
		return t;
	}

	/** By id, phone or nickname. */
	User user(String key) {
		for (User u : db.users) {
			if (String.valueOf(u.id).equals(key) || u.tel.equals(key) || u.nick.equals(key)) {
				return u;
			}
		}
		throw fail("用户不存在");
	}

	User author(int id) {
		User u = db.user(id);
		if (u == null) {
			u = new User();
			u.nick = "系统";
		}
		return u;
	}

	static boolean toggle(List<Integer> l, int v) {
		if (l.remove(Integer.valueOf(v))) {
			return false;
		}
		l.add(0, v);
		return true;
	}

	static boolean toggle(Map<Integer, Long> l, int v) {
		if (l.remove(v) != null) {
			return false;
		}
		l.put(v, System.currentTimeMillis());
		return true;
	}

	String url(String rel) {
		return rel == null || rel.isEmpty() || rel.startsWith("http") ? (rel == null ? "" : rel) : host() + rel;
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** The asked page of rows, PAGE to a page; a request with no page gets every row. */
	static Map<String, Object> page(List<?> rows, Map<String, String> q) {
		int n = rows.size(), size = q.containsKey("page") ? PAGE : Math.max(1, n);
		int p = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1").trim()));
		List<?> part = rows.subList(Math.min(n, (p - 1) * size), Math.min(n, p * size));
		return m("totalPage", Math.max(1, (n + size - 1) / size), "data", m("rows", new ArrayList<>(part)));
	}

	Item newItem(User u, String title, String content) {
		Item i = new Item();
		i.id = db.nextId++;
		i.userId = u.id;
		i.time = System.currentTimeMillis();
		i.title = title;
		i.content = content == null ? "" : content;
		return i;
	}

	Map<String, Object> login(User u) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		db.sessions.put(sid, u.id);
		return ok(user(u), "sessionId", sid);
	}

	void checkCode(String tel, String code) {
		if (code == null || !code.equals(db.codes.get(tel))) {
			throw fail("验证码错误");
		}
		db.codes.remove(tel);
	}

	static String kind(Map<String, String> q, String key) {
		String k = need(q, key);
		if (!k.matches("[123]")) {
			throw fail("账号类型错误");
		}
		return k;
	}

	/** Chat token in the form the Rong IM stand-in accepts. */
	static String token(int userId) {
		try {
			byte[] h = MessageDigest.getInstance("SHA-256").digest(("haveyou-rong:" + userId).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(userId + ":");
			for (int i = 0; i < 8; i++) {
				sb.append(String.format("%02x", h[i]));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Birthday as epoch-ms text, from ms digits or a date like 1990-01-01 / 1990年1月1日. */
	static String birthday(String v) {
		Matcher d = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(v);
		if (v.matches("\\d+")) {
			return v;
		}
		return d.find() ? "" + new GregorianCalendar(Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)) - 1,
				Integer.parseInt(d.group(3))).getTimeInMillis() : null;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 12742000 * Math.asin(Math.sqrt(a));
	}

	// ---- rows ----

	Map<String, Object> user(User u) {
		return m("id", u.id, "username", u.tel, "tel", u.tel, "nickname", u.nick, "photoUrl", url(u.photo), "userPhoto", url(u.photo),
				"fansNum", fans(u).size(), "supportNum", u.follows.size(), "vantagers", u.points, "sign", u.sign, "sex", u.sex,
				"birthday", u.birthday, "area", u.area, "email", u.email, "carreer", u.carreer, "interest", u.interest);
	}

	List<User> fans(User u) {
		return filter(db.users, o -> o.follows.contains(u.id));
	}

	Map<String, Object> follow(User me, User o) {
		return m("userId", "" + o.id, "userNickName", o.nick, "userPhoto", url(o.photo), "lastestOp", o.lastOp,
				"fansStatus", o.follows.contains(me.id) ? "1" : "0", "attentionStatus", me.follows.contains(o.id) ? "1" : "0",
				"tel", o.tel, "username", o.tel);
	}

	Map<String, Object> tribe(Tribe t) {
		return m("id", t.id, "tribeName", t.name, "tribeBrief", t.brief, "tribeLogo", url(t.logo),
				"topicNum", filter(db.posts, p -> p.tribeId == t.id).size(),
				"attentionNum", filter(db.users, u -> u.tribes.contains(t.id)).size(), "creator", author(t.userId).nick);
	}

	Map<String, Object> badge(int id) {
		Db.Badge b = db.badge(id);
		return m("id", b.id, "icon", url(b.icon), "badgePhoto", url(b.icon), "medalName", b.name, "description", b.desc);
	}

	/** A post, wiki, complaint, title, notice or wish, with the keys of every bean that lists one. */
	Map<String, Object> item(Item i, User me) {
		User c = author(i.userId);
		int mine = me == null ? -1 : me.id;
		return m("id", i.id, "tribeId", i.tribeId, "title", i.title, "content", i.content,
				"cover", i.pics.isEmpty() ? "" : url(i.pics.get(0)), "creator", c.nick, "creatorId", "" + c.id,
				"nickName", c.nick, "nickname", c.nick, "userPhoto", url(c.photo), "usrPhoto", url(c.photo),
				"createTime", time(i.time), "viewNum", i.views, "supportNum", i.likes.size(), "replyNum", i.replies.size(),
				"commentNum", i.replies.size(), "shareNum", i.shares, "collectionNum", i.collects.size(), "photoNum", i.pics.size(),
				"supportStatus", i.likes.containsKey(mine) ? 1 : 0, "collectStatus", i.collects.containsKey(mine) ? 1 : 0,
				"delStatus", 0, "status", 0, "complainType", i.type);
	}

	/** A reply or comment under parent. */
	Map<String, Object> reply(Item r, Item parent) {
		User c = author(r.userId);
		return m("id", r.id, "topicId", parent.id, "wikiId", parent.id, "complainId", parent.id,
				"commentContent", r.content, "content", r.content, "commentTime", time(r.time), "createTime", time(r.time),
				"replier", c.nick, "commenter", c.nick, "nickName", c.nick, "nickname", c.nick, "replierId", c.id,
				"replierPhoto", url(c.photo), "usrPhoto", url(c.photo), "userPhoto", url(c.photo));
	}

	/** Likes of parent, newest first. */
	List<Object> likes(Item parent) {
		return map(parent.likes.entrySet().stream().sorted(Comparator.comparing((Map.Entry<Integer, Long> e) -> -e.getValue())).collect(Collectors.toList()), e -> {
					User c = author(e.getKey());
					return m("id", c.id, "complainId", parent.id, "supportorId", c.id, "supportor", c.nick, "supportorNickname", c.nick,
							"nickname", c.nick, "supportTime", time(e.getValue()), "usrPhoto", url(c.photo), "supportorTxUrl", url(c.photo));
				});
	}

	/** Items u collected, newest collection first, as {id, title, collectTime}. */
	static List<Object> collected(List<Item> l, User u, String key) {
		return map(l.stream().filter(i -> i.collects.containsKey(u.id) && (key == null || i.title.contains(key)))
				.sorted(Comparator.comparing((Item i) -> -i.collects.get(u.id))).collect(Collectors.toList()),
				i -> m("id", i.id, "title", i.title, "collectTime", "" + i.collects.get(u.id)));
	}

	List<Object> items(List<Item> l, User me) {
		return map(l, i -> item(i, me));
	}

	Map<String, Object> report(Map<String, String> q, String kind, Item target) {
		User u = me(q);
		if (target == null) {
			throw fail("内容不存在");
		}
		db.reports.add(m("kind", kind, "targetId", target.id, "userId", u.id, "reportType", q.get("reportType"), "reportDesc", q.get("reportDesc")));
		return ok("举报成功");
	}

	// ---- endpoints ----

	Map<String, Object> route(String path, Map<String, String> q, byte[] file) {
		String[] s = path.split("/");
		String arg = s.length == 3 && !path.equals("com/rong/token") ? s[2] : null;
		String r = arg == null ? path : s[0] + "/" + s[1];
		User u;
		Item i;
		Tribe t;
		String v;
		switch (r) {
		// users
		case "usr/sendMobileCheckCodeNew": {
			StringBuilder tel = new StringBuilder();
			String enc = need(q, "mobile");
			for (int k = 0; k + 1 < enc.length(); k += 2) {
				tel.append((char) (Integer.parseInt(enc.substring(k, k + 2), 16) - k / 2 - 14));
			}
			if (!tel.toString().matches("1\\d{10}")) {
				throw fail("手机号码格式不正确");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			db.codes.put(tel.toString(), code);
			System.out.println("短信验证码 " + tel + ": " + code);
			return ok(code);
		}
		case "usr/register":
			v = need(q, "tel");
			if (db.byTel(v) != null) {
				throw fail("该手机号已注册");
			}
			checkCode(v, q.get("checkCode"));
			return login(newUser(v, null));
		case "usr/login":
			v = need(q, "loginWay");
			if (v.equals("1")) {
				u = db.byTel(need(q, "tel"));
				if (u == null) {
					throw fail("用户不存在");
				}
				if (!u.pw.equals(q.get("password"))) {
					throw fail("密码错误");
				}
				return login(u);
			}
			u = db.byAccount(String.valueOf(Integer.parseInt(v) - 1), need(q, ACCOUNT_FIELDS[Integer.parseInt(v) - 2]));
			if (u == null) {
				throw new Fail("60001", "该账号未绑定手机号");
			}
			return login(u);
		case "usr/usrBinding": {
			String tel = need(q, "mobile"), kind = kind(q, "category"), acc = need(q, "openId");
			checkCode(tel, q.get("checkCode"));
			u = db.byTel(tel);
			User other = db.byAccount(kind, acc);
			if (other != null && other != u || u != null && u.acc.get(kind) != null && !acc.equals(u.acc.get(kind))) {
				throw new Fail("60002", "该账号或手机号已绑定，请直接登录");
			}
			if (u == null) {
				u = newUser(tel, q.get("nickName"));
			}
			u.acc.put(kind, acc);
			return login(u);
		}
		case "usr/logout":
			me(q);
			db.sessions.remove(q.get("sessionId"));
			return ok("退出成功");
		case "userInfo/resetPwd":
			v = need(q, "userTel");
			u = db.byTel(v);
			if (u == null) {
				throw fail("该手机号未注册");
			}
			checkCode(v, q.get("message"));
			u.pw = v.substring(v.length() - 6);
			return ok(m("tel", v));
		case "userInfo/updatePwd":
			u = me(q);
			if (!u.pw.equals(q.get("password"))) {
				throw fail("原密码错误");
			}
			u.pw = need(q, "newPwd");
			return ok("密码修改成功");
		case "userInfo/getPageInfo":
			return ok(user(me(q)), "sessionId", q.get("sessionId"));
		case "userInfo/updatePersonalInfo":
			u = me(q);
			if ((v = q.get("photoUrl")) != null) {
				u.photo = db.media.containsKey(v) ? "media/" + v : v;
			}
			if ((v = q.get("nickname")) != null && !v.trim().isEmpty()) {
				u.nick = v;
			}
			if ((v = q.get("sex")) != null) {
				u.sex = Integer.parseInt(v);
			}
			if ((v = q.get("birthday")) != null) {
				u.birthday = birthday(v);
			}
			u.interest = q.getOrDefault("interest", u.interest);
			u.sign = q.getOrDefault("sign", u.sign);
			u.carreer = q.getOrDefault("carreer", u.carreer);
			u.email = q.getOrDefault("email", u.email);
			u.area = q.getOrDefault("area", u.area);
			return ok("保存成功");
		case "ts": {
			user(need(q, "usrId"));
			if (file == null || file.length == 0) {
				throw fail("没有上传文件");
			}
			String id = "m" + db.nextId++;
			db.media.put(id, file);
			Map<String, Object> a = ok(null, "url", host() + "media/" + id);
			a.put("mediaId", id);
			return a;
		}
		case "userInfo/getInterestPhoto":
			return ok(map(db.hobbies, h -> m("id", h.id, "interestName", h.name, "photoUrl", url(h.photo), "mediaId", h.photo)));
		case "userInfo/getUserInfoById": {
			u = me(q);
			User o = user(q.getOrDefault("Id", arg));
			return ok(user(o), "param1", u.follows.contains(o.id) ? 1 : 0);
		}
		case "userInfo/getMyBadge":
			return ok(map(user(arg).badges, this::badge));
		case "userInfo/attentionUser": {
			u = me(q);
			User o = user(need(q, "uname"));
			if (o == u) {
				throw fail("不能关注自己");
			}
			return ok(toggle(u.follows, o.id) ? "关注成功" : "取消关注成功");
		}
		case "userInfo/loadSelfAttentionList": {
			User me = me(q);
			return ok(page(map(me.follows, id -> follow(me, db.user(id))), q));
		}
		case "userInfo/loadSelfFansList": {
			User me = me(q);
			return ok(page(map(fans(me), o -> follow(me, o)), q));
		}
		case "com/getClosedUser": {
			User me = me(q);
			me.lng = Double.parseDouble(need(q, "longitude"));
			me.lat = Double.parseDouble(need(q, "latitude"));
			return ok(page(map(db.users.stream().filter(o -> o != me && o.lat != null)
					.sorted(Comparator.comparing((User o) -> distance(me.lat, me.lng, o.lat, o.lng))).collect(Collectors.toList()),
					o -> m("id", o.id, "userId", "" + o.id, "username", o.tel, "nickname", o.nick, "photoUrl", url(o.photo),
							"userPhoto", url(o.photo), "sign", o.sign, "sex", o.sex,
							"distance", (int) distance(me.lat, me.lng, o.lat, o.lng))), q));
		}
		// settings
		case "settings/noticeAndPrivacy":
			u = me(q);
			return ok(m("revSys", u.revSys, "revNotConcerned", u.revNotConcerned, "canComment", u.canComment, "canDynamic", u.canDynamic));
		case "settings/noticeSettings":
			u = me(q);
			u.revSys = Integer.parseInt(q.getOrDefault("revSys", "" + u.revSys));
			u.revNotConcerned = Integer.parseInt(q.getOrDefault("revNotConcerned", "" + u.revNotConcerned));
			u.canComment = Integer.parseInt(q.getOrDefault("canComment", "" + u.canComment));
			u.canDynamic = Integer.parseInt(q.getOrDefault("canDynamic", "" + u.canDynamic));
			return ok("设置成功");
		case "settings/feedBack":
			u = me(q);
			db.feedbacks.add(m("userId", u.id, "content", need(q, "content"), "contact", q.get("contact")));
			return ok("反馈成功");
		case "settings/checkUpdate":
			return ok(m("version", db.version, "versionCode", db.versionCode, "packagePath", url(db.packagePath)));
		case "settings/bindingFriendlyCount": {
			u = me(q);
			String kind = kind(q, "kind"), acc = need(q, "count");
			User other = db.byAccount(kind, acc);
			if (other != null && other != u) {
				throw fail("该账号已绑定其他用户");
			}
			u.acc.put(kind, acc);
			return ok("绑定成功");
		}
		case "settings/checkBinding":
			return ok(me(q).acc.get(kind(q, "kind")) != null ? "1" : "0");
		case "com/rong/token":
			u = db.user(num(q, "userId"));
			if (u == null) {
				throw fail("用户不存在");
			}
			return ok(m("token", token(u.id)));
		case "com/getToken":
			return ok(m("token", token(me(q).id)));
		// tribes and posts
		case "index/getIndexBannerPhoto":
			return ok(map(db.ads, a -> m("photoPath", url(a))));
		case "index/getRecommend":
			return ok(page(items(db.posts, opt(q)), q));
		case "tribe/loadAllTribe":
			return ok(page(map(db.tribes, this::tribe), q));
		case "tribe/searchTribeByKey": {
			String key = q.getOrDefault("key", "");
			return ok(page(map(filter(db.tribes, x -> x.name.contains(key) || x.brief.contains(key)), this::tribe), q));
		}
		case "tribe/checkTribeAttention":
			if (!me(q).tribes.contains(tribe(need(q, "id")).id)) {
				throw fail("未关注该部落");
			}
			return ok("已关注");
		case "tribe/attentionTribe":
			return ok(toggle(me(q).tribes, tribe(need(q, "tribeId")).id) ? "关注成功" : "取消关注成功");
		case "tribe/loadBadge":
			return ok(map(tribe(need(q, "id")).badges, this::badge));
		case "tribe/loadSingleTribeTopic": {
			Tribe x = tribe(need(q, "tribeId"));
			return ok(page(items(filter(db.posts, p -> p.tribeId == x.id), opt(q)), q));
		}
		case "tribe/searchTopicByKey": {
			String key = q.getOrDefault("key", ""), tid = q.getOrDefault("tribeId", "");
			return ok(page(items(filter(db.posts, p -> (tid.isEmpty() || tid.equals("" + p.tribeId))
					&& (p.title.contains(key) || p.content.contains(key))), opt(q)), q));
		}
		case "tribe/supportSingleTopic":
			u = me(q);
			return ok(toggle(topic(need(q, "topicId")).likes, u.id) ? "点赞成功" : "取消点赞成功");
		case "tribe/collectSingleTopic":
			u = me(q);
			return ok(toggle(topic(need(q, "id")).collects, u.id) ? "收藏成功" : "取消收藏成功");
		case "tribe/replySingleTopic":
			u = me(q);
			topic(need(q, "topicId")).replies.add(0, newItem(u, "", need(q, "commentContent")));
			return ok("回复成功");
		case "tribe/loadSingleTopic": {
			i = topic(need(q, "id"));
			i.views++;
			Map<String, Object> row = item(i, opt(q));
			row.put("photoOutput", map(i.pics, this::url));
			return ok(row);
		}
		case "tribe/loadSingleTopicReply":
		case "tribe/loadCreatorReply": {
			Item p = topic(need(q, "topicId"));
			return ok(page(map(filter(p.replies, x -> r.endsWith("SingleTopicReply") || x.userId == p.userId), x -> reply(x, p)), q));
		}
		case "tribe/reportSingleTopic":
			return report(q, "topic", Db.find(db.posts, num(q, "topicId")));
		case "tribe/reportTopicReply":
			i = Db.reply(num(q, "replyId"), db.posts);
			return report(q, "reply", i != null ? i : Db.reply(num(q, "replyId"), db.wikis));
		case "com/pics":
			v = need(q, "category");
			i = need(v.equals("03") ? db.wikis : v.equals("04") ? db.posts : new ArrayList<>(), need(q, "id"));
			return ok(map(i.pics, this::url));
		case "userInfo/getMyTribe":
			return ok(page(map(me(q).tribes, id -> tribe(db.tribe(id))), q));
		case "userInfo/getMyTopic":
			return ok(page(collected(db.posts, me(q), null), q));
		case "userInfo/searchMyTopic":
			return ok(page(collected(db.posts, me(q), q.getOrDefault("key", "")), q));
		case "tribe/createTribe": {
			u = me(q);
			v = need(q, "tribeName");
			for (Tribe x : db.tribes) {
				if (x.name.equals(v)) {
					throw fail("部落名称已存在");
				}
			}
			t = new Tribe();
			t.id = db.nextId++;
			t.userId = u.id;
			t.name = v;
			t.brief = q.getOrDefault("tribeBrief", "");
			t.logo = "img/grey.png";
			db.tribes.add(0, t);
			u.tribes.add(0, t.id);
			return ok(m("id", t.id));
		}
		case "tribe/publishTopic":
			u = me(q);
			t = tribe(need(q, "tribeId"));
			i = newItem(u, need(q, "title"), q.get("content"));
			i.tribeId = t.id;
			i.collects.put(u.id, i.time); // the author's own posts are in his 名片夹
			db.posts.add(0, i);
			return ok("发布成功");
		// wikis
		case "wiki/maxSupport":
			return ok(page(items(db.wikis.stream().sorted(Comparator.comparing((Item x) -> -x.likes.size()))
					.collect(Collectors.toList()), opt(q)), q));
		case "wiki/maxComment":
			return ok(page(items(db.wikis.stream().sorted(Comparator.comparing((Item x) -> -x.replies.size()))
					.collect(Collectors.toList()), opt(q)), q));
		case "wiki/lastWiki":
			return ok(page(items(db.wikis, opt(q)), q));
		case "wiki/getMyWiki": {
			User me = me(q);
			return ok(page(items(filter(db.wikis, x -> x.userId == me.id), me), q));
		}
		case "wiki/titleList":
			return ok(page(items(db.titles, null), q));
		case "wiki/waitYouWrite": {
			u = me(q);
			Item title = need(db.titles, need(q, "titleId"));
			i = newItem(u, title.title, need(q, "content"));
			db.wikis.add(0, i);
			db.titles.remove(title);
			return ok("发布成功");
		}
		case "wiki/create":
			u = me(q);
			db.wikis.add(0, newItem(u, need(q, "title"), need(q, "content")));
			return ok("创建成功");
		case "wiki/collection":
			u = me(q);
			return ok(toggle(need(db.wikis, need(q, "wikiId")).collects, u.id) ? "收藏成功" : "取消收藏成功");
		case "wiki/share":
			me(q);
			need(db.wikis, need(q, "wikiId")).shares++;
			return ok("分享成功");
		case "wiki/delete":
			u = me(q);
			i = need(db.wikis, arg);
			if (i.userId != u.id) {
				throw fail("只能删除自己的百科");
			}
			db.wikis.remove(i);
			return ok("删除成功");
		case "wiki/view":
			opt(q);
			i = need(db.wikis, need(q, "wikiId"));
			i.views++;
			return ok(m("viewNum", i.views));
		case "wiki/attention":
			u = me(q);
			return ok(toggle(need(db.wikis, need(q, "wikiId")).likes, u.id) ? "点赞成功" : "取消点赞成功");
		case "wiki/comment":
			u = me(q);
			need(db.wikis, need(q, "wikiId")).replies.add(0, newItem(u, "", need(q, "commentContent")));
			return ok("评论成功");
		case "wiki/commentList": {
			Item w = need(db.wikis, arg);
			return ok(page(map(w.replies, x -> reply(x, w)), q));
		}
		case "wiki/supportList":
			return ok(page(likes(need(db.wikis, arg)), q));
		case "wiki/report":
			return report(q, "wiki", Db.find(db.wikis, num(q, "wikiId")));
		case "wiki/reportWikiComment":
			return report(q, "wikiComment", Db.reply(num(q, "commentId"), db.wikis));
		case "index/getIndexDetail":
			return ok(item(need(db.wikis, arg.substring(2)), null));
		case "userInfo/getMyWiki":
			return ok(page(collected(db.wikis, me(q), null), q));
		case "userInfo/searchMyWiki":
			return ok(page(collected(db.wikis, me(q), q.getOrDefault("key", "")), q));
		// complaints, wishes, notices
		case "complain/getComplain": {
			User me = opt(q);
			String word = q.getOrDefault("title", q.getOrDefault("content", ""));
			return ok(page(items(filter(db.complaints, c -> c.title.contains(word) || c.content.contains(word)), me), q));
		}
		case "complain/commentList": {
			Item c = need(db.complaints, need(q, "complainId"));
			return ok(page(map(c.replies, x -> reply(x, c)), q));
		}
		case "complain/supportList":
			return ok(page(likes(need(db.complaints, need(q, "complainId"))), q));
		case "complain/comment":
			u = me(q);
			i = need(db.complaints, need(q, "complainId"));
			i.replies.add(0, newItem(u, "", need(q, "content")));
			return ok(reply(i.replies.get(0), i));
		case "complain/reportComment":
			return report(q, "complainComment", Db.reply(num(q, "commentId"), db.complaints));
		case "userInfo/getMyWish": {
			User me = me(q);
			return ok(page(map(filter(db.wishes, w -> w.userId == me.id), w -> {
				Map<String, Object> row = item(w, me);
				row.put("collectTime", "" + w.time);
				return row;
			}), q));
		}
		case "userInfo/getSysNews": {
			User me = me(q);
			return ok(page(items(filter(db.notices, n -> n.userId == 0 || n.userId == me.id), me), q));
		}
		default:
			throw fail("接口不存在：" + path);
		}
	}

	User newUser(String tel, String nick) {
		User u = new User();
		u.id = db.nextId++;
		u.tel = tel;
		u.pw = tel.substring(tel.length() - 6);
		u.nick = nick == null || nick.trim().isEmpty() ? "用户" + tel.substring(tel.length() - 4) : nick;
		u.photo = "img/grey.png";
		db.users.add(u);
		return u;
	}
}
