/*
 * Wraps one subtitle sentence with a row type for a multi-type list; both values are set once in
 * the constructor and, having no setters, never change.
 */
package com.cysavan.kanshijie.bean.learn;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 名称：LearnPreviewBean
 * 作用：课程预览列表的一行，一个字幕句子及其显示类型
 */

public class LearnPreviewBean implements MultiItemEntity {

    private int itemType;
    private CourseInfoBean.SentencesBean sentencesBean;

    /**
     * No range check: a type outside 0 to 3 is stored as given.
     */
    public LearnPreviewBean(int itemType, CourseInfoBean.SentencesBean sentencesBean) {
        this.itemType = itemType;
        this.sentencesBean = sentencesBean;
    }

    /**
     * 0 to 3, the row layouts of PreviewLearnAdapter.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public CourseInfoBean.SentencesBean getSentencesBean() {
        return sentencesBean;
    }
}
