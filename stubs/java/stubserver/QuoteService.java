// Part of the stand-in server: stock and index quotes, rankings, time-sharing series and the stock table update, computed from stubs/data/stocks.txt.
package stubserver;

import static stubserver.StandInServer.binary;
import static stubserver.StandInServer.rows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.ToDoubleFunction;

/**
 * quote.wiapi.newsportal.example. Each code trades one day, TRADE_DATE, minute by minute from
 * 09:31 to 11:30 and 13:01 to 15:00: a walk seeded by the code from its last close, so lists,
 * charts and header figures agree and every run gives the same numbers.
 */
final class QuoteService {

	static final String TRADE_DATE = "20121105";
	/** Minutes of the day: 120 in the morning, 120 in the afternoon. */
	static final int MINUTES = 240;

	/** A row of stocks.txt. */
	record Stock(String inner, String market, String code, String abbr, String name, String lastClose, List<String> blocks) {
		boolean isIndex() {
			return blocks.contains("index") || blocks.contains("248");
		}

		/** Prices are scaled by 100, by 1000 for Shanghai B shares (codes 900...). */
		int decimals() {
			return code.startsWith("900") ? 3 : 2;
		}
	}

	/** The day of one code: closes and volumes per minute (prices scaled, volumes in shares) and its figures. */
	static final class Day {
		final Stock s;
		final long scale;
		final long last;
		final long open;
		final long[] close = new long[MINUTES];
		final long[] vol = new long[MINUTES];
		long high;
		long low;
		long volume;
		double turnover;
		final double volumeRate;
		final double peRatio;
		final long circulation;
		final long totalShares;

		Day(Stock s) {
			this.s = s;
			scale = s.decimals() == 3 ? 1000 : 100;
			last = Math.round(Double.parseDouble(s.lastClose()) * scale);
			Random rnd = new Random(s.code().hashCode());
			double size = s.isIndex() ? 0.5 : 1;
			double trend = (rnd.nextDouble() - 0.45) * 0.08 * size;
			double wave = (0.004 + rnd.nextDouble() * 0.012) * size;
			double phase = rnd.nextDouble() * 6.28;
			double ripple = rnd.nextDouble() * 6.28;
			long lots = s.isIndex() ? 200000 + rnd.nextInt(600000) : 50 + rnd.nextInt(3000);
			volumeRate = 0.5 + rnd.nextDouble() * 2;
			peRatio = 8 + rnd.nextDouble() * 37;
			long shares = (2 + rnd.nextInt(58)) * 100000000L;
			totalShares = shares + rnd.nextInt(100) * 100000000L;
			open = price(-1, trend, wave, phase, ripple);
			high = low = open;
			for (int i = 0; i < MINUTES; i++) {
				close[i] = price(i, trend, wave, phase, ripple);
				double busy = 1 + 0.8 * Math.cos(Math.PI * i / (MINUTES - 1)) * Math.cos(Math.PI * i / (MINUTES - 1));
				vol[i] = Math.round(lots * busy * (0.6 + 0.4 * Math.abs(Math.sin(i * 1.7 + ripple)))) * 100;
				// Shanghai B shares trade thinly: one minute in four, the price standing still between
				if (scale == 1000 && i % 4 != 0) {
					vol[i] = 0;
					close[i] = i == 0 ? open : close[i - 1];
				}
				high = Math.max(high, close[i]);
				low = Math.min(low, close[i]);
				volume += vol[i];
				// an index trades its stocks: an average share price of 8 yuan stands in for them
				turnover += s.isIndex() ? vol[i] * 8.0 : (double) close[i] * vol[i] / scale;
			}
			// an index's circulating shares: enough for a turnover ratio of 0.5% to 1.7%
			circulation = s.isIndex() ? volume * (60 + rnd.nextInt(140)) : shares;
		}

		/** Minute i (-1 = the open) of the walk, kept inside the daily limit of 10%. */
		private long price(int i, double trend, double wave, double phase, double ripple) {
			double t = (i + 1) / (double) MINUTES;
			double drift = trend * t + wave * (Math.sin(t * 5 + phase) - Math.sin(phase)) + 0.002 * Math.sin(i * 0.7 + ripple);
			drift = Math.max(-0.095, Math.min(0.095, drift));
			return Math.round(last * (1 + drift));
		}

		long now() {
			return close[MINUTES - 1];
		}

		double markup() {
			return (now() - last) * 100.0 / last;
		}

		double riseSpeed() {
			return (now() - close[MINUTES - 6]) * 100.0 / close[MINUTES - 6];
		}

		double amplitude() {
			return (high - low) * 100.0 / last;
		}

