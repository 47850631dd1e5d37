/*
 * Holds the trade number, body, return URL and an optional extra string for one payment; the
 * three-argument constructor leaves extra null. PayTask appends result codes to the return URL.
 */
package app.pay.auth;

public class PayParams
{
  public String tradeNo;

  public String body;

  public String returnUrl;

  public String extra;
  
  public PayParams(String tradeNo, String body, String returnUrl)
  {
    this(tradeNo, body, returnUrl, null);
  }

  public PayParams(String tradeNo, String body, String returnUrl, String extra)
  {
    this.tradeNo = tradeNo;
    this.body = body;
    this.returnUrl = returnUrl;
    this.extra = extra;
  }

  public String getTradeNo()
  {
    return tradeNo;
  }

  public String getBody()
  {
    return body;
  }

  public String getExtra()
  {
    return extra;
  }

  public String getReturnUrl()
  {
    return returnUrl;
  }
}
