/*
 * API action that uploads one statistics record. buildRequest() supplies the action JSON for
 * "sdkStatistic"/"upload", and upload() sends the record through the inherited request() with the
 * caller's context, returning its ApiResult.
 */
package app.pay.action;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.pay.net.ApiAction;
import app.pay.net.ApiResult;

/**上传统计记录*/
public final class StatsRecorder extends ApiAction
{
  @Override
  public final JSONObject buildRequest() throws JSONException
  {
    return ApiAction.buildActionJson("sdkStatistic", "upload");
  }

  public ApiResult upload(Context context, String record) throws IOException, JSONException
  {
    return request(context, record);
  }
}
