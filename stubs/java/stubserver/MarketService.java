// Part of the stand-in server: world markets, futures, forex, funds, gold, dollar index, house sales and bank rates, computed from stubs/data.
package stubserver;

import static stubserver.StandInServer.esc;
import static stubserver.StandInServer.rows;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The /hq, /fund and /news/realestate paths of wiapi.newsportal.example and quote.futures.newsportal.example. */
final class MarketService {

	/** Digits after the point in a price as written in a data file. */
	private static int decimals(String price) {
		int dot = price.indexOf('.');
		return dot < 0 ? 0 : price.length() - dot - 1;
	}

	private static String num(double v, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", v);
	}

	/** A change with its sign ("+" when up), in the decimals given. */
	private static String change(double v, int decimals) {
		String s = num(v, decimals);
		return v > 0 && Double.parseDouble(s) != 0 ? "+" + s : s;
	}

	/**
	 * /hq/wft.php: world futures of world_futures.txt as rows "|" and columns ","; 15 columns: code,
	 * name, last close, price, open, high, low, volume, change, bid, ask, open interest, settlement,
	 * change % (no "%", MarketView adds it) and time.
	 */
	static String worldFutures() {
		List<String> out = new ArrayList<>();
		for (String[] f : rows("world_futures.txt")) {
			int dec = decimals(f[3]);
			double last = Double.parseDouble(f[2]);
			double price = Double.parseDouble(f[3]);
			Random rnd = new Random(f[0].hashCode());
			double open = last + (price - last) * rnd.nextDouble();
			double high = Math.max(Math.max(open, price), last) * (1 + rnd.nextDouble() * 0.006);
			double low = Math.min(Math.min(open, price), last) * (1 - rnd.nextDouble() * 0.006);
			double tick = Math.pow(10, -dec);
			out.add(String.join(",", f[0], f[1], f[2], f[3], num(open, dec), num(high, dec), num(low, dec), f[4],
					change(price - last, dec), num(price - tick, dec), num(price + tick, dec),
					String.valueOf(20000 + rnd.nextInt(300000)), f[2], change((price - last) * 100 / last, 2), f[5]));
		}
		return String.join("|", out);
	}

	/** /hq/ftcontract.php (GB2312): the domestic contracts of futures_contracts.txt. */
	static String futuresContracts() {
		StringBuilder x = new StringBuilder("<NewDataSet>");
		for (String[] c : rows("futures_contracts.txt")) {
			x.append("<table><fld_id>").append(c[0]).append("</fld_id><fld_code>").append(c[1])
					.append("</fld_code><fld_name>").append(esc(c[2])).append("</fld_name><fld_alias>").append(esc(c[3]))
					.append("</fld_alias><fld_market>").append(c[4]).append("</fld_market><fld_kind>").append(c[5])
					.append("</fld_kind></table>");
		}
		return x.append("</NewDataSet>").toString();
	}

	/** The code the app asks with: a short date suffix (SR301) becomes the alias's last four digits (SR1301). */
	private static String appCode(String code, String alias) {
		String digits = code.replaceAll("^\\D*", "");
		return digits.length() < 4 && !digits.isEmpty() ? code.replace(digits, alias.substring(alias.length() - 4)) : code;
	}

	/**
	 * quote.futures.newsportal.example: /Future_QTMI/QTMI_{6 Dalian, 7 Zhengzhou, 5 Shanghai}_code.xml
	 * and /IndexFuture_QTMI/QTMI_8_code.xml; the quote, then the minutes of the day (225 for
	 * commodities, 270 for index futures), walked from the contract's last settlement.
	 */
	static StandInServer.Answer futuresHost(StandInServer.Req r) {
		Matcher m = Pattern.compile("/(Index)?Future_QTMI/QTMI_([5-8])_(\\w+)\\.xml").matcher(r.path);
		if (!m.matches()) {
			return StandInServer.notFound();
		}
		String market = "8".equals(m.group(2)) ? "4" : "5".equals(m.group(2)) ? "3" : "6".equals(m.group(2)) ? "1" : "2";
		for (String[] c : rows("futures_contracts.txt")) {
			if (c[4].equals(market) && appCode(c[1], c[3]).equalsIgnoreCase(m.group(3))) {
				return StandInServer.xml(futuresDay(c, "4".equals(market)), StandInServer.UTF8);
			}
		}
		return StandInServer.notFound();
	}

