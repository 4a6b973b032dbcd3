/*
 * Checks that ConvertUtil's conversions give an empty result or null, rather than throwing, when
 * handed null or an empty string.
 */
package com.velrotor.trtc.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric lets Android framework classes run in a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertUtilTest {
    @Test
    public void nullOrEmptyInputGivesNothing() {
        assertTrue(ConvertUtil.convertBundle(null).isEmpty());
        assertNull(ConvertUtil.convertToBitmap(null));
        assertNull(ConvertUtil.convertToBitmap(""));
        assertNull(ConvertUtil.convertBitmap(null));
    }
}
