// Stand-in for the Baidu location SDK's LocationClientOption: only keeps the values set.
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    boolean needAddress, openGps;
    int scanSpan;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
