/*
 * Holds a list of recommended apps: getContent().getList() yields ListBean items, each giving an
 * app's name, description, icon, Android package name and Android URL, all as Strings.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

import java.util.List;

/**
 * zixun/getapplylist 的返回：推荐应用列表（MeFragment、TjAppListAdapter）
 */
public class TjAppListEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Null rather than empty when the list was never filled, so code that sizes or iterates it
         * has to check for null first.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String appname;
            private String appdesc;
            private String app_icon;
            private String andr_package_name;
            private String android_url;

            public String getAppname() {
                return appname;
            }

            public String getAppdesc() {
                return appdesc;
            }

            public String getApp_icon() {
                return app_icon;
            }

            public String getAndr_package_name() {
                return andr_package_name;
            }

            public String getAndroid_url() {
                return android_url;
            }
        }
    }
}
