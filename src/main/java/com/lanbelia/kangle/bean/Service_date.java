/*
 * Wraps one list of Servicesbean entries, which stays null until setServices_list stores the
 * caller's reference without copying it.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

public class Service_date {
    private List<Servicesbean> services_list;

    public void setServices_list(List<Servicesbean> services_list) {
        this.services_list = services_list;
    }

    public List<Servicesbean> getServices_list() {
        return services_list;
    }
}
