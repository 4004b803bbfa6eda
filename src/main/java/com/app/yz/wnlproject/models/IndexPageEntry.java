/*
 * Gson target for the home-page reply. content holds today's calendar data and an image field,
 * wimg, each filled from the JSON key of the same name.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

import java.util.List;

/**
 * home/index 的返回：今日万年历与命盘图（HomeFragment）
 */
public class IndexPageEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private WannianliBean wannianli;
        private String wimg;

        public WannianliBean getWannianli() {
            return wannianli;
        }

        public String getWimg() {
            return wimg;
        }

        public static class WannianliBean {
            /**
             * The date texts are kept exactly as the server formats them; nothing here parses
             * them.
             */
            private String date;
            private String day;
            private String lunardate;
            private String week;
            private String lunarinfo;
            /**
             * yi and ji are lists of strings with one item per entry. They are null rather than
             * empty when the reply omits them.
             */
            private List<String> yi;
            private List<String> ji;

            public String getDate() {
                return date;
            }

            public String getDay() {
                return day;
            }

            public String getLunardate() {
                return lunardate;
            }

            public String getWeek() {
                return week;
            }

            public String getLunarinfo() {
                return lunarinfo;
            }

            public List<String> getYi() {
                return yi;
            }

            public List<String> getJi() {
                return ji;
            }
        }
    }
}
