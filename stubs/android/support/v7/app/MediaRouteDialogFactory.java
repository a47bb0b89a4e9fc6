// Stand-in for the support library's mediarouter-v7 (android.support.v7.app.MediaRouteDialogFactory): makes the
// dialogs a MediaRouteButton shows.
package android.support.v7.app;

public class MediaRouteDialogFactory {

    public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
        return new MediaRouteChooserDialogFragment();
    }

    public MediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new MediaRouteControllerDialogFragment();
    }
}
