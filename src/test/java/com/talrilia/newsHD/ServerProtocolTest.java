/*
 * Robolectric tests that send the app's own requests to the server that StandInServer.start brings
 * up, and check the entities that come back. They cover news lists and articles, a ranking window,
 * a chart series, world indices, login with my-stocks, and the update answer. fetch builds a
 * context into a package, sends it and parses the same package. The sent helper instead points the
 * JVM's HTTP proxy at a loopback socket. There it captures the raw request, up to the end of its
 * body, and answers with a 404.
 */
package com.talrilia.newsHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talrilia.newsHD.activity.basic.ActivityRequestContext;
import com.talrilia.newsHD.activity.basic.SystemRequestCommand;
import com.talrilia.newsHD.com.ResourceManagerUtils;
import com.talrilia.newsHD.data.entity.IEntityData;
import com.talrilia.newsHD.data.entity.NewsEntityData;
import com.talrilia.newsHD.data.request.DataPackage;
import com.talrilia.newsHD.data.request.SoftwareUpdate;
import com.talrilia.newsHD.data.resolver.DataResolveInterfaceFactory;
import com.talrilia.newsHD.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.newsHD.data.resolver.impl.MarketDataContext;
import com.talrilia.newsHD.data.resolver.impl.MarketWorldListDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.MyGoodsDataContext;
import com.talrilia.newsHD.data.resolver.impl.MyGoodsManageDataContext;
import com.talrilia.newsHD.data.resolver.impl.NewsDataContext;
import com.talrilia.newsHD.data.resolver.impl.ServiceImageDataContextParseUtil;
import com.talrilia.newsHD.data.resolver.impl.StockDataContext;
import com.talrilia.newsHD.data.resolver.impl.User;
import com.talrilia.newsHD.network.Network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StandInServer;

