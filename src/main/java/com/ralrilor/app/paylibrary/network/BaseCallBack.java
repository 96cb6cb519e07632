/*
 * Adapts Retrofit callbacks for the server's CommonResponse wrapper into three hooks. onSuccess
 * gets the payload from getD() only when the status code from getC() is 0. onFail gets any other
 * code with the message from getM(). onError gets an empty string when the body is missing or the
 * call itself fails. onFail forwards to onError by default, so a subclass that overrides only
 * onError sees both server and transport failures.
 */
package com.ralrilor.app.paylibrary.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.ralrilor.app.paylibrary.network.response.CommonResponse;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseCallBack<T> implements Callback<CommonResponse<T>> {

    public abstract void onSuccess(T t);

    /**
     * Empty by default, so an error reaching an instance that does not override this method is
     * dropped silently.
     */
    public void onError(String err) {

    }

    public void onFail(int code, String err) {
        onError(err);
    }

    @Override
    public void onResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
        // Retrofit leaves body() null for non-2xx HTTP statuses, so those arrive here as a generic
        // error with no code rather than through onFail.
        if (response == null || response.body() == null) {
            onError("");
            return;
        }
        switch (response.body().getC()) {
            case 0:
                onSuccess(response.body().getD());
                break;
            // this code is reported without the server message
            case 10402:
                onFail(10402, "");
                break;
            default:
                // A null server message becomes "", so onFail never receives null from this path.
                onFail(response.body().getC(), response.body().getM() != null ? response.body().getM() : "");
                break;
        }
    }

    @Override
    public void onFailure(Call<CommonResponse<T>> call, Throwable t) {
        if (t instanceof HttpException || t instanceof JsonParseException || t instanceof JSONException || t instanceof ParseException) {
            onError("");
        } else {
            onError("");
        }
    }
}
