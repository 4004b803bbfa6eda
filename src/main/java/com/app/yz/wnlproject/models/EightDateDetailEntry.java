/*
 * Gson target for the auspicious-date detail reply. content holds a VIP flag, the list of
 * candidate dates and a detail block for the selected day, with one small bean per section. Each
 * bean mirrors the JSON shape of its section exactly, so sections that look alike differ in type.
 * A reply whose section has another shape fails the whole parse.
 */
package com.app.yz.wnlproject.models;

import com.app.yz.wnlproject.core.base.BaseEntry;

import java.util.List;

/**
 * bazi/zeridetail 的返回：吉日列表与所选日的详情（EightDateDetailActivity）
 */
public class EightDateDetailEntry extends BaseEntry {

    /**
     * code and desc have no getters; only content is exposed.
     */
    private int code;
    private String desc;
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String isvip;
        /**
         * Plain strings as sent by the server; no date parsing happens here.
         */
        private List<String> datelist;
        private DetailBean detail;

        public String getIsvip() {
            return isvip;
        }

        public List<String> getDatelist() {
            return datelist;
        }

        public DetailBean getDetail() {
            return detail;
        }

        /**
         * Each section getter returns null when its key is absent, so readers must check each
         * section separately.
         */
        public static class DetailBean {
            private OldDateBean oldDate;
            private NewDateBean newDate;
            private TiangandizhiBean tiangandizhi;
            private BaziBean bazi;
            private ChongBean chong;
            private ShenBean shen;
            private YiBean yi;
            private JiBean ji;

            public OldDateBean getOldDate() {
                return oldDate;
            }

            public NewDateBean getNewDate() {
                return newDate;
            }

            public TiangandizhiBean getTiangandizhi() {
                return tiangandizhi;
            }

            public BaziBean getBazi() {
                return bazi;
            }

            public ChongBean getChong() {
                return chong;
            }

            public ShenBean getShen() {
                return shen;
            }

            public YiBean getYi() {
                return yi;
            }

            public JiBean getJi() {
                return ji;
            }

            public static class OldDateBean {
                private String desc;

                public String getDesc() {
                    return desc;
                }
            }

            public static class NewDateBean {
                private String desc;

                public String getDesc() {
                    return desc;
                }
            }

            /**
             * The only section with both a summary string and a list of comment lines.
             */
            public static class TiangandizhiBean {
                private String desc;
                private List<String> comment;

                public String getDesc() {
                    return desc;
                }

                public List<String> getComment() {
                    return comment;
                }
            }

            /**
             * info is a list of plain strings, unlike ShenBean, whose info holds name and desc
             * objects.
             */
            public static class BaziBean {
                private List<String> info;

                public List<String> getInfo() {
                    return info;
                }
            }

            public static class ChongBean {
                private String desc;

                public String getDesc() {
                    return desc;
                }
            }

            public static class ShenBean {
                private List<InfoBean> info;

                public List<InfoBean> getInfo() {
                    return info;
                }

                /**
                 * One named entry with its description; the list keeps the server's order.
                 */
                public static class InfoBean {
                    private String name;
                    private String desc;

                    public String getName() {
                        return name;
                    }

                    public String getDesc() {
                        return desc;
                    }
                }
            }

            public static class YiBean {
                /**
                 * desc is a list here, while JiBean.desc is one string. If a reply sends an array
                 * for ji.desc, Gson throws JsonSyntaxException, a JsonParseException, and
                 * JsonUtil.fromJson returns null for the whole entry.
                 */
                private List<String> desc;

                public List<String> getDesc() {
                    return desc;
                }
            }

            public static class JiBean {
                private String desc;

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