		double turnoverRatio() {
			return volume * 100.0 / circulation;
		}

		String price(long p) {
			return String.format(Locale.US, "%." + s.decimals() + "f", p / (double) scale);
		}

		/** A price signed by its side of the last close, as the app colours it. */
		String signedPrice(long p) {
			return (p > last ? "+" : p < last ? "-" : "") + price(p);
		}

		/** The change from the last close, signed. */
		String rise() {
			long r = now() - last;
			return (r > 0 ? "+" : r < 0 ? "-" : "") + price(Math.abs(r));
		}
	}

	private static final Map<String, Stock> STOCKS = new LinkedHashMap<>();
	private static final Map<String, Day> DAYS = new HashMap<>();

	static {
		for (String[] r : rows("stocks.txt", ",")) {
			STOCKS.put(r[0], new Stock(r[0], r[1], r[2], r[3], r[4], r[5], Arrays.asList(r[6].trim().split(" "))));
		}
	}

	static synchronized Day day(String inner) {
		Stock s = STOCKS.get(inner);
		return s == null ? null : DAYS.computeIfAbsent(inner, k -> new Day(s));
	}

	/** quote.wiapi.newsportal.example, by path. */
	static StandInServer.Answer quoteHost(StandInServer.Req r) throws IOException {
		switch (r.path) {
		case "/bstock/select":
			return select(r.param("code", ""));
		case "/bstock/riseFall":
			return riseFall(r.param("block", ""), r.intParam("sort", 15), r.intParam("type", 1),
					r.intParam("start", 0), r.intParam("end", 30));
		case "/bstock/stockShare":
			return share(r.param("code", ""), false);
		case "/bstock/markShare":
			return share(r.param("code", ""), true);
		case "/bstock/abstock":
			return stockTable(r.param("stockversion", "0"));
		default:
			return StandInServer.notFound();
		}
	}

	/** The 14 columns of a list row. */
	private static String row(Day d) {
		Stock s = d.s;
		return String.join(",", s.inner(), s.market(), s.code(), s.name(), d.signedPrice(d.now()), d.rise(),
				signed(fmt(d.markup())), fmt(d.turnoverRatio()), big(d.volume / 100), big(Math.round(d.turnover)),
				fmt(d.volumeRate), signed(fmt(d.riseSpeed())), fmt(d.amplitude()), d.price(d.last));
	}

	/** /bstock/select: rows for the inner codes, in the order asked (mode 3, total = rows sent). */
	private static StandInServer.Answer select(String codes) throws IOException {
		List<String> rows = new ArrayList<>();
		for (String inner : codes.split(",")) {
			Day d = day(inner.trim());
			if (d != null) {
				rows.add(row(d));
			}
		}
		return binary(3, String.join(";", rows), rows.size(), 0);
	}

	/** Sort keys of /bstock/riseFall, as StockView names its columns. */
	private static final Map<Integer, ToDoubleFunction<Day>> SORT_KEYS = new HashMap<>();

	static {
		SORT_KEYS.put(4, d -> d.now() / (double) d.scale);
		SORT_KEYS.put(15, Day::markup);
		SORT_KEYS.put(14, d -> (d.now() - d.last) / (double) d.scale);
		SORT_KEYS.put(25, Day::turnoverRatio);
		SORT_KEYS.put(5, d -> d.volume);
		SORT_KEYS.put(6, d -> d.turnover);
		SORT_KEYS.put(21, d -> d.volumeRate);
		SORT_KEYS.put(16, Day::riseSpeed);
		SORT_KEYS.put(17, Day::amplitude);
	}

	/**
	 * /bstock/riseFall: the codes of a block (last column of stocks.txt) sorted by the column
	 * (sort) in the direction (type 1 descending, 0 ascending), rows [start, end); total = block size.
	 */
	private static StandInServer.Answer riseFall(String block, int sort, int type, int start, int end) throws IOException {
		List<Day> list = new ArrayList<>();
		for (Stock s : STOCKS.values()) {
			if (s.blocks().contains(block)) {
				list.add(day(s.inner()));
			}
		}
		Comparator<Day> by = Comparator.comparingDouble(SORT_KEYS.getOrDefault(sort, d -> Double.parseDouble(d.s.inner())));
		list.sort(type == 1 ? by.reversed() : by);
		List<String> rows = new ArrayList<>();
		for (int i = Math.max(start, 0); i < Math.min(end, list.size()); i++) {
			rows.add(row(list.get(i)));
		}
		return binary(3, String.join(";", rows), list.size(), 0);
	}

