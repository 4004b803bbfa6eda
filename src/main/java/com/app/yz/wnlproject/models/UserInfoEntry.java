/*
 * Holds a user's profile as read through getContent(): username, sex, headicon, the birthday in
 * several forms, mid, the vip strings, cprice and the unread message count.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * userinfo/info 的返回：用户资料与未读消息数（MeFragment）
 */
public class UserInfoEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String sex;
        private String username;
        private String headicon;
        /**
         * Four birthday fields sit side by side with isleap; birthday_type and isleap are Strings,
         * so any choice between the solar and lunar form is made by comparing text.
         */
        private String solar_birthday;
        private String lunar_birthday;
        private String birthday_string;
        private String birthday_type;
        private String isleap;
        private String mid;
        /**
         * The only int field: if it is never filled it reads as 0, while every String field here
         * reads as null.
         */
        private int unread_count;
        private String appvip;
        private String isvip;
        private String cprice;

        public String getSex() {
            return sex;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadicon() {
            return headicon;
        }

        public String getSolar_birthday() {
            return solar_birthday;
        }

        public String getLunar_birthday() {
            return lunar_birthday;
        }

        public String getBirthday_string() {
            return birthday_string;
        }

        public String getBirthday_type() {
            return birthday_type;
        }

        public String getIsleap() {
            return isleap;
        }

        public String getMid() {
            return mid;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public String getAppvip() {
            return appvip;
        }

        public String getIsvip() {
            return isvip;
        }

        public String getCprice() {
            return cprice;
        }
    }
}
