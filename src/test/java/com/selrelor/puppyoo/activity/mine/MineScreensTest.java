package com.selrelor.puppyoo.activity.mine;

import static com.selrelor.puppyoo.Screens.await;
import static com.selrelor.puppyoo.Screens.next;
import static com.selrelor.puppyoo.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.Screens;
import com.selrelor.puppyoo.configs.Endpoints;
import com.selrelor.puppyoo.model.NotifyMessage;
import com.selrelor.puppyoo.model.lambda.MessageBean;
import com.selrelor.puppyoo.service.UpdateService;
import com.selrelor.puppyoo.view.QwSwitchBtn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.zip.ZipFile;

import app.common.PlaceManager;
import app.common.PreferenceStore;
import app.common.StorageHelper;
import robot.cloud.RobotCloudService;
import standin.CloudStandIn;
import standin.CognitoUserPoolPart;
import standin.HomeServerPart;
import standin.RobotStandIn;

/** The settings hub and the pages it and the mine page open, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private final Screens screens = new Screens();
    private CloudStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = CloudStandIn.start();
    }

    @After
    public void closeScreens() {
        screens.close();
    }

    @Test
    public void settingsKeepTheNotifySwitchesAndClearTheMessageHistory() throws Exception {
        screens.signIn(standIn);
        NotifyActivity notify = screens.open(new Intent(), NotifyActivity.class);
        // The tap is stored at once, so the preference reads false right away.
        notify.findViewById(R.id.notify_btn_sound).performClick();
        assertFalse(PreferenceStore.getInstance().getBoolean("notify_sound", true));
        notify.findViewById(R.id.notify_btn_accept).performClick();
        // After sound and accept are switched off, a reopened screen shows all three off, vibrate
        // included.
        notify = screens.open(new Intent(), NotifyActivity.class);
        for (int id : new int[]{R.id.notify_btn_accept, R.id.notify_btn_sound, R.id.notify_btn_vibrate}) {
            assertFalse(((QwSwitchBtn) notify.findViewById(id)).isChecked());
        }

        // A robot at battery 10 produces exactly one message for the signed-in user.
        Screens.powerOn(standIn.part(RobotStandIn.class), "H-" + System.nanoTime()).setBattery(10);
        assertEquals(1, RobotCloudService.queryThingMessages().getObject().getMessage().size());
        SettingActivity setting = screens.open(new Intent(), SettingActivity.class);
        // The first round deletes the message and the second finds none. The text may come as a
        // toast or in the page's own toast view.
        for (String shown : new String[]{"Deleted", "There are no messages."}) {
            setting.findViewById(R.id.setting_rl_history).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
            await(() -> ShadowToast.showedToast(shown) || text(setting, R.id.setting_toast_view).equals(shown));
        }
        assertTrue(RobotCloudService.queryThingMessages().getObject().getMessage().isEmpty());
    }

    @Test
    public void appUpdateDownloadsTheNewApkAndHandsItToTheInstaller() throws Exception {
        // Lets Robolectric bind the real update service the page uses.
        System.setProperty("robolectric.bindRealServices", "true");
        CheckVersionActivity check = screens.open(new Intent(), CheckVersionActivity.class);
        // The page fetches the version first; checking before it shows would find nothing.
        await(() -> text(check, R.id.checkVersion_txt_version).equals("New version v1.1.0"));
        check.findViewById(R.id.checkVersion_txt_check).performClick();
        // Not on Wi-Fi: the download waits for the user's yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_txt_positive).performClick();
        Intent[] installer = new Intent[1];
        // Assigning inside the lambda keeps the first started activity once it appears.
        await(() -> (installer[0] = next()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The APK is handed over by a content URI.
        assertEquals("content", installer[0].getData().getScheme());
        try (ZipFile apk = new ZipFile(StorageHelper.getInstance().getApkPath())) {
            // The APK written to the storage path must be the one served, carrying
            // versionCode=1100.
            assertTrue(new String(apk.getInputStream(apk.getEntry("release.txt")).readAllBytes()).contains("versionCode=1100"));
        }

        HomeServerPart home = standIn.part(HomeServerPart.class);
        // Publishing 1 makes the server's version older than the app's. The finally block restores
        // 1100 so the later check again sees v1.1.0.
        home.publish(1);
        try {
            CheckVersionActivity newest = screens.open(new Intent(), CheckVersionActivity.class);
            // Waits for any dialog the new page shows while loading to close before tapping.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            newest.findViewById(R.id.checkVersion_txt_check).performClick();
            assertEquals("Version 1.0 is the newest.",
                    text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_txt_message));
        } finally {
            home.publish(1100);
        }

        // Before the update service is bound, a tap on check asks as it does once bound.
        shadowOf(check.getApplication()).declareComponentUnbindable(new ComponentName(check, UpdateService.class));
        CheckVersionActivity unbound = screens.open(new Intent(), CheckVersionActivity.class);
        await(() -> text(unbound, R.id.checkVersion_txt_version).equals("New version v1.1.0"));
        unbound.findViewById(R.id.checkVersion_txt_check).performClick();
        // Unbound, the tap still shows the same not-on-Wi-Fi question.
        assertEquals(check.getString(R.string.version_no_wifi),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_txt_message));
    }

    @Test
    public void feedbackReachesTheVendorAndEmptyTextCannotBeSent() throws Exception {
        IdeaSubmitActivity idea = screens.open(new Intent(), IdeaSubmitActivity.class);
        View send = idea.findViewById(R.id.title_right);
        assertFalse(send.isEnabled());
        // The disabled button's colour is kept to show it changes once text is entered.
        int greyed = ((TextView) send).getCurrentTextColor();
        ((EditText) idea.findViewById(R.id.ideaSubmit_edit_email)).setText("me@example.com");
        ((EditText) idea.findViewById(R.id.ideaSubmit_edit)).setText("Quieter, please");
        assertTrue(send.isEnabled());
        assertNotEquals(greyed, ((TextView) send).getCurrentTextColor());
        // 15 characters of text leave the counter at 385.
        assertEquals("385", text(idea, R.id.ideaSubmit_txt_num));
        send.performClick();
        await(idea::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(idea).getResultCode());
        // The server receives email and text joined by "==".
        assertTrue(standIn.part(HomeServerPart.class).feedback().contains("me@example.com==Quieter, please"));

        String local = System.getProperty(Endpoints.LOCAL_PROPERTY);
        // Port 1 on the local host refuses the connection, so sending fails with a toast and the
        // page stays. The finally block restores the endpoint.
        System.setProperty(Endpoints.LOCAL_PROPERTY, "127.0.0.1:1");
        try {
            IdeaSubmitActivity offline = screens.open(new Intent(), IdeaSubmitActivity.class);
            ((EditText) offline.findViewById(R.id.ideaSubmit_edit)).setText("Hello");
            offline.findViewById(R.id.title_right).performClick();
            await(() -> ShadowToast.shownToastCount() > 0);
            assertFalse(offline.isFinishing());
        } finally {
            System.setProperty(Endpoints.LOCAL_PROPERTY, local);
        }
    }

    @Test
    public void aboutVoiceAssistantAndReasonPagesShowTheirContent() throws Exception {
        AboutActivity about = screens.open(new Intent(), AboutActivity.class);
        about.findViewById(R.id.about_rl_blog).performClick();
        // The blog row asks for the WEB_WEIBO page by its ordinal.
        assertEquals(WebViewActivity.WebPage.WEB_WEIBO.ordinal(), next().getIntExtra("intent_type", -1));
        about.findViewById(R.id.about_rl_officialLink).performClick();
        // With intent_boolean true, the web page shows the agree control.
        WebViewActivity web = screens.open(next().putExtra("intent_boolean", true), WebViewActivity.class);
        assertEquals("Website", text(web, R.id.title_text));
        assertEquals("http://www.vendor.example/?lan=en", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.agree_protocol).performClick();
        // Agreeing sets result code 8120 on the web page.
        assertEquals(8120, shadowOf(web).getResultCode());

        ThreeActivity three = screens.open(new Intent(), ThreeActivity.class);
        three.findViewById(R.id.three_ll_googleHome).performClick();
        XmlActivity assistant = screens.open(next(), XmlActivity.class);
        assertEquals("Google Home", text(assistant, R.id.title_text));

        MessageBean battery = new MessageBean();
        // A low-battery message shows the charge hint, hides the causes, and lists charging as the
        // solution.
        battery.setMessage_Type(NotifyMessage.TYPE_LOW_BATTERY);
        battery.setMessage_Content("Battery low (12%)");
        Bundle extras = new Bundle();
        extras.putParcelable("intent_bean", new NotifyMessage(battery));
        FindReasonActivity reasons = screens.open(new Intent().putExtras(extras), FindReasonActivity.class);
        assertEquals("The robot needs to charge.", text(reasons, R.id.reason_txt_hint1));
        assertEquals(View.GONE, reasons.findViewById(R.id.reason_view_reason).getVisibility());
        ListView solve = (ListView) reasons.findViewById(R.id.reason_lv_solve);
        assertEquals(reasons.getString(R.string.reason_solve_charge), text(solve.getAdapter().getView(0, null, solve), R.id.reason_txt_item));

        // Type 1 lists numbered causes; the second row begins "2. ".
        battery.setMessage_Type(1);
        extras.putParcelable("intent_bean", new NotifyMessage(battery));
        reasons = screens.open(new Intent().putExtras(extras), FindReasonActivity.class);
        ListView causes = (ListView) reasons.findViewById(R.id.reason_lv_reason);
        assertEquals("2. " + reasons.getString(R.string.reason_stuck_2), text(causes.getAdapter().getView(1, null, causes), R.id.reason_txt_item));
    }

    @Test
    public void nicknameIsSavedInTheUserPoolOrForChinaByTheCloudFunction() throws Exception {
        String user = screens.signIn(standIn);
        EditNameActivity edit = screens.open(new Intent().putExtra("intent_str", "Old"), EditNameActivity.class);
        assertEquals("Old", text(edit, R.id.editName_edit_name));
        ((EditText) edit.findViewById(R.id.editName_edit_name)).setText("");
        // An empty name is refused with a toast and the page stays open.
        edit.findViewById(R.id.save_edit).performClick();
        assertTrue(ShadowToast.showedToast("Enter a nickname."));
        ((EditText) edit.findViewById(R.id.editName_edit_name)).setText("Sam");
        edit.findViewById(R.id.save_edit).performClick();
        await(edit::isFinishing);
        // The name is saved in the user pool and cached under the full account.
        assertEquals("Sam", standIn.part(CognitoUserPoolPart.class).attribute(user, "nickname"));
        assertEquals("Sam", PreferenceStore.getInstance().getString(PlaceManager.getFullAccount(), ""));

        // A +86 account with a random number takes the China path.
        PlaceManager.saveAccount("China", "+86", "1380000" + System.nanoTime() % 10000);
        EditNameActivity china = screens.open(new Intent(), EditNameActivity.class);
        ((EditText) china.findViewById(R.id.editName_edit_name)).setText("Li");
        china.findViewById(R.id.save_edit).performClick();
        await(china::isFinishing);
        // Clearing the cache proves that syncNickname brings "Li" back from the cloud function
        // rather than from local state.
        PreferenceStore.getInstance().putString(PlaceManager.getFullAccount(), "");
        RobotCloudService.syncNickname();
        assertEquals("Li", PreferenceStore.getInstance().getString(PlaceManager.getFullAccount(), ""));
    }
}
