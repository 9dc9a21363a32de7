// Stand-in for the self-update download library (Thin Download Manager, renamed; not served):
// the listener the download reports to, on the main thread.
package lib.download.manager;

public interface DownloadStatusListener {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
