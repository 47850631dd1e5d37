// Stand-in for Baidu location SDK's LocationClientOption (not served by any registry): the request settings.
package com.baidu.location;

public class LocationClientOption {
    public static final int GpsFirst = 1;

    boolean openGps;
    String coorType;
    String addrType;
    boolean needAddress;
    int scanSpan;
    String serviceName;
    int priority;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
