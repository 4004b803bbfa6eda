/*
 * Holds the result of a registration: getContent() returns a ContentBean with the new user's uid,
 * session id, token, headicon, username and the isvip and islock strings, all read-only through
 * getters.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

/**
 * register 的返回：新注册的用户（RegAvtivity）
 */
public class RegEntry extends BaseEntry {

    /**
     * Nothing in the class assigns these fields, so getContent() returns null until the object is
     * filled from outside; unlike LoginEntry, the user fields sit directly in ContentBean with no
     * member level.
     */
    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String uid;
        private String sessionid;
        private String token;
        private String headicon;
        private String username;
        private String isvip;
        private String islock;

        public String getUid() {
            return uid;
        }

        public String getSessionid() {
            return sessionid;
        }

        public String getToken() {
            return token;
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

        public String getIslock() {
            return islock;
        }
    }
}
