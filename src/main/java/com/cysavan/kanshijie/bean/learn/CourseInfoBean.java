/*
 * A course reduced to its subtitle sentences, each pairing Chinese and English text with an
 * explanation, any of which may be null if not sent.
 */
package com.cysavan.kanshijie.bean.learn;

import java.util.List;

/**
 * 名称：CourseInfoBean
 * 作用：课程信息及其字幕句子
 */

public class CourseInfoBean {

    /**
     * Null when the answer had no sentences; check before iterating.
     */
    private List<SentencesBean> sentences;

    public List<SentencesBean> getSentences() {
        return sentences;
    }

    public static class SentencesBean {

        private String subtitle_zh;
        private String subtitle_en;
        private String explain;

        public String getSubtitle_zh() {
            return subtitle_zh;
        }

        public String getSubtitle_en() {
            return subtitle_en;
        }

        public String getExplain() {
            return explain;
        }
    }
}
