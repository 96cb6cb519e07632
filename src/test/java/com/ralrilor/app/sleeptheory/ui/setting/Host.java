/*
 * Gives the setting tests a bare fragment host and the helpers they share. open puts a root
 * fragment into a plain FrameLayout container. idle and await run the Robolectric main looper, and
 * tap clicks past the pages' repeat-tap filter. The sign-in helpers tap a login button, which
 * starts a ProxyActivity. answerSignIn then builds that ProxyActivity from the recorded intent and
 * answers its own sign-in request with RESULT_OK. The tap has to come before answerSignIn, which
 * takes the application's next started activity.
 */
package com.ralrilor.app.sleeptheory.ui.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.gartelin.facebook.login.LoginFacebook;
import com.gartelin.google.login.LoginGoogle;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.api.actions.ActionLogin;
import com.gartelin.sharebase.proxy.ProxyActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/** A bare screen host for the settings pages, with the root screen a test gives it. */
public class Host extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container gets the id fl_container because open loads the root fragment into that
        // id.
        container.setId(R.id.fl_container);
        setContentView(container);
    }

    public static Host open(SupportFragment root) {
        // setup runs create, start and resume, so the container exists before loadRootFragment.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.loadRootFragment(R.id.fl_container, root);
        // Idling runs the fragment transaction and first layout, so the returned host already
        // shows root.
        idle();
        return host;
    }

    /**
     * A tap well after the one before: the pages drop a repeated tap within 500 ms (by the wall
     * clock, which a test runs through far faster than a hand).
     */
    public static void tap(View view) {
        ClickUtil.isFastClick(0, 0);
        view.performClick();
    }

    public static void idle() {
        // Runs the main-looper tasks that fall due within the next second of the shadow clock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Idles the main looper until done holds, for up to 10 s of network answers. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is on the wall clock, not the looper clock, because answers arrive from
        // outside the looper; with a 5 ms sleep per pass that is at most about 2000 passes.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Fails with "no answer" if done still does not hold; the closing one-second idle runs any
        // work the answer posted.
        assertTrue("no answer", done.getAsBoolean());
        idle();
    }

    /**
     * Taps Google on the login page. No Play services here, so the page shows its error, but the
     * sign-in action keeps the page's listener; as in the sdk tests, its sign-in screen is then run
     * and answers with a test-set account carrying idToken.
     */
    public static void signInWithGoogle(LoginFragment login, String idToken) throws Exception {
        tap(login.googleLoginIv);
        LoginGoogle google = (LoginGoogle) EasyShare.action(ActionLogin.class, "GOOGLE");
        ProxyActivity.startActivity(google);
        // The expiry is in seconds, the current time divided by 1000 plus 3600, one hour ahead;
        // id, token and identifier all carry idToken, so each random value gives a distinct
        // account.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + idToken + "\",\"tokenId\":\"" + idToken
                + "\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"" + idToken + "\",\"grantedScopes\":[]}");
        answerSignIn(new Intent().putExtra("googleSignInAccount", account));
    }

    /**
     * Taps a Facebook button with the Facebook app there to answer the sign-in request, and
     * answers it with accessToken.
     */
    public static void signInWithFacebook(View button, String accessToken) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.facebook.katana";
        app.activityInfo.name = "SignIn";
        // Registering an activity for LoginFacebook.SIGN_IN lets the package manager resolve that
        // intent when the tap issues it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(LoginFacebook.SIGN_IN), app);
        tap(button);
        answerSignIn(new Intent().putExtra("access_token", accessToken));
    }

    /** Runs the ProxyActivity a sign-in started and answers its sign-in screen with result. */
    static void answerSignIn(Intent result) {
        // The ProxyActivity intent is the next activity the application recorded as started, which
        // is why the tap must come first.
        Intent proxyIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, proxyIntent).setup().get();
        // Setting up the proxy starts its sign-in screen for a result; receiveResult hands result
        // back under that request.
        Intent signIn = shadowOf(proxy).getNextStartedActivityForResult().intent;
        shadowOf(proxy).receiveResult(signIn, Activity.RESULT_OK, result);
    }
}
