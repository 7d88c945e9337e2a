package com.evlezo.aidadha.blogsway.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.evlezo.aidadha.blogsway.receivers.NetworkReceiver;
import com.evlezo.aidadha.blogsway.utils.BloggerAPI;

/**
 * Scans the blog's labels into BloggerDB on each alarm from NetworkReceiver.
 */
public class NetworkService extends IntentService {

    public NetworkService() {
        super("NetworkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("ServiceManager","Label Sync Started");
        // This runs on the IntentService worker thread, one intent at a time, so a network call is
        // allowed here.
        new BloggerAPI().getBloggerLabels(getApplicationContext());
        // Release the wake lock provided by the BroadcastReceiver.
        NetworkReceiver.completeWakefulIntent(intent);
    }
}
