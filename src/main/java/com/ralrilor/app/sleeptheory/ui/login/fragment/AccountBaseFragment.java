/*
 * Base screen for the signed-in account: it links or unlinks two third-party logins, logs out and
 * deletes the account. initData observes AccountViewModel's user info. A null value sends the user
 * to login; otherwise the unionid is kept and the bind map goes to the subclass's
 * refreshBindState. Linking runs authen for an EasyShare token, then the subclass's preBindHandle,
 * which calls bind; bind links through CasClientSdk and then calls afterBindHandle and
 * refreshView. Subclasses set firstHasBind and secondHasBind in their after-handlers, and
 * refreshView turns those flags into each row's text and color.
 */
package com.ralrilor.app.sleeptheory.ui.login.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.BaseCallBack;
import com.ralrilor.app.sleeptheory.network.NetworkManager;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.ui.fragment.BaseFragment;
import com.ralrilor.app.sleeptheory.ui.login.viewmodel.AccountViewModel;
import com.ralrilor.app.sleeptheory.ui.widget.ComnPersonalItem;
import com.ralrilor.app.sleeptheory.ui.widget.NoxProgressDialog;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.gartelin.app.cas_login.CasBaseCallback;
import com.gartelin.app.cas_login.CasClientSdk;
import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.UserVo;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.actions.ActionLogin;
import com.gartelin.sharebase.model.ResultInfo;

import java.util.Map;

