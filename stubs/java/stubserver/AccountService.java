// Part of the stand-in server: sign-in, registration (and its web pages), my-stocks lists, feedback, microblog share and version, with the users of stubs/data/users.txt kept in memory.
package stubserver;

import static stubserver.StandInServer.GBK;
import static stubserver.StandInServer.UTF8;
import static stubserver.StandInServer.decode;
import static stubserver.StandInServer.esc;
import static stubserver.StandInServer.rows;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * reg.newsportal.example, mymoney.newsportal.example, api.t.newsportal.example, weibo.example, the
 * settings window's web pages, and /feedback, /version.
 */
final class AccountService {

	/** A registered user; goods = inner codes of the my-stocks list. */
	static final class User {
		final String name;
		final String password;
		final String email;
		final String id;
		final String mobile;
		final Set<String> goods = new LinkedHashSet<>();

		User(String name, String password, String email, String id, String mobile) {
			this.name = name;
			this.password = password;
			this.email = email;
			this.id = id;
			this.mobile = mobile;
		}
	}

	/** A microblog post made through the share request. */
	record Post(String user, String content, String image) {
	}

	private static final Map<String, User> USERS = new LinkedHashMap<>();
	private static final Map<String, User> TOKENS = new LinkedHashMap<>();
	private static final List<String> FEEDBACK = new ArrayList<>();
	private static final List<Post> POSTS = new ArrayList<>();

	static {
		for (String[] u : rows("users.txt")) {
			User user = new User(u[0], u[1], u[2], u[3], u[5]);
			for (String code : u[4].split(",")) {
				if (!code.isBlank()) {
					user.goods.add(code.trim());
				}
			}
			USERS.put(user.name, user);
		}
	}

	private static String token(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		TOKENS.put(token, u);
		return token;
	}

	/** reg.newsportal.example: login (GBK answer) and registration (UTF-8 answer). */
	static synchronized StandInServer.Answer regHost(StandInServer.Req r) {
		switch (r.path) {
		case "/wapreg/login.aspx":
			return StandInServer.xml(login(r.param("username", ""), r.param("password", "")), GBK);
		case "/newsclient/mobilereg.aspx":
			return StandInServer.xml(register(r.param("username", ""), decode(r.param("password", ""), GBK), r.param("email", ""),
					r.param("mobile", "")), UTF8);
		default:
			return StandInServer.notFound();
		}
	}

	/** Name and password arrive GBK-%-encoded. */
	private static String login(String name, String password) {
		User u = USERS.get(decode(name, GBK));
		if (u == null || !u.password.equals(decode(password, GBK))) {
			return "<result><error>1</error><msg>用户名或密码错误</msg></result>";
		}
		return "<result><error>0</error><userid>" + u.id + "</userid><username>" + esc(u.name) + "</username><cookie>"
				+ token(u) + "</cookie></result>";
	}

	/** 200 with the new user's id and token; otherwise the state of {@link #add}. */
	private static String register(String name, String password, String email, String mobile) {
		String user = decode(name, GBK);
		int state = add(user, password, email, mobile);
		if (state != 200) {
			return "<result><state>" + state + "</state></result>";
		}
		User u = USERS.get(user);
		return "<result><state>200</state><userid>" + u.id + "</userid><usertoken>" + token(u) + "</usertoken></result>";
	}

	/** Adds a user: 200; 105 name taken, 107 e-mail taken, 108 mobile taken, 109 a field missing. */
	private static int add(String user, String password, String email, String mobile) {
		if (user.isEmpty() || password.isEmpty() || email.isEmpty()) {
			return 109;
		}
		if (USERS.containsKey(user)) {
			return 105;
		}
		for (User u : USERS.values()) {
			if (u.email.equalsIgnoreCase(email)) {
				return 107;
			}
			if (!mobile.isEmpty() && u.mobile.equals(mobile)) {
				return 108;
			}
		}
		int id = 10001;
		for (User u : USERS.values()) {
			id = Math.max(id, Integer.parseInt(u.id) + 1);
		}
		USERS.put(user, new User(user, password, email, String.valueOf(id), mobile));
		return 200;
	}