	private static String futuresDay(String[] c, boolean index) {
		int dec = decimals(c[6]);
		double last = Double.parseDouble(c[6]);
		Random rnd = new Random(c[1].hashCode());
		int minutes = index ? 270 : 225;
		double trend = (rnd.nextDouble() - 0.5) * 0.04;
		double phase = rnd.nextDouble() * 6.28;
		StringBuilder items = new StringBuilder();
		double open = last * (1 + (rnd.nextDouble() - 0.5) * 0.004);
		double high = open;
		double low = open;
		double price = open;
		long volume = 0;
		double amount = 0;
		long hold = 50000 + rnd.nextInt(200000);
		for (int i = 0; i < minutes; i++) {
			double t = (i + 1) / (double) minutes;
			price = open * (1 + trend * t + 0.006 * Math.sin(t * 6 + phase) - 0.006 * Math.sin(phase));
			price = Double.parseDouble(num(price, dec));
			long vol = 20 + rnd.nextInt(400);
			volume += vol;
			amount += price * vol * (index ? 300 : 10);
			hold += rnd.nextInt(41) - 20;
			high = Math.max(high, price);
			low = Math.min(low, price);
			items.append("<Item><PR>").append(num(price, dec)).append("</PR><VO>").append(vol).append("</VO><AM>")
					.append(num(price * vol * (index ? 300 : 10), 0)).append("</AM><AP>").append(num(amount / volume / (index ? 300 : 10), 2))
					.append("</AP><VH>").append(hold).append("</VH></Item>");
		}
		String tick = num(Math.pow(10, -dec), dec);
		return "<root><Quote><TM>" + QuoteService.TRADE_DATE + "150000</TM><PC>" + c[6] + "</PC><OP>" + num(open, dec)
				+ "</OP><HI>" + num(high, dec) + "</HI><LO>" + num(low, dec) + "</LO><PR>" + num(price, dec) + "</PR><VO>"
				+ volume + "</VO><AM>" + num(amount, 0) + "</AM><PS>" + c[6] + "</PS><ST>" + num(price, dec) + "</ST><OV>" + hold
				+ "</OV><CV>" + (rnd.nextInt(2001) - 1000) + "</CV><BP>" + num(price, dec) + "</BP><BV>" + (1 + rnd.nextInt(50))
				+ "</BV><SP>" + num(price + Double.parseDouble(tick), dec) + "</SP><SV>" + (1 + rnd.nextInt(50)) + "</SV><UP>"
				+ num(last * 1.05, dec) + "</UP><LP>" + num(last * 0.95, dec) + "</LP></Quote><Minute>" + items + "</Minute></root>";
	}

	/** /hq/fxquote.php (GB2312): the rates of forex.txt in its order (美元指数 and the 美元 pairs first). */
	static String forex() {
		StringBuilder x = new StringBuilder("<NewDataSet>");
		for (String[] f : rows("forex.txt")) {
			int dec = decimals(f[3]);
			double last = Double.parseDouble(f[2]);
			double price = Double.parseDouble(f[3]);
			x.append("<Table><Name>").append(esc(f[0])).append("</Name><Code>").append(f[1]).append("</Code><Price>")
					.append(f[3]).append("</Price><UpDownPrice>").append(change(price - last, dec))
					.append("</UpDownPrice><UpDownRate>").append(change((price - last) * 100 / last, 2))
					.append("</UpDownRate><Time>").append(f[4]).append("</Time></Table>");
		}
		return x.append("</NewDataSet>").toString();
	}

	/** /hq/gi.php (GB2312): the world indices of world_indices.txt. */
	static String worldIndices() {
		StringBuilder x = new StringBuilder("<NewDataSet>");
		for (String[] w : rows("world_indices.txt")) {
			int dec = decimals(w[4]);
			double last = Double.parseDouble(w[3]);
			double value = Double.parseDouble(w[4]);
			x.append("<table><fld_subarea>").append(esc(w[0])).append("</fld_subarea><fld_description>").append(esc(w[1]))
					.append("</fld_description><fld_index>").append(esc(w[2])).append("</fld_index><fld_value>").append(w[4])
					.append("</fld_value><fld_change>").append(change(value - last, dec)).append("</fld_change><fld_rate>")
					.append(change((value - last) * 100 / last, 2)).append("</fld_rate><fld_time>").append(w[5])
					.append("</fld_time></table>");
		}
		return x.append("</NewDataSet>").toString();
	}

	/** /fund/fundcode.php: name and code of every fund of funds.txt. */
	static String fundCodes() {
		StringBuilder x = new StringBuilder("<doc>");
		for (String[] f : rows("funds.txt")) {
			x.append("<data><name>").append(esc(f[1])).append("</name><code>").append(f[0]).append("</code></data>");
		}
		return x.append("</doc>").toString();
	}

	/** /fund/stocknv.php: latest unit and accumulated net value of each fund, and the unit value's change % from the one before. */
	static String fundList() {
		StringBuilder x = new StringBuilder("<doc>");
		for (String[] f : rows("funds.txt")) {
			double unit = Double.parseDouble(f[2]);
			double before = Double.parseDouble(f[3]);
			x.append("<data><name>").append(esc(f[1])).append("</name><code>").append(f[0]).append("</code><unit>")
					.append(f[2]).append("</unit><net>").append(f[4]).append("</net><rate>")
					.append(change((unit - before) * 100 / before, 2)).append("</rate><time>").append(f[5])
					.append("</time></data>");
		}
		return x.append("</doc>").toString();
	}

