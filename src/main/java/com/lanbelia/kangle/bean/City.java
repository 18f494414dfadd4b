/*
 * Holds id, name and sortLetters, each with a setter so a city can be built in code.
 */
package com.lanbelia.kangle.bean;

/**
 * A city of the city list, with the upper-case first letter of its pinyin.
 */
public class City {
    private String id;
    private String name;
    /**
     * Only stored here, never derived from name; the city popup sorts by it.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
