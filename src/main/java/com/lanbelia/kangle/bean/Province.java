/*
 * Two-level tree: city_list holds CityL cities, whose area_list in turn holds their areas.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

/**
 * A province with its cities, for the address wheels.
 */
public class Province {
    private String area_name;
    private List<CityL> city_list;

    public String getArea_name() {
        return area_name;
    }

    public List<CityL> getCity_list() {
        return city_list;
    }
}
