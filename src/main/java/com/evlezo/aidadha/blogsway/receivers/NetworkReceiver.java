/*
 * Handles the alarm broadcast set by UpdateService by starting NetworkService through
 * startWakefulService, which holds a wake lock until the service releases it with
 * completeWakefulIntent.
 */
package com.evlezo.aidadha.blogsway.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.evlezo.aidadha.blogsway.services.NetworkService;

public class NetworkReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ServiceManager","Alarm Started");
        Intent service = new Intent(context, NetworkService.class);
        startWakefulService(context, service);
    }
}
