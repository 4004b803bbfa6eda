/*
 * Holds one page of system messages: getContent() leads to a list of MessagelistBean items, each
 * with an id, message text and a status string. SystemNewsAdapter draws status "0" as unread and
 * any other value, null included, as read.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

import java.util.List;

/**
 * messagelist 的返回：一页系统消息（SystemNewsActivity、SystemNewsAdapter）
 */
public class MasterListEntry extends BaseEntry {

    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<MessagelistBean> messagelist;

        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public static class MessagelistBean {
            private String id;
            private String message;
            private String status;

            public String getId() {
                return id;
            }

            public String getMessage() {
                return message;
            }

            public String getStatus() {
                return status;
            }

            /**
             * The only setter in these classes, so a message's status can be changed in place
             * without replacing the list.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
