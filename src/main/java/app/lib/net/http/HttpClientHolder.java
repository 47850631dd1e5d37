/*
 * Builds and keeps one shared Apache DefaultHttpClient set up for HTTP/1.1, with http and https
 * schemes on a thread-safe pooled connection manager. getInstance creates it lazily under the
 * class lock. resetInstance and shutdown clear the static field, so the next getInstance builds a
 * new client. Requests go through execute overloads that hand off to the wrapped client. The
 * public overload rethrows failures unchanged, while the private ones wrap them in a plain
 * Exception.
 */
package app.lib.net.http;

import android.os.Build;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * wrapper for HTTP Connectivity.
 */
public final class HttpClientHolder
{
	/**
	 * Sent as the User-Agent header through the parameters built in getInstance.
	 */
	public static final String USER_AGENT = "msp";

	/**
	 * Set once at construction; every execute overload and the pool maintenance go through this
	 * client.
	 */
	public final DefaultHttpClient httpClient;

	/**
	 * Set by getInstance; resetInstance and shutdown put it back to null so that a later
	 * getInstance builds a fresh client.
	 */
	public static HttpClientHolder instance;

	/**
	 * Uses the client's default connection manager; getInstance falls back to this when building
	 * the custom scheme registry or pooled manager throws.
	 */
	public HttpClientHolder(HttpParams params)
	{
		super();
		httpClient = new DefaultHttpClient(params);
	}

	public HttpClientHolder(ClientConnectionManager clientConnectionManager, HttpParams params)
	{
		super();
		httpClient = new DefaultHttpClient(clientConnectionManager, params);
	}

	/**
	 * exposes the connection manager of the field 'httpClient'.
	 */
	private ClientConnectionManager getConnectionManager()
	{
		return httpClient.getConnectionManager();
	}

	/**
	 * initialise and return the one and only instance of this class.
	 */
	public static synchronized HttpClientHolder getInstance()
	{
		// Only the first call, or the first after a reset or shutdown, builds a client; later
		// calls return the same object, and the method lock keeps two threads from both building
		// one.
		if (instance == null)
		{

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setStaleCheckingEnabled(params, true);
			// Expect-continue is turned off here and again below, so request bodies are sent at
			// once without waiting for a 100 Continue reply.
			params.setBooleanParameter("http.protocol.expect-continue", false);
			// Together with the next line, the pool allows 50 connections overall but at most 30
			// to any one route, so a single host can hold 30 of the 50.
			ConnManagerParams.setMaxTotalConnections(params, 50);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
			// Waiting for a free pooled connection gives up after 1000 ms; opening a connection
			// may take up to 20000 ms and each socket read may block up to 30000 ms.
			ConnManagerParams.setTimeout(params, 1000);
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			HttpConnectionParams.setSocketBufferSize(params, 16384);
			HttpProtocolParams.setUseExpectContinue(params, false);
			HttpClientParams.setRedirecting(params, true);
			HttpClientParams.setAuthenticating(params, false);
			HttpProtocolParams.setUserAgent(params, USER_AGENT);

			try
			{
				//register schemes
				SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
				// Strict verification rejects a certificate whose names do not match the requested
				// host.
				sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
				Scheme sslScheme = new Scheme("https", sslSocketFactory, 443);
				Scheme scheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(sslScheme);
				schemeRegistry.register(scheme);

				//constructed with thread safe connection manager.
				ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

				// All threads using this instance share the pooled manager, so requests can run
				// concurrently within the limits set above.
				instance = new HttpClientHolder(clientConnectionManager, params);
			}
			catch (Exception e)
			{
				//on failure still return an instance, built without the custom connection manager.
				instance = new HttpClientHolder(params);
			}
		}
		return instance;
	}

	/**
	 * clears the current instance.
	 * forces getInstance to construct an entirely new one.
	 */
	public static void resetInstance()
	{
		instance = null;
	}

	/**
	 * non initialising access to the current instance.
	 *
	 * @return possibly null
	 */
	public static HttpClientHolder peekInstance()
	{
		return instance;
	}

	/**
	 * close all connections that have expired and, on API level 9 and above, those idle for more than 30 minutes
	 */
	private void closeExpiredAndIdle()
	{
		ClientConnectionManager clientConnectionManager = httpClient.getConnectionManager();
		if (clientConnectionManager != null)
		{
			clientConnectionManager.closeExpiredConnections();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				clientConnectionManager.closeIdleConnections(30, TimeUnit.MINUTES);
			}
		}
	}

	/**
	 * instance will no longer be available after this method.
	 * if you use this make sure you stash your instance connection first.
	 */
	private void shutdown()
	{
		// The static field is cleared only when a manager exists; after this the wrapped client
		// can no longer open connections, and getInstance will build a new holder.
		ClientConnectionManager clientConnectionManager = httpClient.getConnectionManager();
		if (clientConnectionManager != null)
		{
			clientConnectionManager.shutdown();
			instance = null;
		}
	}

	private HttpParams getParams()
	{
		return httpClient.getParams();
	}

	/**
	 * Public entry for requests; the catch rethrows the same object, so callers see the client's
	 * own IOException or protocol exception type.
	 */
	public final HttpResponse execute(HttpUriRequest request) throws Exception
	{
		try
		{
			return httpClient.execute(request);
		}
		catch (Exception t)
		{
			throw t;
		}
	}

	private HttpResponse execute(HttpUriRequest request, HttpContext context) throws Exception
	{
		try
		{
			return httpClient.execute(request, context);
		}
		catch (Exception e)
		{
			// Wrapping changes the thrown type, so callers of the private overloads must read
			// getCause to find the underlying failure.
			throw new Exception(e);
		}
	}

	/**
	 * Sends the request to the given host rather than to the host taken from a request URI.
	 */
	private HttpResponse execute(HttpHost target, HttpRequest request) throws Exception
	{
		try
		{
			return httpClient.execute(target, request);
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}

	/**
	 * The context carries per-request state, such as cookies or authentication, into the client
	 * for this call.
	 */
	private HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws Exception
	{
		try
		{
			return httpClient.execute(target, request, context);
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}

	/**
	 * With a response handler, the client passes the response to the handler and returns the
	 * handler's result instead of the raw response.
	 */
	private <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws Exception
	{
		try
		{
			return httpClient.execute(request, responseHandler);
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}

	private <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws Exception
	{
		try
		{
			return httpClient.execute(request, responseHandler, context);
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}

	private <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler) throws Exception
	{
		try
		{
			return httpClient.execute(target, request, responseHandler);
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}

	/**
	 * Combines an explicit target, a handler and a context; failures come back wrapped, as in the
	 * other private overloads.
	 */
	private <T> T execute(HttpHost target, HttpRequest request, ResponseHandler<? extends T> responseHandler, HttpContext context) throws Exception
	{
		try
		{
			return httpClient.execute(target, request, responseHandler, context);
		}
		catch (Exception e)
		{
			throw new Exception(e);
		}
	}
}