	/**
	 * /bstock/stockShare (19 fields) and /bstock/markShare (18 fields, name before code, with the
	 * rising, unchanged and falling counts of the index's stocks), then the minutes newest first.
	 */
	private static StandInServer.Answer share(String inner, boolean index) throws IOException {
		Day d = day(inner);
		if (d == null) {
			return binary(2, "", 0, 0);
		}
		Stock s = d.s;
		String open = d.signedPrice(d.open);
		String high = d.signedPrice(d.high);
		String low = d.signedPrice(d.low);
		String rise = d.rise();
		StringBuilder x = new StringBuilder();
		if (index) {
			int[] counts = breadth(s);
			x.append(String.join(",", s.inner(), s.market(), s.name(), s.code(), d.signedPrice(d.now()), rise,
					signed(fmt(d.markup())), big(d.volume / 100), big(Math.round(d.turnover)), fmt(d.volumeRate),
					big(d.circulation), String.valueOf(counts[0]), String.valueOf(counts[1]), String.valueOf(counts[2]),
					high, open, low, d.price(d.last)));
		} else {
			x.append(String.join(",", s.inner(), s.market(), s.code(), s.name(), d.signedPrice(d.now()), rise,
					signed(fmt(d.markup())), high, open, low, d.price(d.last), fmt(d.turnoverRatio()),
					big(d.volume / 100), big(Math.round(d.turnover)), fmt(d.volumeRate), big(d.volume / 100),
					big(d.totalShares), fmt(d.peRatio), big(d.circulation)));
		}
		x.append(';');
		long sum = 0;
		long[] average = new long[MINUTES];
		for (int i = 0; i < MINUTES; i++) {
			sum += d.close[i];
			average[i] = sum / (i + 1);
		}
		for (int i = MINUTES - 1; i >= 0; i--) {
			// RT: close, turnover in yuan (close * vol / scale, so the app's average equals the price), vol in shares.
			// RT_ZS: close, average (the running mean of the closes), vol.
			long third = index ? average[i] : d.close[i] * d.vol[i] / d.scale;
			x.append(stamp(i)).append(',').append(d.close[i]).append(',').append(third).append(',').append(d.vol[i]);
			if (i > 0) {
				x.append(';');
			}
		}
		return binary(2, x.toString(), 0, 0);
	}

	/** yyyyMMddHHmm of minute i: 09:31..11:30, then 13:01..15:00. */
	static String stamp(int i) {
		int m = i < 120 ? 9 * 60 + 31 + i : 13 * 60 + 1 + (i - 120);
		return String.format("%s%02d%02d", TRADE_DATE, m / 60, m % 60);
	}

	/**
	 * Rising, unchanged and falling stocks of an index: the stocks of its market (1 Shanghai, 2
	 * Shenzhen); the 沪深300 (000300) and the industry indices (block 248) count all A shares.
	 */
	private static int[] breadth(Stock index) {
		int[] counts = new int[3];
		boolean allA = index.code().equals("000300") || index.blocks().contains("248");
		for (Stock s : STOCKS.values()) {
			if (s.isIndex() || (allA ? !s.blocks().contains("252") : !s.market().equals(index.market()))) {
				continue;
			}
			Day d = day(s.inner());
			counts[d.now() > d.last ? 0 : d.now() == d.last ? 1 : 2]++;
		}
		return counts;
	}

	/**
	 * /bstock/abstock (mode 1): changes of stock_changes.txt newer than stockversion, as
	 * "newest time;op,innercode,code,abbr,name;..."; nothing (length 0) when the version is current.
	 */
	private static StandInServer.Answer stockTable(String version) throws IOException {
		long since = Long.parseLong(version.trim());
		long newest = since;
		List<String> changes = new ArrayList<>();
		for (String[] c : rows("stock_changes.txt")) {
			long time = Long.parseLong(c[0]);
			if (time > since) {
				newest = Math.max(newest, time);
				Stock s = STOCKS.get(c[2]);
				changes.add("D".equals(c[1]) || s == null ? c[1] + "," + c[2] + ","
						: String.join(",", c[1], s.inner(), s.code(), s.abbr(), s.name()));
			}
		}
		return binary(1, changes.isEmpty() ? "" : newest + ";" + String.join(";", changes), 0, 0);
	}

	static String fmt(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** "+" before a positive number; "0.00" and negatives stay as they are. */
	static String signed(String v) {
		return v.startsWith("-") || Double.parseDouble(v) == 0 ? v : "+" + v;
	}

	/** A count in 万 or 亿 units, as the app shows volumes and share capital. */
	static String big(long n) {
		if (n >= 100000000L) {
			return fmt(n / 100000000.0) + "亿";
		}
		return n >= 10000 ? fmt(n / 10000.0) + "万" : String.valueOf(n);
	}
}
