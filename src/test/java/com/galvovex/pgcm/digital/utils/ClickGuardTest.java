package com.galvovex.pgcm.digital.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The tap guard: a handler that checks one tap twice (onClick, then openRegister) goes on; a second tap within half a second is dropped. */
public class ClickGuardTest {

    @Test
    public void aTapCheckedTwicePassesAndATapSoonAfterIsDropped() throws InterruptedException {
        assertFalse(ClickGuard.isFastClick());
        Thread.sleep(2);
        assertFalse("the same tap, checked again a moment later", ClickGuard.isFastClick());
        Thread.sleep(150);
        assertTrue("a second tap within half a second", ClickGuard.isFastClick());
        Thread.sleep(600);
        assertFalse(ClickGuard.isFastClick());
    }
}
