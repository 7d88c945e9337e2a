/*
 * Robolectric tests of the label sync chain and of its failure path. The first follows a boot
 * broadcast to UpdateService and runs that service by hand. It then fires the alarm the service
 * schedules, runs NetworkService from the resulting intent and polls BloggerDB until the labels
 * appear. The second swaps BloggerAPI's HTTP transport for one that always throws, and checks that
 * a label scan then raises no uncaught exception on any thread.
 */
package com.evlezo.aidadha.blogsway.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evlezo.aidadha.blogsway.StandIn;
import com.evlezo.aidadha.blogsway.database.BloggerDB;
import com.evlezo.aidadha.blogsway.utils.BloggerAPI;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LabelSyncTest {
    @Test
    public void bootLeadsToEachLabelStoredOnce() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast, so the receiver's startWakefulService call is recorded.
        shadowOf(getMainLooper()).idle();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        // Robolectric does not run started services by itself, so onHandleIntent is called
        // directly with the recorded intent.
        Robolectric.buildIntentService(UpdateService.class, update).create().get().onHandleIntent(update);

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The sync alarm repeats every half day.
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent does what the alarm going off would; idling then lets
        // the service it starts be recorded.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(NetworkService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(NetworkService.class, sync).create().get().onHandleIntent(sync);

        BloggerDB db = new BloggerDB(app);
        List<String> labels = Arrays.asList("Garden", "Seasons", "Cooking", "Repairs");
        // The labels may be written after onHandleIntent returns, so the test polls for "Repairs"
        // up to 200 × 100 ms = 20 s.
        for (int waited = 0; waited < 200 && db.getLabelCount("Repairs") == 0; waited++) {
            Thread.sleep(100);
        }
        for (String label : labels) {
            // A count of 1 for each label means that no label was inserted twice.
            assertEquals(label, 1, db.getLabelCount(label));
        }
    }

    @Test
    public void failedLabelPageEndsTheScanWithoutCrashing() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are recorded instead of ending the run; the old
        // handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            BloggerAPI api = new BloggerAPI();
            // The network is down: every request fails.
            Field transport = BloggerAPI.class.getDeclaredField("HTTP_TRANSPORT");
            transport.setAccessible(true);
            // Every request the client builds throws IOException before anything is sent, and
            // counts down asked so the test knows that the scan tried.
            transport.set(api, new HttpTransport() {
                @Override
                protected LowLevelHttpRequest buildRequest(String method, String url) throws IOException {
                    asked.countDown();
                    throw new IOException("offline");
                }
            });
            api.getBloggerLabels(RuntimeEnvironment.getApplication());
            // After the first request, a 500 ms wait gives a crash time to surface before the test
            // checks that none was recorded.
            assertTrue(asked.await(20, TimeUnit.SECONDS));
            Thread.sleep(500);
            assertNull(crash.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
}
