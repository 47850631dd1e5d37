package app.pay.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**统计记录的本地存储*/
public final class StatsStore
{
  private static SharedPreferences prefs(Context context)
  {
    return context.getSharedPreferences("pay_statistic", Context.MODE_PRIVATE);
  }

  public static void saveRecord(Context context, String key, String value)
  {
    prefs(context).edit().putString(key, value).apply();
  }

  public static String readRecord(Context context, String key, String defaultValue)
  {
    return prefs(context).getString(key, defaultValue);
  }

  public static void clearRecord(Context context, String key)
  {
    prefs(context).edit().remove(key).apply();
  }
}
