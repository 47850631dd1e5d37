package app.pay.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**网关请求：子类给出动作，这里加上版本和参数后发出*/
public abstract class ApiAction
{
  public static final String GATEWAY = "https://mobilegw.alipay.com/mgw.htm";

  public static JSONObject buildActionJson(String type, String method) throws JSONException
  {
    JSONObject action = new JSONObject();
    action.put("type", type);
    action.put("method", method);
    return new JSONObject().put("action", action);
  }

  public abstract JSONObject buildRequest() throws JSONException;

  public String getVersion()
  {
    return "4.0.0";
  }

  /**应答不是 200 时返回 null*/
  public ApiResult request(Context context, String params) throws IOException, JSONException
  {
    JSONObject body = buildRequest().put("version", getVersion()).put("params", params);
    HttpURLConnection conn = (HttpURLConnection) new URL(GATEWAY).openConnection();
    try
    {
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
      OutputStream out = conn.getOutputStream();
      out.write(body.toString().getBytes("UTF-8"));
      out.close();
      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
        return null;
      InputStream in = conn.getInputStream();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buf = new byte[4096];
      for (int n; (n = in.read(buf)) != -1; )
        bytes.write(buf, 0, n);
      in.close();
      return new ApiResult(new JSONObject(bytes.toString("UTF-8")));
    }
    finally
    {
      conn.disconnect();
    }
  }
}
