// Stand-in for the OneTrust consent SDK (OTPublishersHeadlessSDK): keeps the consent choices made in its preference
// center per group id (in the app's preferences) and reports them back; a group never chosen is not collected (-1).
package com.onetrust.otpublishers.headless.Public;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams;
import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class OTPublishersHeadlessSDK {

    private static final String PREFS = "onetrust_consents";
    private static final String GROUPS = "groups";
    private static int logLevel;

    private final Context context;
    private final List<OTEventListener> listeners = new ArrayList<>();

    public OTPublishersHeadlessSDK(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void enableOTSDKLog(int level) {
        logLevel = level;
    }

    /** Starts with the app's domain; a missing storage location or domain id fails. */
    public void startSDK(String storageLocation, String domainId, String languageCode, OTSdkParams params,
                         OTCallback callback) {
        if (storageLocation == null || storageLocation.isEmpty() || domainId == null || domainId.isEmpty()) {
            callback.onFailure(new OTResponse("OT_ERROR", 1, "storage location and domain id are required"));
            return;
        }
        // Nothing is downloaded in this stub: the ids are only stored and success is reported at
        // once, whereas the OneTrust SDK fetches the domain's consent data over the network before
        // calling back.
        prefs().edit().putString("domain", domainId).putString("language", languageCode).apply();
        if (logLevel > 0) {
            Log.i("OneTrust", "started for " + domainId);
        }
        callback.onSuccess(new OTResponse("OT_SUCCESS", 200, "data downloaded for " + domainId));
    }

    public void addEventListener(OTEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** 1 given, 0 not given, -1 not collected. The group is remembered for the preference center. */
    public int getConsentStatusForGroupId(String groupId) {
        // Groups reach this stub's preference center only by being queried here, unlike OneTrust,
        // whose groups come from the downloaded domain data.
        Set<String> groups = new TreeSet<>(prefs().getStringSet(GROUPS, new TreeSet<String>()));
        if (groups.add(groupId)) {
            prefs().edit().putStringSet(GROUPS, groups).apply();
        }
        return prefs().getInt("status_" + groupId, -1);
    }

    /** Lists the known groups with their current choice; Confirm keeps the choices, Allow all gives every one. */
    public void showPreferenceCenterUI(Activity activity) {
        final String[] groups = prefs().getStringSet(GROUPS, new TreeSet<String>()).toArray(new String[0]);
        java.util.Arrays.sort(groups);
        final boolean[] checked = new boolean[groups.length];
        for (int i = 0; i < groups.length; i++) {
            checked[i] = prefs().getInt("status_" + groups[i], -1) == 1;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy preferences")
                .setMultiChoiceItems(groups, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton("Confirm my choices", (dialog, which) -> {
                    saveChoices(groups, checked);
                    for (OTEventListener listener : listenersCopy()) {
                        listener.onPreferenceCenterConfirmChoices();
                    }
                })
                .setNeutralButton("Allow all", (dialog, which) -> {
                    java.util.Arrays.fill(checked, true);
                    saveChoices(groups, checked);
                    for (OTEventListener listener : listenersCopy()) {
                        listener.onPreferenceCenterAcceptAll();
                    }
                })
                .show();
    }

    private void saveChoices(String[] groups, boolean[] checked) {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < groups.length; i++) {
            editor.putInt("status_" + groups[i], checked[i] ? 1 : 0);
        }
        editor.apply();
    }

    private List<OTEventListener> listenersCopy() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
