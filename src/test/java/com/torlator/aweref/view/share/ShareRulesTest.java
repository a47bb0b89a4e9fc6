/*
 * Checks AweShareManager's target list and per-target intents against apps installed on the shadow
 * package manager. The first test uses the manager from the app's container. It checks that the
 * app object is shared as its URL in EXTRA_TEXT, that targets come back ordered by label and that
 * a plain string gets no list. The second test builds a manager from hand-made parts: one intent
 * builder, a blocker, a prioritizer and a processor. It follows one target list through to the
 * intents for two picked rows.
 */
package com.torlator.aweref.view.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.awe.share.Shareable;
import com.torlator.aweref.view.share.filter.ShareIntentBlocker;
import com.torlator.aweref.view.share.prioritizer.ShareIntentPrioritizer;
import com.torlator.aweref.view.share.processor.ShareIntentProcessor;
import com.welrevel.watcher.AppDriver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the share manager builds the intent, and filters, orders and finishes it per target app. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    /** Installs an app whose activity takes shared text, under the given label. */
    private static void installSendTarget(String packageName, String label) {
        // The ActivityInfo is built by hand with package, class name and label; nonLocalizedLabel
        // is what loadLabel in labels() returns.
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Share";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        // Sets ACTION_SEND with text/plain; the default category is added because implicit
        // activity resolution requires it.
        IntentFilter sendText = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        sendText.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager packageManager = AppDriver.app().getPackageManager();
        // addOrUpdateActivity lets a test install several targets, each under its own package.
        shadowOf(packageManager).addOrUpdateActivity(activity);
        shadowOf(packageManager).addIntentFilterForActivity(new ComponentName(packageName, activity.name), sendText);
    }

    /**
     * Reads each target's label in list order, so assertions check the ordering as well as the
     * contents.
     */
    private static List<String> labels(ShareTargetList targets) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < targets.getCount(); i++) {
            labels.add(targets.getTarget(i).loadLabel(AppDriver.app().getPackageManager()).toString());
        }
        return labels;
    }

    @Test
    public void appIsSharedAsItsUrlAndUnknownObjectsNotAtAll() {
        // Zeta is installed before Alpha, so getting Alpha, Zeta back shows the list is not in
        // install order.
        installSendTarget("com.example.zeta", "Zeta");
        installSendTarget("com.example.alpha", "Alpha");
        AweShareManager manager = IocContainerManager.getInstance().getIocContainer().get(AweShareManager.class);

        // The app object is passed both as the context and as the object to share.
        ShareTargetList targets = manager.createShareTargetList(AppDriver.app(), AppDriver.app(), null).get();
        assertEquals(((Shareable) AppDriver.app()).getShareUrl(), targets.getGenericIntent().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of("Alpha", "Zeta"), labels(targets));
        // A plain String yields an absent Optional rather than an empty list.
        assertFalse(manager.createShareTargetList(AppDriver.app(), "not shareable", null).isPresent());
    }

    @Test
    public void blockedTargetsAreDroppedPrioritizedComeFirstAndProcessorsFinishTheirIntent() {
        installSendTarget("com.example.alpha", "Alpha");
        installSendTarget("com.example.mail", "Mail");
        installSendTarget("com.example.spam", "Spam");
        installSendTarget("com.example.zeta", "Zeta");
        // Matches by package name, so Spam is dropped from the targets.
        ShareIntentBlocker spam = target -> target.activityInfo.packageName.equals("com.example.spam");
        // The only prioritizer matches Mail with priority 10, moving it ahead of the unprioritized
        // targets.
        ShareIntentPrioritizer mail = new ShareIntentPrioritizer() {
            @Override
            public boolean apply(ResolveInfo target) {
                return target.activityInfo.packageName.equals("com.example.mail");
            }

            @Override
            public int getPriority() {
                return 10;
            }
        };
        // Applies only to targets the prioritizer matches, that is Mail; it copies the generic
        // intent and adds a subject, so EXTRA_TEXT stays in place.
        ShareIntentProcessor mailSubject = new ShareIntentProcessor() {
            @Override
            public boolean canProcess(ResolveInfo target) {
                return mail.apply(target);
            }

            @Override
            public Intent process(ResolveInfo target, Intent genericIntent, Object objectToShare) {
                return new Intent(genericIntent).putExtra(Intent.EXTRA_SUBJECT, "For mail");
            }
        };
        // Holds the one intent builder and the three single-item rule lists, in this order.
        AweShareManager manager = new AweShareManager(
                Collections.singletonList(new ShareableIocModule.ShareableIntentBuilder(AppDriver.app())),
                Collections.singletonList(spam), Collections.singletonList(mail), Collections.singletonList(mailSubject));

        ShareTargetList targets = manager.createShareTargetList(AppDriver.app(), AppDriver.app(), null).get();
        // Four installed, Spam blocked, Mail first and the rest by label: Mail, Alpha, Zeta.
        assertEquals(List.of("Mail", "Alpha", "Zeta"), labels(targets));
        // Index 0 is Mail after ordering, so its intent names Mail's component and carries the
        // processor's subject.
        Intent toMail = manager.createSelectedTargetIntent(AppDriver.app(), targets, 0).get();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Share"), toMail.getComponent());
        assertEquals("For mail", toMail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Index 2 is Zeta, which no processor matches, so its intent still carries the share URL
        // from the generic intent.
        Intent toZeta = manager.createSelectedTargetIntent(AppDriver.app(), targets, 2).get();
        assertEquals(new ComponentName("com.example.zeta", "com.example.zeta.Share"), toZeta.getComponent());
        assertEquals(((Shareable) AppDriver.app()).getShareUrl(), toZeta.getStringExtra(Intent.EXTRA_TEXT));
    }
}
