// Stand-in for the Pgyer update SDK's DownloadFileListener: progress (in percent) and end of an apk download, on the
// main thread; own code written from this app's calls.
package com.pgyersdk.update;

import android.net.Uri;

public interface DownloadFileListener {
    void downloadFailed();

    void downloadSuccessful(Uri uri);

    void onProgressUpdate(Integer... integers);
}
