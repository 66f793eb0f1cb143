// A stand-in for the app's news, quote and account servers (and the image, video and web hosts its data names, and the settings window's web pages): computes each answer from the request and from the data files in stubs/data.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1:80 (stubs/hosts maps every host name of the app there) and dispatches on the
 * Host header and the path, one method per host. Every answer carries Content-Length and no
 * Content-Encoding, in the charset the app decodes that request with.
 */
public class StandInServer {

	static final Path DATA = Paths.get("stubs", "data");
	static final Charset UTF8 = StandardCharsets.UTF_8;
	static final Charset GBK = Charset.forName("GBK");
	static final Charset GB2312 = Charset.forName("GB2312");
	/** Set once a server is up, so a second class loader (Robolectric sandboxes) does not bind again. */
	private static final String RUNNING = "stubserver.running";

	private static HttpServer server;

	/** Starts the server once, on port 80 of the address the hosts setting gives the app's hosts; later calls return at once. */
	public static synchronized void start() {
		if (server != null || System.getProperty(RUNNING) != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("wiapi.newsportal.example"), 80), 50);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", StandInServer::handle);
		server.setExecutor(Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		System.setProperty(RUNNING, "true");
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in server listening on " + server.getAddress());
		Thread.currentThread().join();
	}

	/** One request: host without port, path, query and form parameters (values as sent), body. */
	static final class Req {
		String host;
		String path;
		String method;
		Map<String, String> params = new HashMap<>();
		Map<String, String> headers = new HashMap<>();
		byte[] body;

		String param(String name, String def) {
			String v = params.get(name);
			return v == null ? def : v;
		}