	/**
	 * /fund/netvalue.php: 40 trading days of a fund, newest first: the two values of funds.txt, then
	 * a walk back seeded by the code; fld_newprice is the 上证指数 close of that day.
	 */
	static String fundNetValues(String code) {
		for (String[] f : rows("funds.txt")) {
			if (!f[0].equals(code)) {
				continue;
			}
			StringBuilder x = new StringBuilder("<DataSet><fundcode>" + f[0] + "</fundcode><fundname>" + esc(f[1]) + "</fundname>");
			Random rnd = new Random(code.hashCode());
			Random market = new Random("H00001".hashCode());
			double unit = Double.parseDouble(f[2]);
			double accum = Double.parseDouble(f[4]);
			double index = Double.parseDouble(QuoteService.day("2318").s.lastClose());
			LocalDate date = LocalDate.parse(f[5]);
			for (int i = 0; i < 40; i++) {
				x.append("<Data><fld_enddate>").append(date).append("</fld_enddate><fld_unitnetvalue>").append(num(unit, 4))
						.append("</fld_unitnetvalue><fld_netvalue>").append(num(accum, 4)).append("</fld_netvalue><fld_newprice>")
						.append(num(index, 2)).append("</fld_newprice></Data>");
				double before = i == 0 ? Double.parseDouble(f[3]) : unit * (1 + (rnd.nextDouble() - 0.5) * 0.02);
				accum -= unit - before;
				unit = before;
				index *= 1 + (market.nextDouble() - 0.5) * 0.02;
				do {
					date = date.minusDays(1);
				} while (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY);
			}
			return x.append("</DataSet>").toString();
		}
		return "<DataSet></DataSet>";
	}

	/**
	 * /hq/golddata.php: London gold every 15 minutes from 06:00 to the time of gold.txt, newest
	 * first, moving from the last close to the last price.
	 */
	static String gold() {
		String[] g = rows("gold.txt").get(0);
		double last = Double.parseDouble(g[1]);
		double price = Double.parseDouble(g[2]);
		long volume = Long.parseLong(g[3]);
		int endMinute = Integer.parseInt(g[0].substring(11, 13)) * 60 + Integer.parseInt(g[0].substring(14, 16));
		int points = (endMinute - 6 * 60) / 15 + 1;
		double[] p = new double[points];
		double high = last;
		double low = last;
		double[] highs = new double[points];
		double[] lows = new double[points];
		for (int i = 0; i < points; i++) {
			double t = points == 1 ? 1 : i / (double) (points - 1);
			p[i] = last + (price - last) * t + 4 * Math.sin(t * 9) * (1 - t);
			high = Math.max(high, p[i]);
			low = Math.min(low, p[i]);
			highs[i] = high;
			lows[i] = low;
		}
		StringBuilder x = new StringBuilder("<doc>");
		for (int i = points - 1; i >= 0; i--) {
			int minute = 6 * 60 + i * 15;
			x.append("<data><ut>").append(g[0], 0, 10).append(String.format(" %02d:%02d", minute / 60, minute % 60))
					.append("</ut><hi>").append(num(highs[i], 2)).append("</hi><lo>").append(num(lows[i], 2)).append("</lo><pc>")
					.append(g[1]).append("</pc><vo>").append(volume * (i + 1) / points).append("</vo><la>").append(num(p[i], 2))
					.append("</la></data>");
		}
		return x.append("</doc>").toString();
	}

	/** /hq/usdx.php: the daily bars of dollar_index.txt, oldest first (the last is today). */
	static String dollarIndex() {
		StringBuilder x = new StringBuilder("<Day>");
		String before = null;
		for (String[] d : rows("dollar_index.txt")) {
			x.append("<Item><DT>").append(d[0]).append("</DT><PC>").append(before == null ? d[1] : before).append("</PC><OP>")
					.append(d[1]).append("</OP><HI>").append(d[2]).append("</HI><LO>").append(d[3]).append("</LO><CP>")
					.append(d[4]).append("</CP></Item>");
			before = d[4];
		}
		return x.append("</Day>").toString();
	}

	/** /news/realestate.php: a 全国 row (sum of the sales, mean change) then the cities of house_sales.txt. */
	static String houseSales() {
		StringBuilder cities = new StringBuilder();
		long total = 0;
		double rise = 0;
		List<String[]> rows = rows("house_sales.txt");
		for (String[] h : rows) {
			total += Long.parseLong(h[1]);
			rise += Double.parseDouble(h[2]);
			cities.append("<data><name>").append(esc(h[0])).append("</name><vol>").append(h[1]).append("</vol><rise>")
					.append(change(Double.parseDouble(h[2]), 1)).append("%</rise></data>");
		}
		return "<doc><data><name>全国</name><vol>" + total + "</vol><rise>" + change(rise / rows.size(), 1) + "%</rise></data>"
				+ cities + "</doc>";
	}

	/** /hq/interestrate.php: the deposit rows of rates.txt, then the loan rows (the n-th loan pairs with the n-th deposit). */
	static String rates() {
		StringBuilder deposits = new StringBuilder();
		StringBuilder loans = new StringBuilder();
		for (String[] r : rows("rates.txt")) {
			("loan".equals(r[1]) ? loans : deposits).append("<data><time>").append(r[0]).append("</time><type>").append(r[1])
					.append("</type><project>").append(esc(r[2])).append("</project><price>").append(r[3]).append("</price></data>");
		}
		return "<doc>" + deposits + loans + "</doc>";
	}
}
