/*
 * Apache HttpClient socket factory that creates TLS sockets from an SSLContext set up with the
 * platform's default key and trust managers, then checks the host name on layered sockets.
 * createSocketFactory() builds it with an empty key store and the browser-compatible host name
 * rule, and if building throws, it returns the library's default factory instead.
 */
package app.net.ssl;

import com.dornemex.re.merchant.improve.common.net.retrofit.RetrofitManager;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HttpApiClient 的 https 连接工厂：使用系统默认的证书校验和主机名校验
 */
public class SslFactory extends SSLSocketFactory {

	private final SSLContext sslContext = SSLContext.getInstance("TLS");

	public SslFactory(KeyStore trustStore) throws Exception {
		super(trustStore);
		// Null arguments select the default key managers, trust managers and random source, so
		// certificates are checked against the system trust store, not against the empty store
		// passed to super.
		sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// A host name mismatch makes verify throw an SSLException, and the socket is then not
		// returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	public static SSLSocketFactory createSocketFactory() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null, null) initialises an empty store, which a KeyStore needs before it can be
			// used.
			trustStore.load(null, null);
			SSLSocketFactory factory = new SslFactory(trustStore);
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			return factory;
		} catch (Exception e) {
			return SSLSocketFactory.getSocketFactory();
		}
	}
}
