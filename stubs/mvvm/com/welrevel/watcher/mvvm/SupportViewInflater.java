// Not a stand-in: glue for this build, where support 28 and androidx sit side by side and the support library's
// AppCompat layouts are the ones linked (see mvvm/pom.xml). An androidx screen inflates them through this class,
// which its theme names (viewInflaterClass): their support widgets become the androidx ones its code expects.
package com.welrevel.watcher.mvvm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;

public class SupportViewInflater extends AppCompatViewInflater {

    /** Support library class name prefixes and their androidx counterparts. */
    private static final String[][] RENAMED = {
            {"android.support.v7.widget.", "androidx.appcompat.widget."},
            {"android.support.v7.view.menu.", "androidx.appcompat.view.menu."},
            {"android.support.v7.app.", "androidx.appcompat.app."},
            {"android.support.v4.widget.NestedScrollView", "androidx.core.widget.NestedScrollView"},
    };

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] renamed : RENAMED) {
            if (name.startsWith(renamed[0])) {
                String androidx = renamed[1] + name.substring(renamed[0].length());
                try {
                    return (View) Class.forName(androidx).getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    throw new InflateException("no androidx view for " + name, e);
                }
            }
        }
        return null;
    }
}
