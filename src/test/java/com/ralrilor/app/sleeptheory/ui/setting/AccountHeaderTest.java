/*
 * Drives the settings page in a Robolectric screen host against the shared stub server, and checks
 * what its header and membership line show as the account changes. Each test starts signed out.
 * loginWithGoogle pushes the login page over settings, signs in and waits until settings is on top
 * again, then returns the stored union id. openAccount pushes the account page and waits until it
 * has loaded a user id. Logout and unbind confirm through the latest shown dialog, so its confirm
 * button is clicked right after the tap that opened it.
 */
package com.ralrilor.app.sleeptheory.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.login.fragment.AccountFragment;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer;

/** Login, binding, logout and account deletion against the CAS stand-in, and the membership, as the settings page shows them. */
@RunWith(RobolectricTestRunner.class)
public class AccountHeaderTest {

    /**
     * The stub server is started once for the class, before any page is opened, so every test's
     * network calls are answered.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    SettingFragment setting;
    Host host;

    @Before
    public void open() {
        // The app's database outlives a test here; each starts signed out.
        LoginUtils.logoutUser();
        setting = SettingFragment.newInstance();
        // Host.open loads the page as root and idles, so the header is already drawn for the first
        // assertion.
        host = Host.open(setting);
    }

    String header() {
        return setting.userNameTv.getText().toString();
    }

    /**
     * Returns the union id of the signed-in user, so a test can tell whether a later sign-in
     * reached the same user or a new one; passing the same idToken again reuses one Google
     * account.
     */
    String loginWithGoogle(String idToken) throws Exception {
        LoginFragment login = LoginFragment.newInstance(true);
        setting.start(login);
        // The login page has to be laid out before its Google button is tapped.
        Host.idle();
        Host.signInWithGoogle(login, idToken);
        // Answers come back through the main looper; settings being on top again means the login
        // page closed after the sign-in.
        Host.await(() -> host.getTopFragment() == setting);
        return UserMgr.getUser().getUnionid();
    }

    AccountFragment openAccount() throws Exception {
        AccountFragment account = AccountFragment.newInstance();
        setting.start(account);
        // userId is set only once the page has loaded its user, so its rows and buttons can be
        // used after this wait.
        Host.await(() -> account.userId != null);
        return account;
    }

    @Test
    public void loginAndLogoutChangeTheHeader() throws Exception {
        String signedOut = host.getString(R.string.login_registe);
        assertEquals(signedOut, header());

        loginWithGoogle(UUID.randomUUID().toString());
        String nickName = UserMgr.getUser().getNickName();
        // Signed in, the header is the greeting followed directly by the nick name, with nothing
        // between them.
        assertEquals(setting.getGreeting() + nickName, header());

        AccountFragment account = openAccount();
        // The logout confirm dialog is the latest dialog; clicking its confirm ends the session
        // and pops the account page.
        account.logoutButton.performClick();
        ((ComnDialog) ShadowDialog.getLatestDialog()).getView(R.id.comn_dialog_confirm_btn).performClick();
        Host.await(() -> host.getTopFragment() == setting);
        // After logout no user is stored, so getUser returns null.
        assertNull(UserMgr.getUser());
        assertEquals(signedOut, header());
    }

    @Test
    public void deletedAccountLeavesTheHeaderAndTheServer() throws Exception {
        String idToken = UUID.randomUUID().toString();
        String first = loginWithGoogle(idToken);

        AccountFragment account = openAccount();
        // Delete is clicked through the view tree and returns to settings with no confirm dialog
        // in between.
        account.getView().findViewById(R.id.account_delete_btn).performClick();
        Host.await(() -> host.getTopFragment() == setting);
        assertEquals(host.getString(R.string.login_registe), header());

        // The same Google account now makes a new user.
        assertNotEquals(first, loginWithGoogle(idToken));
    }

    @Test
    public void facebookBindsBesideGoogleWhichThenUnbindsAndFacebookSignsTheUserInAgain() throws Exception {
        String user = loginWithGoogle(UUID.randomUUID().toString());
        AccountFragment account = openAccount();
        String facebookToken = UUID.randomUUID().toString();
        // Tapping the right text of secondCPI starts the Facebook bind; secondHasBind turns true
        // once the bind answer arrives.
        Host.signInWithFacebook(account.secondCPI.getRightTv(), facebookToken);
        Host.await(() -> account.secondHasBind);
        assertEquals(host.getString(R.string.has_bind), account.secondCPI.getRightTv().getText().toString());

        // with both bound, the Google row unbinds
        Host.tap(account.firstCPI.getRightTv());
        ((ComnDialog) ShadowDialog.getLatestDialog()).getView(R.id.comn_dialog_confirm_btn).performClick();
        // firstHasBind turns false once the unbind answer arrives; the tap above goes through
        // Host.tap because earlier taps on this page fell within the repeat-tap window.
        Host.await(() -> !account.firstHasBind);
        assertEquals(host.getString(R.string.bind), account.firstCPI.getRightTv().getText().toString());

        account.logoutButton.performClick();
        ((ComnDialog) ShadowDialog.getLatestDialog()).getView(R.id.comn_dialog_confirm_btn).performClick();
        Host.await(() -> host.getTopFragment() == setting);
        LoginFragment login = LoginFragment.newInstance(true);
        setting.start(login);
        Host.idle();
        // The same Facebook token used from the login page has to find the user it was bound to.
        Host.signInWithFacebook(login.facebookLoginIv, facebookToken);
        Host.await(() -> host.getTopFragment() == setting);
        // Equal union ids show that the Facebook binding outlived both the Google unbind and the
        // logout.
        assertEquals(user, UserMgr.getUser().getUnionid());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMembershipThePayServerReportsShowsItsEndDate() throws Exception {
        String user = loginWithGoogle(UUID.randomUUID().toString());
        // Thirty days ahead is 30 × 86,400,000 = 2,592,000,000 ms; the long literal keeps the
        // product from overflowing int.
        long end = System.currentTimeMillis() + 30 * 86400000L;
        Map<String, Object> vip = new HashMap<>();
        vip.put("id", "1");
        vip.put("vipType", 4);
        vip.put("vipNum", "VIP-1");
        vip.put("endTime", end);
        vip.put("isOverdue", false);
        StubServer server = StubServer.shared();
        // The shared state is written under its lock; the pay.vips map is created on first use and
        // keyed by the user's union id.
        synchronized (server.state) {
            ((Map<Object, Object>) server.state.computeIfAbsent("pay.vips", k -> new HashMap<>())).put(user, vip);
        }
        // Calling onSupportVisible again makes the page refresh, and the wait below holds until
        // the end-date view turns visible.
        setting.onSupportVisible();
        Host.await(() -> setting.vipEndDateTv.getVisibility() == View.VISIBLE);
        // The end date goes into vip_has_buy_des2 as yyyy.MM.dd, so it names the day thirty days
        // from now.
        assertEquals(host.getString(R.string.vip_has_buy_des2, TimeUtils.millis2String(end, "yyyy.MM.dd")),
                setting.vipEndDateTv.getText().toString());
    }
}
