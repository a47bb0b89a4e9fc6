/*
 * Binds the activity_video_player layout. The fields and their setup belong to
 * PlayerActivityBinding, whose constructor does the work, and this class adds typed inflate and
 * bind entry points. inflate uses the default DataBindingComponent unless one is passed. bind
 * picks the sw600dp subclass or this class from the root view's tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.welrevel.watcher.R;

/**
 * Binding of activity_video_player, as inflated from layout/activity_video_player_0.
 */
public class ActivityVideoPlayerBinding extends PlayerActivityBinding {

    public ActivityVideoPlayerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The layout passed here decides which binding class DataBindingUtil builds for the
        // inflated views.
        return DataBindingUtil.<ActivityVideoPlayerBinding>inflate(inflater, R.layout.activity_video_player, root, attachToRoot, bindingComponent);
    }

    public static ActivityVideoPlayerBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityVideoPlayerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than the two layout names, null included, ends in the RuntimeException
        // below.
        if ("layout-sw600dp/activity_video_player_0".equals(view.getTag())) {
            return new ActivityVideoPlayerSw600dpBinding(bindingComponent, view);
        }
        if (!"layout/activity_video_player_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoPlayerBinding(bindingComponent, view);
    }
}
