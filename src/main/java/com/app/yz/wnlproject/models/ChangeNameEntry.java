/*
 * Gson target for the name-change reply; content.username holds the new name, left null when the
 * reply lacks the key or content.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * userinfo/changename 的返回：新用户名（SetingsActivity、ChangeNameActivity）
 */
public class ChangeNameEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
