/*
 * Checks that the splash screen opens the sign-in screen in automatic sign-in mode only once its
 * delay has elapsed, and finishes itself. Leaving the splash before the delay starts nothing.
 */
package com.selrelor.puppyoo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void splashOpensSignInWithAutoSignInPageAfterDelay() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Nothing is started before the splash delay has run.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Moves the looper clock by exactly the delay, so the posted start fires.
        ShadowLooper.idleMainLooper(WelcomeActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.selrelor.puppyoo.mobile.authUI.MySignInActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("intent_page_type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Destroying the screen before the delay must cancel its pending start.
        controller.pause().stop().destroy();

        ShadowLooper.idleMainLooper(WelcomeActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS);

        // Even after the full delay, the destroyed screen started nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
