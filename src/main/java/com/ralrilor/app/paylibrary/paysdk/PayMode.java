package com.ralrilor.app.paylibrary.paysdk;

import androidx.annotation.IntDef;

import com.ralrilor.app.googlepay.listener.GoogleSkuType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kind of store product a pay flow buys (checked by lint only).
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({GoogleSkuType.SKUTYPE_INAPP, GoogleSkuType.SKUTYPE_SUBS})
public @interface PayMode {
}
