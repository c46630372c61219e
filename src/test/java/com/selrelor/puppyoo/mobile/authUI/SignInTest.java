/*
 * Robolectric tests that open MySignInActivity with an "intent_page_type" extra and an optional
 * PlaceBean, type into its fields, click, and then check which activity is started next and what
 * PlaceManager and PreferenceStore hold. The sign-in page is driven in four ways by type: 0
 * through the login button, 2 through register, 3 through the get-code button, and 1 signs in from
 * a saved account with no click. All calls go to the one CloudStandIn server, whose parts keep
 * their users between tests. Verification codes are read back from that server with value("code:"
 * + account). Every test needs the server started in @Before before it opens a screen.
 */
package com.selrelor.puppyoo.mobile.authUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.selrelor.puppyoo.Screens.await;
import static com.selrelor.puppyoo.Screens.awaitStart;
import static com.selrelor.puppyoo.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.Screens;
import com.selrelor.puppyoo.activity.ForgetPwdCodeActivity;
import com.selrelor.puppyoo.activity.MainActivity;
import com.selrelor.puppyoo.activity.login.SelectPlaceActivity;
import com.selrelor.puppyoo.activity.mine.ProtocolActivity;
import com.selrelor.puppyoo.mobile.userpools.MFAActivity;
import com.selrelor.puppyoo.model.IdentityInfo;
import com.selrelor.puppyoo.model.PlaceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import app.common.PlaceManager;
import app.common.PreferenceStore;
import standin.CloudStandIn;
import standin.CognitoUserPoolPart;

