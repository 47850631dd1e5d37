package app.pay.tid;

/**当前的 tid 及其密钥*/
public final class TransactionInfo
{
  private static TransactionInfo instance;

  public String tid;
  public String key;

  public static synchronized TransactionInfo getInstance()
  {
    if (instance == null)
      instance = new TransactionInfo();
    return instance;
  }
}
