/*
 * Cancels the download whose tag arrives in the "TAG" extra of a "com.download.cancelled"
 * broadcast, through the shared DownloadManager singleton.
 */
package com.download.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import shared.download.core.DownloadManager;
import shared.download.core.DebugConfig;

public class NotificationCancelReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.download.cancelled")) {
            try {
                String tag = intent.getStringExtra("TAG");
                DownloadManager.getInstance().cancel(tag);
            } catch (Throwable e) {
                if (DebugConfig.getInstance().isDebug())
                    e.printStackTrace();
            }
        }
    }

}
