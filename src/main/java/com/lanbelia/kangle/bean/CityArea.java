/*
 * A plain id and name pair, both strings, each with a setter so an entry can be built in code
 * rather than parsed.
 */
package com.lanbelia.kangle.bean;

/**
 * An area (district) of the current city.
 */
public class CityArea {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
