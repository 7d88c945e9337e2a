/*
 * Answers any broadcast it receives, logged as boot completion, by starting UpdateService under a
 * wake lock that the service releases through completeWakefulIntent.
 */
package com.evlezo.aidadha.blogsway.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.evlezo.aidadha.blogsway.services.UpdateService;

/**
 * Starts UpdateService at boot, holding a wake lock through startWakefulService.
 */
public class UpdateReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ServiceManager","Boot Completed");
        startWakefulService(context, new Intent(context, UpdateService.class));
    }
}
