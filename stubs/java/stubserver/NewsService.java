// Part of the stand-in server: news channels, articles, videos, photo sets, menus and stock news, read from stubs/data.
package stubserver;

import static stubserver.StandInServer.esc;
import static stubserver.StandInServer.rows;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Answers of the news paths of wiapi.newsportal.example and the article pages of news.example. */
final class NewsService {

	/** One news or video entry as the list documents carry it. */
	record Entry(String id, String time, String topic, String homePlace, String img, String title,
			String summary, String url, String subtype, String tab, String media) {
	}

	/** A photo set: pictures 1..captions.length, http://img.example/photo/<id>_<n>.jpg. */
	record PhotoSet(String id, String time, String tab, String title, String summary, String[] captions) {
	}

	/** channel id -> [name, topics]; topic "@home" = the home page by place, "@video" = every video. */
	private static final Map<String, String[]> CHANNELS = new LinkedHashMap<>();
	private static final List<Entry> NEWS = new ArrayList<>();
	private static final List<Entry> VIDEOS = new ArrayList<>();
	private static final List<PhotoSet> PHOTOS = new ArrayList<>();
	/** Paths of the pictures the image host lacks. */
	private static final Set<String> MISSING = new HashSet<>();
	/** article id -> [media, body paragraphs joined by "\n"] */
	private static final Map<String, String[]> ARTICLES = new HashMap<>();

	static {
		for (String[] c : rows("channels.txt")) {
			CHANNELS.put(c[0], new String[] {c[1], c[2]});
		}
		for (String[] n : rows("news.txt")) {
			String day = n[1].substring(0, 10).replace("-", "");
			String img = "y".equals(n[4]) ? "http://img.example/news/" + day + "/" + n[0] + ".jpg" : "";
			String url = n.length > 7 && !n[7].isEmpty() ? n[7]
					: "http://news.example/" + day.substring(0, 4) + "/" + day.substring(4) + "/" + n[0] + ".html";
			NEWS.add(new Entry(n[0], n[1], n[2], n[3], img, n[5], n[6], url, "1", "", ""));
		}
		for (String[] v : rows("videos.txt")) {
			VIDEOS.add(new Entry(v[0], v[1], "", "-", "http://img.example/video/" + v[0] + ".jpg", v[3], v[5],
					"http://news.example/video/" + v[0] + ".html", "4", v[2], v[4]));
		}
		for (String[] p : rows("photos.txt")) {
			PHOTOS.add(new PhotoSet(p[0], p[1], p[2], p[3], p[4], p[5].split(";")));
			for (String n : p.length > 6 ? p[6].split(",") : new String[0]) {
				MISSING.add("/photo/" + p[0] + "_" + n + ".jpg");
			}
		}
		readArticles();
	}

