/*
 * Runs on the IntentService worker thread to schedule a repeating RTC_WAKEUP alarm every half day
 * that broadcasts to NetworkReceiver, then releases the wake lock held for the intent that started
 * it. Because the PendingIntent is built from the same intent with request code 0 and no flags,
 * running again matches the existing one and replaces that alarm instead of adding another.
 */
package com.evlezo.aidadha.blogsway.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evlezo.aidadha.blogsway.receivers.NetworkReceiver;
import com.evlezo.aidadha.blogsway.receivers.UpdateReceiver;

public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("ServiceManager","Service Started");
        Context context = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, NetworkReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);
        // Setup periodic alarm every 12 hours
        long ALARM_INTERVAL = AlarmManager.INTERVAL_HALF_DAY;
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, ALARM_INTERVAL,
            ALARM_INTERVAL, pendingIntent);

        // Release the wake lock provided by the BroadcastReceiver.
        UpdateReceiver.completeWakefulIntent(intent);
    }
}
