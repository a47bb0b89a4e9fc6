/*
 * Launches the app with the stub server stopped and no cached config, then checks what happens
 * when the config cannot load. The start screen stays in front and shows the feed-failure dialog.
 * Pressing the dialog's positive button makes the start screen finish instead of opening home.
 */
package com.torlator.awe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.torlator.awe.R;
import com.torlator.awe.config.AppConfig;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.HttpClientService;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.start.HGStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AweStartActivityTest {

    @Test
    public void configThatCannotLoadEndsInTheFailureDialogNotHome() {
        // No content server and nothing cached: the config request fails.
        AppDriver.stopServer();
        AppConfig config = IocContainerManager.getInstance().getIocContainer().get(AppConfig.class);
        // Without this, a response cached by an earlier run for the default config URL could
        // satisfy the request.
        HttpClientService.deleteCachedResponse(AppDriver.app(), new BRHttpRequest(config.getDefaultConfigUrl()).getKey());

        Activity start = new AppDriver().launch(AppDriver.launchIntent(null));

        assertEquals(HGStartActivity.class, start.getClass());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(start.getString(R.string.awe_start_feed_failure_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's handling may post work to the main thread, so the looper is idled before
        // the start screen's finishing state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }
}
