package com.ralrilor.app.sleeptheory.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralrilor.app.sleeptheory.R;

/**
 * Help and feedback: the store page, the browser, the feedback mail.
 */
public class HelpAndFackUtils {

    /** Opens the store's page for the package, in the browser when no store app answers. */
    public static void launchAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            openBrowser(context, "https://play.google.com/store/apps/details?id=" + packageName);
            return;
        }
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Failures such as no app able to open the URL are swallowed, so nothing visible happens.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /** Opens the mail app with a feedback mail to the support address. */
    public static void sendMail(Context context) {
        // A mailto URI with ACTION_SENDTO limits the apps offered to mail clients.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_mail_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
