/*
 * Holds a banner image address and a list of items, each with an id, name and type string, reached
 * through getContent().getImg() and getList().
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

import java.util.List;

/**
 * bazi/zerihome 的返回：横幅图与择日服务（EightDateActivity）
 */
public class ZeRiEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String img;
        private List<ListBean> list;

        public String getImg() {
            return img;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Each ListBean has only getters, so id, name and type stay as the filler set them, and
         * are null if absent.
         */
        public static class ListBean {
            private String id;
            private String name;
            private String type;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }
        }
    }
}
