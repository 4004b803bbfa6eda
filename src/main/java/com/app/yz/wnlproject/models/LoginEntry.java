/*
 * Holds the result of a login as nested objects: an outer entry with a code, a text description
 * and a ContentBean, whose MemberBean carries the member's uid, session id, token and profile
 * strings. Callers read it top-down through getContent() and getMember(), and any level may be
 * null if it was never filled, so each step needs a check.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * login 的返回：登录用户（LoginAvtivity）
 */
public class LoginEntry extends BaseEntry {

    /**
     * No constructor or setter in this class assigns code, desc or content, so each keeps its
     * default (0 or null) unless the code that builds the object fills it.
     */
    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private MemberBean member;

        public MemberBean getMember() {
            return member;
        }

        /**
         * Every member value, even isvip, appvip, isopen and islock, is kept as a String, so
         * callers compare text rather than test booleans.
         */
        public static class MemberBean {
            private String uid;
            private String sessionid;
            private String inactive;
            private String token;
            private String sex;
            private String birthday;
            private String headicon;
            private String username;
            private String isvip;
            private String appvip;
            private String yuanfen;
            private String isopen;
            private String islock;

            public String getUid() {
                return uid;
            }

            public String getSessionid() {
                return sessionid;
            }

            public String getInactive() {
                return inactive;
            }

            public String getToken() {
                return token;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getHeadicon() {
                return headicon;
            }

            public String getUsername() {
                return username;
            }

            public String getIsvip() {
                return isvip;
            }

            public String getAppvip() {
                return appvip;
            }

            public String getYuanfen() {
                return yuanfen;
            }

            public String getIsopen() {
                return isopen;
            }

            public String getIslock() {
                return islock;
            }
        }
    }
}
