// Small replacement, written from the app's calls, for cn.jzvd.JZUtils of the customised
// JiaoZiVideoPlayer 6.2.x fork: time formatting, activity/window lookup, saved progress, data
// source helpers and the list helpers (visible percent, release on scroll).
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;

import java.util.Formatter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class JZUtils {

    private static final String PROGRESS_PREFS = "JZVD_PROGRESS";

    public static String stringForTime(long timeMs) {
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void setRequestedOrientation(Context context, int orientation) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public static Window getWindow(Context context) {
        Activity activity = scanForActivity(context);
        return activity != null ? activity.getWindow() : null;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A null url returns here without saving, and getSavedProgress below does the same. The
     * library builds the key from url.toString(), so a null url throws there.
     */
    public static void saveProgress(Context context, Object url, long progress) {
        if (!JZVideoPlayer.SAVE_PROGRESS || url == null) {
            return;
        }
        if (progress < 5000) {
            progress = 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putLong("newVersion:" + url, progress).apply();
    }

    public static long getSavedProgress(Context context, Object url) {
        if (!JZVideoPlayer.SAVE_PROGRESS || url == null) {
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
        return prefs.getLong("newVersion:" + url, 0);
    }

    public static Object getCurrentFromDataSource(Object[] dataSourceObjects, int index) {
        // This stub returns null for a null or empty array, or for a first element that is not a
        // LinkedHashMap. The library casts dataSourceObjects[0] straight away and throws in those
        // cases. dataSourceObjectsContainsUri below differs from the library in the same way.
        if (dataSourceObjects == null || dataSourceObjects.length == 0 || !(dataSourceObjects[0] instanceof LinkedHashMap)) {
            return null;
        }
        LinkedHashMap<?, ?> map = (LinkedHashMap<?, ?>) dataSourceObjects[0];
        if (map.size() > 0) {
            return getValueFromLinkedMap(map, index);
        }
        return null;
    }

    public static Object getValueFromLinkedMap(LinkedHashMap<?, ?> map, int index) {
        int current = 0;
        for (Iterator<? extends Map.Entry<?, ?>> it = map.entrySet().iterator(); it.hasNext(); current++) {
            Map.Entry<?, ?> entry = it.next();
            if (current == index) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static boolean dataSourceObjectsContainsUri(Object[] dataSourceObjects, Object object) {
        if (dataSourceObjects == null || dataSourceObjects.length == 0 || object == null
                || !(dataSourceObjects[0] instanceof LinkedHashMap)) {
            return false;
        }
        return ((LinkedHashMap<?, ?>) dataSourceObjects[0]).containsValue(object);
    }

    /** The share of the view's height that is on screen: 1 when fully visible, 0 when hidden. */
    public static float getViewVisiblePercent(View view) {
        if (view == null) {
            return 0f;
        }
        int height = view.getHeight();
        Rect rect = new Rect();
        if (height <= 0 || !view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        return (float) (rect.bottom - rect.top) / height;
    }

    /**
     * Releases the playing list video once its row leaves the visible range, or when it sits at
     * an edge row and less than the given share of it is still visible. Fullscreen is left alone.
     */
    public static void onScrollReleaseAllVideos(int firstVisiblePosition, int lastVisiblePosition, float percent) {
        int playPosition = JZMediaManager.instance().positionInList;
        JZVideoPlayer current = JZVideoPlayerManager.getCurrentJzvd();
        if (playPosition < 0 || current == null || current.currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        if (playPosition < firstVisiblePosition || playPosition > lastVisiblePosition) {
            JZVideoPlayer.releaseAllVideos();
        } else if ((playPosition == firstVisiblePosition || playPosition == lastVisiblePosition)
                && getViewVisiblePercent(current) < percent) {
            JZVideoPlayer.releaseAllVideos();
        }
    }
}
