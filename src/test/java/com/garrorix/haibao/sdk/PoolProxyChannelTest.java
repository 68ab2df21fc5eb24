package com.garrorix.haibao.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.garrorix.haibao.sdk.framework.*;
import com.sun.net.httpserver.HttpServer;
import com.zalrilin.sdk.*;
import java.io.File;
import java.lang.reflect.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PoolProxyChannelTest {

	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private PoolProxyChannel channel;

	@Before
	public void setUp() throws Exception {
		// start returns early after the first test, so one server serves all tests. The next line
		// nulls the static instance field so getInstance builds a new channel per test.
		StubServer.start();
		set(null, "instance", null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		channel = PoolProxyChannel.getInstance();
		channel.init(activity, new PoolLoginListener() {
			public void onLoginSuccess(PoolLoginInfo info) {
				events.add(info.getOpenId() + " " + info.getCustom());
			}
			public void onLoginFailed(String errMsg) {
				events.add(errMsg);
			}
		}, (custom, errMsg) -> events.add(custom + " " + errMsg));
		// Waits until 9133/app.sdk exists, taken here as the sign that init's skin check has
		// finished.
		await(() -> sd("app.sdk").exists());
	}

	@Test
	public void startAndLifecycleReachAnalyticsAndSkinIsUpdated() throws Exception {
		assertTrue(sd("static/sdk/pay.html").exists());
		channel.onResume(activity);
		channel.onPause(activity);
		// Expects the device id from Installation to reach TeaAgent before the two lifecycle
		// calls, in that order.
		assertEquals("[setUserUniqueID " + Installation.reportDeviceId(activity) + ", onResume, onPause]", logs("TeaAgent"));
	}

	@Test
	public void loginIsCheckedByPoolServer() throws Exception {
		channel.login(activity, "c1");
		// Token t, timestamp 1 and openId me pass StubServer's check, and the dialog must show the
		// skin's login.html.
		assertTrue(page("onLogin", "t", "1", "me").endsWith("9133/static/sdk/login.html"));
		channel.login(activity, "c2");
		// An empty token makes StubServer answer code 1, so the second login adds only the message
		// and c2 never appears.
		page("onLogin", "", "1", "me");
		assertEquals("[me c1, token or openId missing]", events.toString());
	}

	@Test
	public void thirdLoginWithoutRoleDataReportsError() throws Exception {
		BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
		// Port 0 lets the system choose a free port.
		HttpServer report = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		report.createContext("/", exchange -> {
			bodies.add(new Scanner(exchange.getRequestBody()).nextLine());
			exchange.sendResponseHeaders(200, -1);
		});
		report.start();
		set(channel, "REPORT_ERR_URL", "http://127.0.0.1:" + report.getAddress().getPort());
		// "123".split("") gives "1", "2" and "3": three logins with no role data submitted.
		for (String custom : "123".split("")) {
			channel.login(activity, custom);
		}
		// poll returns null after 9 seconds with no report, and the matches call then throws,
		// failing the test.
		assertTrue(bodies.poll(9, TimeUnit.SECONDS).matches("\\[\\{\"index_type\":\"client_error\".*\"errorTimes\":3}] "));
		report.stop(0);
	}

	@Test
	public void payCreatesOrderThenOpensPayPage() throws Exception {
		PoolPayInfo pay = new PoolPayInfo();
		pay.setServerID("7");
		pay.setServerName("S");
		pay.setRoleName("R");
		pay.setAmount("6");
		pay.setExchange("10");
		pay.setCustom("p");
		channel.pay(activity, pay);
		// The first pay comes before any login and is expected to fail with StubServer's refusal
		// text, reported with custom p.
		await(() -> !events.isEmpty());
		channel.login(activity, "c");
		page("onLogin", "t", "1", "me");
		channel.pay(activity, pay);
		// Waits until the order has succeeded and submit_payment is logged.
		await(() -> logs("AppLogNewUtils").startsWith("[submit_payment"));
		assertEquals("[p no user or bad amount, me c]", events.toString());
		// amount 6 with exchange 10 must reach the page as amount=60, and orderId must look like
		// the UUID queryId StubServer issues.
		assertTrue(page("close").matches(".*/pay\\.html\\?serverID=7&serverName=S&roleName=R&amount=60&orderId=[\\w-]+"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void roleDataLogsEvents() {
		PoolRoleInfo role = new PoolRoleInfo();
		role.setDiamond("5");
		role.setRoleLevel("3");
		role.setServerID("7");
		role.setVipLevel("0");
		for (String callType : new String[] { "1", "2", "3" }) {
			role.setCallType(callType);
			channel.submitRoleData(activity, role);
		}
		// Call types 1 and 2 must log EnterGame and RoleUpgrade; call type 3 logs nothing under
		// this tag.
		assertTrue(logs("AppLogNewUtils").matches("\\[EnterGame \\{.*\\}, RoleUpgrade \\{.*\\}\\]"));
		// idleFor advances the looper clock: nothing reaches EventUtils within 4 minutes, but
		// setRegister must appear by 5.
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.MINUTES);
		assertEquals("[]", logs("EventUtils"));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
		assertEquals("[setRegister haibao true]", logs("EventUtils"));
	}

	@Test
	public void constantReadsSdkconf() {
		// Expects values read from the app's config: server url, sdk type 9133 and the file name
		// v.txt.
		assertEquals("http://127.0.0.1:8400 9133 v.txt", Constant.getServerUrl(activity) + " " + Constant.getSDKType(activity) + " " + Constant.getVtxtName(activity));
		assertEquals(Constant.getServerUrl(activity), Constant.getCdnServerUrl(activity));
	}

	@Test
	public void fileCheckDownloadsOnlyChangedSkin() {
		File login = sd("static/sdk/login.html");
		login.delete();
		sd("app.sdk").delete();
		// With login.html and app.sdk removed, a check must post 0, 1, 2 and restore login.html at
		// the stub copy's size.
		assertEquals("[0, 1, 2]", check("sdk"));
		assertEquals(new File("stubs/skin/static/sdk/login.html").length(), login.length());
		login.delete();
		// With app.sdk present, a second check posts 0, 3 and does not restore the deleted page;
		// an unknown skin gives 0, -1.
		assertEquals("[0, 3]", check("sdk"));
		assertFalse(login.exists());
		assertEquals("[0, -1]", check("none"));
	}

	private static File sd(String path) {
		// All SDK files sit under the 9133 folder, the sdk type the tests expect.
		return new File(Environment.getExternalStorageDirectory(), "9133/" + path);
	}

	private static String check(String skin) {
		List<Integer> messages = new ArrayList<>();
		new FileCheck(new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what)))
				.checkFile("http://127.0.0.1:8400", "http://127.0.0.1:8400", skin);
		// Delivers the messages queued on the main looper, so the list is complete when read.
		shadowOf(Looper.getMainLooper()).idle();
		return messages.toString();
	}

	// 如页面上的JS一样调用接口zalrilin，等回调，返回页面地址
	private String page(String method, String... args) throws Exception {
		// The dialog's content frame holds the WebView as its first child, as ZalrilinSDK.show
		// sets it.
		WebView webView = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		Object page = shadowOf(webView).getJavascriptInterface("zalrilin");
		int before = events.size();
		// Finds the method by name with one String parameter per argument, for example onLogin
		// with three.
		Method call = page.getClass().getMethod(method, Collections.nCopies(args.length, String.class).toArray(new Class<?>[0]));
		// The interface object is an anonymous class, so reflection from this package needs access
		// turned on.
		call.setAccessible(true);
		call.invoke(page, (Object[]) args);
		// Calls with no arguments, such as close, do not wait for an event.
		await(() -> events.size() > before || args.length == 0);
		return shadowOf(webView).getLastLoadedUrl();
	}

	private static void set(Object target, String field, Object value) throws Exception {
		// The field is looked up on PoolProxyChannel; a null target works for static fields.
		Field f = PoolProxyChannel.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(target, value);
	}

	private static String logs(String tag) {
		// Message texts for one tag in logging order, rendered like "[onResume, onPause]".
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList()).toString();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// At most 200 rounds of 50 ms, about 10 seconds. await returns quietly on timeout and
		// leaves the failure to later assertions.
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
