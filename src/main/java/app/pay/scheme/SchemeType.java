/*
 * Maps a scheme string to a type by prefix. fromUrl returns the first constant, in declaration
 * order, whose prefix the string starts with, or None when the string is empty or nothing matches.
 */
package app.pay.scheme;

import android.text.TextUtils;

public enum SchemeType
{
  None("none"),
  WapPay("js://wappay"),
  Update("js://update"),
  ;
  
  public String prefix;

  SchemeType(String prefix)
  {
    this.prefix = prefix;
  }

  public static SchemeType fromUrl(String url)
  {
    if (TextUtils.isEmpty(url))
      return None;
    
    SchemeType type = None;
    
    for(SchemeType t : SchemeType.values())
    {
      if (url.startsWith(t.prefix))
      {
        type = t;
        break;
      }
    }
    
    return type;
  }
}
