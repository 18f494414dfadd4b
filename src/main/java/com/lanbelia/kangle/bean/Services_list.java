/*
 * Wraps an ArrayList of Servicesbean. The setter keeps the given list reference, and the getter
 * returns it, or null if nothing was set.
 */
package com.lanbelia.kangle.bean;

import java.util.ArrayList;

public class Services_list {
    private ArrayList<Servicesbean> services_list;

    public ArrayList<Servicesbean> getServices_list() {
        return services_list;
    }

    public void setServices_list(ArrayList<Servicesbean> services_list) {
        this.services_list = services_list;
    }
}
