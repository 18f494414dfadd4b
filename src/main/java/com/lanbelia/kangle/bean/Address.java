/*
 * Carries one address under the server's field names, all strings; being Serializable, it can
 * travel whole in an Intent extra or Bundle. Only the contact person, phone and default flag have
 * setters, so only those can change after it is built.
 */
package com.lanbelia.kangle.bean;

import java.io.Serializable;

/**
 * A delivery address of the member; is_default "1" marks the default one.
 */
public class Address implements Serializable {
    /**
     * No field has a default; each stays null until set.
     */
    private String address_id;
    private String connect_person;
    private String connect_phone;
    private String address;
    private String area_info;
    private String area_id;
    private String city_id;
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public String getConnect_person() {
        return connect_person;
    }

    public void setConnect_person(String connect_person) {
        this.connect_person = connect_person;
    }

    public String getConnect_phone() {
        return connect_phone;
    }

    public void setConnect_phone(String connect_phone) {
        this.connect_phone = connect_phone;
    }

    public String getAddress() {
        return address;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getIs_default() {
        return is_default;
    }

    /**
     * Takes the text flag, e.g. "1" for the default address.
     */
    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
