/*
 * Caches storage-space records for lookup by sid: the position of a sid in strings selects the
 * entry at that same position in items, so both lists must be set together with equal length and
 * matching order.
 */
package com.cysavan.kanshijie.bean;

import java.util.List;

/**
 * 名称：FileSidBean
 * 作用：本地缓存的存储空间信息（域名、是否私有），按空间sid查找
 */

public class FileSidBean {

    // bucket sids, in the same order as items
    private List<String> strings;
    /**
     * Adding to or removing from only one of the two lists shifts every later match, so a sid
     * would pick another space's record.
     */
    private List<ItemsBean> items;

    public List<String> getStrings() {
        return strings;
    }

    public void setStrings(List<String> strings) {
        this.strings = strings;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String sid;
        /**
         * A space's privacy flag; false when the answer leaves it out.
         */
        private boolean is_private;
        /**
         * One space can be served from several domains, each with its own host, protocol and
         * weight; choosing among them is left to the caller.
         */
        private List<DomainsBean> domains;

        public String getSid() {
            return sid;
        }

        public boolean isIs_private() {
            return is_private;
        }

        public List<DomainsBean> getDomains() {
            return domains;
        }

        public static class DomainsBean {

            private String host;
            private String protocol;
            /**
             * A plain int; 0 when absent.
             */
            private int weight;

            public String getHost() {
                return host;
            }

            public String getProtocol() {
                return protocol;
            }

            public int getWeight() {
                return weight;
            }
        }
    }
}
