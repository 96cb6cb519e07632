/*
 * Retrofit callback base that turns transport failures and the envelope code of a parsed body into
 * calls to onSuccess, onFail or onError. Subclasses must implement onSuccess and may override
 * onFail or onError. By default onFail forwards to onError, and onError shows a toast. The token
 * case also starts an SDK refresh before it reports the failure.
 */
package com.ralrilor.app.sleeptheory.network;

import android.net.ParseException;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.gartelin.app.cas_login.CasBaseCallback;
import com.gartelin.app.cas_login.CasClientSdk;
import com.gartelin.app.cas_login.network.beans.CasReponse;
import com.gartelin.app.cas_login.network.beans.NoxToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Maps the code in the response envelope to callbacks. 0 passes the data to onSuccess, 10402
 * starts a token refresh and goes to onFail without the server message, -1 shows a server error,
 * and any other code goes to onFail with the server message.
 */
public abstract class BaseCallBack<T> implements Callback<CommonResponse<T>> {
    List<Call<CommonResponse<?>>> callList = new ArrayList<>();

    public BaseCallBack() {

    }

    public BaseCallBack(Object tag) {

    }

    /**
     * Both callback bodies are empty, so nothing here waits for or reacts to the refresh result;
     * the caller carries on right after starting it.
     */
    public final void refreshToken() {
        CasClientSdk.refreshToken(new CasBaseCallback<NoxToken>() {

            @Override
            public void onSuccess(NoxToken data) {

            }

            @Override
            public void onError(CasReponse reponse, Throwable t) {

            }
        });
    }

    public abstract void onSuccess(T t);

    /**
     * A null message shows nothing, an empty one shows the generic failure text, and any other
     * text is shown as is; for example, onError("") toasts R.string.network_tip_get_data_failed.
     */
    public void onError(String msg) {
        if (msg != null) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(R.string.network_tip_get_data_failed);
            } else {
                ToastUtils.showShort(msg);
            }
        }
    }

    /**
     * The code is dropped by default and only the message reaches onError, so an empty message
     * from the token case ends as the generic toast.
     */
    public void onFail(int code, String errorMag) {
        onError(errorMag);
    }

    @Override
    public void onFailure(Call<CommonResponse<T>> call, Throwable t) {
        // HTTP status errors and any unlisted throwable pass "" and get the generic text; the
        // three parse-related types share the parse-error string.
        if (t instanceof HttpException) {
            onError("");
        } else if (t instanceof JsonParseException) {
            onError(MyApplication.getContext().getString(R.string.network_data_parse_error));
        } else if (t instanceof JSONException) {
            onError(MyApplication.getContext().getString(R.string.network_data_parse_error));
        } else if (t instanceof ParseException) {
            onError(MyApplication.getContext().getString(R.string.network_data_parse_error));
        } else {
            onError("");
        }
    }

    @Override
    public void onResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
        // Stays empty for the token case and for a default case whose server message is null, so
        // both reach onFail with "".
        String msg = "";
        // A missing response or a body that failed to appear goes to onError rather than onFail,
        // so subclasses overriding only onFail do not see it.
        if (response != null && response.body() != null) {
            switch (response.body().getC()) {
                case CommonResponse.SUCCESS:
                    onSuccess(response.body().getD());
                    break;
                // The token is refreshed and the request fails, so the subclass still gets a
                // callback for this response.
                case CommonResponse.TOKEN_INVAIL: // 需要去刷新的情况
                    refreshToken();
                    onFail(response.body().getC(), msg);
                    break;
                // Goes straight to onError and skips onFail, so an onFail override is not told
                // about code -1.
                case -1:
                    onError(MyApplication.getContext().getString(R.string.network_server_error));
                    break;
                default:
                    if (response.body().getM() != null) {
                        msg = response.body().getM();
                    }
                    onFail(response.body().getC(), msg);
                    break;
            }
        } else {
            onError("");
        }
    }
}
