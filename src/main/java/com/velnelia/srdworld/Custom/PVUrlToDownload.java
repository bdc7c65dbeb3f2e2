package com.velnelia.srdworld.Custom;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Queues the file at url with Android's DownloadManager, saved in Downloads as
 * "<kind>_<file name of the url>". The caller registers receiver for the completion broadcast.
 */
public class PVUrlToDownload {

    public long downloadId;

    public PVUrlToDownload(Activity activity, String url, String kind, BroadcastReceiver receiver) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(kind + " " + uri.getLastPathSegment())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, kind + "_" + uri.getLastPathSegment());
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
    }
}
