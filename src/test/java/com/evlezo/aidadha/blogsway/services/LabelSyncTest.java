package com.evlezo.aidadha.blogsway.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evlezo.aidadha.blogsway.StandIn;
import com.evlezo.aidadha.blogsway.database.BloggerDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelSyncTest {
    @Test
    public void bootLeadsToEachLabelStoredOnce() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildIntentService(UpdateService.class, update).create().get().onHandleIntent(update);

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(NetworkService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(NetworkService.class, sync).create().get().onHandleIntent(sync);

        BloggerDB db = new BloggerDB(app);
        List<String> labels = Arrays.asList("Garden", "Seasons", "Cooking", "Repairs");
        for (int waited = 0; waited < 200 && db.getLabelCount("Repairs") == 0; waited++) {
            Thread.sleep(100);
        }
        for (String label : labels) {
            assertEquals(label, 1, db.getLabelCount(label));
        }
    }
}
