/*
 * Gson target for the app-config reply. The content block carries several server addresses plus
 * status and online flags, all mapped by key name and kept as strings.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * appconfig 的返回：服务器地址与状态（WelcomeActivity）
 */
public class ConfigEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String url;
        private String h5_url;
        private String img_url;
        private String h5_share;
        /**
         * status and online stay raw strings; their meaning is decided by whatever code reads
         * them.
         */
        private String status;
        private String online;

        public String getUrl() {
            return url;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getH5_share() {
            return h5_share;
        }

        public String getStatus() {
            return status;
        }

        public String getOnline() {
            return online;
        }
    }
}
