package com.cylero.android.app.viewer.vo;

/**
 * One entry of the side menu. The list is stored as JSON in the preferences with Gson, which
 * reads and writes the two fields directly.
 */
public class MenuVo {

    private String id;
    private String name;

    public MenuVo(String _id, String _name) {
        this.id = _id;
        this.name = _name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
