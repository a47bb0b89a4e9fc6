/*
 * Tests the More tab. The Contact Us form is filled through its fields by id. Send hands a SENDTO
 * mailto intent to an email app, and a dialog confirms it. A second send must carry the provider
 * line once, not twice. With the message empty, a toast reports the error and no activity starts.
 * Privacy Policy loads the content server's page in the web view. Each test launches fresh against
 * the stub server.
 */
package com.dallenor.watch.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.MailTo;
import android.webkit.WebView;
import android.widget.EditText;

import com.dallenor.watch.Screens;
import com.welrevel.watcher.AppDriver;
import com.welrevel.watcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.content.ContentServer;

/** The more tab: the Contact Us form, handed to an email app once every field is filled, and the policy pages. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void stopServer() {
        driver.leave();
        AppDriver.stopServer();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The form, all filled in but the message. */
    private Activity openForm() {
        // Every field but the message is filled, so each test decides whether the form is
        // complete.
        driver.launch(AppDriver.launchIntent(null));
        Screens.tapTab(driver, "More");
        Activity form = driver.tap("Contact Us");
        fill(form, R.id.contact_first_name, "Ada");
        fill(form, R.id.contact_last_name, "Byron");
        fill(form, R.id.contact_email_address, "ada@example.com");
        fill(form, R.id.contact_provider, "Lakeview Cable");
        fill(form, R.id.contact_subject, "Captions");
        return form;
    }

    @Test
    public void contactFormGoesToAnEmailApp() {
        Activity form = openForm();
        fill(form, R.id.contact_message_body, "Captions lag behind.");

        // The send button is clicked directly. The email intent is only recorded by the
        // application's shadow, which the assertions read next.
        form.findViewById(R.id.contact_send).performClick();

        Intent email = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        MailTo mail = MailTo.parse(email.getDataString());
        // The feedback address is the recipient, and the user's own address goes in CC.
        assertEquals("feedback@example.com", mail.getTo());
        assertEquals("ada@example.com", mail.getCc());
        assertEquals("Captions", mail.getSubject());
        // The body holds the message and a Provider line built from the provider field.
        assertTrue(mail.getBody(), mail.getBody().contains("Captions lag behind.") && mail.getBody().contains("Provider: Lakeview Cable"));
        assertEquals("Your message was handed to your email app.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void contactFormSentAgainCarriesTheProviderOnce() {
        Activity form = openForm();
        fill(form, R.id.contact_message_body, "Captions lag behind.");
        form.findViewById(R.id.contact_send).performClick();
        // Takes the first send's intent off the queue, so the next read returns the second send's
        // intent. Cancelling the dialog returns to the form.
        shadowOf(AppDriver.app()).getNextStartedActivity();
        ShadowAlertDialog.getLatestAlertDialog().cancel();

        form.findViewById(R.id.contact_send).performClick();

        String body = MailTo.parse(shadowOf(AppDriver.app()).getNextStartedActivity().getDataString()).getBody();
        // The first and last index are equal only if the provider line appears exactly once. If
        // the second send had added it again, they would differ.
        assertEquals(body, body.indexOf("Provider: Lakeview Cable"), body.lastIndexOf("Provider: Lakeview Cable"));
    }

    @Test
    public void contactFormWithAnEmptyFieldIsNotSent() {
        Activity form = openForm();

        // The message body is still empty here.
        form.findViewById(R.id.contact_send).performClick();

        assertEquals("ERROR SENDING MESSAGE", ShadowToast.getTextOfLatestToast());
        // A null next intent means no activity was started.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyShowsTheBrandsPage() {
        driver.launch(AppDriver.launchIntent(null));
        Screens.tapTab(driver, "More");
        Activity page = driver.tap("Privacy Policy");

        WebView web = page.findViewById(R.id.more_webview);
        // The loaded URL is the content server's base URL followed by /pages/privacy.
        assertEquals(ContentServer.getBaseUrl() + "/pages/privacy", shadowOf(web).getLastLoadedUrl());
    }
}
