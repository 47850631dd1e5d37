/*
 * Sends the merchant app's requests to its backend with Apache HttpClient and turns each JSON
 * reply into either a returned string or a side effect. The public GET, POST and upload methods
 * build a URL from AppConfig's base URL and path pieces, add the signed Authorization, os and app
 * headers, and run the request on a new client from createHttpClient. The GET, POST and upload
 * paths that take a show-toast flag pass the body through handleResult. handleResult reports
 * transport and business errors to the analytics service, sends an expired session to the login
 * screen, and broadcasts messages for display. A non-200 status is still handled, then raised as
 * an Exception.
 */
package app.net.http;

import android.content.Context;
import android.content.Intent;

import com.dornemex.re.merchant.R;
import com.dornemex.re.merchant.improve.login.view.LoginActivity;
import com.dornemex.re.merchant.model.BaseEntity;
import com.umeng.analytics.MobclickAgent;

import app.common.ListUtils;
import app.log.Logger;
import app.util.ConfigStore;
import app.util.ImageTypeUtils;
import app.util.StringUtils;
import app.util.AppConfig;
import app.net.ssl.SslFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiClient {
	/**
	 * Used to start activities, send broadcasts and report errors; set once by the constructor.
	 */
	public Context context;

	/**
	 * Constructor
	 * @param sContext context
	 */
	public HttpApiClient(Context sContext) {
		context = sContext;
	}

	/**
	 * Always returns sResult unchanged, so callers get the raw body whatever happens here. A
	 * non-200 sCode is reported first. A body that is not JSON only prints a stack trace. JSON
	 * with a code starting with "900" sends the user to login. Any other code except "1" or "2",
	 * when success is not "true", counts as a business failure.
	 */
	private String handleResult(Context context,String sResult,boolean sIsPost,String sUrl,List<NameValuePair> sParams,int sCode,boolean sShowToast){
	    reportNetError(sResult, sIsPost, sUrl, sParams, sCode);
	    try {
			JSONObject jsonObject = new JSONObject(sResult);
			BaseEntity.ResultEntity resultEntity = BaseEntity.ResultEntity.parse(jsonObject);
		    if(resultEntity.code.startsWith("900")){
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				// Callers may hand in the application context, which can start an activity only in
				// a new task, as SessionManager.logout does.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
                // Stored login data is cleared after the login screen is started, so a stale
                // session is not reused by later requests.
                ConfigStore.clearLoginData(context);
				if(sShowToast){
					sendLoginTimeout(context,context.getString(R.string.login_time_out_hint));
				}
			} else if(!resultEntity.code.equals("1") && !resultEntity.code.equals("2") && !resultEntity.success.equals("true")) {
                if (sShowToast) {
                    sendLoginTimeout(context,resultEntity.msg);
                }
                // This only reports when sCode is 200, so non-200 replies that reach this branch
                // are reported only by reportNetError.
                report200Error(sResult, sIsPost, sUrl, sParams, sCode);
            }

		} catch (JSONException e) {
			e.printStackTrace();
		}
       return sResult;
    }

	/**
	 * POST whose parameters travel in the query string, with no request body. Reports use the URL
	 * without the query, and the call throws after handling any non-200 reply.
	 */
	public String postWithQuery(String sBasePath,String sPath,List<NameValuePair> sQueryParams,boolean sShowToast) throws Exception {
        String sUrl = AppConfig.getBaseUrl()+sBasePath+sPath+"?"+buildQuery(sQueryParams);
		HttpPost httpPost = new HttpPost(sUrl);
		httpPost.addHeader("Authorization", buildAuthHeader());
		httpPost.addHeader("os", "android");
		httpPost.addHeader("app", "merchant");

		DefaultHttpClient httpClient = createHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if(statusCode != 200) {
            String sRealUrl  = AppConfig.getBaseUrl()+sBasePath+sPath;
            handleResult(context,EntityUtils.toString(httpResponse.getEntity()),false,sRealUrl,sQueryParams,statusCode,sShowToast);
			throw new Exception("http exception code:"+statusCode);
		}
		String sRealUrl  = AppConfig.getBaseUrl()+sBasePath+sPath;
		return handleResult(context,EntityUtils.toString(httpResponse.getEntity()),false,sRealUrl,sQueryParams,statusCode,sShowToast);
	}

	/**
	 * The URL is sBasePath+sPath+sUrlPath with no AppConfig base and no auth headers, so sBasePath
	 * must already hold the scheme and host. A non-200 body is consumed to free the connection
	 * before the throw, and it is never passed to handleResult.
	 */
	public String getWithPath(String sBasePath, String sPath, String sUrlPath, List<NameValuePair> sUrlParams) throws Exception {
		String sUrl = sBasePath+sPath +sUrlPath+"?"+buildQuery(sUrlParams);
		HttpGet httpGet = new HttpGet(sUrl);

		DefaultHttpClient httpClient = createHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if(statusCode != 200) {
			if(httpResponse.getEntity() != null) {
				httpResponse.getEntity().consumeContent();
			}
			throw new Exception("http exception code:"+statusCode);
		}
		return EntityUtils.toString(httpResponse.getEntity());
	}

	/**
	 * A fresh client and connection manager is built for every request, so no connections are
	 * pooled across calls. Connect and read timeouts are 30 s each, and TCP_NODELAY is on.
	 */
	private DefaultHttpClient createHttpClient(){
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// HTTPS sockets come from SslFactory, so its certificate checks govern every https request
		// sent by this class.
		schemeRegistry.register(new Scheme("https", SslFactory.createSocketFactory(), 443));
		final ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		return new DefaultHttpClient(clientConnectionManager, httpParams);
	}

	
	/**
	 * Only responses with HTTP 200 and a failed business result are reported. POST reports include
	 * every parameter name, without values.
	 */
	private void report200Error(String sResult,boolean sIsPost,String sUrl,List<NameValuePair> sParams,int sCode){
	   if(sCode == 200){
		   if(sIsPost){
			 String sParam = "";
			 for (NameValuePair nameValuePair : sParams) {
				 sParam += nameValuePair.getName()+";";
			 }
			 MobclickAgent.reportError(context, "200ErrorsUrl:"+sUrl+"\n\nsParams:"+sParam+"\n\nsCode:"+sCode+"\n\nsResult:"+sResult);
		   } else {
			   MobclickAgent.reportError(context, "write200ErrorsUrl:"+sUrl+"\n\nsCode:"+sCode+"\n\nsResult:"+sResult);
		   }
	   } 
	}

	/**
	 * Broadcasts the text under a fixed action and extra key. Any receiver registered for that
	 * action decides how the text is shown.
	 */
	private void sendLoginTimeout(Context context,String sTips) {
		Intent intent = new Intent();
		intent.setAction("target.for.show.login.timeout.error.key");
		intent.putExtra("target.for.show.login.timeout.error.msg", sTips);
		context.sendBroadcast(intent);
	}

	/**
	 * Only non-200 replies are reported. For POST only the parameter names are sent, joined by
	 * ";", so "a=1, b=2" gives "a;b;".
	 */
	private void reportNetError(String sResult,boolean sIsPost,String sUrl,List<NameValuePair> sParams,int sCode) {
		if(sCode != 200) {
			if (sIsPost) {
				String sParam = "";
				for (NameValuePair nameValuePair : sParams) {
					sParam += nameValuePair.getName() + ";";
				}
				MobclickAgent.reportError(context, "netError=sUrl:" + sUrl + "\n\nsParams:" + sParam + "\n\nsCode:" + sCode + "\n\nsResult:" + sResult);
			} else {
				MobclickAgent.reportError(context, "netError=sUrl:" + sUrl + "\n\nsCode:" + sCode + "\n\nsResult:" + sResult);
			}
		}
	}

	/**
	 * GET on AppConfig's base URL with error broadcasts on.
	 */
	public String get(String sBase,String sPath,List<NameValuePair> sParams) throws Exception {
		return getRelative(sBase,sPath, sParams, true);
	}
		
	/**
	 * GET with an explicit base URL; an empty base falls back to AppConfig's.
	 */
	public String getWithBase(String sBase,String sPath,String sUrlPath,List<NameValuePair> sQueryParam) throws Exception {
		return getWithParams(sBase,sPath,sUrlPath, sQueryParam, true);
	}

	/**
	 * Logs and handles the reply before deciding whether to throw, so error broadcasts and reports
	 * happen even when the caller gets an exception.
	 */
	public String getWithParams(String sDefaultBaseUrl,String sUrl, String sUrlPath, List<NameValuePair> sParams, boolean sShowToast) throws Exception {

		// StringUtils.isEmptyValue decides the fallback. getRelative passes null to always use the
		// configured base.
		sDefaultBaseUrl = StringUtils.isEmptyValue(sDefaultBaseUrl)?AppConfig.getBaseUrl():sDefaultBaseUrl;
		String sRealUrl  = sDefaultBaseUrl+sUrl+sUrlPath;
		String sUrlNew = sRealUrl+"?"+buildQuery(sParams);

		HttpGet httpGet = new HttpGet(sUrlNew);
		httpGet.addHeader("Authorization", buildAuthHeader());
		httpGet.addHeader("os", "android");
		httpGet.addHeader("app", "merchant");

		DefaultHttpClient httpClient = createHttpClient();
		long requestTime = System.currentTimeMillis();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		long responseTime = System.currentTimeMillis()-requestTime;
		// The body is read before the status check, so the log line includes failed replies as
		// well.
		String sResult = EntityUtils.toString(httpResponse.getEntity());
		Logger.json("GET,"+statusCode+","+responseTime+"ms,"+sUrlNew+"\n"+sResult);
		if(statusCode != 200) {
			// Reports always name the configured base URL, even when sDefaultBaseUrl overrode it
			// for the request.
			handleResult(context,sResult,false,AppConfig.getBaseUrl()+sUrl+sUrlPath,sParams,statusCode,sShowToast);
			throw new Exception("http exception code:"+statusCode);
		}
		return handleResult(context,sResult,false,AppConfig.getBaseUrl()+sUrl+sUrlPath,sParams,statusCode,sShowToast);
	}
	
	/**
	 * Form POST with error broadcasts on.
	 */
	public String post(String sBaseUrl,String sPath,List<NameValuePair> sParams) throws Exception {
		return postForm(sBaseUrl,sPath, sParams, true);
	}

	/**
	 * The URL is AppConfig's base plus sBaseUrl and sPath. Parameters go in the body as UTF-8 form
	 * encoding.
	 */
	public String postForm(String sBaseUrl,String sPath, List<NameValuePair> sParams,boolean sShowToast) throws Exception {
		String sUrl = AppConfig.getBaseUrl()+sBaseUrl+sPath;
		HttpPost httpPost = new HttpPost(sUrl);
		httpPost.addHeader("Authorization", buildAuthHeader());
		httpPost.addHeader("os", "android");
		httpPost.addHeader("app", "merchant");

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(sParams, HTTP.UTF_8);
		httpPost.setEntity(entity);

		long requestTime = System.currentTimeMillis();
		HttpResponse httpResponse = createHttpClient().execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		long responseTime = System.currentTimeMillis()-requestTime;
		String sResult = EntityUtils.toString(httpResponse.getEntity());

		// Unlike the analytics reports, this log line includes parameter values.
		logPost(sParams, responseTime, sUrl, statusCode, sResult);

		if(statusCode != 200) {
			handleResult(context,sResult,true,sUrl,sParams,statusCode,sShowToast);
			throw new Exception("http exception code:"+statusCode);
		}
		return handleResult(context,sResult,true,sUrl,sParams,statusCode,sShowToast);
	}

	/**
	 * Appends "&" and a fixed salt to the content, then runs hmacSha1 with a fixed key on the
	 * result. Only buildAuthHeader calls this.
	 */
	private String sign(String sContent) throws Exception{
		String sKey = "YOUR_SIGN_KEY";
		String source = sContent+"&"+"YOUR_SIGN_SALT";
		byte[] bytes = hmacSha1(source,sKey);
		return bytes.toString();
	}

	/**
	 * GET to an absolute URL with auth headers. The body skips handleResult, and a non-200 body is
	 * consumed before the throw.
	 */
	public  String getUrl(String sUrl)throws Exception {
		HttpGet httpGet = new HttpGet(sUrl);
		httpGet.addHeader("Authorization", buildAuthHeader());
		httpGet.addHeader("os", "android");
		httpGet.addHeader("app", "merchant");

		DefaultHttpClient httpClient = createHttpClient();
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if(statusCode != 200) {
			if(httpResponse.getEntity() != null) {
				httpResponse.getEntity().consumeContent();
			}
			throw new Exception("http exception code:"+statusCode);
		}
		return EntityUtils.toString(httpResponse.getEntity());

	}

	/**
	 * GET against the configured base url
	 *
	 * @param sBase
	 * @param sPath
	 * @param sParams
	 * @param sShowToast
	 * @return
	 * @throws Exception
	 */
	public String getRelative(String sBase,String sPath,List<NameValuePair> sParams,boolean sShowToast) throws Exception {
		// Passing null as the base makes getWithParams use AppConfig's base URL.
		return getWithParams(null,sBase,sPath, sParams, sShowToast);
	}

	/**
	 * 拼字符串
	 * @param sParams
	 * @return
	 */
	private String buildQuery(List<NameValuePair> sParams) {
		// Names are not encoded and a null value gives an empty value. For example, [a=1, b=null,
		// c="x y"] gives "a=1&b=&c=x+y". An empty list gives "", so callers' URLs then end in a
		// bare "?".
		int paramsCount = sParams.size();
		String query = "";
		
		for (int i = 0; i < paramsCount; i++) {
			NameValuePair obj = sParams.get(i);
			try {
				if(obj.getValue() == null) {
					query += obj.getName() +"="+ "&";
				} else {
					query += obj.getName() +"="+ URLEncoder.encode(obj.getValue(),"UTF-8")+"&";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		// Drops the trailing "&" left by the loop.
		if(query.length()>1) {
			query = query.substring(0, query.length()-1);
		}
		return query;
	}
	
	
	
	/**
	 * Multipart upload with error broadcasts on.
	 */
	public String upload(String sBaseUrl,String sPath, List<NameValuePair> params, ArrayList<String> filelist) throws Exception {
		return uploadFiles(sBaseUrl,sPath,params, filelist, true);
	}
	/**
	 * Multi-part post transferred complex data, including key-value pairs and picture
	 * @param sBaseUrl base path
	 * @param sRelativeUrl relative url
	 * @param params parameters
	 * @param filelist attachment
	 * @param sShowToast whether to broadcast error messages
	 * @return response data
	 * @throws Exception
	 */
	public String uploadFiles(String sBaseUrl,String sRelativeUrl, List<NameValuePair> params,ArrayList<String> filelist, boolean sShowToast) throws Exception {
		String sUrl = AppConfig.getBaseUrl()+sBaseUrl+sRelativeUrl;
		HttpPost httpPost = new HttpPost(sUrl);
		httpPost.addHeader("Authorization", buildAuthHeader());

		httpPost.addHeader("os", "android");
		httpPost.addHeader("app", "merchant");

		httpPost.addHeader("charset", "UTF-8");
		// set to support multi-part post
	
		DefaultHttpClient httpClient = createHttpClient();
		httpClient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		
		httpClient.getParams().setParameter("charset", HTTP.UTF_8);

		MultipartEntity multipartEntity = new MultipartEntity();
		// Each file is added under the same part name "files", with a MIME type picked from its
		// file name.
		for (int i = 0; i < filelist.size(); i++) {
			String path = filelist.get(i);
			File file = new File(path);

			FileBody fileBody = new FileBody(file,ImageTypeUtils.getImageMimeType(file.getName()));
			multipartEntity.addPart("files", fileBody);
		}
		
		//自定义键值包含 文件数量
		params.add(new BasicNameValuePair("file_length",String.valueOf(filelist.size())));

		// The caller's list has just gained a file_length entry here, so it must be mutable.
		// Reusing the same list for another upload adds a second entry.
		for (int i = 0; i < params.size(); i++) {
			multipartEntity.addPart(params.get(i).getName(),
					new StringBody(params.get(i).getValue(), Charset.forName(HTTP.UTF_8)));
		}
		httpPost.setEntity(multipartEntity);

		HttpParams httpParams = httpClient.getParams();
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);// connect timeout
		// These settings replace createHttpClient's 30 s read timeout with 240 s for uploads only.
		// They must be set before execute to take effect.
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 240000);// Socket read timeout 
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		if(statusCode != 200) {
			String sResult = EntityUtils.toString(httpResponse.getEntity());
			handleResult(context, sResult,true, AppConfig.getBaseUrl()+sBaseUrl+sRelativeUrl,params, statusCode,sShowToast);
			throw new Exception("http exception code:"+statusCode);
		}

		String sResult = EntityUtils.toString(httpResponse.getEntity());
		return handleResult(context, sResult,true, AppConfig.getBaseUrl()+sBaseUrl+sRelativeUrl,params, statusCode,sShowToast);
	}

	/**
	 * Builds "POST,status,timems,url,Params:n1=v1&n2=v2" followed by a newline and the body. For
	 * an empty or missing list, nothing follows "Params:".
	 */
	private void logPost(List<NameValuePair> params, long time, String url, int statusCode, String result) {
		StringBuilder sb = new StringBuilder("POST,");
		sb.append(statusCode).append(",").append(time).append("ms").append(",").append(url);
		sb.append(",Params:");
		if (!ListUtils.isEmpty(params)) {
			for (NameValuePair nvp : params) {
				sb.append(nvp.getName()).append("=").append(nvp.getValue()).append("&");
			}
			// Removes the final "&" appended by the loop.
			sb.deleteCharAt(sb.length() - 1);
		}
		Logger.json(sb.append("\n").append(result).toString());
	}

	/**
	 * Gives "<current millis>;<signature of that millis string>", so each request carries a fresh
	 * timestamp and its signature.
	 */
	public String buildAuthHeader() throws Exception{
	    String sCurrenTime = System.currentTimeMillis()+"";
	    String sHeader = sCurrenTime+";"+sign(sCurrenTime);
	    return sHeader;
	}


	/**
	 * Both strings are UTF-8 encoded, then the value is run through HmacSHA1 with the key. The
	 * result is the 20-byte raw MAC.
	 */
	public static byte[] hmacSha1(String value, String key) throws Exception{
		byte[] keyBytes= key.getBytes("UTF-8");
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes,"HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(value.getBytes("UTF-8"));
		return rawHmac;
	}
}
