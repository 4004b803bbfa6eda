/*
 * Gson target for the birthday-change reply. Each field is filled from the JSON key of the same
 * name, so birtyday_type must keep its spelling to match.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * userinfo/changebirthday 的返回：新生日的各种写法（SetingsActivity）
 */
public class ChangeBirthdayEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * All five values are kept as the strings sent; nothing here converts isleap or the dates
         * to other types.
         */
        private String solar_birthday;
        private String lunar_birthday;
        private String birthday_string;
        private String birtyday_type;
        private String isleap;

        public String getSolar_birthday() {
            return solar_birthday;
        }

        public String getLunar_birthday() {
            return lunar_birthday;
        }

        public String getBirthday_string() {
            return birthday_string;
        }

        public String getBirtyday_type() {
            return birtyday_type;
        }

        public String getIsleap() {
            return isleap;
        }
    }
}
