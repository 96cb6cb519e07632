package com.ralrilor.app.sleeptheory.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gartelin.google.login.LoginGoogle;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.api.actions.ActionLogin;
import com.gartelin.sharebase.proxy.ProxyActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.login.fragment.AccountFragment;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Login, logout and account deletion against the CAS stand-in, as the settings header shows them. */
@RunWith(RobolectricTestRunner.class)
public class AccountHeaderTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.startForApp();
    }

    SettingFragment setting;
    Host host;

    @Before
    public void open() {
        setting = SettingFragment.newInstance();
        host = Host.open(setting);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", done.getAsBoolean());
        Host.idle();
    }

    String header() {
        return setting.userNameTv.getText().toString();
    }

    /**
     * Taps Google on the login page. No Play services here, so the page shows its error, but the
     * sign-in action keeps the page's listener; as in the sdk tests, its sign-in screen is then run
     * and answers with a test-set account carrying idToken.
     */
    String loginWithGoogle(String idToken) throws Exception {
        LoginFragment login = LoginFragment.newInstance(true);
        setting.start(login);
        Host.idle();
        Host.tap(login.googleLoginIv);
        LoginGoogle google = (LoginGoogle) EasyShare.action(ActionLogin.class, "GOOGLE");
        ProxyActivity.startActivity(google);
        Intent proxyIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, proxyIntent).setup().get();
        Intent signIn = shadowOf(proxy).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + idToken + "\",\"tokenId\":\"" + idToken
                + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"" + idToken + "\",\"grantedScopes\":[]}");
        shadowOf(proxy).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        await(() -> host.getTopFragment() == setting);
        return UserMgr.getUser().getUnionid();
    }

    AccountFragment openAccount() throws Exception {
        AccountFragment account = AccountFragment.newInstance();
        setting.start(account);
        await(() -> account.userId != null);
        return account;
    }

    @Test
    public void loginAndLogoutChangeTheHeader() throws Exception {
        String signedOut = host.getString(R.string.login_registe);
        assertEquals(signedOut, header());

        loginWithGoogle(UUID.randomUUID().toString());
        String nickName = UserMgr.getUser().getNickName();
        assertEquals(setting.getGreeting() + nickName, header());

        AccountFragment account = openAccount();
        account.logoutButton.performClick();
        ((ComnDialog) ShadowDialog.getLatestDialog()).getView(R.id.comn_dialog_confirm_btn).performClick();
        await(() -> host.getTopFragment() == setting);
        assertNull(UserMgr.getUser());
        assertEquals(signedOut, header());
    }

    @Test
    public void deletedAccountLeavesTheHeaderAndTheServer() throws Exception {
        String idToken = UUID.randomUUID().toString();
        String first = loginWithGoogle(idToken);

        AccountFragment account = openAccount();
        account.getView().findViewById(R.id.account_delete_btn).performClick();
        await(() -> host.getTopFragment() == setting);
        assertEquals(host.getString(R.string.login_registe), header());

        // The same Google account now makes a new user.
        assertNotEquals(first, loginWithGoogle(idToken));
    }
}