/** The sign-in jobs driven through the sign-in screen against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Static so that names stay distinct across every test in the JVM. CloudStandIn.start()
     * returns the same server each time, so its users outlive a test, and a repeated name would
     * meet an account already there.
     */
    private static final AtomicInteger USERS = new AtomicInteger();
    private static final PlaceBean US = new PlaceBean("United States", "+1");
    private static final PlaceBean CHINA = new PlaceBean("China", "+86");

    private final Screens screens = new Screens();
    private CloudStandIn standIn;

    @Before
    public void startStandIn() throws Exception {
        // Only the first call builds the server and sets Endpoints.LOCAL_PROPERTY. Later tests get
        // the same instance, with its data kept.
        standIn = CloudStandIn.start();
    }

    /**
     * JUnit runs this after every test, including one that failed.
     */
    @After
    public void closeScreens() {
        screens.close();
    }

    @Test
    public void registerWithCodeEndsSignedInOnTheMainScreen() throws Exception {
        String user = "new" + USERS.incrementAndGet() + "@example.com";
        MySignInActivity page = signIn(2, US, user, "secret123");
        page.findViewById(R.id.register_new_account).performClick();
        // awaitStart gives the Intent of the started activity, and screens.open builds that
        // activity from it, so the test can drive the code page.
        ForgetPwdCodeActivity codePage = screens.open(awaitStart(ForgetPwdCodeActivity.class), ForgetPwdCodeActivity.class);

        // No click follows, because setting the text is enough for the page to check the code.
        // wrong() always gives six digits that differ from the real code.
        type(codePage, R.id.pwdCode_codeView, wrong(standIn.value("code:" + user)));
        // The check answers asynchronously, so the test polls with await instead of asserting at
        // once.
        await(() -> page.getString(R.string.invalid_verification_code).equals(text(codePage, R.id.show_error_message)));

        type(codePage, R.id.pwdCode_codeView, standIn.value("code:" + user));
        awaitStart(MainActivity.class);
        assertTrue(codePage.isFinishing());
        // The password typed on the sign-in page before registering is what ends up saved.
        assertEquals("secret123", PlaceManager.getPassword());
        assertNotNull(PreferenceStore.getInstance().getIdentityInfo().getIdentityId());
    }

    @Test
    public void loginWithPlaceAccountAndPasswordOpensTheMainScreen() throws Exception {
        String user = signUpConfirmed();
        MySignInActivity page = signIn(0, US, user, "secret123");
        page.findViewById(R.id.login_txt_login).performClick();

        awaitStart(MainActivity.class);
        assertEquals(user, PlaceManager.getLoginName());
        // The "+1" comes from the PlaceBean put in the intent, which is now kept as the current
        // place.
        assertEquals("+1", PlaceManager.getCurrentPlace(page).getPlace_num());
        // The region prefix follows the chosen place. The China test below gets "cn-north-1:".
        assertTrue(PreferenceStore.getInstance().getIdentityInfo().getIdentityId().startsWith("us-east-1:"));
    }

    @Test
    public void loginRefusesEmptyAccountShortPasswordAndUnknownUser() throws Exception {
        MySignInActivity page = signIn(0, US, "", "secret123");
        page.findViewById(R.id.login_txt_login).performClick();
        // This is asserted without await, so the empty-account message must be set on the click
        // itself, before any network call.
        assertEquals(page.getString(R.string.login_by_phone_or_emil), text(page, R.id.login_txt_message));

        type(page, R.id.login_edit_phone, "nobody@example.com");
        type(page, R.id.login_edit_password, "short");
        page.findViewById(R.id.login_txt_login).performClick();
        // "short" has five characters and is refused locally, also without await.
        assertEquals(page.getString(R.string.password_length_validation_failed), text(page, R.id.login_txt_message));

        type(page, R.id.login_edit_password, "secret123");
        page.findViewById(R.id.login_txt_login).performClick();
        // With a password of valid length the request reaches the user pool, and the unknown-user
        // message arrives asynchronously.
        await(() -> page.getString(R.string.user_does_not_exist).equals(text(page, R.id.login_txt_message)));
    }

    @Test
    public void savedAccountSignsInAutomatically() throws Exception {
        String user = signUpConfirmed();
        // The saved account and password take the place of an earlier login. Page type 1 with no
        // bean and no typed fields then signs in without any click.
        PlaceManager.saveAccount(US.getPlace_name(), US.getPlace_num(), user);
        PlaceManager.savePassword("secret123");

        signIn(1, null, null, null);

        awaitStart(MainActivity.class);
    }

    @Test
    public void forgotPasswordSetsTheNewPasswordWithTheCode() throws Exception {
        String user = signUpConfirmed();
        // On page type 3 the password field carries the new password to be set.
        MySignInActivity page = signIn(3, US, user, "newsecret9");
        page.findViewById(R.id.get_verity_code_btn).performClick();
        ForgetPwdCodeActivity codePage = screens.open(awaitStart(ForgetPwdCodeActivity.class), ForgetPwdCodeActivity.class);

        // A wrong code is told, and the page is free to take the right one.
        type(codePage, R.id.pwdCode_codeView, wrong(standIn.value("code:" + user)));
        await(() -> page.getString(R.string.invalid_verification_code).equals(text(codePage, R.id.show_error_message)));
        // The dialog shown while checking must be closed after the refusal, or the page could not
        // take a second code.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(codePage, R.id.pwdCode_codeView, standIn.value("code:" + user));

        // The default 0 makes a missing extra fail against the expected 1.
        assertEquals(1, awaitStart(MySignInActivity.class).getIntExtra("intent_page_type", 0));
        assertTrue(codePage.isFinishing());
        // Both the code page and the old sign-in page finish, so the reopened page of type 1
        // replaces them.
        assertTrue(page.isFinishing());
        assertEquals("newsecret9", PlaceManager.getPassword());
    }

    @Test
    public void chinaAccountRegistersLogsInAndLaterSignsInAutomatically() throws Exception {
        // This builds an 11-digit number. For example, counter value 7 gives "13800001007".
        // Sharing USERS with the email names keeps every number unique.
        String phone = "1380000" + (1000 + USERS.incrementAndGet());
        MySignInActivity page = signIn(2, CHINA, phone, "secret123");
        page.findViewById(R.id.register_new_account).performClick();
        ForgetPwdCodeActivity codePage = screens.open(awaitStart(ForgetPwdCodeActivity.class), ForgetPwdCodeActivity.class);
        // For a phone account the code is kept under the number with its dial code, unlike the
        // email accounts above.
        type(codePage, R.id.pwdCode_codeView, standIn.value("code:+86" + phone));
        awaitStart(MainActivity.class);
        String identityId = PreferenceStore.getInstance().getIdentityInfo().getIdentityId();
        assertTrue(identityId.startsWith("cn-north-1:"));

        // Clearing the saved identity makes the login fetch it again, so the assert below shows
        // that the same account maps back to the same identity id.
        PreferenceStore.getInstance().saveIdentityInfo(new IdentityInfo());
        signIn(0, CHINA, phone, "secret123").findViewById(R.id.login_txt_login).performClick();
        awaitStart(MainActivity.class);
        assertEquals(identityId, PreferenceStore.getInstance().getIdentityInfo().getIdentityId());

        PreferenceStore.getInstance().saveIdentityInfo(new IdentityInfo());
        // Page type 1 relies on the account and password that the register and login above left
        // saved.
        signIn(1, null, null, null);
        awaitStart(MainActivity.class);
        assertEquals(identityId, PreferenceStore.getInstance().getIdentityInfo().getIdentityId());
    }

    @Test
    public void choosingAPlaceReopensSignInWithItInPlaceOfTheOldPage() throws Exception {
        MySignInActivity page = signIn(2, null, null, null);
        page.findViewById(R.id.login_rl_choose_place).performClick();
        Intent choose = awaitStart(SelectPlaceActivity.class);
        SelectPlaceActivity places = screens.open(choose, SelectPlaceActivity.class);
        ListView list = (ListView) places.findViewById(R.id.place_list);
        // Row 0 of the place list is China, as the asserts on the reopened page show.
        list.performItemClick(null, 0, 0);

        Intent next = awaitStart(MySignInActivity.class);
        // The new sign-in activity keeps page type 2, while the old page and the picker both
        // finish instead of returning a result.
        assertEquals(2, next.getIntExtra("intent_page_type", 0));
        assertTrue(page.isFinishing());
        assertTrue(places.isFinishing());
        MySignInActivity reopened = screens.open(next, MySignInActivity.class);
        assertEquals("China", text(reopened, R.id.login_txt_place));
        assertEquals("+86", text(reopened, R.id.login_txt_placeNum));
    }

    @Test
    public void changeAccountOffersAFreshLoginOrTheAgreementBeforeRegistering() throws Exception {
        // A saved account is what makes page type 1 show the "more" button checked below.
        PlaceManager.saveAccount(US.getPlace_name(), US.getPlace_num(), "someone@example.com");
        MySignInActivity page = signIn(1, null, null, null);
        assertEquals(page.getString(R.string.commLogin_txt_more), text(page, R.id.btn_next_page_txt));
        page.findViewById(R.id.btn_next_page_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.moreSelect_txt_first).performClick();
        // The default is -1 here because the expected value is 0, so a missing extra is still
        // caught.
        assertEquals(0, awaitStart(MySignInActivity.class).getIntExtra("intent_page_type", -1));

        page.findViewById(R.id.btn_next_page_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.moreSelect_txt_second).performClick();
        Intent agreement = awaitStart(ProtocolActivity.class);
        assertTrue(page.isFinishing());

        // The same agreement intent is opened twice. Refusing leads back to page type 1, and
        // agreeing leads on to page type 2 (register).
        screens.open(agreement, ProtocolActivity.class).findViewById(R.id.not_agree_protocol).performClick();
        assertEquals(1, awaitStart(MySignInActivity.class).getIntExtra("intent_page_type", 0));
        screens.open(agreement, ProtocolActivity.class).findViewById(R.id.agree_protocol).performClick();
        assertEquals(2, awaitStart(MySignInActivity.class).getIntExtra("intent_page_type", 0));
    }

    @Test
    public void loginOfAUserWithMfaAsksForTheTextedCode() throws Exception {
        String user = signUpConfirmed();
        // The pool will now ask this user for a second code at login, which is why MFAActivity
        // starts.
        standIn.part(CognitoUserPoolPart.class).requireMfa(user);
        MySignInActivity page = signIn(0, US, user, "secret123");
        page.findViewById(R.id.login_txt_login).performClick();
        Intent ask = awaitStart(MFAActivity.class);

        MFAActivity mfa = screens.open(ask, MFAActivity.class);
        type(mfa, R.id.mfa_edit_code, standIn.value("code:" + user));
        mfa.findViewById(R.id.mfa_txt_confirm).performClick();
        assertTrue(mfa.isFinishing());
        // Robolectric does not hand the MFA screen's result to the sign-in page by itself.
        // receiveResult matches it to the request through the ask intent and delivers the result
        // code and data.
        shadowOf(page).receiveResult(ask, shadowOf(mfa).getResultCode(), shadowOf(mfa).getResultIntent());

        awaitStart(MainActivity.class);
    }

    /** A user the pool knows and has confirmed, made the way the SDK signs up. */
    private String signUpConfirmed() {
        return Screens.signUp(standIn, "user" + USERS.incrementAndGet() + "@example.com");
    }

    private MySignInActivity signIn(int pageType, PlaceBean place, String account, String password) {
        // A null place is still put as the "intent_bean" extra, and the page then shows its own
        // default place.
        Intent intent = new Intent().putExtra("intent_page_type", pageType).putExtra("intent_bean", place);
        MySignInActivity page = screens.open(intent, MySignInActivity.class);
        // When no account is given, both fields are left as the page set them. The password is
        // typed only together with an account.
        if (account != null) {
            type(page, R.id.login_edit_phone, account);
            type(page, R.id.login_edit_password, password);
        }
        return page;
    }

    private static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
        // This runs whatever the text change posted to the main looper, so the page has reacted
        // before the next step clicks or asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String wrong(String code) {
        // The result always has six digits and never equals the real code. For example, "123456"
        // gives "000000", and "000000" gives "111111".
        return code.equals("000000") ? "111111" : "000000";
    }
}
