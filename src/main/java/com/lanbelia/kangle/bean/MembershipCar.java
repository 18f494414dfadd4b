/*
 * Three read-only strings; nothing here splits card_desc, so callers split it on commas themselves
 * and must cope with fewer than three parts.
 */
package com.lanbelia.kangle.bean;

/**
 * A membership card; card_desc holds up to three lines separated by commas.
 */
public class MembershipCar {
    private String card_name;
    private String member_card_sn;
    private String card_desc;

    public String getCard_name() {
        return card_name;
    }

    public String getMember_card_sn() {
        return member_card_sn;
    }

    public String getCard_desc() {
        return card_desc;
    }
}
