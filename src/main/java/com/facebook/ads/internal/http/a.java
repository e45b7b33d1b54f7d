/*
 * Builds one configured Apache HTTP client per instance and sends POST requests through it on a
 * cached thread pool that all instances share. The constructor sets pool limits, timeouts, a
 * composed User-Agent and the http/https schemes. It then adds a request interceptor that asks for
 * gzip and appends the extra headers, and a response interceptor that swaps gzip bodies for
 * InflatingEntity. The public a(String, ...) overloads build an HttpPost and fall into the
 * protected a, which submits the work and files its Future under the stored context. a(boolean)
 * later cancels those Futures.
 */
package com.facebook.ads.internal.http;

import android.content.Context;

import com.facebook.ads.internal.util.g;
import com.facebook.ads.internal.util.h;
import com.facebook.ads.internal.util.p;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class a {
	
	private static final p threadFactory = new p();
	/**
	 * Static, so every instance shares one cached pool; its threads are made by threadFactory.
	 */
	private static final ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool(threadFactory);
	/**
	 * Used for every request this instance sends, since the POST overloads pass it to the
	 * protected a; its connection manager is thread-safe, so the pool's threads can share it.
	 */
	private final DefaultHttpClient httpClient;	
	/**
	 * Weak keys let a Context drop out once nothing else holds it; each value lists the Futures of
	 * requests filed under that context, and those are weakly held too.
	 */
	private final Map<Context, List<WeakReference<Future<?>>>> requestMap; 
	/**
	 * Extra headers, appended to every outgoing request by the request interceptor; starts empty.
	 */
	private final Map<String, String> clientHeaderMap;
	/**
	 * Key for requestMap in both the submit path and the cancel path.
	 */
	private Context context;
	
	public a(Context context, com.facebook.ads.internal.e adConfig) {
		
		this.context = context;
		
        BasicHttpParams params = new BasicHttpParams();
        params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
        // All three timeouts are 10000 ms: waiting for a pooled connection here, and the read and
        // connect timeouts below.
        ConnManagerParams.setTimeout(params, 10000);
        int maxConn = 100;
        // The per-route and total limits are both 100, so a single host can take the whole pool.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConn));
        ConnManagerParams.setMaxTotalConnections(params, maxConn);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // User-Agent is the string from h.a, then an SDK tag with the three dto.e values and the
        // default locale, e.g. ending in LC/en_US).
        HttpProtocolParams.setUserAgent(params, h.a(context, adConfig) + " FacebookADsSDK/4.2.0 (AB/" + com.facebook.ads.internal.dto.e.d + ";AV/" + com.facebook.ads.internal.dto.e.f + ";BV/" + com.facebook.ads.internal.dto.e.g + ";LC/" + Locale.getDefault().toString() + ")");
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Either branch registers https on port 443 with the default SSL socket factory; the
        // registerHttps path also sets the content charset to UTF-8.
        if (g.a()) {
            registerHttps(params, schemeRegistry);
        } else {
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        }
        ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        httpClient = new DefaultHttpClient(connManager, params);
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

            public void process(final HttpRequest request, final HttpContext context) {
                // A caller-set Accept-Encoding is kept as is; only requests without one ask for
                // gzip.
                if (!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }

                // clientHeaderMap is read when each request is sent, not when this is registered,
                // so it is already assigned. addHeader appends, so a key the request already
                // carries is sent twice.
                for (String key : clientHeaderMap.keySet()) {
                    request.addHeader(key, clientHeaderMap.get(key));
                }
            }
        });

        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {

            public void process(final HttpResponse response, final HttpContext context) {
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    final Header encoding = entity.getContentEncoding();
                    if (encoding != null) {
                        for (HeaderElement element : encoding.getElements()) {
                            // Matches case-insensitively among possibly several elements, e.g.
                            // Content-Encoding: gzip; the first match wraps the body and ends the
                            // scan.
                            if (element.getName().equalsIgnoreCase("gzip")) {
                                response.setEntity(new InflatingEntity(response.getEntity()));
                                return;
                            }
                        }
                    }
                }
            }
        });
        
        // Both maps are created after the interceptors are added; the interceptors only use
        // clientHeaderMap when a request runs.
        requestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
        clientHeaderMap = new HashMap<String, String>();
    }
	
	/**
	 * Returns null for a null requestData, otherwise the entity from its a().
	 */
	private HttpEntity toEntity(d requestData){
		return (requestData != null ? requestData.a() : null);
	}
	
	/**
	 * A null entity leaves the request without a body, so the POST is sent empty.
	 */
	private HttpEntityEnclosingRequestBase withEntity(HttpEntityEnclosingRequestBase request, HttpEntity entity){
		if(entity != null){
			request.setEntity(entity);
		}
		return request;
	}
	
	private void registerHttps(BasicHttpParams params, SchemeRegistry schemeRegistry){
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpProtocolParams.setContentCharset(params, "UTF-8");			
			schemeRegistry.register(new Scheme("https", sf, 443));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sends a POST with no explicit Content-Type.
	 */
	public void a(String url, d requestData, c responseCallback) {
		a(url, toEntity(requestData), null, responseCallback);
    }
	
	public void a(String url, HttpEntity entity, String contentType, c responseCallback) {
		a(httpClient, withEntity(new HttpPost(url), entity), contentType, responseCallback);
    }
	
	/**
	 * Content-Type is added only when given. Futures are filed under the client's context, not
	 * under the caller's.
	 */
	protected void a(DefaultHttpClient client, final HttpUriRequest uriRequest, final String contentType, c responseCallback) {
        if (contentType != null) {
        	uriRequest.addHeader("Content-Type", contentType);
        }

        // Each request gets its own synchronized context, so attributes from one execution are not
        // seen by another.
        SyncBasicHttpContext syncBasicHttpContext = new SyncBasicHttpContext(new BasicHttpContext());
        // Returns at once; b runs on the shared pool with the client, context, request and
        // callback, and only the Future is kept here.
        Future<?> request = threadPool.submit(new b(client, syncBasicHttpContext, uriRequest, responseCallback));

        // The list is created on the first request for a context and reused after that.
        List<WeakReference<Future<?>>> requestList = requestMap.get(context);
        if (requestList == null) {
            requestList = new LinkedList<WeakReference<Future<?>>>();
            requestMap.put(context, requestList);
        }

        // Held weakly, so this list does not keep a finished Future alive.
        requestList.add(new WeakReference<Future<?>>(request));
    } 
	
	/**
	 * Cancels every tracked request for the context that is still referenced, then drops the list,
	 * so a second call does nothing until new requests are made.
	 */
	public void a(boolean mayInterruptIfRunning) {
        List<WeakReference<Future<?>>> requestList = requestMap.get(context);

        if (requestList != null) {
            for (WeakReference<Future<?>> requestRef : requestList) {
                // Null when the Future has already been collected; such entries are skipped.
                Future<?> request = requestRef.get();
                if (request != null) {
                    request.cancel(mayInterruptIfRunning);
                }
            }
        }
        // Removal happens even when no list was found.
        requestMap.remove(context);
    }
	
	// Unpacks a gzip-encoded response body; the decompressed length is unknown
	static class InflatingEntity extends HttpEntityWrapper {
        public InflatingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent() throws IOException {
            // Each call wraps a fresh GZIPInputStream around the underlying stream, so readers get
            // decompressed bytes.
            return new GZIPInputStream(wrappedEntity.getContent());
        }
        
        @Override
        public long getContentLength() {
            // -1 is the HttpEntity value for an unknown length, since the compressed
            // Content-Length no longer applies.
            return -1;
        }
    }
}
