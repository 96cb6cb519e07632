/*
 * Walks the member centre as VipUtils opens it from the settings screen. A signed-out buy tap
 * leads to the login screen, and after a Google sign-in it returns to the member centre. A second
 * tap gives no purchase: the vip-overdue flag is set, no vip is granted and the server records no
 * order for the user. Host drives the fragments and idles the looper between steps.
 */
package com.ralrilor.app.sleeptheory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.ui.login.fragment.LoginFragment;
import com.ralrilor.app.sleeptheory.ui.setting.Host;
import com.ralrilor.app.sleeptheory.ui.setting.SettingFragment;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer;

/** The member centre that VipUtils opens, with no store to buy from. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterFragment2Test {

    @BeforeClass
    public static void server() throws Exception {
        // One server serves every test in the class.
        StubServer.startForApp();
    }

    @Test
    public void purchaseAttemptEndsUnpaidWithNothingGranted() throws Exception {
        // Makes sure nobody is signed in, so the first buy tap must go through login.
        LoginUtils.logoutUser();
        SettingFragment setting = SettingFragment.newInstance();
        Host host = Host.open(setting);
        VipUtils.skipToMemberCenter(setting, "2");
        Host.idle();
        MemberCenterFragment2 member = (MemberCenterFragment2) host.getTopFragment();
        // With no store, the offer list stays empty and the button shows the plain open-vip text.
        assertEquals(host.getString(R.string.now_open_vip), member.centerBuyBtn.getText().toString());
        assertTrue(member.vipMealAdapter.getData().isEmpty());

        // Signed out, buying asks for a login first.
        Host.tap(member.centerBuyBtn);
        Host.idle();
        LoginFragment login = (LoginFragment) host.getTopFragment();
        Host.signInWithGoogle(login, UUID.randomUUID().toString());
        // Waits until the member centre is on top again with a user id from the sign-in.
        Host.await(() -> host.getTopFragment() == member && member.userId != null);

        Host.tap(member.centerBuyBtn);
        Host.idle();
        // The progress dialog is either never made or closed again, so the screen is not left
        // blocked.
        assertTrue(NoxProgressDialog.instance == null || !NoxProgressDialog.instance.isShowing());
        Host.await(() -> ConfigMgr.getBoolean("vip_is_overdue"));
        assertFalse(VipUtils.isOpenedVip());
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> orders = (List<Map<String, Object>>) StubServer.shared().state.get("pay.orders");
        // Order records may not exist at all (null), and if they do, none belongs to this user.
        assertTrue(orders == null || orders.stream().noneMatch(o -> member.userId.equals(o.get("uid"))));

        // Back from the member centre must land on the settings fragment that opened it.
        host.onBackPressed();
        Host.idle();
        assertTrue(host.getTopFragment() instanceof SettingFragment);
    }
}
