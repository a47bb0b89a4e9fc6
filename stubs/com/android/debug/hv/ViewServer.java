// Stand-in for the ViewServer debugging helper (com.android.debug.hv.ViewServer), which serves an app's windows to
// the hierarchy viewer: a plain stand-in that keeps the window list and the focused window but opens no server.
package com.android.debug.hv;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewServer {

    private static ViewServer sServer;

    private final List<View> mWindows = new ArrayList<View>();
    private View mFocusedWindow;

    private ViewServer() {
    }

    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            sServer = new ViewServer();
        }
        return sServer;
    }

    public synchronized void addWindow(Activity activity) {
        View window = activity.getWindow().getDecorView();
        if (!mWindows.contains(window)) {
            mWindows.add(window);
        }
    }

    public synchronized void removeWindow(Activity activity) {
        View window = activity.getWindow().getDecorView();
        mWindows.remove(window);
        if (mFocusedWindow == window) {
            mFocusedWindow = null;
        }
    }

    public synchronized void setFocusedWindow(Activity activity) {
        mFocusedWindow = activity.getWindow().getDecorView();
    }
}
