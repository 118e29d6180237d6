package com.sohu.sohuipc.model;

/**
 * A place tag offered for naming a camera.
 */
public class TagBean {

    private String tag_id;
    private String tag_name;

    public TagBean(String tag_id, String tag_name) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
    }

    public String getTag_name() {
        return tag_name;
    }
}
