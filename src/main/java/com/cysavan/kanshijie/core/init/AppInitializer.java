/*
 * Runs a small blocking HTTP/1.1 file server: init() binds the socket and starts a daemon accept
 * thread, each accepted connection gets its own thread running serve(), and release() closes the
 * socket so the loop ends. serverSocket and acceptThread are static state guarded by the class
 * lock in init, release and isInitialized. Every reply closes its connection and carries either
 * the whole file or an empty status.
 */
package com.cysavan.kanshijie.core.init;

import android.content.Context;
import android.net.Uri;

import com.cysavan.kanshijie.KSJApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

/**
 * Starts and stops the local media server that VideoDownloader's playlist URLs point at:
 * "http://127.0.0.1:8199" + the absolute path of a file saved in the app's cache folders. It
 * listens on the loopback address only and serves GET and HEAD for files under those folders.
 */
public class AppInitializer {

    /**
     * Fixed port; if another process holds it, init() fails and the server stays down.
     */
    public static final int PORT = 8199;

    private static ServerSocket serverSocket;
    private static Thread acceptThread;

    public static synchronized boolean isInitialized() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    /**
     * Does nothing while a socket is open; after release() or a failed bind it tries to bind
     * again.
     */
    public static synchronized void init() {
        if (isInitialized()) {
            return;
        }
        try {
            final ServerSocket socket = new ServerSocket(PORT, 16, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            acceptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread gets the local socket, not the static field, so after release()
                    // and a new init() an old loop still watches its own closed socket and exits.
                    acceptLoop(socket);
                }
            }, "local-media-server");
            acceptThread.setDaemon(true);
            acceptThread.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Left null so isInitialized() reports false and a later init() retries.
            serverSocket = null;
        }
    }

    /**
     * Closing the socket makes the blocked accept() throw, which ends acceptLoop; interrupt alone
     * does not unblock accept(). Connections already being served keep running.
     */
    public static synchronized void release() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            serverSocket = null;
        }
        if (acceptThread != null) {
            acceptThread.interrupt();
            acceptThread = null;
        }
    }

    private static void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "local-media-client").start();
            } catch (IOException e) {
                // The socket was closed by release().
                return;
            }
        }
    }

    private static void serve(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            String line;
            // Reads header lines up to the blank line that ends them, so the request is consumed
            // before replying.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                // Headers are not needed: whole files are served.
            }
            OutputStream out = client.getOutputStream();
            // A connection closed before sending a line yields no parts and gets 405, like any
            // method other than GET or HEAD.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2 || !("GET".equals(parts[0]) || "HEAD".equals(parts[0]))) {
                writeStatus(out, "405 Method Not Allowed");
                return;
            }
            // Drops the query and undoes percent-encoding: "/data/user/0/p/cache/a%20b.ts?t=1"
            // becomes "/data/user/0/p/cache/a b.ts".
            String path = Uri.decode(parts[1].split("\\?")[0]);
            // The canonical form resolves ".." and symbolic links, so isServable checks the real
            // location.
            File file = new File(path).getCanonicalFile();
            if (!isServable(file)) {
                writeStatus(out, "404 Not Found");
                return;
            }
            // Always 200 with the full length; a Range request also gets the whole file.
            String header = "HTTP/1.1 200 OK\r\nContent-Type: " + contentType(file.getName())
                    + "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n";
            out.write(header.getBytes("UTF-8"));
            if ("GET".equals(parts[0])) {
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Only existing files inside the app's internal or external cache folder are served. */
    private static boolean isServable(File file) throws IOException {
        if (!file.isFile()) {
            return false;
        }
        Context context = KSJApp.getAppContext();
        File[] roots = {context.getCacheDir(), context.getExternalCacheDir()};
        for (File root : roots) {
            // The added separator keeps a sibling such as "cache2/x" from matching root "cache"; a
            // missing external cache folder is null and skipped.
            if (root != null && file.getPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    private static String contentType(String name) {
        // Locale.US keeps lowercasing independent of the device language.
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".m3u8")) {
            return "application/vnd.apple.mpegurl";
        } else if (lower.endsWith(".ts")) {
            return "video/mp2t";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".srt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.flush();
    }
}
