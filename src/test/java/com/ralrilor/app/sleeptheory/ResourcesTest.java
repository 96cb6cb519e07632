/*
 * Checks that the app's compiled resources load under Robolectric: a string is read and an app
 * layout is inflated into NoxDialog.
 */
package com.ralrilor.app.sleeptheory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import com.ralrilor.app.sleeptheory.ui.widget.dialog.NoxDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's own resources, compiled by aapt, load under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void dialogInflatesAnAppLayout() {
        Application app = RuntimeEnvironment.getApplication();
        // Reading this exact string proves the app's own resource table is loaded.
        assertEquals("Sleep Theory", app.getString(R.string.app_name));
        NoxDialog dialog = new NoxDialog(app, R.layout.sleep_report_widget22, true);
        assertTrue(dialog.findViewById(android.R.id.content) != null);
        // The first child of the dialog's content frame is the root of the inflated layout, so a
        // LinearLayout there shows the app layout was inflated.
        assertTrue(((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
    }
}
