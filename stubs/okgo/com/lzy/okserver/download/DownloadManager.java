// Small replacement, written from the app's calls, for com.lzy.okserver.download.DownloadManager
// (OkServer 1.x): downloads requests into the target folder on background threads through
// OkHttp 3. Progress, finish and error go to the task's listener on the main Looper. Pausing
// cancels the call and keeps the partial file; adding the task again resumes it with a Range
// header.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadManager {

    private static final long REFRESH_INTERVAL = 200;

    /**
     * Tasks live only in this map, so they are gone when the process ends, whereas OkServer's
     * DownloadManager also stores them in a database and reloads them on start.
     */
    private final Map<String, DownloadInfo> tasks = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private volatile String targetFolder = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;

    DownloadManager() {
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        synchronized (tasks) {
            return tasks.get(taskKey);
        }
    }

    /**
     * Starts (or resumes) the task under taskKey. A task that is already running only takes the
     * new listener; a finished task whose file is still there reports onFinish again.
     */
    public void addTask(String taskKey, BaseRequest request, DownloadListener listener) {
        final DownloadInfo info;
        synchronized (tasks) {
            DownloadInfo existing = tasks.get(taskKey);
            if (existing == null) {
                existing = new DownloadInfo(taskKey);
                tasks.put(taskKey, existing);
            }
            info = existing;
        }
        info.request = request;
        info.listener = listener;
        if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING) {
            return;
        }
        if (info.state == DownloadInfo.FINISH) {
            if (info.targetPath != null && new File(info.targetPath).isFile()) {
                postFinish(info);
                return;
            }
            // the finished file was moved or deleted: download it again
            info.targetPath = null;
        }
        if (info.targetPath == null) {
            info.targetFolder = targetFolder;
            info.downloadLength = 0;
            info.totalLength = 0;
            info.progress = 0;
        }
        info.state = DownloadInfo.WAITING;
        postProgress(info);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    /** Stops the transfer and keeps what was written. */
    public void pauseTask(String taskKey) {
        DownloadInfo info = getDownloadInfo(taskKey);
        if (info == null) {
            return;
        }
        if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.DOWNLOADING) {
            info.state = DownloadInfo.PAUSE;
            Call call = info.call;
            if (call != null) {
                call.cancel();
            }
            postProgress(info);
        }
    }

    /** Forgets the task, stopping it first; with isDeleteFile its file goes too. */
    public void removeTask(String taskKey, boolean isDeleteFile) {
        DownloadInfo info;
        synchronized (tasks) {
            info = tasks.remove(taskKey);
        }
        if (info == null) {
            return;
        }
        info.state = DownloadInfo.NONE;
        info.listener = null;
        Call call = info.call;
        if (call != null) {
            call.cancel();
        }
        if (isDeleteFile && info.targetPath != null) {
            new File(info.targetPath).delete();
        }
    }

    /**
     * Runs under the task's lock, so a resumed run starts only once the paused one has stopped
     * writing, and asks for the bytes after those already saved.
     */
    private void download(DownloadInfo info) {
        synchronized (info) {
            if (info.state != DownloadInfo.WAITING) {
                return; // paused or removed while waiting
            }
            info.state = DownloadInfo.DOWNLOADING;
            transfer(info);
        }
    }

    private void transfer(DownloadInfo info) {
        postProgress(info);
        BaseRequest<?> request = info.request;
        try {
            File folder = new File(info.targetFolder);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            if (info.targetPath == null) {
                info.targetPath = new File(folder, fileName(request.getUrl(), info.taskKey)).getPath();
            }
            File file = new File(info.targetPath);
            long start = file.isFile() ? file.length() : 0;
            Request.Builder builder = request.generateRequest();
            if (start > 0) {
                builder.header("Range", "bytes=" + start + "-");
            }
            Call call = request.getCall(builder.build());
            info.call = call;
            if (info.state != DownloadInfo.DOWNLOADING) {
                return;
            }
            Response response = call.execute();
            try {
                if (response.code() == 416 && start > 0) {
                    if (start == info.totalLength) {
                        finish(info);
                        return;
                    }
                    // the partial file does not fit the remote one: start over next time
                    file.delete();
                }
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("empty body");
                }
                boolean append = start > 0 && response.code() == 206;
                if (!append) {
                    start = 0;
                }
                long length = body.contentLength();
                info.totalLength = length < 0 ? -1 : start + length;
                info.downloadLength = start;
                write(info, body.byteStream(), new FileOutputStream(file, append));
            } finally {
                response.close();
            }
            if (info.state == DownloadInfo.DOWNLOADING) {
                finish(info);
            }
        } catch (IOException e) {
            if (info.state == DownloadInfo.DOWNLOADING) {
                info.state = DownloadInfo.ERROR;
                postProgress(info);
                postError(info, e.getMessage(), e);
            }
        } finally {
            info.call = null;
        }
    }

    private void write(DownloadInfo info, InputStream in, FileOutputStream out) throws IOException {
        long lastRefresh = SystemClock.elapsedRealtime();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while (info.state == DownloadInfo.DOWNLOADING && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                info.downloadLength += read;
                if (info.totalLength > 0) {
                    info.progress = info.downloadLength * 1.0f / info.totalLength;
                }
                long now = SystemClock.elapsedRealtime();
                if (now - lastRefresh >= REFRESH_INTERVAL) {
                    lastRefresh = now;
                    postProgress(info);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
    }

    private void finish(DownloadInfo info) {
        if (info.totalLength <= 0) {
            info.totalLength = info.downloadLength;
        }
        info.downloadLength = info.totalLength;
        info.progress = 1.0f;
        info.state = DownloadInfo.FINISH;
        postProgress(info);
        postFinish(info);
    }

    private static String fileName(String url, String taskKey) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            List<String> segments = httpUrl.pathSegments();
            String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (!TextUtils.isEmpty(last)) {
                return last;
            }
        }
        // The name is chosen before any response is seen, from the URL's last path segment or else
        // this hash of the task key, and never from the Content-Disposition header, which OkServer
        // reads first.
        return EncryptionUtil.MD5(taskKey);
    }

    private void postProgress(final DownloadInfo info) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener != null) {
                    listener.onProgress(info);
                }
            }
        });
    }

    private void postFinish(final DownloadInfo info) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener != null) {
                    listener.onFinish(info);
                }
            }
        });
    }

    private void postError(final DownloadInfo info, final String errorMsg, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = info.listener;
                if (listener != null) {
                    listener.onError(info, errorMsg, e);
                }
            }
        });
    }
}