	/**
	 * reg.newsapp.example, the settings window's web pages (paths in any case, as the app names
	 * them both ways): the registration form, which registers through {@link #add} and hands the
	 * new name to the app's bridge javatojs.RegDialog, and the forgotten-password form, which looks
	 * up a name or e-mail. Forms arrive UTF-8 %-encoded, as the pages are UTF-8.
	 */
	static synchronized StandInServer.Answer regPages(StandInServer.Req r) {
		boolean post = "POST".equals(r.method);
		String name = decode(r.param("username", ""), UTF8).trim();
		switch (r.path.toLowerCase()) {
		case "/regwap2012/regforclient.aspx":
			String email = decode(r.param("email", ""), UTF8).trim();
			int state = post ? add(name, decode(r.param("password", ""), UTF8), email, "") : 0;
			if (state == 200) {
				return page("注册成功", "<p>注册成功，用户名：" + esc(name) + "</p><script>javatojs.RegDialog(" + jsString(name)
						+ ");</script>");
			}
			String error = state == 105 ? "用户名已存在" : state == 107 ? "邮箱已存在" : state == 109 ? "请填写用户名、密码和邮箱" : "";
			return page("注册", (error.isEmpty() ? "" : "<p>" + error + "</p>")
					+ "<form method=\"post\" action=\"regforclient.aspx?client=android\" accept-charset=\"UTF-8\">"
					+ "<p>用户名 <input name=\"username\" value=\"" + esc(name) + "\"></p>"
					+ "<p>密码 <input type=\"password\" name=\"password\"></p>"
					+ "<p>邮箱 <input name=\"email\" value=\"" + esc(email) + "\"></p>"
					+ "<p><input type=\"submit\" value=\"注册\"></p></form>");
		case "/regwap2012/getpasswordforclient.aspx":
			String answer = "";
			if (post) {
				answer = "<p>用户名或邮箱 " + esc(name) + " 不存在</p>";
				for (User u : USERS.values()) {
					if (u.name.equals(name) || u.email.equalsIgnoreCase(name)) {
						answer = "<p>已向用户 " + esc(u.name) + " 的注册邮箱发送找回密码的邮件</p>";
					}
				}
			}
			return page("找回密码", answer + "<form method=\"post\" action=\"getpasswordforclient.aspx\" accept-charset=\"UTF-8\">"
					+ "<p>用户名或邮箱 <input name=\"username\"></p><p><input type=\"submit\" value=\"找回密码\"></p></form>");
		default:
			return StandInServer.notFound();
		}
	}

	/** mt.newsapp.example, weibo.cn, w2h.3g.qq.com: a plain page naming the microblog page it stands in for. */
	static StandInServer.Answer microblogPage(StandInServer.Req r) {
		String label = r.host.equals("mt.newsapp.example") ? "本站微博" : r.host.equals("weibo.cn") ? "新浪微博" : "腾讯微博";
		return page(label, "<p>" + label + "的替身页面：http://" + esc(r.host + r.path) + "</p>");
	}

