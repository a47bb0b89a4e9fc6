package com.welrevel.watcher;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -q -Pstart, -Dapp naming the program): starts the content stand-in server, creates
 * the application as the program's manifest names it, starts its launcher activity with the launcher intent (or
 * the activity that takes the deep link in -Duri), lets the app route on, then prints the text on the resulting screen and writes a PNG of it to -Dscreenshot.
 * -Dqualifiers (e.g. mcc001) selects resource variants, as a device configuration would; -Dtap names texts to tap on
 * the way, as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void launch() throws Exception {
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        AppDriver.startServer();
        try {
            AppDriver driver = new AppDriver();
            Activity activity = driver.launch(AppDriver.launchIntent(System.getProperty("uri")));
            // -Dtap: texts to tap in turn, as a user would (separated by |), e.g. past a first start's welcome screen.
            for (String text : System.getProperty("tap", "").split("\\|")) {
                if (!text.isEmpty()) {
                    System.out.println("Screen: " + activity.getClass().getName() + " " + AppDriver.screenText(activity));
                    System.out.println("Tap: " + text);
                    activity = driver.tap(text);
                }
            }
            System.out.println("Screen: " + activity.getClass().getName());
            for (String text : AppDriver.screenText(activity)) {
                System.out.println("  " + text);
            }
            File png = new File(System.getProperty("screenshot", "target/screenshot.png"));
            AppDriver.screenshot(activity, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            AppDriver.stopServer();
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartApp.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
