// Stand-in for the self-update download library (Thin Download Manager, renamed; not served):
// what to download, where to, and who hears about it.
package lib.download.manager;

import android.net.Uri;

public class DownloadRequest {
    public enum Priority { LOW, NORMAL, HIGH }

    final Uri uri;
    Uri destinationUri;
    Priority priority = Priority.NORMAL;
    boolean deleteDestinationFileOnFailure = true;
    DownloadStatusListener statusListener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDeleteDestinationFileOnFailure(boolean delete) {
        this.deleteDestinationFileOnFailure = delete;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }
}
