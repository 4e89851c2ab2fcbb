/*
 * Maps a list item onto a VideoLocalDataBean: it loads the rows for the item's sid and updates the
 * first one, or a new bean, with names, counts, like state, thumbnail, video and subtitle
 * locations, duration and topic. It then stamps the current time, saves the bean and deletes any
 * further rows. Video and subtitle locations come from VideoDownloader's helpers.
 */
package com.cysavan.kanshijie.util;

import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.dao.VideoLocalDataDaoUtil;

import java.util.List;

/**
 * Writes a video that starts playing in a list to the local watch history (the table the watch
 * history page reads), the same way the video page does: one row per video id, refreshed with the
 * current fields and time; duplicates are removed.
 */
public class PlayHistoryRecorder {

    public static void record(VideoListAllBean.ItemsBean item) {
        // Without a sid there is no key to match, so nothing is written.
        if (item == null || item.getSid() == null) {
            return;
        }
        List<VideoLocalDataBean> rows = VideoLocalDataDaoUtil.INSTANCE.queryByCourseIdList(item.getSid());
        // Reusing the first stored row means that fields this method does not set keep their
        // stored values.
        VideoLocalDataBean bean = rows != null && !rows.isEmpty() ? rows.get(0) : new VideoLocalDataBean();
        bean.setUnique_id(item.getSid());
        bean.setVideo_name_zh(item.getZh_name());
        bean.setComment_totals(item.getComment_count());
        bean.setLike_count(item.getLike_count());
        bean.setView_count(item.getView_count());
        bean.setIs_like(item.getIs_liked());
        bean.setThumb_file_key(item.getThumb_file_key());
        bean.setThumb_bucket_sid(item.getThumb_bucket_sid());
        VideoListAllBean.ItemsBean.VideoFileBean videoFile = item.getVideo_file();
        bean.setVideo_file_key(VideoDownloader.getVideoFileValue(videoFile, "key"));
        bean.setVideo_bucket_sid(VideoDownloader.getVideoFileValue(videoFile, "sid"));
        bean.setSubtitle_file_key(VideoDownloader.getSubtitleValue(videoFile, "key"));
        bean.setSubtitle_bucket_sid(VideoDownloader.getSubtitleValue(videoFile, "sid"));
        VideoListAllBean.ItemsBean.VideoFileBean.VideoInfoBean info = VideoDownloader.getVideoInfo(videoFile);
        // Without video info, a reused row keeps its old duration and a new one has none.
        if (info != null) {
            bean.setDuration(String.valueOf(info.getDuration()));
        }
        VideoListAllBean.ItemsBean.TopicBean topic = item.getTopic();
        // Likewise, topic fields are overwritten only when the item has a topic.
        if (topic != null) {
            bean.setTopic_sid(topic.getSid());
            bean.setTopic_nick_name(topic.getName());
            bean.setTopic_intro(topic.getIntro());
            bean.setTopic_image_key(topic.getIcon_file_key());
            bean.setTopic_image_sid(topic.getIcon_bucket_sid());
            bean.setIs_topic_followed(topic.getIs_followed());
        }
        // Stamped on every call, even when the row already existed.
        bean.setTimeSingle(System.currentTimeMillis());
        VideoLocalDataDaoUtil.INSTANCE.add(bean);
        if (rows != null) {
            // Starts at 1 because row 0 was just saved: with three rows, row 0 is updated and rows
            // 1 and 2 are deleted.
            for (int i = 1; i < rows.size(); i++) {
                VideoLocalDataDaoUtil.INSTANCE.delete(rows.get(i));
            }
        }
    }
}
