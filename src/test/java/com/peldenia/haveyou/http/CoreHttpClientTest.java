/*
 * Checks how CoreHttpClient passes a server answer to the HttpResponseListener callback chosen by
 * the request code, using a loopback HttpServer that returns whatever the test puts in answer.
 * Before each test the server starts on a free port and the haveyou.backend system property is set
 * to its /web/ base URL. post() sets the answer, makes a proxy listener that records the first
 * callback's name and arguments, then polls while running Robolectric's main looper. The tests
 * then check the callback name and what args holds.
 */
package com.peldenia.haveyou.http;

import static org.junit.Assert.assertEquals;

import com.peldenia.haveyou.data.BuluoList;
import com.peldenia.haveyou.data.UserInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The request-code dispatch of CoreHttpClient, against a local server that answers a fixed envelope. */
@RunWith(RobolectricTestRunner.class)
public class CoreHttpClientTest {
	private HttpServer server;
	/**
	 * Volatile because the server's handler thread and the test thread share these fields: the
	 * test writes answer and status, and the handler writes received.
	 */
	private volatile String answer;
	/**
	 * JUnit makes a new instance for each test, so a 500 set in one test does not carry into the
	 * next.
	 */
	private volatile int status = 200;
	private volatile byte[] received;
	private String called;
	private Object[] args;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back when building the URL below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request body is stored before the reply is sent, so once aJsonBodyIsSentAsUtf8
			// sees received set it can read the whole body.
			received = exchange.getRequestBody().readAllBytes();
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("haveyou.backend", "http://127.0.0.1:" + server.getAddress().getPort() + "/web/");
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("haveyou.backend");
	}

	/** Posts with the request code and returns the first listener method called. */
	private String post(int code, String envelope) throws Exception {
		answer = envelope;
		called = null;
		HttpResponseListener listener = (HttpResponseListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { HttpResponseListener.class }, (p, m, a) -> {
					// Only the first call is recorded, so a later callback cannot overwrite the
					// name or arguments under test.
					if (called == null) {
						called = m.getName();
						args = a;
					}
					return null;
				});
		CoreHttpClient.post("some/url", null, listener, code);
		// Waits at most 200 × 20 ms = 4 s; idleMainLooper runs the tasks posted to the main
		// looper, where the callback is delivered.
		for (int i = 0; i < 200 && called == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return called;
	}

	@Test
	public void successParsesTheBeanFromParamsOrFromTheWholeAnswer() throws Exception {
		assertEquals("onGetBuluoSuccess", post(1, "{\"status\":\"success\",\"params\":{\"totalPage\":2,"
				+ "\"data\":{\"rows\":[{\"id\":7,\"tribeName\":\"摄影\"}]}}}"));
		BuluoList tribes = (BuluoList) args[0];
		assertEquals(2, tribes.getTotalPage());
		assertEquals("摄影", tribes.getData().getRows().get(0).getTribeName());

		assertEquals("onLoginSuccess", post(101, "{\"status\":\"success\",\"sessionId\":\"S9\","
				+ "\"params\":{\"id\":42,\"nickname\":\"Ann\"}}"));
		UserInfo user = (UserInfo) args[0];
		assertEquals("S9", user.getSessionId());
		assertEquals(42, user.getParams().getId());
	}

	@Test
	public void failureReachesItsFailureCallbackWithTheServersText() throws Exception {
		assertEquals("onLoginFailed", post(101, "{\"status\":\"fail\",\"errorCode\":\"50001\",\"errorMsg\":\"密码错误\"}"));
		assertEquals("密码错误", args[0]);
		// some codes hand on the error code instead, which the screens compare with 40002 and 60001
		assertEquals("onGetFollowListFailed", post(303, "{\"status\":\"fail\",\"errorCode\":\"40002\",\"errorMsg\":\"x\"}"));
		assertEquals("40002", args[0]);
		assertEquals("onThirdLoginFailed", post(24, "{\"status\":\"fail\",\"errorCode\":\"60001\",\"errorMsg\":\"x\"}"));
		assertEquals("60001", args[0]);
	}

	@Test
	public void brokenAnswersAndHttpErrorsReachTheGeneralFailureCallback() throws Exception {
		assertEquals("requestFailed", post(1, "{\"status\":\"success\"}"));
		assertEquals("requestFailed", post(1, "{\"status\":\"fail\"}"));
		// With HTTP 500, even a well-formed fail answer goes to requestFailed, not
		// onGetBuluoFailed.
		status = 500;
		assertEquals("requestFailed", post(1, "{\"status\":\"fail\",\"errorCode\":\"500\",\"errorMsg\":\"服务器错误\"}"));
		assertEquals("requestFailed", post(1, "Internal Server Error"));
		// For a non-JSON answer, the raw body text is the argument.
		assertEquals("Internal Server Error", args[0]);
	}

	@Test
	public void aJsonBodyIsSentAsUtf8() throws Exception {
		answer = "{}";
		CoreHttpClient.posts("some/url", "{\"title\":\"晚霞\"}", null, 101);
		// The listener is null here, so the test waits only for the server to receive the body and
		// does not run the looper.
		for (int i = 0; i < 200 && received == null; i++) {
			Thread.sleep(20);
		}
		assertEquals("{\"title\":\"晚霞\"}", new String(received, StandardCharsets.UTF_8));
	}
}