	/** A UTF-8 HTML page: the title (already escaped) as title and heading, then the body. */
	private static StandInServer.Answer page(String title, String body) {
		return StandInServer.text(200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>"
				+ title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>", UTF8);
	}

	/** A JavaScript string literal: letters and digits as they are, every other character as a unicode escape. */
	private static String jsString(String s) {
		StringBuilder js = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			js.append(Character.isLetterOrDigit(c) ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return js.append('"').toString();
	}

	/** mymoney.newsportal.example/soft/2009/rest: the my-stocks list of the user of the Cookie userToken. */
	static synchronized StandInServer.Answer myMoneyHost(StandInServer.Req r) {
		String cookie = r.headers.getOrDefault("cookie", "");
		User u = TOKENS.get(cookie.replaceFirst(".*userToken=", "").replaceFirst(";.*", "").trim());
		String json;
		switch (r.path) {
		case "/soft/2009/rest/getmystocklist.aspx":
			json = u == null ? "{\"error\":\"invalid token\"}" : "{\"innercode\":\"" + String.join(",", u.goods) + "\"}";
			break;
		case "/soft/2009/rest/addmystock.aspx":
		case "/soft/2009/rest/removemystock.aspx":
			if (u == null) {
				json = "{\"state\":-1,\"msg\":\"登录已过期，请重新登录\"}";
				break;
			}
			boolean add = r.path.contains("add");
			for (String code : r.param("innercode", "").split(",")) {
				if (!code.isBlank() && !"0".equals(code.trim())) {
					if (add) {
						u.goods.add(code.trim());
					} else {
						u.goods.remove(code.trim());
					}
				}
			}
			json = "{\"state\":1,\"msg\":\"" + (add ? "同步成功" : "删除成功") + "\"}";
			break;
		default:
			return StandInServer.notFound();
		}
		return StandInServer.text(200, "application/json; charset=UTF-8", json, UTF8);
	}

	/** /feedback: kept in memory; "success" when there is something to keep. */
	static synchronized String feedback(StandInServer.Req r) {
		// The content is appended raw and comes first, so it runs up to "&pid=".
		String body = new String(r.body, UTF8);
		int end = body.indexOf("&pid=");
		String content = body.startsWith("content=") ? body.substring(8, end < 0 ? body.length() : end) : "";
		if (content.isBlank()) {
			return "empty";
		}
		FEEDBACK.add(content + " [" + r.param("versionName", "") + " " + r.param("device", "") + "]");
		return "success";
	}

	/** /version: the reply line of versions.txt for the product id. */
	static String version(String pid) {
		for (String[] v : rows("versions.txt", " ")) {
			if (v[0].equals(pid)) {
				return v[1];
			}
		}
		return null;
	}

	/**
	 * api.t.newsportal.example POST /article/new.xml: a multipart post with field "content" and an
	 * optional "image", signed in by Basic authorization against the users.
	 */
	static synchronized StandInServer.Answer shareHost(StandInServer.Req r) {
		if (!"/article/new.xml".equals(r.path) || !"POST".equals(r.method)) {
			return StandInServer.notFound();
		}
		String auth = r.headers.getOrDefault("authorization", "");
		User u = null;
		if (auth.startsWith("Basic ")) {
			String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), UTF8).split(":", 2);
			User known = USERS.get(pair[0]);
			if (known != null && pair.length == 2 && known.password.equals(pair[1])) {
				u = known;
			}
		}
		String body = new String(r.body, UTF8);
		String content = part(body, "content");
		String image = body.contains("name=\"image\"") ? body.replaceFirst("(?s).*name=\"image\";filename=\"([^\"]*)\".*", "$1") : "";
		String success = "0";
		String code;
		if (u == null) {
			code = "ERROR_AUTH_FAILED";
		} else if (content.isBlank()) {
			code = "ERROR_EMPTY_CONTENT";
		} else if (posted(u.id, content)) {
			code = "WARNING_ARTICLE_DUPLATION";
		} else {
			POSTS.add(new Post(u.id, content, image));
			success = "1";
			code = "OK";
		}
		return StandInServer.xml("<result><is_success>" + success + "</is_success><status_code>" + code + "</status_code></result>", UTF8);
	}

	private static boolean posted(String user, String content) {
		for (Post p : POSTS) {
			if (p.user().equals(user) && p.content().equals(content)) {
				return true;
			}
		}
		return false;
	}

	/** The value of a multipart form field. */
	private static String part(String body, String name) {
		String head = "name=\"" + name + "\"\r\n\r\n";
		int start = body.indexOf(head);
		if (start < 0) {
			return "";
		}
		start += head.length();
		int end = body.indexOf("\r\n--", start);
		return body.substring(start, end < 0 ? body.length() : end);
	}

	/** weibo.example/<userid>: the user's posts, newest first. */
	static synchronized StandInServer.Answer weiboPage(StandInServer.Req r) {
		String id = r.path.replace("/", "");
		User user = null;
		for (User u : USERS.values()) {
			if (u.id.equals(id)) {
				user = u;
			}
		}
		if (user == null) {
			return StandInServer.notFound();
		}
		StringBuilder posts = new StringBuilder();
		for (int i = POSTS.size() - 1; i >= 0; i--) {
			if (POSTS.get(i).user().equals(id)) {
				posts.append("<p>").append(esc(POSTS.get(i).content())).append("</p>");
			}
		}
		return page(esc(user.name) + "的微博", posts.toString());
	}
}
