/*
 * Holds the newest app version record: version, info text, url and the forced value, all read
 * through getContent() as Strings, so a caller that compares versions or tests forced works with
 * text.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * updateapp 的返回：最新版本（MainActivity）
 */
public class UpdateAppEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String version;
        private String info;
        private String url;
        private String forced;

        public String getVersion() {
            return version;
        }

        public String getInfo() {
            return info;
        }

        public String getUrl() {
            return url;
        }

        public String getForced() {
            return forced;
        }
    }
}
