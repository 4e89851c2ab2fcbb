/*
 * Keeps the list of download records loaded from the database, starts a DownloadTask for each
 * record that should run, and sends pause and remove requests to those tasks. The constructor
 * loads the saved records, makes sure the audio folder exists under external storage, and resets
 * records left waiting, downloading or paused to idle, so nothing looks active when no task is
 * running. Records are found by course id, or by video id when the course id is zero. The add
 * methods create and persist a record when none matches, then either start a task or report an
 * already finished record. Removal pauses the task, drops the record from the list, can delete
 * cached files, removes the library download tasks and finally deletes the database row.
 */
package com.cysavan.kanshijie.download;

import android.net.Uri;
import android.os.Environment;

import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.dao.MoreDownloadDaoUtil;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.util.file.FileCleaner;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadListManager {

    /**
     * Holds every known record. The constructor replaces it with the DAO's query result, and the
     * add and remove methods keep it in step with the database.
     */
    private List<MoreDownloadBean> downloadBeans = Collections.synchronizedList(new ArrayList<MoreDownloadBean>());

    private DownloadManager downloadManager;
    private DownloadUiHandler uiHandler;

    /**
     * Relative path with a separator at both ends, so appending it to the storage root yields a
     * folder path that file names can be appended to directly.
     */
    public static final String AUDIO_FOLDER = File.separator + "YLYK" + File.separator + "audio" + File.separator;

    /**
     * Absolute folder, set once in the constructor and handed to every new record and task.
     */
    private String targetFolder;

    private DownloadListManager() {
        downloadBeans = MoreDownloadDaoUtil.INSTANCE.queryAll();
        uiHandler = new DownloadUiHandler();
        downloadManager = DownloadService.getDownloadManager();
        // The folder is created up front, so tasks can write into it without checking first.
        String folder = Environment.getExternalStorageDirectory() + AUDIO_FOLDER;
        if (!new File(folder).exists()) {
            new File(folder).mkdirs();
        }
        targetFolder = folder;
        // A null or empty query result skips the reset.
        if (downloadBeans != null&&!downloadBeans.isEmpty()) {
            // tasks left waiting (1), downloading (2) or paused (3) go back to idle (0)
            for (MoreDownloadBean bean : downloadBeans) {
                if (bean.getState() == 1
                        || bean.getState() == 2
                        || bean.getState() == 3) {
                    bean.setState(0);
                    MoreDownloadDaoUtil.INSTANCE.update(bean);
                }
            }
        }
    }


    private static DownloadListManager INSTANCE;

    /**
     * Double-checked locking: only the first call takes the lock and runs the constructor, which
     * does database and file work.
     */
    public static DownloadListManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadListManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadListManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * *****************************************************************课程
     **/

    public void addCourseTask(int courseId, String extra, DownloadTaskListener listener, int userId, String courseType,int downloadType,
                              String...videoId) {
        // An existing record is reused as it is. For a record that is already waiting or
        // downloading, no new task starts and the listener passed in is not attached.
        MoreDownloadBean bean = findBean(courseId,videoId);
        if (bean == null) {
            bean = new MoreDownloadBean();
            bean.setState(0);
            bean.setTargetFolder(targetFolder);
            bean.setCourseId(courseId);
            bean.setUserId(userId);
            bean.setListener(listener);
            bean.setExtra(extra);
            // Only the first video id is stored, and only on a new record.
            if (videoId.length > 0) {
                bean.setVideoId(videoId[0]);
            }
            // courseType must be numeric. A non-numeric value throws here, but only when a new
            // record is being created.
            bean.setCourseType(Integer.parseInt(courseType));
            bean.setDownloadType(downloadType);
            MoreDownloadDaoUtil.INSTANCE.add(bean);
            downloadBeans.add(bean);
        }
        // idle (0), paused (3) or failed (5) tasks are started again; finished (4) ones are only reported
        if (bean.getState() == 0
                || bean.getState() == 3
                || bean.getState() == 5) {
            // Creating a DownloadTask executes it at once, so this line starts the download. A
            // finished AsyncTask cannot run again, which is why each restart builds a new one.
            bean.setDownloadListTask(new DownloadTask(bean, targetFolder, listener, userId, courseType));
        } else if (bean.getState() == 4) {
            if (listener != null) {
                listener.onFinish(bean);
            }
        }
    }

    /**
     * Same flow as addCourseTask, but it stores the media URL and video bucket sid instead of a
     * course type, and the task gets "0" as its extra.
     */
    public void addMediaTask(int courseId, String mediaUrl,String videoBucketSid, String extra, DownloadTaskListener listener, int userId, int downloadType,
                             String...videoId) {
        MoreDownloadBean bean = findBean(courseId,videoId);
        if (bean == null) {
            bean = new MoreDownloadBean();
            bean.setState(0);
            bean.setTargetFolder(targetFolder);
            bean.setCourseId(courseId);
            bean.setUserId(userId);
            bean.setMediaUrl(mediaUrl);
            bean.setVideoBucketSid(videoBucketSid);
            if (videoId.length > 0) {
                bean.setVideoId(videoId[0]);
            }
            bean.setListener(listener);
            bean.setExtra(extra);
            bean.setDownloadType(downloadType);
            MoreDownloadDaoUtil.INSTANCE.add(bean);
            downloadBeans.add(bean);
        }
        // States 1 and 2 match no case, so a running record is left untouched.
        switch (bean.getState()) {
            case 0:
            case 3:
            case 5:
                bean.setDownloadListTask(new DownloadTask(bean, targetFolder, listener, userId, "0"));
                break;
            case 4:
                if (listener != null) {
                    listener.onFinish(bean);
                }
                break;
        }
    }

    /**
     * A nonzero course id matches on course id only and returns the first match. A zero course id
     * matches on video id, but only when exactly one is given. For example, findBean(0, "v1")
     * scans video ids, while findBean(0) and findBean(0, "a", "b") return null.
     */
    public MoreDownloadBean findBean(int courseId,String...videoId) {
        if (courseId != 0) {
            for (MoreDownloadBean bean : downloadBeans) {
                if (courseId == bean.getCourseId()) {
                    return bean;
                }
            }
        } else if(videoId.length==1){
            for (MoreDownloadBean bean : downloadBeans) {
                if (videoId[0].equals(bean.getVideoId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    public void removeTask(int courseId, boolean isDeleteFile,String...videoId) {
        MoreDownloadBean bean = findBean(courseId,videoId);
        if (bean == null) {
            return;
        }
        // Pausing comes first so the running task stops before its record leaves the list.
        // removeListBean then fires onRemove and detaches the listener.
        pauseTask(courseId,videoId);
        removeListBean(courseId,videoId);
        if (isDeleteFile) {
            String mediaUrl = bean.getMediaUrl();
            try {
                // The media URL is treated as a JSON array of URLs. Each cache file is named by
                // Base64 of "userId.path" plus ".cache". If the value is not a JSON array, parsing
                // throws, the exception is swallowed, and nothing is deleted here.
                JSONArray jsonArray = new JSONArray(mediaUrl);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String s = jsonArray.getString(i);
                    Uri uri = Uri.parse(s);
                    String name = uri.getPath();
                    String key = Base64Utils.encode(bean.getUserId() + "." + name) + ".cache";
                    FileCleaner.deleteFile(bean.getTargetFolder() + key, true);
                }
            } catch (Exception e) {
            }
        }
        String mediaUrl = bean.getMediaUrl();
        if (mediaUrl != null) {
            try {
                // Each array entry is a library task key. If the media URL is not a JSON array,
                // the whole string is used as a single key instead.
                JSONArray jsonArray = new JSONArray(mediaUrl);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.getString(i);
                    downloadManager.removeTask(url, isDeleteFile);
                }
            } catch (JSONException e) {
                downloadManager.removeTask(mediaUrl, isDeleteFile);
            }
        }
        // The database row is deleted last, after the list entry and the library tasks are gone.
        MoreDownloadDaoUtil.INSTANCE.delete(bean);
    }

    /**
     * Hands the pause to the record's own task, and only for waiting or downloading records.
     * Records without a task are ignored.
     */
    public void pauseTask(int courseId,String...videoId) {
        MoreDownloadBean bean = findBean(courseId,videoId);
        if (bean == null) {
            return;
        }
        int state = bean.getState();
        // only downloading (2) or waiting (1) tasks can be paused
        if ((state == 2
                || state == 1) && bean.getDownloadListTask() != null) {
            bean.getDownloadListTask().pause();
        }
    }
    /**
     * Two passes: non-downloading records are paused first, then downloading ones. pauseTask
     * ignores every state except waiting and downloading.
     */
    public void pauseAll() {
        for (MoreDownloadBean bean : downloadBeans){
            if (bean.getState() != 2)
                pauseTask(bean.getCourseId(),bean.getVideoId());
        }
        for (MoreDownloadBean bean : downloadBeans){
            if (bean.getState() == 2)
                pauseTask(bean.getCourseId(),bean.getVideoId());
        }
    }

    /**
     * Removes only the first matching record. With a zero course id it compares videoId[0], so
     * callers must pass at least one video id in that case.
     */
    private void removeListBean(int courseId,String...videoId) {
        for (ListIterator<MoreDownloadBean> iterator = downloadBeans.listIterator(); iterator
                .hasNext(); ) {
            MoreDownloadBean bean = iterator.next();
            if (courseId != 0) {
                if (courseId == bean.getCourseId()) {
                    // onRemove runs before removeListener, so the listener is still reachable when
                    // it is told.
                    DownloadTaskListener listener = bean.getListener();
                    if (listener != null) {
                        listener.onRemove(bean);
                    }
                    bean.removeListener();
                    iterator.remove();
                    break;
                }
            } else
            if (videoId[0].equals(bean.getVideoId())) {
                DownloadTaskListener listener = bean.getListener();
                if (listener != null) {
                    listener.onRemove(bean);
                }
                bean.removeListener();
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Returns the live list itself, so changes made by this manager show up to callers.
     */
    public List<MoreDownloadBean> getBeans() {
        return downloadBeans;
    }

    public DownloadUiHandler getUiHandler() {
        return uiHandler;
    }

}
