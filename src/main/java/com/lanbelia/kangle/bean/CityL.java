/*
 * Nests itself: area_list holds more CityL, so one type serves both levels; check area_list for
 * null before walking it.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

/**
 * A city with its areas, or an area (then area_list is null).
 */
public class CityL {
    private String area_id;
    private String area_name;
    private List<CityL> area_list;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public List<CityL> getArea_list() {
        return area_list;
    }
}
