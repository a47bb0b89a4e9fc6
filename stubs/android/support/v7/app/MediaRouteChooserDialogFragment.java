// Stand-in for the support library's mediarouter-v7 (android.support.v7.app.MediaRouteChooserDialogFragment): lists
// the routes that match the selector; choosing one selects it.
package android.support.v7.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteChooserDialogFragment extends DialogFragment {

    private static final String ARG_CATEGORIES = "controlCategories";

    public void setRouteSelector(MediaRouteSelector selector) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_CATEGORIES, new ArrayList<String>(selector.getControlCategories()));
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
        ArrayList<String> categories = getArguments() != null
                ? getArguments().getStringArrayList(ARG_CATEGORIES) : null;
        if (categories != null) {
            for (String category : categories) {
                builder.addControlCategory(category);
            }
        }
        MediaRouteSelector selector = builder.build();

        final MediaRouter router = MediaRouter.getInstance(getActivity());
        final List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
        for (MediaRouter.RouteInfo route : router.getRoutes()) {
            if (!route.isDefault() && route.matchesSelector(selector)) {
                routes.add(route);
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()).setTitle("Cast to");
        if (routes.isEmpty()) {
            dialog.setMessage("No devices found");
        } else {
            String[] names = new String[routes.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = routes.get(i).getName();
            }
            dialog.setItems(names, (d, which) -> router.selectRoute(routes.get(which)));
        }
        return dialog.create();
    }
}
