// Stand-in for the self-update download library (Thin Download Manager, renamed; not served):
// downloads each request with HttpURLConnection on its own threads and reports to the request's
// listener on the main thread.
package lib.download.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    public static final int ERROR_DOWNLOAD_FAILED = 1008;
    private static final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadManager(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public int add(DownloadRequest request) {
        int id = ids.incrementAndGet();
        // The request's priority is never read, so requests start in the order they were added, as
        // pool threads free up, unlike the library, which queues higher-priority requests ahead of
        // lower ones.
        executor.execute(() -> download(id, request));
        return id;
    }

    private void download(int id, DownloadRequest request) {
        File file = new File(request.destinationUri.getPath());
        DownloadStatusListener listener = request.statusListener;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new java.io.IOException("HTTP " + code);
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (listener != null && progress != lastProgress) {
                        lastProgress = progress;
                        long downloaded = done;
                        main.post(() -> listener.onProgress(id, total, downloaded, progress));
                    }
                }
            }
            if (listener != null) main.post(() -> listener.onDownloadComplete(id));
        } catch (Exception e) {
            if (request.deleteDestinationFileOnFailure) file.delete();
            if (listener != null) main.post(() -> listener.onDownloadFailed(id, ERROR_DOWNLOAD_FAILED, e.getMessage()));
        }
    }
}
