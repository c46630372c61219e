/*
 * Drives app screens under Robolectric for the tests. It signs users up against the CloudStandIn's
 * Cognito endpoint with the real SDK client. It signs in by saving the account and password,
 * opening the sign-in screen, and waiting for MainActivity. Each instance keeps the controllers it
 * opened so close() can tear them down. Every wait alternates between idling the main looper,
 * running services the app started, and short real sleeps so app threads can progress.
 */
package com.selrelor.puppyoo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.amazonaws.services.cognitoidentityprovider.model.ConfirmSignUpRequest;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpRequest;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.mobile.authUI.MySignInActivity;
import com.selrelor.puppyoo.model.IdentityInfo;
import com.selrelor.puppyoo.model.PlaceBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.PlaceManager;
import app.common.PreferenceStore;
import robot.cloud.RobotStatusSync;
import standin.CloudStandIn;
import standin.RobotStandIn;

/** The screens a test opens (closed again by {@link #close()}), users signed up or in for them, and waits on the app. */
public final class Screens {
    /**
     * Static so that names stay distinct across all Screens instances in one JVM.
     */
    private static int users;
    /**
     * Only screens opened through this instance; close() pauses, stops and destroys them in
     * opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Registers and confirms the user (password secret123) with the stand-in, as the SDK signs up; the user's name. */
    public static String signUp(CloudStandIn standIn, String user) {
        // Sign-up needs no credentials, so the client is anonymous and points at the local
        // endpoint.
        AmazonCognitoIdentityProviderClient client = new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials(), new ClientConfiguration());
        client.setEndpoint(Endpoints.getLocalBase());
        client.signUp(new SignUpRequest().withClientId("APP_CLIENT_ID").withUsername(user).withPassword("secret123"));
        client.confirmSignUp(new ConfirmSignUpRequest().withClientId("APP_CLIENT_ID").withUsername(user)
                .withConfirmationCode(standIn.value("code:" + user)));
        return user;
    }

    /** Registers a confirmed user of a +1 place with the stand-in and signs in as the app does; the user's name. */
    public String signIn(CloudStandIn standIn) throws InterruptedException {
        HostKeyStore.install();
        String user = signUp(standIn, "screens" + (++users) + System.nanoTime() % 1000 + "@example.com");
        PlaceManager.saveAccount("United States", "+1", user);
        PlaceManager.savePassword("secret123");
        // Page type 1 with a null bean is the sign-in screen's automatic sign-in path. It uses the
        // account and password saved just above, so they must be saved first.
        open(new Intent().putExtra("intent_page_type", 1).putExtra("intent_bean", (PlaceBean) null), MySignInActivity.class);
        awaitStart(MainActivity.class);
        return user;
    }

    /** Powers a robot on for the signed-in user: it registers at the URL the app was given, as provisioning would. */
    public static RobotStandIn.Robot powerOn(RobotStandIn robots, String name) throws IOException {
        // Needs a prior signIn, since the identity id and register URL come from what the app
        // stored after signing in.
        IdentityInfo identity = PreferenceStore.getInstance().getIdentityInfo();
        return robots.powerOn(name, identity.getIdentityId(), identity.getThingRegisterURL());
    }

    public <T extends Activity> T open(Intent intent, Class<T> type) {
        // Drains activity starts left from earlier steps, so the next() calls after this open see
        // only what this screen starts.
        while (next() != null) {
            // passed over
        }
        // setup() takes the screen through create, start and resume, as a launch would.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        // Runs work the screen posted while starting before the caller looks at it.
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /** The next screen the app started, or null. */
    public static Intent next() {
        // Idling first lets posted work that starts an activity run before the queue is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start the screen (other starts are passed over); its intent. */
    public static Intent awaitStart(Class<?> target) throws InterruptedException {
        // A one-element array lets the lambda hand the match back out.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each look drains the whole start queue; starts of other screens are consumed and
            // lost.
            for (Intent next; (next = next()) != null; ) {
                if (next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits (up to 10 s, on the app's clock too) for its threads and main looper to make the condition true. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 looks at 20 ms each move the app's clock 10 s. The 20 ms real sleeps give about the
        // same wall time.
        await(20, condition);
    }

    /** The same, the app's clock going on by step ms at each of the 500 looks. */
    public static void await(int step, BooleanSupplier condition) throws InterruptedException {
        boolean done = false;
        for (int i = 0; i < 500 && !done; i++) {
            // Moves the looper clock so delayed messages and timeouts fire.
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            // Services started since the last look run before the condition is tested, since
            // Robolectric does not run them by itself.
            runStartedServices();
            done = condition.getAsBoolean();
            // Sleeps only while not done, so app threads get time to finish; a met condition exits
            // at once.
            Thread.sleep(done ? 0 : 20);
        }
        // Fails the test when 500 looks pass without the condition holding.
        assertTrue(done);
    }

    /** As on a device, a service the app starts runs: it is made and given the start. */
    public static void runStartedServices() {
        // Every queued start builds a fresh service instance and delivers one onStartCommand with
        // flags 0 and start id 1.
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> type = Class.forName(start.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, start).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A started class missing from the classpath ends the test with an unchecked
                // exception.
                throw new IllegalStateException(e);
            }
        }
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public void close() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        // Status syncing is switched off after each test, so its work does not run into the next
        // test.
        RobotStatusSync.setEnabled(false);
    }
}
