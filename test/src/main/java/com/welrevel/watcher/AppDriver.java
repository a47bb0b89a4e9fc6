package com.welrevel.watcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stub.content.ContentServer;

/**
 * Runs the app under Robolectric the way a device would: starts the content stand-in server on the
 * port of the app's config setting, launches an intent, and follows each activity the app starts, letting
 * loopers, timers and background loads run until the screen settles.
 */
public class AppDriver {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Screens started for a result: the screen that asked, and the intent it asked with. */
    private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> callers = new HashMap<>();
    private final Map<ActivityController<? extends Activity>, Intent> requests = new HashMap<>();
    /** Intents that name no component: they leave the app (a chooser, another app's screen). */
    private final List<Intent> sentOutside = new ArrayList<>();
    private ActivityController<? extends Activity> resumed;
    private int startId;

    private static final long QUIET_MS = 2500;
    private static final Set<Application> withProviders = Collections.newSetFromMap(new WeakHashMap<>());

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the content server on the port that the programs' config settings name (the build's content.port). */
    public static void startServer() throws IOException {
        ContentServer.start(Integer.getInteger("content.port", 8089), new File("stubs/content/catalog.json"));
    }

    public static void stopServer() {
        ContentServer.stop();
    }

    /**
     * The launcher intent of the manifest, or with a URI the deep link to the activity whose filter takes it,
     * as the system resolves them.
     */
    public static Intent launchIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (uri != null && !uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
        }
        intent.setPackage(app().getPackageName());
        ActivityInfo activity = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(app(), activity.name);
        return intent;
    }

    /** Starts the activity of the intent, then follows the app's own routing until it settles. */
    public Activity launch(Intent intent) {
        installProviders();
        start(intent);
        return settle();
    }

    /**
     * As a device does when the app's process starts: creates the content providers the manifest declares, some
     * of which set up libraries (Robolectric creates a provider only when it is first queried).
     */
    private static void installProviders() {
        if (!withProviders.add(app())) {
            return;
        }
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                ContentProviderClient client = app().getContentResolver().acquireContentProviderClient(provider.authority);
                if (client != null) {
                    client.close();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            if (resumed != null && requestCode(intent) >= 0) {
                callers.put(controller, resumed);
                requests.put(controller, intent);
            }
            // As on a device, the screen below is paused while the new one comes up.
            if (resumed != null) {
                resumed.pause();
            }
            resumed = controller;
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delivers a started service's intent to its running instance, creating it first if needed. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
            controller.destroy();
            controller = null;
        }
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, controller);
            // A screen that binds to the service gets the running instance's binder.
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setClassName(app(), name),
                    new ComponentName(app(), name), controller.get().onBind(intent));
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /** Runs loopers, delayed messages and background work, starting each activity and service the app asks for. */
    public Activity settle() {
        return settle(Duration.ofMinutes(2));
    }

    /** As settle(), giving up after the given real time: for a screen that keeps polling, so is never quiet. */
    public Activity settle(Duration limit) {
        long deadline = System.currentTimeMillis() + limit.toMillis();
        long quietSince = System.currentTimeMillis();
        // Settled once nothing has run on the main looper and nothing was started for QUIET_MS of real time,
        // which leaves background requests (with their retries) time to answer.
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            for (Intent service = shadowOf(app()).getNextStartedService(); service != null;
                    service = shadowOf(app()).getNextStartedService()) {
                startService(service);
                busy = true;
            }
            for (Intent stopped = shadowOf(app()).getNextStoppedService(); stopped != null;
                    stopped = shadowOf(app()).getNextStoppedService()) {
                ServiceController<? extends Service> controller = services.remove(stopped.getComponent().getClassName());
                if (controller != null) {
                    controller.destroy();
                    busy = true;
                }
            }
            // Robolectric hands back the latest start first; startActivities' last intent goes on top.
            List<Intent> started = new ArrayList<>();
            for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null;
                    next = shadowOf(app()).getNextStartedActivity()) {
                started.add(0, next);
            }
            for (Intent next : started) {
                if (next.getComponent() == null) {
                    sentOutside.add(next);
                } else {
                    start(next);
                }
                busy = true;
            }
            // A finished screen is paused and the one below it resumed.
            if (resumed != null && resumed.get().isFinishing()) {
                resumed.pause();
                resumed = null;
                for (int i = stack.size() - 1; i >= 0 && resumed == null; i--) {
                    if (!stack.get(i).get().isFinishing()) {
                        resumed = stack.get(i);
                        handBackResults();
                        resumed.resume();
                        busy = true;
                    }
                }
            }
            // As on a device, finished screens under the resumed one are then stopped and destroyed.
            for (ActivityController<? extends Activity> controller : stack) {
                if (controller != resumed && controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    controller.stop().destroy();
                    busy = true;
                }
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return current();
    }

    /**
     * As Android does when a screen started for a result has finished: the screen that asked gets its
     * onActivityResult with the finished screen's result, before it resumes.
     */
    private void handBackResults() {
        for (ActivityController<? extends Activity> controller : stack) {
            ActivityController<? extends Activity> caller = callers.get(controller);
            if (caller != null && controller.get().isFinishing()) {
                callers.remove(controller);
                if (!caller.get().isFinishing()) {
                    shadowOf(caller.get()).receiveResult(requests.remove(controller),
                            shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                }
            }
        }
    }

    /** The request code the app started the intent with, as Robolectric logged it: -1 for a plain startActivity. */
    private static int requestCode(Intent intent) {
        Map<Intent.FilterComparison, Object> logged = ReflectionHelpers.getField(
                Shadow.extract(ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation")),
                "intentRequestCodeMap");
        Object start = logged.get(new Intent.FilterComparison(intent));
        return start == null ? -1 : ReflectionHelpers.<Integer>getField(start, "requestCode");
    }

    /** The intents that left the app so far (they name no component), oldest first. */
    public List<Intent> sentOutside() {
        return sentOutside;
    }

    /** The user leaves the app: the screen on top is paused. */
    public void leave() {
        if (resumed != null) {
            resumed.pause();
            resumed = null;
        }
    }

    /** The top activity that has not finished. */
    public Activity current() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Taps the first visible view on the current screen showing this text, as a finger would: through its
     * nearest clickable ancestor, or else a row of a list (AdapterView) through its list. Then settles.
     */
    public Activity tap(String text) {
        View view = find(current().getWindow().getDecorView(), text);
        // A screen whose content comes from a slow background answer (a loaded machine) shows it later.
        for (long deadline = System.currentTimeMillis() + 30_000; view == null && System.currentTimeMillis() < deadline; ) {
            settle();
            view = find(current().getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new IllegalStateException("nothing shows \"" + text + "\" in " + screenText(current()));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return settle();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return settle();
            }
        }
        throw new IllegalStateException("\"" + text + "\" is not clickable");
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Does a web step as its user would: reads the page the WebView was sent to and follows the page's first
     * link, firing the WebView client's callbacks for it (Robolectric's WebView loads nothing). Then settles.
     */
    public Activity followLink(WebView web) throws IOException {
        ShadowWebView shadow = shadowOf(web);
        String page;
        try (InputStream in = new URL(shadow.getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(page);
        if (!link.find()) {
            throw new IllegalStateException("no link on " + shadow.getLastLoadedUrl());
        }
        String url = link.group(1).replace("&amp;", "&");
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, url);
        shadow.getWebViewClient().onPageFinished(web, url);
        return settle();
    }

    /** A WebView as on a device, where restoreState(null) restores nothing (set in robolectric.properties). */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        @Implementation
        @Override
        protected WebBackForwardList restoreState(Bundle inState) {
            return inState == null ? null : super.restoreState(inState);
        }
    }

    /** The texts of the visible text views on the screen, top to bottom. */
    public static List<String> screenText(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
