package com.selrelor.puppyoo.activity.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selrelor.puppyoo.Screens.await;
import static com.selrelor.puppyoo.Screens.next;
import static com.selrelor.puppyoo.Screens.text;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.Screens;
import com.selrelor.puppyoo.activity.HtmlDeployNewActivity;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.model.EventBean;
import com.selrelor.puppyoo.model.SmarkDeployBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.DeployUtils;
import app.db.DatabaseHelper;
import app.model.WifiSecurityType;
import app.robot.base.data.RobotRepository;
import de.greenrobot.event.EventBus;
import standin.CloudStandIn;
import standin.RobotSetup;
import standin.RobotStandIn;

/** Adding a robot: the code, the Wi-Fi screens, the robot's hotspot, SmartConfig and AP against the stand-ins, the guide. */
@RunWith(RobolectricTestRunner.class)
public class DeployTest {
    private static final AtomicInteger ROBOTS = new AtomicInteger();
    private final Screens screens = new Screens();
    private CloudStandIn standIn;

    @Before
    public void phoneOnItsWifi() throws Exception {
        standIn = CloudStandIn.start();
        // The Wi-Fi scans read by the deploy screens run with location permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // HomeNet becomes both the first scan result and the network the phone is on.
        joinWifi("HomeNet", "[WPA2-PSK-CCMP][ESS]", -40);
    }

