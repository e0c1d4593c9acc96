package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in: its in-memory state, loaded from seed.json (times there are minutes before start; lists newest first). */
public class Db {
	public static class User {
		public int id, sex, points, revSys = 1, revNotConcerned = 1, canComment = 1, canDynamic = 1;
		public String tel, pw, nick, photo = "", sign = "", area = "", email = "", carreer = "", interest = "", lastOp = "";
		public String birthday; // epoch ms as text, or null
		public Double lat, lng;
		public Map<String, String> acc = new HashMap<>(); // third-party account by kind: "1" QQ, "2" WeChat, "3" Weibo
		public List<Integer> follows = new ArrayList<>(), tribes = new ArrayList<>(), badges = new ArrayList<>();
	}

	public static class Tribe {
		public int id, userId;
		public String name, brief = "", logo = "";
		public List<Integer> badges = new ArrayList<>();
	}

	public static class Badge {
		public int id;
		public String name, desc, icon;
	}

	public static class Hobby {
		public int id;
		public String name, photo;
	}

	/** A post, wiki, title, complaint, notice, wish or comment. */
	public static class Item {
		public int id, userId, tribeId, type, views, shares;
		public long time;
		public String title = "", content = "";
		public List<String> pics = new ArrayList<>();
		public Map<Integer, Long> likes = new LinkedHashMap<>(), collects = new LinkedHashMap<>(); // user id -> time
		public List<Item> replies = new ArrayList<>();
	}

	public List<User> users;
	public List<Tribe> tribes;
	public List<Item> posts, wikis, titles, complaints, notices, wishes;
	public List<Badge> badges;
	public List<Hobby> hobbies;
	public List<String> ads;
	public String version, packagePath;
	public int versionCode;

	public Map<String, Integer> sessions = new HashMap<>();
	public Map<String, String> codes = new HashMap<>(); // phone -> SMS code
	public Map<String, byte[]> media = new HashMap<>();
	public List<Map<String, Object>> reports = new ArrayList<>(), feedbacks = new ArrayList<>();
	public int nextId = 1000;

	public static Db load(String path) throws IOException {
		Db db = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Db.class);
		long now = System.currentTimeMillis();
		for (List<Item> l : Arrays.asList(db.posts, db.wikis, db.titles, db.complaints, db.notices, db.wishes)) {
			ago(l, now);
		}
		return db;
	}

	private static void ago(List<Item> l, long now) {
		for (Item i : l) {
			i.time = now - i.time * 60000;
			i.likes.replaceAll((k, v) -> now - v * 60000);
			i.collects.replaceAll((k, v) -> now - v * 60000);
			ago(i.replies, now);
		}
	}

	public User user(int id) {
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	public User byTel(String tel) {
		for (User u : users) {
			if (u.tel.equals(tel)) {
				return u;
			}
		}
		return null;
	}

	public User byAccount(String kind, String account) {
		for (User u : users) {
			if (account != null && account.equals(u.acc.get(kind))) {
				return u;
			}
		}
		return null;
	}

	public User session(String sid) {
		Integer id = sessions.get(sid);
		return id == null ? null : user(id);
	}

	public Tribe tribe(int id) {
		for (Tribe t : tribes) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	public Badge badge(int id) {
		for (Badge b : badges) {
			if (b.id == id) {
				return b;
			}
		}
		return null;
	}

	public static Item find(List<Item> l, int id) {
		for (Item i : l) {
			if (i.id == id) {
				return i;
			}
		}
		return null;
	}

	/** A comment or reply with this id under any item of the lists. */
	public static Item reply(int id, List<Item> l) {
		for (Item i : l) {
			Item r = find(i.replies, id);
			if (r != null) {
				return r;
			}
		}
		return null;
	}
}
