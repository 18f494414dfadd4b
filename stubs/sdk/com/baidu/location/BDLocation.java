// Stand-in for the Baidu location SDK's BDLocation: the fix comes from the kangle.location.* system properties.
package com.baidu.location;

/**
 * Properties are read per instance; non-numeric lat or lon makes construction throw.
 */
public class BDLocation {
    private final String city = System.getProperty("kangle.location.city", "北京市");
    private final String district = System.getProperty("kangle.location.district", "东城区");
    private final double lat = Double.parseDouble(System.getProperty("kangle.location.lat", "39.9288"));
    private final double lon = Double.parseDouble(System.getProperty("kangle.location.lon", "116.4164"));

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return city + district;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lon;
    }
}