    @After
    public void closeScreens() throws InterruptedException {
        screens.close();
        // Requests still under way (robot lists, the robot joining) end within this test.
        Thread.sleep(600);
        // Delivers results of those late requests to the main looper before the next test begins.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRobotsCodeOpensTheWifiScreenOfItsModel() {
        BarcodeScan2Activity scan = screens.open(new Intent(), BarcodeScan2Activity.class);
        // The scan screen asks for the camera as soon as it opens.
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap blank = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A blank picture holds no code, so the screen shows the none-found toast and stays open.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blank));
        assertTrue(ShadowToast.showedToast(scan.getString(R.string.deploy_scan_none)));

        // An R35 code leads to DeployActivity with the robot's JID in lower case. The K7 code
        // further down leads to DeployWifiActivity instead.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, picture(RobotStandIn.jid("R35-a1")));
        Intent wifi = next();
        assertEquals(DeployActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("r35-a1@robot.vendor.example", wifi.getStringExtra("intent_str"));
        assertTrue(scan.isFinishing());
        BarcodeScan2Activity again = screens.open(new Intent(), BarcodeScan2Activity.class);
        // next() here returns the camera request of the new scan screen, which the picture
        // answers.
        shadowOf(again).receiveResult(next(), Activity.RESULT_OK, picture(RobotStandIn.jid("K7-b2")));
        assertEquals(DeployWifiActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theWebGuideSendsThePhonesWifiAndHearsTheResult() throws Exception {
        HtmlDeployNewActivity page = screens.open(new Intent().putExtra("intent_str", "r35-c3@robot.vendor.example"), HtmlDeployNewActivity.class);
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.deploy_web_view));
        // The page reaches the activity through the interface registered under the name "android".
        HtmlDeployNewActivity.DeployJsBridge bridge = (HtmlDeployNewActivity.DeployJsBridge) web.getJavascriptInterface("android");
        bridge.getWifiPassword("homepass1");
        bridge.onQuickConfigBtnClicked();
        Intent quick = next();
        assertEquals(SmarkAndApDeployActivity.class.getName(), quick.getComponent().getClassName());
        assertTrue(quick.getBooleanExtra("intent_bl", false));
        // The bean carries the phone's current network, HomeNet. Its WPA2-PSK capabilities map to
        // WifiSecurityType.WPA.
        SmarkDeployBean bean = quick.getParcelableExtra("intent_bean");
        JSONObject body = new JSONObject(bean.postBody);
        assertEquals("HomeNet", body.getString("ssid"));
        assertEquals("homepass1", body.getString("password"));
        assertEquals(WifiSecurityType.WPA, bean.wifiType);

        bridge.onCompatibleBtnFunction();
        assertEquals(DeploySimpleConnActivity.class.getName(), next().getComponent().getClassName());
        // "Compatible": once the phone is on the robot's hotspot, the robot is added over it.
        bridge.isCompatiblingPage();
        // While the phone is still on HomeNet, nothing is started.
        assertEquals(null, next());
        // The hotspot's SSID is the upper-case robot name from the JID.
        joinWifi("R35-C3", "[ESS]", -30);
        // One second of looper time lets the page's check notice the new network.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent compatible = next();
        assertTrue(compatible.getBooleanExtra("AP_WIFI_CONFIG", false) && compatible.getBooleanExtra("intent_bl", false));
        Bundle result = new Bundle();
        result.putBoolean("intent_bl", true);
        // Event 80002 with intent_bl true is the deploy result, relayed to the page as
        // connect_status(1).
        EventBus.getDefault().post(new EventBean(80002, result));
        assertEquals("javascript:connect_status(1)", web.getLastLoadedUrl());

        // A Chinese phone's page is told "zh-CN".
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        web.getWebViewClient().onPageStarted(page.findViewById(R.id.deploy_web_view), "https://guide.example/", null);
        assertEquals("javascript:setLanguage('zh\\u002dCN')", web.getLastLoadedUrl());
        // Opened without its robot, the guide closes in its onCreate (so a device destroys it next) without a fault.
        Robolectric.buildActivity(HtmlDeployNewActivity.class, new Intent()).create().destroy();
    }

    @Test
    public void aWifiIsChosenFromTheScanOrTypedAndShortPasswordsAreRefused() throws Exception {
        // The scan now holds HomeNet, Weak and Fast5G, and the phone ends up on Fast5G, the last
        // network joined.
        joinWifi("Weak", "[ESS]", -90);
        joinWifi("Fast5G", "[WPA2-PSK-CCMP][ESS]", -30);
        DeployWifiActivity wifi = screens.open(new Intent().putExtra("intent_str", "k7-d4@robot.vendor.example"), DeployWifiActivity.class);
        wifi.findViewById(R.id.deploy_rl_choose_wifi).performClick();
        DeploySelectWifiActivity select = screens.open(next(), DeploySelectWifiActivity.class);
        ListView list = (ListView) select.findViewById(R.id.deploySelect_lv_wifi);
        // All three scanned networks are listed, HomeNet first and Weak second, so position 1
        // picks Weak.
        assertEquals(3, list.getCount());
        assertEquals("HomeNet", ((ScanResult) list.getItemAtPosition(0)).SSID);
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("Weak", text(wifi, R.id.deploy_txt_wifi));
        // Weak is open ([ESS]), so the password row is hidden and OK is enabled with no password.
        assertEquals(View.GONE, wifi.findViewById(R.id.deploy_ll_pas).getVisibility());
        assertTrue(wifi.findViewById(R.id.deploy_btn_ok).isEnabled());

        select.findViewById(R.id.deployWifi_txt_write).performClick();
        DeployWriteWifiActivity write = screens.open(next(), DeployWriteWifiActivity.class);
        TextView ok = (TextView) write.findViewById(R.id.title_right);
        ((TextView) write.findViewById(R.id.deploy_edit_phone)).setText("");
        // An empty network name keeps the title's OK disabled.
        assertFalse(ok.isEnabled());
        ((TextView) write.findViewById(R.id.deploy_edit_phone)).setText("Attic");
        assertTrue(ok.isEnabled());
        ok.performClick();
        Intent back = next();
        assertEquals(DeployWifiActivity.class.getName(), back.getComponent().getClassName());
        // Returning with SINGLE_TOP reuses the open Wi-Fi screen, which is why the name shows on
        // the same instance.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertEquals("Attic", text(wifi, R.id.deploy_txt_wifi));
        TextView password = (TextView) wifi.findViewById(R.id.deploy_edit_pas);
        password.setText("1234567");
        // Seven characters are refused and eight accepted, so the minimum length is 8.
        assertFalse(wifi.findViewById(R.id.deploy_btn_ok).isEnabled());
        password.setText("12345678");
        wifi.findViewById(R.id.deploy_btn_ok).performClick();
        SmarkDeployBean bean = next().getParcelableExtra("intent_bean");
        // A typed network is sent as WPA, with its name and password in the form body.
        assertEquals("ssid=Attic&type=WPA&password=12345678", bean.postBody);
        // The network is saved to the database off the main thread, so the test waits for it. A
        // new write screen then fills in the name from that history.
        await(() -> DatabaseHelper.getInstance(wifi).getWifiDao().queryAll().contains("Attic"));
        DeployWriteWifiActivity history = screens.open(new Intent(), DeployWriteWifiActivity.class);
        await(() -> history.wifiNameEdit.getText().toString().equals("Attic"));
    }

    @Test
    public void theRobotsHotspotIsJoinedBeforeApMode() {
        SmarkDeployBean bean = new SmarkDeployBean();
        bean.robotJid = "k7-e5@robot.vendor.example";
        Bundle extras = new Bundle();
        extras.putParcelable("intent_bean", bean);
        DeploySimpleBeginActivity begin = screens.open(new Intent().putExtras(extras), DeploySimpleBeginActivity.class);
        // The begin page shows the robot part of the JID.
        assertTrue(text(begin, R.id.config_text).contains("k7-e5"));
        begin.findViewById(R.id.deploySimple_btn_next).performClick();
        DeploySimpleConnActivity conn = screens.open(next(), DeploySimpleConnActivity.class);
        conn.findViewById(R.id.deploySimple_manual_btn).performClick();
        Intent settings = next();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        // Coming back from Wi-Fi settings, even cancelled, moves on to AP mode and closes the
        // connect screen.
        shadowOf(conn).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Intent ap = next();
        assertEquals(SmarkAndApDeployActivity.class.getName(), ap.getComponent().getClassName());
        assertTrue(ap.getBooleanExtra("AP_WIFI_CONFIG", false));
        assertTrue(conn.isFinishing());
    }

    @Test
    public void smartConfigAddsTheRobotToTheUsersRobots() throws Exception {
        // The robot registers at the signed-in user's URL, so signing in must come first.
        screens.signIn(standIn);
        String name = "R35-s" + ROBOTS.incrementAndGet();
        // The RobotSetup robot of this name waits for the network it is sent, and wifiOf later
        // reads it back.
        standIn.part(RobotSetup.class).waitForWifi(name);
        DeployActivity wifi = screens.open(new Intent().putExtra("intent_str", RobotStandIn.jid(name)), DeployActivity.class);
        // The Wi-Fi screen fills in the network the phone is on.
        assertEquals("HomeNet", text(wifi, R.id.deploy_txt_wifi));
        ((TextView) wifi.findViewById(R.id.deploy_edit_pas)).setText("homepass1");
        wifi.findViewById(R.id.deploy_btn_ok).performClick();
        BootActivity boot = screens.open(next(), BootActivity.class);
        boot.findViewById(R.id.boot_btn_next).performClick();
        SmarkAndApDeployActivity deploy = screens.open(next(), SmarkAndApDeployActivity.class);
        awaitSuccess(deploy);
        // wifiOf returns the SSID and password the robot received, joined here as
        // "HomeNet/homepass1".
        assertEquals("HomeNet/homepass1", String.join("/", standIn.part(RobotSetup.class).wifiOf(name)));
        assertNotNull(RobotRepository.getInstance().getRobotInfo(name));

        deploy.findViewById(R.id.deploySimple_btn_over).performClick();
        // Finishing opens the guide and then the main screen, in that order.
        assertEquals(DeployOverActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void apModeAddsTheRobotOverItsHotspot() throws Exception {
        screens.signIn(standIn);
        String name = "K7-a" + ROBOTS.incrementAndGet();
        standIn.part(RobotSetup.class).waitForWifi(name);
        // The phone joins the robot's open hotspot, named like the robot, as AP mode requires.
        joinWifi(name, "[ESS]", -30);
        SmarkDeployBean bean = new SmarkDeployBean();
        bean.deployType = 2;
        bean.robotJid = RobotStandIn.jid(name);
        bean.ssid = "Attic";
        bean.wifiType = WifiSecurityType.WEP;
        bean.pas = "wep12";
        // The body is built by DeployUtils for the WEP network Attic with password wep12, and the
        // robot must receive exactly these.
        bean.postBody = DeployUtils.buildPostBody(null, null, "Attic", WifiSecurityType.WEP, "wep12");
        Bundle extras = new Bundle();
        extras.putParcelable("intent_bean", bean);
        // AP_WIFI_CONFIG selects AP mode over the hotspot instead of SmartConfig.
        extras.putBoolean("AP_WIFI_CONFIG", true);
        awaitSuccess(screens.open(new Intent().putExtras(extras), SmarkAndApDeployActivity.class));
        assertEquals("Attic/wep12", String.join("/", standIn.part(RobotSetup.class).wifiOf(name)));
    }

    @Test
    public void noRobotAnsweringFailsAfterTheTimeout() {
        SmarkDeployBean bean = new SmarkDeployBean();
        bean.robotJid = "r35-nobody@robot.vendor.example";
        bean.ssid = "HomeNet";
        bean.pas = "homepass1";
        Bundle extras = new Bundle();
        extras.putParcelable("intent_bean", bean);
        SmarkAndApDeployActivity deploy = screens.open(new Intent().putExtras(extras), SmarkAndApDeployActivity.class);
        // No robot answers this JID. After 40 s of looper time the deploy is still at state 1, and
        // 20 s more reaches -1 with the failure text.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertEquals(1, deploy.deployState);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(-1, deploy.deployState);
        assertEquals(deploy.getString(R.string.swConfig_hint8), text(deploy, R.id.deploySimple_txt_state));
        // The failure lists three reasons.
        assertEquals(3, ((ListView) deploy.findViewById(R.id.deploySimple_lv_reason)).getCount());
        // The compatible button starts over at the begin page.
        deploy.findViewById(R.id.deploySimple_compatible_btn).performClick();
        assertEquals(DeploySimpleBeginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theGuideShowsTheDeployBodyAsQr() {
        SmarkDeployBean bean = new SmarkDeployBean();
        bean.robotJid = "r35-g6@robot.vendor.example";
        bean.postBody = "{\"ssid\":\"HomeNet\"}";
        Bundle extras = new Bundle();
        extras.putParcelable("intent_bean", bean);
        DeployOverActivity over = screens.open(new Intent().putExtras(extras), DeployOverActivity.class);
        ImageView qr = (ImageView) over.findViewById(R.id.deployOver_img_qr);
        // The QR image decodes back to exactly the deploy body.
        assertEquals(bean.postBody, BarcodeScan2Activity.decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        over.findViewById(R.id.deployOver_btn_next).performClick();
        ShadowLooper.idleMainLooper();
        // The first tap turns the button into close, and the second tap hides the hint block.
        assertEquals(over.getString(R.string.close), text(over, R.id.deployOver_btn_next));
        over.findViewById(R.id.deployOver_btn_next).performClick();
        assertEquals(View.GONE, over.findViewById(R.id.deployDcrp_ll_hint).getVisibility());
        over.findViewById(R.id.title_right).performClick();
        DeployInstructActivity lights = screens.open(next(), DeployInstructActivity.class);
        assertTrue(text(lights, R.id.instruct_txt2).startsWith("Slow blue blinking"));
        OldUseActivity explain = screens.open(new Intent(), OldUseActivity.class);
        // The explanation page loads a URL containing product.html.
        assertTrue(shadowOf((android.webkit.WebView) explain.findViewById(R.id.web_view)).getLastLoadedUrl().contains("product.html"));
    }

    private void awaitSuccess(SmarkAndApDeployActivity deploy) throws InterruptedException {
        // 100 ms steps give up to 50 s of looper time. Success is state 5 with the over button
        // shown.
        await(100, () -> deploy.deployState == 5 && deploy.findViewById(R.id.deploySimple_btn_over).getVisibility() == View.VISIBLE);
        assertEquals(deploy.getString(R.string.swConfig_hint7), text(deploy, R.id.deploySimple_txt_state));
    }

    /** The phone sees the network in its scans, and is on it. */
    private static void joinWifi(String ssid, String capabilities, int level) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // For "Weak", the length 4 gives "02:00:00:00:04:" plus the low byte of its hash code, so
        // each SSID keeps one BSSID.
        String bssid = String.format("02:00:00:00:%02x:%02x", ssid.length(), ssid.hashCode() & 0xFF);
        // Earlier results are kept, so networks joined within a test add up in the scan. A null
        // list counts as empty.
        List<ScanResult> results = new ArrayList<>(wifi.getScanResults() == null ? List.of() : wifi.getScanResults());
        // Names ending in 5G get 5180 MHz and all others 2437 MHz.
        results.add(ShadowScanResult.newInstance(ssid, bssid, capabilities, level, ssid.endsWith("5G") ? 5180 : 2437));
        shadowOf(wifi).setScanResults(results);
        // The connection info always names the last network joined.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static Intent picture(String text) {
        try {
            // Failures from QR creation end the test as an unchecked exception.
            return new Intent().putExtra("data", DeployUtils.createQrBitmap(text));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
