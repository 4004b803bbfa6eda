/*
 * A plain mutable holder of three strings, name, title and type, with a getter and setter for
 * each, so screens can build and change instances themselves.
 */
package com.app.yz.wnlproject.models.custom;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * 通用的名称/标题/类型条目（EightDateDetailActivity 的日期格、BzZeriDetailAdapter）
 */
public class CommonEntry extends BaseEntry {

    private String name;
    private String title;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
