/*
 * Runs the shared login flow for the sign-in screens, from the third-party token through to a
 * stored local user. A subclass obtains a platform token and calls login; the CAS SDK exchanges it
 * for an account token, and getUserInfo then fetches the profile, saves it through UserMgr and
 * ConfigMgr, reports the login to the server and refreshes collected music. LoginInfo(true) is
 * posted on EventBus and the fragment is popped only after that refresh reports finish. The
 * loading dialog is expected to be shown by the caller; this code stops it. The music player
 * button is hidden while the screen is open and shown again on destroy only when comeFrom is true.
 */
package com.ralrilor.app.sleeptheory.ui.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.common.analytics.BundleWrapper;
import com.ralrilor.app.sleeptheory.common.analytics.DataAnalytics;
import com.ralrilor.app.sleeptheory.common.analytics.EventProperty;
import com.ralrilor.app.sleeptheory.common.config.Constant;
import com.ralrilor.app.sleeptheory.music.NoxMusicPlayer;
import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.LoginInfo;
import com.ralrilor.app.sleeptheory.sql.dao.UserInfo;
import com.ralrilor.app.sleeptheory.sql.manager.ConfigMgr;
import com.ralrilor.app.sleeptheory.sql.manager.UserMgr;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.setting.fragment.WebViewFragment;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.utils.ClickUtil;
import com.ralrilor.app.sleeptheory.utils.HelpMusicConfig;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.gartelin.app.cas_login.CasBaseCallback;
import com.gartelin.app.cas_login.CasClientSdk;
import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;
import com.gartelin.app.cas_login.network.beans.UserVo;

import java.util.Map;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

public abstract class LoginBaseFragment extends BaseFragment implements View.OnClickListener {
    public TextView privacyText;
    /**
     * Filled from the "comeFrom" argument in initData; it decides whether onDestroy shows the
     * music player button again.
     */
    public boolean comeFrom;
    public ImageView closeIcon;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void init(View view) {
        closeIcon = view.findViewById(R.id.close_iv);
        closeIcon.setOnClickListener(this);
        // Adds a top margin equal to the status bar height so the close icon is not drawn under
        // the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(closeIcon);
        privacyText = view.findViewById(R.id.login_user_privacy_tv);
        privacyText.setOnClickListener(this);
        // Built as HTML so that Html.fromHtml renders only the user-agreement phrase in the given
        // colour, after the plain lead-in text.
        String content = getString(R.string.login_show_agree) + "<font color=\"#4455d3\">" + getString(R.string.user_agressment) + "</font>";
        privacyText.setText(Html.fromHtml(content));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments are optional; without them comeFrom keeps its default of false.
        if (getArguments() != null) {
            comeFrom = getArguments().getBoolean("comeFrom");
        }
        NoxMusicPlayer.getInstance().showButton(false);
    }

    /**
     * Swaps a third-party access token for an account token; platform is also the key for the
     * analytics "which" code. On success the new token goes to getUserInfo, and on error a toast
     * is shown and the loading dialog is closed.
     */
    public void login(final String platform, String accessToken) {
        CasClientSdk.login(platform, accessToken, new CasBaseCallback<NoxToken>() {
            @Override
            public void onSuccess(NoxToken token) {
                sendAccountEvent(platform, "1");
                LoginBaseFragment.this.getUserInfo(token.getAccess_token(), platform);
            }

            @Override
            public void onError(CasReponse errorResp, Throwable e) {
                sendAccountEvent(platform, "0");
                ToastUtils.showShort(R.string.login_error);
                NoxProgressDialog.stopLoading();
            }
        });
    }

