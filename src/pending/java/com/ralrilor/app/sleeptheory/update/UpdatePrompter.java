/*
 * Shows an update dialog built from the agent's UpdateInfo and starts the update when its button
 * is pressed. prompt runs only for an Activity that is not finishing and fills in the version name
 * and release notes. When the update is forced, it hides the close control, leaving the update
 * button as the clickable way out of the dialog.
 */
package com.ralrilor.app.sleeptheory.update;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.R;
import com.ralrilor.app.sleeptheory.ui.widget.dialog.ComnDialog;
import com.ralrilor.app.update.interfaces.IUpdateAgent;
import com.ralrilor.app.update.interfaces.IUpdatePrompter;
import com.ralrilor.app.update.model.UpdateInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class UpdatePrompter implements IUpdatePrompter {

    public Context context;

    public UpdatePrompter(Context context) {
        this.context = context;
    }

    @Override
    public void prompt(IUpdateAgent agent) {
        // Other contexts get no dialog, so agent.update is never called from here in that case.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing())
            return;
        UpdateInfo info = agent.getInfo();
        ComnDialog dialog = new ComnDialog(context, R.layout.update_dialog_item, Gravity.CENTER, false);
        ImageView imageView = (ImageView) dialog.getView(R.id.update_dialog_close_tv);
        if (info.force) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(v -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        TextView mUpdteNewsestVersion = (TextView) dialog.getView(R.id.update_dialog_item_newsest_tv);
        TextView mUpdteDes = (TextView) dialog.getView(R.id.update_dialog_item_des_tv);
        mUpdteNewsestVersion.setText(info.versionName);
        mUpdteDes.setText(info.releaseNode);
        // The dialog is dismissed before agent.update so it does not stay up during the download.
        // Any exception from update shows the download error toast instead of propagating, and the
        // click is tracked either way.
        dialog.getView(R.id.update_dialog_item_btn).setOnClickListener(v -> {
            dialog.dismiss();
            try {
                agent.update();
            } catch (Exception e) {
                ToastUtils.showShort(context.getString(R.string.nox_update_download_error));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.show();
    }

}