	/** articles.txt: a block per article, "== id | media" then its paragraphs. */
	private static void readArticles() {
		try {
			String id = null;
			String media = null;
			StringBuilder body = new StringBuilder();
			for (String line : Files.readAllLines(StandInServer.DATA.resolve("articles.txt"), StandInServer.UTF8)) {
				if (line.startsWith("#")) {
					continue;
				}
				if (line.startsWith("== ")) {
					if (id != null) {
						ARTICLES.put(id, new String[] {media, body.toString().trim()});
					}
					String[] h = line.substring(3).split("\\|");
					id = h[0].trim();
					media = h[1].trim();
					body.setLength(0);
				} else if (!line.isBlank()) {
					body.append(line.trim()).append('\n');
				}
			}
			if (id != null) {
				ARTICLES.put(id, new String[] {media, body.toString().trim()});
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static final Comparator<Entry> NEWEST_FIRST = Comparator.comparing(Entry::time).reversed();

	/**
	 * The entries of a channel, newest first, each with its place: the home channel uses the place
	 * of news.txt; other channels put their newest entry on top (0), the next twelve left (1) and
	 * the rest right (2).
	 */
	private static List<Entry> channel(String id) {
		String[] c = CHANNELS.get(id);
		List<Entry> list = new ArrayList<>();
		if (c != null) {
			Set<String> topics = new HashSet<>(Arrays.asList(c[1].split(" ")));
			for (Entry e : topics.contains("@video") ? VIDEOS : NEWS) {
				boolean home = topics.contains("@home") && !"-".equals(e.homePlace());
				if (home || topics.contains("@video") || topics.contains(e.topic())) {
					list.add(e);
				}
			}
		} else {
			for (Entry e : VIDEOS) {
				if (e.tab().equals(id)) {
					list.add(e);
				}
			}
		}
		list.sort(NEWEST_FIRST);
		boolean home = c != null && c[1].contains("@home");
		List<Entry> placed = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			Entry e = list.get(i);
			String place = home ? e.homePlace() : i == 0 ? "0" : i <= 12 ? "1" : "2";
			placed.add(new Entry(e.id(), e.time(), e.topic(), place, e.img(), e.title(), e.summary(), e.url(),
					e.subtype(), e.tab(), e.media()));
		}
		return placed;
	}

	/** gethp.php: a whole channel (news, videos) or, for a photo tab, its photo sets. */
	static String channelPage(String id) {
		List<PhotoSet> sets = new ArrayList<>();
		for (PhotoSet p : PHOTOS) {
			if (p.tab().equals(id)) {
				sets.add(p);
			}
		}
		if (!sets.isEmpty()) {
			sets.sort(Comparator.comparing(PhotoSet::time).reversed());
			return photoSets(sets);
		}
		return newsDoc(channel(id));
	}

	/**
	 * getlist3.0.php: one page of a channel, st=0 hottest first, st=1 newest first. The app sends
	 * pc=10 but pages its lists by 20 (NewsContentActivity NEWS_LIST_LIMIT) and needs 17 items for a
	 * column refresh (InformationView), so a page holds at least 20 entries.
	 */
	static String channelList(String pid, int pc, int pn, String st) {
		List<Entry> list = channel(pid);
		if ("0".equals(st)) {
			list.sort(Comparator.comparingInt(NewsService::hits).reversed());
		}
		int size = Math.max(pc, 20);
		int from = Math.max(pn - 1, 0) * size;
		return newsDoc(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}

	/** Reads of an entry, a fixed number per id. */
	private static int hits(Entry e) {
		return Math.floorMod(e.id().hashCode() * 7919, 100000);
	}

	private static String newsDoc(List<Entry> list) {
		StringBuilder x = new StringBuilder("<doc>");
		if (!list.isEmpty()) {
			x.append("<updatetime>").append(list.stream().map(Entry::time).max(String::compareTo).get()).append("</updatetime>");
		}
		for (Entry e : list) {
			x.append("<news><id>").append(e.id()).append("</id><title>").append(esc(e.title()))
					.append("</title><time>").append(e.time()).append("</time><img>").append(e.img())
					.append("</img><subtype>").append(e.subtype()).append("</subtype><content><![CDATA[")
					.append(e.summary()).append("]]></content><place>").append(e.homePlace())
					.append("</place><url>").append(esc(e.url())).append("</url></news>");
		}
		return x.append("</doc>").toString();
	}

	private static String photoSets(List<PhotoSet> sets) {
		StringBuilder x = new StringBuilder("<data>");
		for (PhotoSet p : sets) {
			String base = "http://img.example/photo/" + p.id() + "_";
			StringBuilder pics = new StringBuilder(base + "s.jpg");
			StringBuilder captions = new StringBuilder(esc(p.summary()));
			for (int i = 0; i < p.captions().length; i++) {
				pics.append('|').append(base).append(i + 1).append(".jpg");
				captions.append("||").append(esc(p.captions()[i]));
			}
			x.append("<news><id>").append(p.id()).append("</id><title>").append(esc(p.title()))
					.append("</title><time>").append(p.time()).append("</time><pics>").append(pics)
					.append("</pics><pics_abstract>").append(captions).append("</pics_abstract></news>");
		}
		return x.append("</data>").toString();
	}

	private static Entry find(List<Entry> list, String id) {
		for (Entry e : list) {
			if (e.id().equals(id) && !id.isEmpty()) {
				return e;
			}
		}
		return null;
	}

	/** First channel that lists the entry (the home channel for home entries). */
	private static String channelOf(Entry e) {
		for (Map.Entry<String, String[]> c : CHANNELS.entrySet()) {
			List<String> topics = Arrays.asList(c.getValue()[1].split(" "));
			if (topics.contains(e.topic()) || (topics.contains("@home") && !"-".equals(e.homePlace()))) {
				return c.getKey();
			}
		}
		return "";
	}

	private static String paragraphs(String body) {
		StringBuilder p = new StringBuilder();
		for (String line : body.split("\n")) {
			p.append("<p>").append(line).append("</p>");
		}
		return p.toString();
	}

	/** getdetail2.0.php (GBK): the article, its body from articles.txt or else its summary. */
	static String newsDetail(String id) {
		Entry e = find(NEWS, id);
		if (e == null) {
			return "<doc></doc>";
		}
		String[] article = ARTICLES.getOrDefault(id, new String[] {"本站综合", e.summary()});
		return "<doc><news id=\"" + e.id() + "\" pid=\"" + channelOf(e) + "\" createtime=\"" + e.time()
				+ "\" status=\"1\"><url>" + esc(e.url()) + "</url><title>" + esc(e.title()) + "</title><media>"
				+ esc(article[0]) + "</media><content><![CDATA[" + paragraphs(article[1])
				+ "]]></content><reurl></reurl><abstract>" + esc(e.summary()) + "</abstract><subtitle></subtitle><subtype>"
				+ e.subtype() + "</subtype><picture>" + e.img() + "</picture></news></doc>";
	}

	/** getvideo.php (GBK): a video article; the app plays mvideourl with "_m." turned into "_i.". */
	static String videoDetail(String id) {
		Entry v = find(VIDEOS, id);
		if (v == null) {
			return "<Data></Data>";
		}
		String video = "http://media.example/video/" + v.id();
		return "<Data><News><id>" + v.id() + "</id><url>" + esc(v.url()) + "</url><title>" + esc(v.title())
				+ "</title><abstract>" + esc(v.summary()) + "</abstract><videourl>" + video + ".mp4</videourl><mvideourl>"
				+ video + "_m.mp4</mvideourl><bgpic>" + v.img() + "</bgpic><content><![CDATA[" + paragraphs(v.summary())
				+ "]]></content><date>" + v.time() + "</date><media>" + esc(v.media()) + "</media><medianame>"
				+ esc(v.media()) + "</medianame><author>" + esc(v.media()) + "</author><priority>1</priority><subtype>4</subtype></News></Data>";
	}

	/** Whether the image host lacks the picture at this path. */
	static boolean missing(String path) {
		return MISSING.contains(path);
	}

	/** getconf.php: the video (ch=video) or photo (ch=pic) tabs of menus.txt. */
	static String menu(String ch) {
		StringBuilder x = new StringBuilder("<doc>");
		for (String[] m : rows("menus.txt")) {
			if (m[0].equals(ch)) {
				x.append("<channel><id>").append(m[1]).append("</id><desc>").append(esc(m[2])).append("</desc></channel>");
			}
		}
		return x.append("</doc>").toString();
	}

	/** stocknews.php / tradenews.php: news tagged with the code, then market-wide news ("*"), newest first. */
	static String stockNewsList(String code) {
		List<String[]> own = new ArrayList<>();
		List<String[]> general = new ArrayList<>();
		for (String[] n : rows("stock_news.txt")) {
			List<String> codes = Arrays.asList(n[1].split(" "));
			if (codes.contains(code)) {
				own.add(n);
			} else if (codes.contains("*")) {
				general.add(n);
			}
		}
		Comparator<String[]> newest = Comparator.comparing((String[] n) -> n[2]).reversed();
		own.sort(newest);
		general.sort(newest);
		own.addAll(general);
		StringBuilder x = new StringBuilder("<data>");
		for (String[] n : own) {
			x.append("<news><id>").append(n[0]).append("</id><title>").append(esc(n[4])).append("</title><time>")
					.append(n[2]).append("</time></news>");
		}
		return x.append("</data>").toString();
	}

	/** getstocknews.php (GBK): one stock news item; the app reads the time as the third attribute. */
	static String stockNewsContent(String id) {
		for (String[] n : rows("stock_news.txt")) {
			if (n[0].equals(id)) {
				return "<doc><news id=\"" + n[0] + "\" type=\"1\" time=\"" + n[2] + "\"><title>" + esc(n[4])
						+ "</title><media>" + esc(n[3]) + "</media><content><![CDATA[" + paragraphs(n[5].replace("\\n", "\n"))
						+ "]]></content><abstract>" + esc(n[4]) + "</abstract><picture></picture></news></doc>";
			}
		}
		return "<doc></doc>";
	}

	/** news.example: the web page of a news or video entry (the url of the lists). */
	static StandInServer.Answer newsPage(StandInServer.Req r) {
		String url = "http://news.example" + r.path;
		List<Entry> all = new ArrayList<>(NEWS);
		all.addAll(VIDEOS);
		for (Entry e : all) {
			if (e.url().equals(url)) {
				String[] article = ARTICLES.getOrDefault(e.id(), new String[] {"本站综合", e.summary()});
				String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(e.title())
						+ "</title></head><body><h1>" + esc(e.title()) + "</h1><p>" + e.time() + " " + esc(article[0])
						+ "</p>" + paragraphs(esc(article[1])) + "</body></html>";
				return StandInServer.text(200, "text/html; charset=UTF-8", html, StandInServer.UTF8);
			}
		}
		return StandInServer.notFound();
	}
}
