/*
 * Holds a reply whose data gives three int figures about the user and a list of tier rows, each
 * tier holding a name and a text. The field and type names keep the menbers spelling, so the
 * getter is getMenbers and the row type is MenbersBean. Nothing here links myLevel to a position
 * in the list; matching a level to a tier row is left to the caller.
 */
package com.eb.yallavan.bean;

import java.util.List;

/** Member level of the user and the four tiers (menbers, as the server spells it). */
public class ItemUserMyMembersByJson {

    private int code;
    private String message;
    private DataBean data;

    @Override
    public String toString() {
        return "ItemUserMyMembersByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A primitive int, so a missing level reads 0; whether 0 is a valid level is not settled
         * here.
         */
        private int myLevel;
        /**
         * Stored as sent; nothing here computes it from orderNum or the tier list.
         */
        private int difference;
        private int orderNum;
        /**
         * Null until set; tier rows keep the order of the list.
         */
        private List<MenbersBean> menbers;

        @Override
        public String toString() {
            return "DataBean{myLevel=" + myLevel + ", difference=" + difference + ", orderNum=" + orderNum
                    + ", menbers=" + menbers + "}";
        }

        public int getMyLevel() {
            return myLevel;
        }

        public void setMyLevel(int myLevel) {
            this.myLevel = myLevel;
        }

        public int getDifference() {
            return difference;
        }

        public void setDifference(int difference) {
            this.difference = difference;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public List<MenbersBean> getMenbers() {
            return menbers;
        }

        public void setMenbers(List<MenbersBean> menbers) {
            this.menbers = menbers;
        }

        public static class MenbersBean {

            /**
             * The underscore name is kept in the field and in getLevel_name and setLevel_name.
             */
            private String level_name;
            private String content;

            @Override
            public String toString() {
                return "MenbersBean{level_name='" + level_name + "', content='" + content + "'}";
            }

            public String getLevel_name() {
                return level_name;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