/**
 * The app's own request path against the stand-in server: a context from SystemRequestCommand,
 * its package from DataResolveInterfaceImpl, sent by Network.processPackage, parsed by getData.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {
	/**
	 * A new resolver is taken from the factory before each test. It is cast to the implementation
	 * because fetch calls getRequestPackage and getData on it.
	 */
	private DataResolveInterfaceImpl resolver;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		// ResourceManagerUtils gets the application context before any request is built.
		ResourceManagerUtils.setAppContext(RuntimeEnvironment.getApplication());
		resolver = (DataResolveInterfaceImpl) DataResolveInterfaceFactory.getConverterInterface();
	}

	private ArrayList<?> fetch(ActivityRequestContext context) throws Exception {
		// One package object goes through all three steps: processPackage must fill it with the
		// answer before getData parses it.
		DataPackage pack = resolver.getRequestPackage(context);
		Network.processPackage(pack);
		return resolver.getData(pack);
	}

	@Test
	public void newsListBecomesTheEntitiesTheScreensRead() throws Exception {
		List<NewsEntityData> news = ((NewsDataContext) fetch(SystemRequestCommand.getNewsRequestContext(0,
				R.string.COMMAND_NEWS, "100234721")).get(0)).getNewsList();
		assertTrue(news.size() > 10);
		assertFalse(news.get(0).getTitle().isEmpty());
		// The trimmed place must be a substring of "012", such as a single digit from 0 to 2.
		assertTrue("012".contains(news.get(0).getPlace().trim()));
	}

	@Test
	public void articleDetailHasTitleAndBody() throws Exception {
		NewsEntityData item = ((NewsDataContext) fetch(SystemRequestCommand.getNewsRequestContext(0,
				R.string.COMMAND_NEWS, "100234721")).get(0)).getNewsList().get(0);
		// The detail is requested with the list item's id and must carry the same title, with a
		// body that is not empty.
		NewsEntityData article = ((NewsDataContext) fetch(SystemRequestCommand.getNewsContentContext(0,
				R.string.COMMAND_NEWS_DETAIL, item.getId())).get(0)).getNewsList().get(0);
		assertEquals(item.getTitle(), article.getTitle());
		assertFalse(article.getContent().isEmpty());
	}

	@Test
	public void rankingIsAWindowOfTheWholeBlock() throws Exception {
		// The request's last argument is 5 and five rows come back, while the first row's total is
		// larger, so the rows are a window into a bigger block.
		ArrayList<?> rows = fetch(SystemRequestCommand.getMultiSnapShotRequestContext(1, R.string.COMMAND_LAYOUT_HSA,
				252, 15, 1, 0, 5));
		assertEquals(5, rows.size());
		assertTrue(((StockDataContext) rows.get(0)).getTotal() > 5);
	}

	@Test
	public void timeSharingGivesAChartSeries() throws Exception {
		// getImageEntity pulls the chart entity out of the parsed list, and the entity must hold
		// more than 100 entries.
		IEntityData entity = ServiceImageDataContextParseUtil.getImageEntity(fetch(SystemRequestCommand
				.getTimeContentRequestContext(1, R.string.COMMAND_LAYOUT_RT, "3001", "600000", "浦发银行")));
		assertNotNull(entity);
		assertTrue(entity.size() > 100);
	}

	@Test
	public void marketListParsesWorldIndices() throws Exception {
		// A plain context with only a screen index and a command, unlike the SystemRequestCommand
		// factories.
		ActivityRequestContext context = new ActivityRequestContext(2, R.string.COMMAND_MARKET_WORLDSTOCK);
		ArrayList<MarketDataContext> markets = MarketWorldListDataContextParseUtil.getMraketWorldList(fetch(context));
		assertTrue(markets.size() > 5);
	}

	@Test
	public void loginGivesATokenThatKeysMyStocks() throws Exception {
		User rejected = (User) fetch(SystemRequestCommand.getLoginRequestContext(0, R.string.COMMAND_LOGIN, "demo",
				"wrong")).get(0);
		// A wrong password must give state -1.
		assertEquals(-1, rejected.getState());
		User user = (User) fetch(SystemRequestCommand.getLoginRequestContext(0, R.string.COMMAND_LOGIN, "demo",
				"demo123")).get(0);
		String token = user.getUsertoken();
		assertFalse(token == null || token.isEmpty());
		// The right login's token keys the add request for "0,3006", which must give state 1. The
		// list fetched with the same token must then contain 3006.
		MyGoodsManageDataContext added = (MyGoodsManageDataContext) fetch(SystemRequestCommand
				.getMyGoodsManageRequestContext(1, R.string.COMMAND_ADD_MYGOODS, "0,3006", token)).get(0);
		assertEquals(1, added.getState());
		MyGoodsDataContext mine = (MyGoodsDataContext) fetch(SystemRequestCommand.getMyGoodsListRequestContext(1,
				R.string.COMMAND_GET_MYGOODS, token)).get(0);
		assertTrue(mine.getInnercodes().contains("3006"));
	}

	@Test
	public void loginAndRegistrationSendThePasswordInTheBody() throws Exception {
		String login = sent(SystemRequestCommand.getLoginRequestContext(0, R.string.COMMAND_LOGIN, "demo", "demo123"));
		// Through a proxy the request line carries the absolute URL. Name and password travel as
		// form fields in the body, not in the URL.
		assertTrue(login.startsWith("POST http://reg.newsportal.example/wapreg/login.aspx HTTP"));
		assertTrue(login.endsWith("\r\n\r\nusername=demo&password=demo123&refer=mobileclient"));
		String register = sent(SystemRequestCommand.getRegisterRequestContext(0, R.string.COMMAND_REG, "newuser", "pw12345",
				"new@example.com", null));
		assertTrue(register.startsWith("POST http://reg.newsportal.example/newsclient/mobilereg.aspx HTTP"));
		assertTrue(register.contains("\r\n\r\nusername=newuser&password=pw12345&"));
	}

	/** The request as a proxy on this machine receives it: request line, headers, then the body. */
	private String sent(ActivityRequestContext context) throws Exception {
		// Port 0 lets the system pick a free loopback port. The proxy properties make the app's
		// HTTP connection send its request to this socket.
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyHost", proxy.getInetAddress().getHostAddress());
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			// fetch blocks until it gets an answer, so it runs on its own thread while this thread
			// reads the request. Its exception is dropped because the 404 is expected to fail it.
			Thread app = new Thread(() -> {
				try {
					fetch(context);
				} catch (Exception e) {
				}
			});
			app.start();
			try (Socket s = proxy.accept()) {
				s.setSoTimeout(10000);
				InputStream in = s.getInputStream();
				ByteArrayOutputStream request = new ByteArrayOutputStream();
				String text = "";
				int length = -1;
				// Bytes are read one at a time. Once the blank line ends the headers, the
				// Content-Length value, or 0 when there is none, sets how many body bytes to wait
				// for. For example, if the blank line starts at index 196, the headers span 200
				// bytes, and a Content-Length of 56 stops the loop at 256 bytes.
				while (length < 0 || request.size() < text.indexOf("\r\n\r\n") + 4 + length) {
					request.write(in.read());
					text = request.toString("UTF-8");
					if (length < 0 && text.endsWith("\r\n\r\n")) {
						Matcher m = Pattern.compile("(?i)content-length: *(\\d+)").matcher(text);
						length = m.find() ? Integer.parseInt(m.group(1)) : 0;
					}
				}
				// The 404 ends the app's request, so its thread can finish.
				s.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
				return text;
			} finally {
				// The proxy properties are cleared even on failure, so later tests connect
				// directly. join waits for the app thread to end.
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
				app.join();
			}
		}
	}

	@Test
	public void updateCheckNamesANewerVersion() throws Exception {
		SoftwareUpdate update = new SoftwareUpdate(R.string.COMMAND_SOFT_UPDATE);
		Network.processPackage(update);
		String[] fields = String.valueOf(update.getData()).split("\\$\\|");
		assertTrue(Integer.parseInt(fields[0].replace(".", "")) > 100);
		assertTrue(fields[2].startsWith("http://"));
	}
}
