/*
 * Pairs a complaint subject id with its content text. Both are strings that are set and returned
 * unchanged, and both start as null.
 */
package com.lanbelia.kangle.bean;

public class Subject {
    private String complain_subject_id;
    private String complain_subject_content;

    public void setComplain_subject_id(String complain_subject_id) {
        this.complain_subject_id = complain_subject_id;
    }

    public void setComplain_subject_content(String complain_subject_content) {
        this.complain_subject_content = complain_subject_content;
    }

    public String getComplain_subject_id() {

        return complain_subject_id;
    }

    public String getComplain_subject_content() {
        return complain_subject_content;
    }
}
