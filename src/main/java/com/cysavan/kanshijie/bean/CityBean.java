/*
 * Groups cities under provinces; the outer class only gives the nested types a namespace, so a
 * province is a ProArrBean item holding its cities as children.
 */
package com.cysavan.kanshijie.bean;

import java.util.List;

/**
 * 名称：CityBean
 * 作用：省份及其城市列表
 */

public class CityBean {

    public static class ProArrBean {

        private String value;
        private List<ChildrenBean> children;

        public String getValue() {
            return value;
        }

        /**
         * Null if never set, so check it before iterating.
         */
        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            /**
             * The text of one city entry.
             */
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