    /**
     * The "which" codes are facebook "2", google "1", wechat "4" and qq "5". The close button uses
     * "0". The success flag is "1" on success and "0" on error. A platform other than these four
     * logs no event; on success login still goes on to getUserInfo.
     */
    private static void sendAccountEvent(String platform, String success) {
        String which;
        switch (platform) {
            case "facebook":
                which = "2";
                break;
            case "google":
                which = "1";
                break;
            case "wechat":
                which = "4";
                break;
            case "qq":
                which = "5";
                break;
            default:
                return;
        }
        DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_ACCOUNT.getId(), new BundleWrapper().putWhichProperty(which).putSuccessProperty(success));
    }

    /**
     * The server call is fire-and-forget: its success callback is empty.
     */
    public final void sendLoginToService(String uid, String loginType, Map<String, UserVo.PlatformInfo> snsMap) {
        NetworkManager.loginSendToService(uid, loginType, new BaseCallBack<RetDate>() {
            @Override
            public void onSuccess(RetDate obj) {
            }
        });
    }

    /**
     * Loads the profile for the current CAS session. accessToken is not passed to the SDK call; it
     * is only stored under "token" once the profile arrives. loginType is carried through to the
     * server report.
     */
    public void getUserInfo(String accessToken, final String loginType) {
        CasClientSdk.getUserInfo(new CasBaseCallback<UserVo>() {
            @Override
            public void onError(CasReponse errorResp, Throwable e) {
                // The dialog is closed first, so a refresh-and-retry runs without it.
                NoxProgressDialog.stopLoading();
                // When errorResp is null, nothing more happens beyond closing the dialog.
                if (errorResp != null) {
                    int code = errorResp.getCode();
                    // Code 10402 triggers a token refresh. A refreshed token repeats the whole
                    // getUserInfo call, which can refresh again if 10402 comes back. A failed
                    // refresh, or an empty token, logs the user out.
                    if (code == 10402) {
                        CasClientSdk.refreshToken(new CasBaseCallback<NoxToken>() {
                            @Override
                            public void onError(CasReponse errorResp, Throwable e) {
                                LoginUtils.logoutUser();
                                ToastUtils.showShort(R.string.login_error);
                            }

                            @Override
                            public void onSuccess(NoxToken noxToken) {
                                if (noxToken != null) {
                                    getUserInfo(noxToken.getAccess_token(), loginType);
                                } else {
                                    LoginUtils.logoutUser();
                                    ToastUtils.showShort(R.string.login_error);
                                }
                            }
                        });
                    } else if (code != 10404) {
                        ToastUtils.showShort(R.string.login_error);
                    } else {
                        LoginUtils.logoutUser();
                        ToastUtils.showShort(R.string.login_error);
                    }
                }
            }

            @Override
            public void onSuccess(UserVo userVo) {
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userVo.getId());
                userInfo.setAvatar(userVo.getAvatar());
                userInfo.setGender(userVo.getGender());
                // An empty nickname, or the literal text "null", falls back to the user name. For
                // example, nickName "null" with userName "sleeper01" stores "sleeper01".
                if (!TextUtils.isEmpty(userVo.getNickName()) && !"null".equals(userVo.getNickName())) {
                    userInfo.setNickName(userVo.getNickName());
                } else {
                    userInfo.setNickName(userVo.getUserName());
                }
                userInfo.setOpenId(userVo.getOpenId());
                userInfo.setUnionid(userVo.getUnionid());
                UserMgr.insertUser(userInfo);
                // The unionid serves as the uid everywhere after this point: in config, in the
                // server report and in the music refresh.
                ConfigMgr.put("uid", userVo.getUnionid());
                ConfigMgr.put("token", accessToken);
                sendLoginToService(userVo.getUnionid(), loginType, userVo.getBindVoMap());
                // The dialog stays open until the music refresh calls finish. Only then are
                // LoginInfo(true) posted and this fragment popped.
                HelpMusicConfig.updateCollectedMusic(userVo.getUnionid(), new HelpMusicConfig.UpdataListener() {
                    @Override
                    public void finish() {
                        NoxProgressDialog.stopLoading();
                        EventBus.getDefault().post(new LoginInfo(true));
                        LoginBaseFragment.this.pop();
                    }
                });
            }
        });
    }

    /**
     * Receives the ids of clicked views that onClick(View) does not handle itself, so subclasses
     * can handle their own buttons.
     */
    public abstract void onClick(int viewId);

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // ClickUtil.isFastClick filters repeated taps on the same view id. A filtered tap does
        // nothing but is still tracked.
        if (!ClickUtil.isFastClick(v.getId())) {
            switch (v.getId()) {
                case R.id.close_iv:
                    // Closing logs the account event with which "0" and no success property.
                    DataAnalytics.getInstance().sendEventLog(EventProperty.SETTINGPAGE_ACCOUNT.getId(), new BundleWrapper().putWhichProperty("0"));
                    _mActivity.pop();
                    break;
                case R.id.login_user_privacy_tv:
                    start(WebViewFragment.newInstance(Constant.Urls.USER_AGREEMENT_URL));
                    break;
                default:
                    onClick(v.getId());
            }
            // Tracking runs on both the handled and the filtered path, before each return.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Reuses the base animator and replaces only its enter and exit animations.
        FragmentAnimator animator = super.onCreateFragmentAnimator();
        animator.setEnter(R.anim.v_fragment_enter);
        animator.setExit(R.anim.v_fragment_exit);
        return animator;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with initData hiding the button: it is restored only when the screen was opened
        // with comeFrom true.
        if (comeFrom) {
            NoxMusicPlayer.getInstance().showButton(true);
        }
    }
}
