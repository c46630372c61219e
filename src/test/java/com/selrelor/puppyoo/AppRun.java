/*
 * Drives the app through a scripted session on Robolectric's simulated device. The run loop
 * repeats three calls: open shows an intent, or with null only removes finished screens;
 * waitForNext lets app time pass until an activity starts or the top one finishes; perform applies
 * the next step once the app is idle. Screens form a stack with the visible one on top, and
 * covered screens sit in stopped so close never stops one twice. Started intents wait oldest first
 * in started, a system intent waits in system until back or scan answers it, and show saves every
 * change of screen.
 */
package com.selrelor.puppyoo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.DeployUtils;
import app.robot.base.data.RobotRepository;
import standin.CloudStandIn;
import standin.RobotSetup;
import standin.RobotStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app (mvn -B test -Prun): starts the stand-ins, has Robolectric
 * start the manifest's launcher activity, lets time pass and follows each activity the app
 * starts. The user's actions come from -Dapp.steps, separated by ';': "click id" (nothing
 * when the view is disabled), "press id fx fy"
 * (a finger held on a view at that fraction of its size), "type id text"
 * (${key} in the text is a value the stand-ins made, such as a mailed code), "row id n" (a list's
 * row), "back", "wait s", "restart" (the app closes and its launcher screen starts again), "start
 * SCREEN [ROBOT]" (a screen under activity/, e.g. robot.DeviceBespokeActivity, for a robot), "swipe
 * id n" (a finger drawn right to left across a list's row), and
 * "robot NAME [battery N | off | on | protocol V | upgrade [RESULT|hang]]" (the host's robot:
 * powered on for the signed-in user, ...; V its map protocol, "none" for a robot that reports only
 * its track), "robot NAME setup" (it waits for its Wi-Fi), "wifi SSID [open|wep|wpa]" (the phone
 * joins a network, as in the system's Wi-Fi settings) and "scan NAME" (the camera the app opened
 * takes a picture of the code on that robot). A system screen the app opens (camera, settings)
 * stays open until "back" or "scan" returns to the app.
 * Every screen is saved as target/screens/NN-Name.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    /**
     * With 100 ms per slice, 200 slices give 20 s on the app's clock, plus up to 10 s of real
     * sleep at 50 ms each.
     */
    private static final int SLICES = 200;
    private final File dir = new File("target/screens");
    /**
     * Top of the deque is the visible screen: push starts one, peek is the current one, pop
     * removes it.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private CloudStandIn standIn;
    /** The system screen (settings, camera) the app opened for a result, until the user comes back. */
    private Intent system;
    /**
     * Intents the app started that are not opened yet, oldest first; nextStarted fills it and
     * hands out one at a time.
     */
    private final Deque<Intent> started = new ArrayDeque<>();
    /**
     * Pre-incremented in show, so the first picture is numbered 01.
     */
    private int shot;
    /**
     * Count of the application's shown toasts already printed, so show prints each toast once.
     */
    private int toastsShown;
    /** The screens that another covers (stopped until they come back). */
    private final Set<Activity> stopped = new HashSet<>();

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        standIn = CloudStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // The user allows location when the app asks (to read the Wi-Fi's name).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // As on a device, a service the app binds runs (it is created from the manifest and answers).
        System.setProperty("robolectric.bindRealServices", "true");
        HostKeyStore.install();
        // The first screen is the one the manifest marks as launcher, as a tap on the app's icon
        // would open.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String steps = System.getProperty("app.steps", "").trim();
        // Each step loses the spaces around its ';', so "click a ; back" gives "click a" and
        // "back". An empty property gives no steps.
        Deque<String> todo = new ArrayDeque<>(steps.isEmpty() ? List.of() : List.of(steps.split("\\s*;\\s*")));
        // Each pass opens the intent, or with null tidies finished screens. The wait then returns
        // the next started intent, or null.
        while (open(intent)) {
            intent = waitForNext();
            // A null intent with a top screen that is not finishing means the app is idle and
            // waits for the user. If the top is finishing, the loop goes round so open(null)
            // removes it.
            if (intent == null && !screens.peek().get().isFinishing()) {
                if (todo.isEmpty()) {
                    // The run ends here with the app still open once the steps are used up.
                    return;
                }
                System.out.println("-> " + todo.peek());
                // Only "start" and "restart" return an intent to open.
                intent = perform(todo.pop());
                if (intent == null) {
                    // For any other step its effect is pictured, and the earliest activity it
                    // started, if any, is opened next.
                    show();
                    intent = nextStarted();
                }
            }
        }
    }

    /** Starts the screen (or goes on with the current one for null); false once nothing is left. */
    private boolean open(Intent intent) throws Exception {
        // An intent with no component names no class of the app. It stays as the open system
        // screen, and nothing of the app is started for it.
        if (intent != null && intent.getComponent() == null) {
            System.out.println("The app hands " + intent.getAction() + " " + intent.getData() + " (" + intent.getType() + ") to another app.");
            system = intent;
            System.out.println("== system screen " + intent.getAction());
            intent = null;
        }
        if (intent != null) {
            Class<? extends Activity> target;
            try {
                // The class must load in this test's classpath; otherwise the run stops with a
                // message.
                target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("The app starts " + intent.getComponent().getClassName() + ", which is not in this build.");
                return false;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // As on a device: an open screen of that class and those above it go first (with
                // SINGLE_TOP that screen stays and gets the intent).
                boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                // With stack C, B, A (C on top) and target A: plain CLEAR_TOP pops all three,
                // while with SINGLE_TOP it pops C and B and stops with A on top.
                while (screens.stream().anyMatch(screen -> screen.get().getClass() == target)
                        && !(singleTop && screens.peek().get().getClass() == target)) {
                    close(screens.pop());
                }
                // With SINGLE_TOP the screen left on top gets the intent and is restarted, and no
                // new screen is built.
                if (singleTop && !screens.isEmpty()) {
                    screens.peek().newIntent(intent).restart().resume();
                    ShadowLooper.idleMainLooper();
                    show();
                    return true;
                }
            }
            // stopped.add is false for a screen already stopped, so pause and stop run once per
            // covering.
            if (!screens.isEmpty() && stopped.add(screens.peek().get())) {
                // As on a device: the screen below stops while the new one is shown.
                screens.peek().pause().stop();
            }
            // setup takes the new screen through create, start and resume, and push makes it the
            // top.
            screens.push(Robolectric.buildActivity(target, intent).setup());
            // Tasks the screen posted while starting run before it is pictured.
            ShadowLooper.idleMainLooper();
            show();
        }
        // Screens that finished go, wherever they are; the one left on top comes back.
        ActivityController<? extends Activity> top = screens.peek();
        // close always returns true, so removeIf both ends and drops every finishing screen in one
        // pass, wherever it is in the stack.
        screens.removeIf(screen -> screen.get().isFinishing() && close(screen));
        // Only when the top screen was among those removed does the one now on top come back.
        if (!screens.isEmpty() && screens.peek() != top) {
            try {
                // As on a device: the screen that started the closed one for a result gets it.
                shadowOf(screens.peek().get()).receiveResult(top.get().getIntent(), shadowOf(top.get()).getResultCode(),
                        shadowOf(top.get()).getResultIntent());
            } catch (RuntimeException notForResult) {
                // it was started without asking for a result
            }
            // The screen is restarted and resumed, and leaves stopped so a later close pauses and
            // stops it again.
            screens.peek().restart().resume();
            stopped.remove(screens.peek().get());
            show();
        }
        // False ends the run loop once every screen has closed.
        return !screens.isEmpty();
    }

    /** The app's next started activity, in the order started (Robolectric hands the latest first). */
    private Intent nextStarted() {
        List<Intent> latestFirst = new ArrayList<>();
        // Each call removes one intent from Robolectric's record, so the loop drains it. A then B
        // started comes out B, A and is put back as A, B.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            latestFirst.add(0, next);
        }
        started.addAll(latestFirst);
        // null when nothing is waiting.
        return started.poll();
    }

    /** Ends a screen, from wherever it is in its life. */
    private boolean close(ActivityController<? extends Activity> screen) {
        // A screen in stopped was already paused and stopped. Any other is taken through both
        // first, so destroy always follows stop.
        if (!stopped.remove(screen.get())) {
            screen.pause().stop();
        }
        screen.destroy();
        return true;
    }

    /** Lets up to 20 s pass on the app's clock (and some real time for its threads). */
    private Intent waitForNext() throws InterruptedException {
        for (int i = 0; i < SLICES; i++) {
            // Each slice moves the main looper 100 ms and runs the services started meanwhile
            // before looking for a started activity.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Screens.runStartedServices();
            Intent next = nextStarted();
            // A finishing top screen also ends the wait, so the loop can remove it without waiting
            // the full 20 s.
            if (next != null || screens.peek().get().isFinishing()) {
                return next;
            }
            // Real time lets the app's background threads and CloudStandIn make progress between
            // slices.
            Thread.sleep(50);
        }
        return null;
    }

    /** Does the step; returns the screen to start for "restart" (the app started anew), else null. */
    private Intent perform(String step) throws Exception {
        // A limit of 3 keeps the rest of the step in words[2]. "type name a b" gives "a b", and
        // "press pad 0.5 0.25" gives "0.5 0.25".
        String[] words = step.split("\\s+", 3);
        Activity activity = screens.peek().get();
        switch (words[0]) {
            case "click":
                View clicked = find(activity, words[1]);
                if (clicked.isEnabled()) {
                    clicked.performClick();
                } else {
                    // As a finger's tap: a disabled view does nothing.
                    System.out.println("   " + words[1] + " is disabled");
                }
                break;
            case "row":
                View rows = find(activity, words[1]);
                int row = Integer.parseInt(words[2]);
                if (rows instanceof RecyclerView) {
                    ((RecyclerView) rows).findViewHolderForAdapterPosition(row).itemView.performClick();
                    break;
                }
                AdapterView<?> list = (AdapterView<?>) rows;
                // The adapter builds a fresh view for that position, not the one on screen.
                View item = list.getAdapter().getView(row, null, list);
                // performItemClick is false when the list has no item click listener; the row's
                // own click is tried then.
                if (!list.performItemClick(item, row, list.getItemIdAtPosition(row))) {
                    item.performClick();
                }
                break;
            case "wifi":
                joinWifi(words[1], words.length > 2 ? words[2] : "wpa");
                break;
            case "scan":
                // The picture is a QR image of the robot's jid, carried in the "data" extra as a
                // camera app returns a thumbnail.
                Intent picture = new Intent().putExtra("data", DeployUtils.createQrBitmap(RobotStandIn.jid(words[1])));
                // The step needs a system screen to be open, such as the camera; after the result
                // it is cleared, so the app is shown again.
                shadowOf(activity).receiveResult(system, Activity.RESULT_OK, picture);
                system = null;
                break;
            case "press":
                // A finger on the view at that fraction of its width and height, held 600 ms.
                View pad = find(activity, words[1]);
                String[] at = words[2].split("\\s+");
                // For a 400×200 view and "0.5 0.25", the finger lands at x 200, y 50 in the view's
                // own coordinates.
                float x = pad.getWidth() * Float.parseFloat(at[0]);
                float y = pad.getHeight() * Float.parseFloat(at[1]);
                long now = SystemClock.uptimeMillis();
                pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The hold passes both on the app's clock and in real time, and the up event is
                // stamped 600 ms after the down.
                ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
                Thread.sleep(600);
                pad.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, y, 0));
                break;
            case "swipe":
                // A finger drawn from right to left across the list's row.
                ViewGroup swiped = (ViewGroup) find(activity, words[1]);
                // The index counts the list's laid-out children, not adapter positions.
                View swipedRow = swiped.getChildAt(Integer.parseInt(words[2]));
                long downTime = SystemClock.uptimeMillis();
                // The finger stays on the row's vertical centre.
                float rowY = swipedRow.getTop() + swipedRow.getHeight() / 2f;
                int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
                for (int i = 0; i < actions.length; i++) {
                    // The finger is at 0.9 of the width for the down, 0.5 for the first move, and
                    // 0.1 for the second move and the up, 50 ms apart.
                    float fingerX = swiped.getWidth() * (0.9f - 0.8f * Math.min(i, 2) / 2);
                    swiped.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50 * i, actions[i], fingerX, rowY, 0));
                }
                break;
            case "robot":
                // Split again without a limit, so each word of the robot step is separate.
                robot(step.split("\\s+"));
                break;
            case "start":
                // As a device's shell can: a screen of the app, for a robot of the user.
                Intent screen = new Intent().setClassName(activity, "com.selrelor.puppyoo.activity." + words[1]);
                // A third word is looked up in RobotRepository by name, and the result goes to the
                // screen as "intent_bean".
                return words.length < 3 ? screen : screen.putExtra("intent_bean", RobotRepository.getInstance().getRobotInfo(words[2]));
            case "restart":
                // Every screen, stopped or not, is ended, and the launcher intent is returned to
                // open afresh.
                while (!screens.isEmpty()) {
                    close(screens.pop());
                }
                return activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            case "type":
                ((TextView) find(activity, words[1])).setText(fill(words.length > 2 ? words[2] : ""));
                break;
            case "back":
                if (system != null) {
                    // Leaving a system screen returns RESULT_CANCELED to the app's top screen for
                    // that intent.
                    shadowOf(activity).receiveResult(system, Activity.RESULT_CANCELED, null);
                    system = null;
                } else {
                    activity.onBackPressed();
                }
                break;
            case "wait":
                // "wait 3" gives 30 slices: 3 s on the app's clock and 1.5 s of real sleep.
                for (int i = 0; i < Integer.parseInt(words[1]) * 10; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(50);
                }
                break;
            default:
                // An unknown step stops the run with an exception.
                throw new IllegalArgumentException("Unknown step: " + step);
        }
        // Tasks the step posted run before the step counts as done.
        ShadowLooper.idleMainLooper();
        return null;
    }

    /**
     * "robot NAME" powers the robot on for the signed-in user (it registers at the URL the app was
     * given, as a provisioned robot does); "robot NAME battery N" and "robot NAME off" change it;
     * "robot NAME upgrade [RESULT|hang]" runs a firmware upgrade on it (as its upgrade command would).
     */
    private void robot(String[] words) throws Exception {
        RobotStandIn robots = standIn.part(RobotStandIn.class);
        // "setup" is checked first. A bare name powers the robot on; otherwise words[2] chooses
        // the change.
        if (words.length == 3 && "setup".equals(words[2])) {
            standIn.part(RobotSetup.class).waitForWifi(words[1]);
        } else if (words.length == 2) {
            Screens.powerOn(robots, words[1]);
        } else if ("protocol".equals(words[2])) {
            // "none" becomes an empty protocol.
            robots.robot(words[1]).setProtocol("none".equals(words[3]) ? "" : words[3]);
        } else if ("battery".equals(words[2])) {
            robots.robot(words[1]).setBattery(Integer.parseInt(words[3]));
        } else if ("upgrade".equals(words[2])) {
            // With no result word the upgrade ends in "success". "hang" passes null, and any other
            // word is used as the result.
            robots.upgrade(words[1], words.length < 4 ? "success" : "hang".equals(words[3]) ? null : words[3]);
        } else {
            // Any other word connects the robot except "off"; "on" connects it too.
            robots.robot(words[1]).setConnected(!"off".equals(words[2]));
        }
    }

    /** The phone joins the network (a robot's hotspot too): it is seen in scans and is the current Wi-Fi. */
    private static void joinWifi(String ssid, String security) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // First octet 02 marks a locally administered address. The next two octets are the low two
        // bytes of the SSID's hash and the last is its length, so an SSID of five letters ends in
        // 05. The same SSID always gives the same BSSID, so the scan and the connection agree.
        String bssid = String.format("02:00:00:%02x:%02x:%02x", ssid.hashCode() & 0xFF, ssid.hashCode() >> 8 & 0xFF, ssid.length());
        // Any security word other than open or wep is shown as WPA2.
        String capabilities = "open".equals(security) ? "[ESS]" : "wep".equals(security) ? "[WEP][ESS]" : "[WPA2-PSK-CCMP][ESS]";
        // Earlier scan results are kept (none when null), so networks joined before stay visible.
        List<ScanResult> results = new ArrayList<>(wifi.getScanResults() == null ? List.of() : wifi.getScanResults());
        // A network joined again replaces its old entry instead of appearing twice.
        results.removeIf(result -> result.SSID.equals(ssid));
        results.add(ShadowScanResult.newInstance(ssid, bssid, capabilities, -50, 2437));
        shadowOf(wifi).setScanResults(results);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** The view on the screen, or else on the dialog shown over it. */
    private static View find(Activity activity, String idName) {
        // The id is looked up by name among the app's resources. An unknown name gives 0, and the
        // search then fails below.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = activity.findViewById(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is searched only when the screen lacks the view and the latest dialog is
        // still showing.
        if (view == null && dialog != null && dialog.isShowing()) {
            view = dialog.findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("No view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    private String fill(String text) {
        // Each ${key} is replaced by CloudStandIn's value for key. A null value becomes "null",
        // and quoteReplacement keeps any $ or \ in a value literal.
        Matcher matcher = Pattern.compile("\\$\\{([^}]+)}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(standIn.value(matcher.group(1)))));
        }
        return matcher.appendTail(out).toString();
    }

    private void show() throws Exception {
        // Only the top screen is drawn, so the stack must not be empty.
        Activity activity = screens.peek().get();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so the screen must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The tenth picture of a screen class X is saved as 10-X.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " (" + file + ")");
        printTexts(root);
        // A dialog still showing is printed after the screen's own texts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   [dialog]");
            printTexts(dialog.getWindow().getDecorView());
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only toasts shown since the last call are printed, in the order shown.
        for (; toastsShown < toasts.size(); toastsShown++) {
            Toast toast = toasts.get(toastsShown);
            // A toast whose view is a TextView prints its own text. Otherwise the text of the most
            // recent toast is printed.
            System.out.println("   [toast] " + (toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText()
                    : ShadowToast.getTextOfLatestToast()));
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped with all its children.
        if (!view.isShown()) {
            return;
        }
        // A web page is given by its URL, not its content.
        if (view instanceof WebView) {
            System.out.println("   [web page] " + ((WebView) view).getUrl());
        }
        // Buttons and edit fields are TextViews too, so their texts print; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // Children are visited depth first in drawing order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
