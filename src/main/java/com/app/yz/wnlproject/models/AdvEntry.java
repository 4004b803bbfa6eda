/*
 * Gson target for the launch-ad reply. Fields are filled by name from the JSON keys, so renaming a
 * field breaks its mapping, and keys missing from the reply leave fields null.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * appconfig/guanggaoimg 的返回：启动广告（WelcomeActivity）
 */
public class AdvEntry extends BaseEntry {

    /**
     * code and desc mirror the reply envelope and have no getters; NetHelper can read them from
     * the raw text.
     */
    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private GuanggaoBean guanggao;

        public GuanggaoBean getGuanggao() {
            return guanggao;
        }

        public static class GuanggaoBean {
            private String img;
            private String h5url;
            private String h5title;
            private String msg;
            private String url;

            public String getImg() {
                return img;
            }

            public String getH5url() {
                return h5url;
            }

            public String getH5title() {
                return h5title;
            }

            public String getMsg() {
                return msg;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
