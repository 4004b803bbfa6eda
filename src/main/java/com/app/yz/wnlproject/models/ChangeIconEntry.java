/*
 * Gson target for the avatar-change reply; content.headicon holds the new icon address, null when
 * the key is absent. code and desc have no getters.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * userinfo/changeicon 的返回：新头像地址（SetingsActivity）
 */
public class ChangeIconEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String headicon;

        public String getHeadicon() {
            return headicon;
        }
    }
}
