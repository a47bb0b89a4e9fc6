/*
 * Binds the activity_app_info layout. inflate creates the tree unattached, optionally adds it to
 * the parent, and passes it to bind, which resolves four required TextViews in a fixed order. The
 * root is taken as a LinearLayout.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.welrevel.watcher.R;

public final class ActivityAppInfoBinding {
    public final TextView appVersion;
    public final TextView buildNumber;
    public final TextView device;
    public final TextView osVersion;
    public final LinearLayout rootView;

    public ActivityAppInfoBinding(LinearLayout rootView, TextView appVersion, TextView buildNumber, TextView device, TextView osVersion) {
        this.rootView = rootView;
        this.appVersion = appVersion;
        this.buildNumber = buildNumber;
        this.device = device;
        this.osVersion = osVersion;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityAppInfoBinding inflate(LayoutInflater inflater) {
        // A null parent with false means nothing is attached and addView is never reached.
        return inflate(inflater, null, false);
    }

    public static ActivityAppInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment happens below through addView, so inflate is told not to attach.
        // attachToParent true with a null parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.activity_app_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAppInfoBinding bind(View rootView) {
        // Before each lookup, id is set to that view's id. If device is absent, the chain stops
        // with id = R.id.device and the message names it. The views already found are discarded.
        int id = R.id.appVersion;
        TextView appVersion = (TextView) ViewBindings.findChildViewById(rootView, R.id.appVersion);
        if (appVersion != null) {
            id = R.id.buildNumber;
            TextView buildNumber = (TextView) ViewBindings.findChildViewById(rootView, R.id.buildNumber);
            if (buildNumber != null) {
                id = R.id.device;
                TextView device = (TextView) ViewBindings.findChildViewById(rootView, R.id.device);
                if (device != null) {
                    id = R.id.osVersion;
                    TextView osVersion = (TextView) ViewBindings.findChildViewById(rootView, R.id.osVersion);
                    if (osVersion != null) {
                        return new ActivityAppInfoBinding((LinearLayout) rootView, appVersion, buildNumber, device, osVersion);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
