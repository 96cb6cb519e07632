/*
 * Runs EasyShare under Robolectric with a bare Application and checks the ResultInfo code each
 * share or sign-in action passes to its callback. Each test starts from EasyShare.init and an
 * emptied ActivityLifecycleImpl activity list, then looks up an action by platform name. The LINE
 * tests fake an installed package in the shadow PackageManager and read the VIEW intent the share
 * starts. share() polls and pumps the main looper because the LINE callback can fire after queued
 * work. The Google tests cover a direct auth call and a cancelled sign-in relayed through
 * ProxyActivity.
 */
package com.gartelin.sharebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.gartelin.google.login.LoginGoogle;
import com.gartelin.sharebase.api.IPlatform;
import com.gartelin.sharebase.api.actions.ActionLogin;
import com.gartelin.sharebase.api.actions.ActionShare;
import com.gartelin.sharebase.model.ResultInfo;
import com.gartelin.sharebase.proxy.ProxyActivity;
import com.gartelin.sharebase.share.ShareMedia;
import com.gartelin.sharebase.share.sharecell.ImageCell;
import com.gartelin.sharebase.util.ActivityLifecycleImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** EasyShare's platforms from the manifest, the LINE and Kakao shares and the Google sign-in result codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyShareTest {

    Application app;
    /**
     * Every callback lambda writes this field. share() resets it to null so that a result left
     * over from an earlier call is not taken for the new one.
     */
    ResultInfo result;

    @Before
    public void init() {
        app = RuntimeEnvironment.getApplication();
        // EasyShare.init must run before any action() or getPlatform() call in the tests.
        EasyShare.init(app);
        // Empties the tracked activity list so that activities built by earlier tests don't remain
        // in it.
        ActivityLifecycleImpl.get().activities.clear();
    }

    void installLine() {
        // Only a PackageInfo with LINE's package name is registered, which is enough for the share
        // to find the package. No activity that could handle the intent is added.
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(app.getPackageManager()).installPackage(line);
    }

    ResultInfo share(ShareMedia media) throws InterruptedException {
        result = null;
        // This is asynchronous: the callback only stores the ResultInfo, and the loop below waits
        // for it.
        EasyShare.action(ActionShare.class, "LINE").share(media, info -> result = info);
        // The loop gives up after 10 seconds. Each round idles the main looper and then sleeps 5
        // ms, so posted work and work on other threads can both finish.
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no result", result);
        return result;
    }

    @Test
    public void lineSharesReportImageToTheTopActivity() throws Exception {
        installLine();
        // Creates and resumes a plain activity, so a live activity exists while the share runs.
        Robolectric.buildActivity(Activity.class).setup();
        Bitmap report = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

        // Share type 2 carrying a bitmap image cell. The small 8x8 bitmap keeps the written image
        // file tiny.
        ResultInfo info = share(new ShareMedia().setShareType(2).title("report").imageObject(ImageCell.withBitmap(report)));

        assertEquals(16777216, info.getCode());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        String uri = started.getDataString();
        assertTrue(uri, uri.startsWith("line://msg/image/"));
        // Proves the bitmap was written to disk before the intent was started.
        assertTrue(new File(uri.substring("line://msg/image".length())).isFile());
    }

    @Test
    public void lineSharesAPageTextWhole() throws Exception {
        installLine();
        Robolectric.buildActivity(Activity.class).setup();
        // The text holds spaces, '#' and '%'. Unescaped in a URI, these would break up the path,
        // start a fragment or start a percent escape.
        String text = "Slept 7 h #sleep 100%";

        assertEquals(16777216, share(new ShareMedia().setShareType(4).text(text).targetUrl("https://example.com")).getCode());

        // getLastPathSegment decodes the segment and equals the whole text. So the text went into
        // the URI as one encoded segment, and the target URL was not appended to it.
        assertEquals(text, shadowOf(app).getNextStartedActivity().getData().getLastPathSegment());
    }

    @Test
    public void lineAnswersNotInstalledFailAndUnsupportedType() throws Exception {
        // The LINE platform has a config even before its package is installed.
        assertNotNull(EasyShare.<IPlatform>getPlatform("LINE").getConfig());
        // LINE is not installed yet at this point.
        assertEquals(67108864, share(new ShareMedia().setShareType(1).text("hi")).getCode());

        installLine();
        // LINE is now installed, but this test builds no activity, unlike the two tests above.
        assertEquals(536870912, share(new ShareMedia().setShareType(1).text("hi")).getCode());

        // Type 5 with no content produces its own code and a message naming the type.
        ResultInfo music = share(new ShareMedia().setShareType(5));
        assertEquals(134217728, music.getCode());
        assertEquals("not support shareType = 5", music.getMsg());
    }

    @Test
    public void googleSignInWithoutPlayServices() {
        ActionLogin google = EasyShare.action(ActionLogin.class, "GOOGLE");
        google.auth(info -> result = info);
        // No looper is pumped here, so auth() must deliver its result synchronously.
        assertEquals(67108864, result.getCode());
    }

    @Test
    public void kakaoShareIsRegisteredAndReportsItsFailure() {
        EasyShare.action(ActionShare.class, "KAKAO").share(new ShareMedia().setShareType(4).title("report").targetUrl("https://example.com"),
                info -> result = info);
        // This is also asserted right after share(), so the Kakao result arrives synchronously.
        assertEquals(536870912, result.getCode());
    }

    @Test
    public void googleSignInScreenClosedWithoutAccountFails() {
        // The cast exposes the listener field, so the ProxyActivity flow can be started without
        // calling auth().
        LoginGoogle google = (LoginGoogle) EasyShare.action(ActionLogin.class, "GOOGLE");
        google.listener = info -> result = info;
        ProxyActivity.startActivity(google);
        // ProxyActivity.startActivity only queues an intent on the application. The test builds
        // the proxy from that intent itself.
        Intent proxyIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<ProxyActivity> proxy = Robolectric.buildActivity(ProxyActivity.class, proxyIntent).setup();
        // Creating the proxy launches the Google sign-in screen for a result, and the test
        // captures that request here.
        Intent signIn = shadowOf(proxy.get()).getNextStartedActivityForResult().intent;

        // Simulates the user closing the sign-in screen: RESULT_CANCELED with an empty data
        // intent.
        shadowOf(proxy.get()).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());

        assertEquals(536870912, result.getCode());
        // The proxy finishes itself once the cancelled result has been reported.
        assertTrue(proxy.get().isFinishing());
    }
}
