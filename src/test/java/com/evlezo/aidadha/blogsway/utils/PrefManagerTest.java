/*
 * Checks that PrefManager's three flags start with first launch true and both GCM flags false.
 * Values set through one instance are read back by a new one on the same application, so they are
 * stored outside the object.
 */
package com.evlezo.aidadha.blogsway.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefManagerTest {
    @Test
    public void flagsAreKeptAcrossInstances() {
        PrefManager first = new PrefManager(RuntimeEnvironment.getApplication());
        assertTrue(first.getFirstLaunched());
        assertFalse(first.getGCMTokenSent());
        assertFalse(first.getGCMRegistrationStatus());
        first.setFirstLaunched(false);
        first.setGCMTokenSent(true);
        first.setGCMRegistrationStatus(true);

        PrefManager second = new PrefManager(RuntimeEnvironment.getApplication());
        assertFalse(second.getFirstLaunched());
        assertTrue(second.getGCMTokenSent());
        assertTrue(second.getGCMRegistrationStatus());
    }
}