public abstract class AccountBaseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Unionid of the current user, set when user info arrives. It stays null until then, and
     * subclasses skip the server sync while it is empty.
     */
    public String userId;
    /**
     * Link state for firstCPI and secondCPI; refreshView reads these flags to draw each row.
     */
    public boolean firstHasBind = false;
    public boolean secondHasBind = false;
    public AccountViewModel viewModel;
    public TextView logoutButton;
    public ComnPersonalItem firstCPI, secondCPI;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    public void init(View view) {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow pops this fragment off the activity's stack.
                _mActivity.pop();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        logoutButton = view.findViewById(R.id.account_logout_btn);
        logoutButton.setOnClickListener(this);
        firstCPI = view.findViewById(R.id.account_wx_bind);
        secondCPI = view.findViewById(R.id.account_qq_bind);
        initRightClickListener();
        TextView deleteTV = view.findViewById(R.id.account_delete_btn);
        // The delete entry starts hidden; its listener calls deleteAccount only once the view is
        // shown.
        deleteTV.setVisibility(View.GONE);
        deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                deleteAccount();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(this).get(AccountViewModel.class);
        viewModel.getUserInfoLiveData().observe(this, new Observer<UserVo>() {
            @Override
            public void onChanged(UserVo userVo) {
                if (userVo == null) {
                    // startWithPop replaces this screen with the login screen, so going back does
                    // not return to an account page that has no user.
                    startWithPop(LoginFragment.newInstance(true));
                } else {
                    userId = userVo.getUnionid();
                    refreshBindState(userVo.getBindVoMap());
                }
            }
        });
        // Starts the load whose result reaches the observer registered above.
        viewModel.getUserInfo();
    }

    // 初始化点击事件监听器
    public abstract void initRightClickListener();

    // 刷新状态
    public void refreshBindState(Map<String, UserVo.PlatformInfo> map) {
    }

    // 请求授权
    public void authen(final String provider) {
        // The loading dialog opened here must be closed on every path. Each failure branch below
        // closes it; on success it stays up until bind's callback closes it.
        NoxProgressDialog.showLoading(_mActivity);
        // The lowercase provider key is upper-cased for EasyShare, e.g. "google" becomes "GOOGLE";
        // a null provider passes null.
        String platformName = provider != null ? provider.toUpperCase() : null;
        ActionLogin loginAction = EasyShare.action(ActionLogin.class, platformName);
        // When EasyShare returns no action, the flow ends with the generic error toast.
        if (loginAction != null) {
            loginAction.auth(new IResultListener() {
                @Override
                public void result(ResultInfo resultInfo) {
                    // 16777216: authorized, 33554432: cancelled by the user
                    if (resultInfo != null && resultInfo.getCode() == 16777216) {
                        // The lowercase provider, not platformName, goes to the subclass together
                        // with the token.
                        preBindHandle(provider, resultInfo.getToken());
                    } else if (resultInfo != null && resultInfo.getCode() == 33554432) {
                        NoxProgressDialog.stopLoading();
                        ToastUtils.showShort(R.string.login_cancel);
                    } else {
                        NoxProgressDialog.stopLoading();
                        ToastUtils.showShort(R.string.login_error);
                    }

                }
            });
        } else {
            NoxProgressDialog.stopLoading();
            ToastUtils.showShort(R.string.login_error);
        }
    }

    // authen 回调的处理
    public abstract void preBindHandle(String platform, String token);

    // 调用 SDK 绑定
    public void bind(final String platform, String token) {
        // The token comes first and the platform second in this SDK call, the reverse of this
        // method's parameters.
        CasClientSdk.bind(token, platform, new CasBaseCallback<CasReponse>() {
            @Override
            public void onSuccess(Object o) {
                NoxProgressDialog.stopLoading();
                // afterBindHandle updates the flags before refreshView redraws, so the rows show
                // the new state.
                afterBindHandle(platform);
                refreshView();
            }

            @Override
            public void onError(CasReponse casReponse, Throwable throwable) {
                NoxProgressDialog.stopLoading();
                // Only error code 10421 reaches the subclass's afterBindErrorHandle. Any other
                // failure just closes the loading dialog with no message.
                if (casReponse != null && casReponse.getCode() == 10421) {
                    afterBindErrorHandle(platform);
                }
            }
        });
    }

    // 绑定后的处理
    public abstract void afterBindHandle(String platform);

    public abstract void afterBindErrorHandle(String platform);

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.account_logout_btn) {
            // Logout reuses the confirmation dialog with isUnbind false; the empty platform is
            // never read on this path.
            showLogoutDialog(false, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 刷新 View 信息
    public void refreshView() {
        // A bound row shows has_bind in primary_gray_color; an unbound row shows bind in the
        // comn_text_color_4e7cff color.
        firstCPI.setRightText(firstHasBind ? MyApplication.getContext().getString(R.string.has_bind) : MyApplication.getContext().getString(R.string.bind));
        secondCPI.setRightText(secondHasBind ? MyApplication.getContext().getString(R.string.has_bind) : MyApplication.getContext().getString(R.string.bind));

        firstCPI.setRightTextColor(firstHasBind ? MyApplication.getContext().getResources().getColor(R.color.primary_gray_color) : MyApplication.getContext().getResources().getColor(R.color.comn_text_color_4e7cff));
        secondCPI.setRightTextColor(secondHasBind ? MyApplication.getContext().getResources().getColor(R.color.primary_gray_color) : MyApplication.getContext().getResources().getColor(R.color.comn_text_color_4e7cff));
    }


    public final void deleteAccount() {
        CasClientSdk.deleteAccount(new CasBaseCallback<CasReponse>() {
            @Override
            public void onSuccess(Object o) {
                // Local login state is cleared only after the server confirms. On error nothing
                // changes and the screen stays open.
                LoginUtils.logoutUser();
                _mActivity.pop();
            }

            @Override
            public void onError(CasReponse casReponse, Throwable throwable) {

            }
        });
    }

    public final void logout() {
        CasClientSdk.logout(new CasBaseCallback<CasReponse>() {
            @Override
            public void onSuccess(Object o) {
                LoginUtils.logoutUser();
                _mActivity.pop();
            }

            @Override
            public void onError(CasReponse casReponse, Throwable throwable) {
                // Unlike deleteAccount, a failed server logout still clears local login and closes
                // the screen.
                LoginUtils.logoutUser();
                _mActivity.pop();
            }
        });
    }

    // 解绑处理
    public void unbindAccout(String platform) {
        // No loading dialog is shown here, and a failed unbind leaves the flags and rows as they
        // were.
        CasClientSdk.unBind(platform, new CasBaseCallback<CasReponse>() {
            @Override
            public void onSuccess(Object o) {
                afterUnbindHandle(platform);
                refreshView();
            }

            @Override
            public void onError(CasReponse casReponse, Throwable throwable) {
            }
        });
    }

    // 解绑后的处理
    public abstract void afterUnbindHandle(String platform);

    public void showLogoutDialog(boolean isUnbind, String platform) {
        // One dialog serves both confirmations: isUnbind picks the title and decides whether
        // confirm unbinds the platform or logs out.
        final ComnDialog dialog = new ComnDialog(getContext(), R.layout.comn_dialog_two_btn_item, Gravity.CENTER, false);
        TextView titleTV = dialog.getView(R.id.comn_dialog_title_tv);
        titleTV.setTextColor(getResources().getColor(R.color.color_f65064));
        titleTV.setText(getString(isUnbind ? R.string.unbind_hint_content : R.string.confirm_logout));
        dialog.getView(R.id.comn_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.getView(R.id.comn_dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The dialog closes before the request is sent; the request's result then updates
                // the screen, not the dialog.
                dialog.dismiss();
                if (isUnbind) {
                    unbindAccout(platform);
                } else {
                    logout();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    public void bindSendToService(boolean hasFacebook, boolean hasGoogle, boolean hasWechat, boolean hasMobile) {
        // Reports the four link flags for userId through NetworkManager, and the response is
        // ignored.
        NetworkManager.bindSendToService(userId, hasFacebook, hasGoogle, hasWechat, hasMobile, new BaseCallBack<RetDate>() {
            @Override
            public void onSuccess(RetDate retDate) {

            }
        });
    }
}
