/*
 * Drives class a against an in-process HTTP server on the loopback address. Each test issues a
 * request through a, waits on the Response latch for a callback, then checks what the server
 * recorded and what was reported. The server's handler records the exchange and its body, then
 * hands off to replier, which a test swaps to change the reply.
 */
package com.facebook.ads.internal.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.internal.e;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class aTest {
	private HttpServer server;
	private String url;
	private HttpExchange received;
	private String receivedBody;
	private HttpHandler replier = exchange -> send(exchange, "ok".getBytes(UTF_8));
	private final Response response = new Response();
	private a client;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back below to build the url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received = exchange;
			receivedBody = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			replier.handle(exchange);
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
		// Android sets the device's User-Agent here; the JVM does not.
		System.setProperty("http.agent", "Dalvik/2.1.0");
		client = new a(RuntimeEnvironment.getApplication(), new e());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		// A fixed length from the byte count lets the client read the body to its end.
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@Test
	public void postsFormDataWithUserAgentAndGzipAndReportsResponse() throws Exception {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("placement", "top banner");
		fields.put("level", "3");
		client.a(url, new d(fields), response);

		response.await();
		assertEquals("POST", received.getRequestMethod());
		// The LinkedHashMap keeps the field order, and the space in "top banner" is url-encoded as
		// +.
		assertEquals("placement=top+banner&level=3", receivedBody);
		assertEquals("gzip", received.getRequestHeaders().getFirst("Accept-Encoding"));
		// Expected agent: the http.agent value, then the app's package (AB), version name (AV),
		// version code (BV) and default locale (LC).
		assertEquals("Dalvik/2.1.0 FacebookADsSDK/4.2.0 (AB/com.game.FruitsRescue;AV/1.0;BV/1;LC/" + Locale.getDefault() + ")",
				received.getRequestHeaders().getFirst("User-Agent"));
		assertEquals(200, response.status);
		assertEquals("ok", response.body);
	}

	@Test
	public void unpacksGzipResponse() throws Exception {
		replier = exchange -> {
			ByteArrayOutputStream packed = new ByteArrayOutputStream();
			// The gzip stream is closed before its bytes are taken so its trailer is written; the
			// test expects the reply to come back unpacked.
			try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
				gzip.write("unpacked".getBytes(UTF_8));
			}
			exchange.getResponseHeaders().add("Content-Encoding", "gzip");
			send(exchange, packed.toByteArray());
		};
		// The cast chooses which overload of a.a receives the null.
		client.a(url, (d) null, response);

		response.await();
		assertEquals("unpacked", response.body);
	}

	@Test
	public void postsEntityWithItsContentType() throws Exception {
		client.a(url, new StringEntity("{\"slot\":1}"), "application/json", response);

		response.await();
		assertEquals("application/json", received.getRequestHeaders().getFirst("Content-Type"));
		assertEquals("{\"slot\":1}", receivedBody);
	}

	@Test
	public void unreachableServerReportsFailure() throws Exception {
		// With the server stopped, the connection fails, and the test expects that failure on the
		// error callback.
		server.stop(0);
		client.a(url, (d) null, response);

		response.await();
		assertNotNull(response.error);
	}

	@Test
	public void cancelledRequestReportsNoSuccess() throws Exception {
		// Three latches order the race: arrived means the server holds the request, release lets
		// it reply, and replied means the reply has been sent.
		CountDownLatch arrived = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		CountDownLatch replied = new CountDownLatch(1);
		HttpHandler ok = replier;
		replier = exchange -> {
			arrived.countDown();
			try {
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException ex) {
				throw new IOException(ex);
			}
			ok.handle(exchange);
			replied.countDown();
		};
		client.a(url, (d) null, response);
		assertTrue(arrived.await(5, TimeUnit.SECONDS));

		// The test expects this cancel, made while the server holds the request, to keep both
		// callbacks from running once the reply arrives.
		client.a(true);
		release.countDown();
		assertTrue(replied.await(5, TimeUnit.SECONDS));
		// 500 ms gives a late callback time to show up; done staying at 1 means neither callback
		// ran.
		assertFalse(response.done.await(500, TimeUnit.MILLISECONDS));
	}

	/**
	 * Collects one callback: either result method records its values and counts done down, and
	 * await waits up to 10 seconds for that.
	 */
	private static class Response implements c {
		final CountDownLatch done = new CountDownLatch(1);
		int status;
		String body;
		Throwable error;

		@Override
		public void a(int statusCode, String body) {
			this.status = statusCode;
			this.body = body;
			done.countDown();
		}

		@Override
		public void a(Throwable error) {
			this.error = error;
			done.countDown();
		}

		void await() throws InterruptedException {
			assertTrue(done.await(10, TimeUnit.SECONDS));
		}
	}
}