		int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name, "").trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/** One answer: status, content type and body bytes. */
	static final class Answer {
		final int status;
		final String type;
		final byte[] body;

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		Answer a;
		try {
			a = dispatch(request(ex));
		} catch (Exception e) {
			e.printStackTrace();
			a = text(500, "text/plain", e.toString(), UTF8);
		}
		ex.getResponseHeaders().set("Content-Type", a.type);
		ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(a.body);
		}
	}

	private static Req request(HttpExchange ex) throws IOException {
		Req r = new Req();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
		r.path = ex.getRequestURI().getRawPath();
		r.method = ex.getRequestMethod();
		ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
		try (InputStream in = ex.getRequestBody()) {
			r.body = in.readAllBytes();
		}
		parseForm(ex.getRequestURI().getRawQuery(), r.params);
		String type = r.headers.getOrDefault("content-type", "");
		if (r.body.length > 0 && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(r.body, UTF8), r.params);
		}
		return r;
	}

	/** Splits a=b&c=d; the app appends most values raw, so they are kept as sent. */
	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
	}

	static Answer dispatch(Req r) throws IOException {
		switch (r.host) {
		case "wiapi.newsportal.example":
			return wiapi(r);
		case "quote.wiapi.newsportal.example":
			return QuoteService.quoteHost(r);
		case "quote.futures.newsportal.example":
			return MarketService.futuresHost(r);
		case "reg.newsportal.example":
			return AccountService.regHost(r);
		case "mymoney.newsportal.example":
			return AccountService.myMoneyHost(r);
		case "api.t.newsportal.example":
			return AccountService.shareHost(r);
		case "weibo.example":
			return AccountService.weiboPage(r);
		case "reg.newsapp.example":
			return AccountService.regPages(r);
		case "mt.newsapp.example":
		case "weibo.cn":
		case "w2h.3g.qq.com":
			return AccountService.microblogPage(r);
		case "news.example":
			return NewsService.newsPage(r);
		case "api.example":
			return "/version".equals(r.path) ? text(200, "text/plain", "ok", UTF8) : notFound();
		case "media.example":
			return video(r);
		case "img.example":
		case "minimg.example":
		case "img.news.example":
		case "minimg.newsapp.example":
		case "minimg.news.example":
			return image(r);
		default:
			return notFound();
		}
	}

	/** wiapi.newsportal.example: news, menus, market quotes, funds, feedback and version. */
	private static Answer wiapi(Req r) throws IOException {
		switch (r.path) {
		case "/news/gethp.php":
			return xml(NewsService.channelPage(r.param("id", "")), UTF8);
		case "/news/getlist3.0.php":
			return xml(NewsService.channelList(r.param("pid", ""), r.intParam("pc", 10),
					r.intParam("pn", 1), r.param("st", "1")), UTF8);
		case "/news/getdetail2.0.php":
			return xml(NewsService.newsDetail(r.param("id", "")), GBK);
		case "/news/getvideo.php":
			return xml(NewsService.videoDetail(r.param("id", "")), GBK);
		case "/news/getconf.php":
			return xml(NewsService.menu(r.param("ch", "")), UTF8);
		case "/news/stocknews.php":
		case "/news/tradenews.php":
			return xml(NewsService.stockNewsList(r.param("code", "")), UTF8);
		case "/news/getstocknews.php":
			return xml(NewsService.stockNewsContent(r.param("id", "")), GBK);
		case "/news/realestate.php":
			return xml(MarketService.houseSales(), UTF8);
		case "/hq/interestrate.php":
			return xml(MarketService.rates(), UTF8);
		case "/hq/ftcontract.php":
			return xml(MarketService.futuresContracts(), GB2312);
		case "/hq/wft.php":
			return text(200, "text/plain; charset=UTF-8", MarketService.worldFutures(), UTF8);
		case "/hq/fxquote.php":
			return xml(MarketService.forex(), GB2312);
		case "/hq/gi.php":
			return xml(MarketService.worldIndices(), GB2312);
		case "/hq/golddata.php":
			return xml(MarketService.gold(), UTF8);
		case "/hq/usdx.php":
			return xml(MarketService.dollarIndex(), UTF8);
		case "/fund/fundcode.php":
			return xml(MarketService.fundCodes(), UTF8);
		case "/fund/stocknv.php":
			return xml(MarketService.fundList(), UTF8);
		case "/fund/netvalue.php":
			return xml(MarketService.fundNetValues(r.param("code", "")), UTF8);
		case "/feedback":
			return text(200, "text/plain; charset=UTF-8", AccountService.feedback(r), UTF8);
		case "/version":
			String version = AccountService.version(r.param("pid", ""));
			return version == null ? notFound() : text(200, "text/plain; charset=UTF-8", version, UTF8);
		default:
			if (r.path.startsWith("/apk/") && Files.isRegularFile(DATA.resolve(r.path.substring(1)))) {
				return new Answer(200, "application/vnd.android.package-archive",
						Files.readAllBytes(DATA.resolve(r.path.substring(1))));
			}
			return notFound();
		}
	}

	/** Any path on an image host: one of the PNGs in stubs/data/img, sized by the kind of URL, picked by hash of the path (404 for a picture photos.txt marks missing). */
	private static Answer image(Req r) throws IOException {
		String size;
		if (NewsService.missing(r.path)) {
			return notFound();
		}
		if (r.host.startsWith("minimg.") || r.host.equals("img.news.example") || r.path.endsWith("_s.jpg")) {
			size = "s";
		} else if (r.path.startsWith("/photo/")) {
			size = "l";
		} else {
			size = "m";
		}
		int n = Math.floorMod((r.host + r.path).hashCode(), 4) + 1;
		return new Answer(200, "image/png", Files.readAllBytes(DATA.resolve("img/" + size + n + ".png")));
	}

	/** Any .mp4 on the video host: the few bytes of an empty MP4 header, labelled video/mp4. */
	private static Answer video(Req r) throws IOException {
		if (!r.path.endsWith(".mp4")) {
			return notFound();
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(24);
		d.writeBytes("ftypmp42");
		d.writeInt(0);
		d.writeBytes("mp42isom");
		return new Answer(200, "video/mp4", b.toByteArray());
	}

	// ---- small helpers shared by the services ----

	static Answer xml(String s, Charset cs) {
		return text(200, "text/xml; charset=" + cs.name(), s, cs);
	}

	static Answer text(int status, String type, String s, Charset cs) {
		return new Answer(status, type, s.getBytes(cs));
	}

	static Answer notFound() {
		return text(404, "text/plain", "not found", UTF8);
	}

	/** Data with the app's binary header: mode 1 len; mode 2 len,state; mode 3 len,total,state (big-endian ints). */
	static Answer binary(int mode, String data, int total, int state) throws IOException {
		byte[] bytes = data.getBytes(UTF8);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(bytes.length);
		if (bytes.length > 0) {
			if (mode == 3) {
				d.writeInt(total);
			}
			if (mode >= 2) {
				d.writeInt(state);
			}
			d.write(bytes);
		}
		return new Answer(200, "application/octet-stream", b.toByteArray());
	}

	/** Rows of a data file split on '|' (or the given separator); '#' lines and blank lines skipped. */
	static List<String[]> rows(String file, String sep) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(DATA.resolve(file), UTF8)) {
				if (!line.isBlank() && !line.startsWith("#")) {
					rows.add(line.split(sep, -1));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	static List<String[]> rows(String file) {
		return rows(file, "\\|");
	}

	/** Text for an XML element body. */
	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String decode(String s, Charset cs) {
		try {
			return URLDecoder.decode(s, cs);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}
}
