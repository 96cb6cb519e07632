/*
 * Wraps the PermissionUtils library to check, request and explain runtime permissions, keyed by
 * group names that NoxPermissionConstants maps to Android permissions. When a request made through
 * create(String, PermissionListener) ends in a permanent denial, the key is recorded in SPUtils
 * under permission_denied_forever. check reads that record to tell a permanent denial from an
 * ordinary one. showPermissionHintDailog then explains the denial, and its button leads to the
 * app's settings page.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;

import java.util.List;

public class PermissionChecker {

    /**
     * Results of check: granted, denied but still askable, or recorded as permanently denied.
     */
    public static final int PERMISSION_IS_GRANTED = 1;
    public static final int PERMISSION_IS_DENIED = -1;
    public static final int PERMISSION_IS_DENIED_FOREVER = -2;

    /**
     * Receives the outcome of create(String, PermissionListener); both lists come straight from
     * the PermissionUtils callback.
     */
    public interface PermissionListener {

        /**
         * 权限获取成功
         */
        void onGranted(@NonNull List<String> granted);

        /**
         * 权限获取失败
         */
        void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied);
    }

    /*
       校验权限：已授权，拒绝，拒绝永不再提醒
     */
    public static int check(String permission) {
        // Granted status is queried live on each call, and only the denied-forever case relies on
        // the stored record, so a permission later granted in system settings still reports
        // GRANTED.
        if (PermissionUtils.isGranted(NoxPermissionConstants.getPermissions(permission))) {
            return PERMISSION_IS_GRANTED;
        }
        if (permissionIsDeniedForever(permission)) {
            return PermissionChecker.PERMISSION_IS_DENIED_FOREVER;
        }
        return PermissionChecker.PERMISSION_IS_DENIED;
    }

    /*
     * 创建一个申请拦截的拒绝操作
     */
    public static PermissionUtils create(String permissionStr) {
        // Takes a raw permission string, not a group key, and only configures the request; the
        // caller must call request() on the result. Answering the rationale with again(true) asks
        // the user again whenever a rationale would be shown.
        return PermissionUtils.permission(permissionStr).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                shouldRequest.again(true);
            }
        });
    }

    /*
     * 创建一个申请拦截的拒绝操作，使用NoxPermissionConstants
     */
    public static void create(String permissionStr, PermissionListener permissionListener) {
        // Builds and sends the request at once for the permissions mapped from permissionStr; a
        // null listener is allowed, and the outcome is then only recorded.
        PermissionUtils.permission(NoxPermissionConstants.getPermissions(permissionStr)).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                if (permissionListener != null) {
                    permissionListener.onGranted(permissionsGranted);
                }
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                if (!permissionsDeniedForever.isEmpty()) {
                    // Records the group key rather than the individual permission names, so later
                    // check calls with the same key see it.
                    savePermissionHasDeniedForever(permissionStr);
                }
                if (permissionListener != null) {
                    permissionListener.onDenied(permissionsDeniedForever, permissionsDenied);
                }
            }
        }).request();
    }

    /*
     * 跳转到权限管理设置
     */
    public static void goPermissionSetting(Context context) {
        if (context == null) return;
        try {
            Intent localIntent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the app details page; if
            // starting it throws, the general settings screen is opened instead.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent);
        } catch (Exception localException) {
            context.startActivity(new Intent("android.settings.SETTINGS"));
        }
    }

    /*
     * 判断权限是否被永久拒绝
     */
    public static boolean permissionIsDeniedForever(String permission) {
        // Substring test against the stored list; an empty or missing record means nothing has
        // been denied forever.
        String permissionStr = SPUtils.getInstance().getString("permission_denied_forever", "");
        if (!TextUtils.isEmpty(permissionStr)) {
            return permissionStr.contains(permission);
        }
        return false;
    }

    /*
     * 保存已被永久拒绝的permission
     */
    public static void savePermissionHasDeniedForever(String permission) {
        // The record is one comma-terminated string: saving STORAGE into an empty record gives
        // "STORAGE,", and a second key is appended with its own trailing comma.
        String permissionStr = SPUtils.getInstance().getString("permission_denied_forever", "");
        if (!TextUtils.isEmpty(permissionStr)) {
            // An already recorded key is skipped, so repeated permanent denials do not grow the
            // string.
            if (!permissionStr.contains(permission)) {
                SPUtils.getInstance().put("permission_denied_forever", new StringBuilder(permissionStr).append(permission).append(",").toString());
            }
        } else {
            SPUtils.getInstance().put("permission_denied_forever", permission + ",");
        }
    }


    /*
     * 显示权限提示框
     */
    public static void showPermissionHintDailog(Context context, int permission) {
        // The int picks the text: 0 recording, 1 location, 2 storage, 3 calendar; any other value
        // leaves the content empty. The strings come from the application context, while the
        // dialog itself is built on the given context.
        if (context == null) return;
        ComnDialog dialog = new ComnDialog(context, R.layout.comn_dialog_top_bottom_btn_item,
                Gravity.CENTER, false);
        TextView tv_title = dialog.getView(R.id.comn_dialog_title_tv);
        tv_title.setText(MyApplication.getContext().getString(R.string.permission_manager));
        TextView tv_content = dialog.getView(R.id.comn_dialog_content_tv);
        String permissionStr = "";
        switch (permission) {
            case 1:
                permissionStr = MyApplication.getContext().getString(R.string.location_is_denied_forever_hint);
                break;
            case 0:
                permissionStr = MyApplication.getContext().getString(R.string.record_is_denied_forever_hint);
                break;
            case 2:
                permissionStr = MyApplication.getContext().getString(R.string.storage_is_denied_forever_hint);
                break;
            case 3:
                permissionStr = MyApplication.getContext().getString(R.string.calendar_is_denied_forever_hint);
                break;
        }
        tv_content.setText(permissionStr);

        TextView btn_top = dialog.getView(R.id.comn_dialog_top_btn_tv);
        btn_top.setText(MyApplication.getContext().getString(R.string.to_authorize));
        btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top button opens settings and then dismisses the dialog; the bottom button
                // only dismisses it.
                goPermissionSetting(context);
                dialog.dismiss();
            }
        });

        TextView btn_bottom = dialog.getView(R.id.comn_dialog_bottom_btn_tv);
        btn_bottom.setText(MyApplication.getContext().getString(R.string.next_hint_again));
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
