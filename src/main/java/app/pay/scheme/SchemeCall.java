/*
 * Turns a server onload object into scheme calls and acts on tid calls. parseSchemes reads the
 * name string and splits it on semicolons. It keeps each piece whose prefix matches a SchemeType
 * other than None, and attaches the arguments parsed from that piece's parentheses. executeTid
 * takes a parsed call whose arguments are tid, id and key. It stores the id and key on the
 * TransactionInfo singleton and saves them, with the device and subscriber ids, through a
 * TransactionTask that is closed in a finally block.
 */
package app.pay.scheme;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.pay.device.DeviceInfoProvider;
import app.pay.env.PayEnvironment;
import app.pay.tid.TransactionInfo;
import app.pay.tid.TransactionTask;

/**scheme 调用解析类*/
public final class SchemeCall
{
  public String text;
  public SchemeType type;
  public String[] args;

  public SchemeCall(String text)
  {
    this.text = text;
  }

  public SchemeCall(String text, SchemeType type)
  {
    this.text = text;
    this.type = type;
  }

  private String getText()
  {
    return text;
  }

  private SchemeType getType()
  {
    return type;
  }

  private String[] getArgs()
  {
    return args;
  }

  public static void executeTid(SchemeCall call)
  {
    String[] args = call.getArgs();
    
    // Only the form tid(id, key) goes further; any other argument count is ignored.
    if (args.length != 3)
      return;
    
    if (TextUtils.equals("tid", args[0]))
    {
      Context context = PayEnvironment.getInstance().context;
      
      TransactionInfo ti = TransactionInfo.getInstance();
      
      if (TextUtils.isEmpty(args[1]) || TextUtils.isEmpty(args[2]))
        return;
      
      ti.tid = args[1];
      ti.key = args[2];
      
      TransactionTask tt = new TransactionTask(context);
      
      try
      {
        // Save errors are swallowed, and the tid and key already set on TransactionInfo stay in
        // memory either way.
        tt.save(DeviceInfoProvider.getInstance(context).getDeviceId(), DeviceInfoProvider.getInstance(context).getSubscriberId(), ti.tid, ti.key);
      }
      catch (Exception e)
      {
        
      }
      finally
      {
        tt.close();
      }
    }
  }
  
  /**
   * 解析 schemes
   */
  public static List<SchemeCall> parseSchemes(JSONObject schemes)
  {
    List<SchemeCall> schemeList = new ArrayList<SchemeCall>();

    if (schemes == null)
      return schemeList;

    // A missing or empty name returns an empty list, and unmatched pieces are skipped rather than
    // kept as None.
    String name = schemes.optString("name", "");
    String[] ss = null;

    if (!TextUtils.isEmpty(name))
      ss = splitParams(name);

    if (ss == null)
      return schemeList;

    for (int i = 0; i < ss.length; i++)
    {
      SchemeType type = SchemeType.fromUrl(ss[i]);

      if (type != SchemeType.None)
      {
        SchemeCall sc = new SchemeCall(ss[i], type);
        sc.args = parseArgs(ss[i]);
        schemeList.add(sc);
      }
    }

    return schemeList;
  }

  // 拆分字符串
  public static String[] splitParams(String data)
  {
    if (!TextUtils.isEmpty(data))
    {
      return data.split(";");
    }

    return null;
  }

  // 解析 js 函数调用中的参数
  public static String[] parseArgs(String call)
  {
    List<String> argList = new ArrayList<String>();
    
    int begin = call.indexOf('(');
    int end = call.lastIndexOf(')');

    // Text without a '(' before the last ')' yields null rather than an empty array.
    if (begin == -1 || end == -1 || end <= begin)
    {
      return null;
    }

    begin += 1;

    String[] args = call.substring(begin, end).split(",");

    if (args != null)
    {
      for (int i = 0; i < args.length; i++)
      {
        if (!TextUtils.isEmpty(args[i]))
          argList.add(args[i].trim().replaceAll("'", "").replaceAll("\"", ""));
      }
    }

    String[] argsS = argList.toArray(new String[] {});
    
    return argsS;
  }
}
