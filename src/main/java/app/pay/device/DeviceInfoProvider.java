package app.pay.device;

import android.content.Context;

import app.device.identity.DeviceInfo;

/**设备标识（IMEI / IMSI）*/
public final class DeviceInfoProvider
{
  private static DeviceInfoProvider instance;

  private final Context context;

  private DeviceInfoProvider(Context context)
  {
    this.context = context;
  }

  public static synchronized DeviceInfoProvider getInstance(Context context)
  {
    if (instance == null)
      instance = new DeviceInfoProvider(context.getApplicationContext());
    return instance;
  }

  public String getDeviceId()
  {
    return DeviceInfo.getImei(context);
  }

  public String getSubscriberId()
  {
    return DeviceInfo.getImsi(context);
  }
}
