// Stand-in for the support library's mediarouter-v7 (android.support.v7.app.MediaRouteControllerDialog): the dialog
// of the selected route, with the media control view a subclass supplies and a button that stops casting (selects
// the default route again).
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MediaRouteControllerDialog extends Dialog {

    private final MediaRouter mRouter;

    public MediaRouteControllerDialog(Context context) {
        this(context, 0);
    }

    public MediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
        mRouter = MediaRouter.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mRouter.getSelectedRoute().getName());

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        View controlView = onCreateMediaControlView(savedInstanceState);
        if (controlView != null) {
            layout.addView(controlView);
        }
        Button stop = new Button(getContext());
        stop.setText("Stop casting");
        stop.setOnClickListener(v -> {
            mRouter.selectRoute(mRouter.getDefaultRoute());
            dismiss();
        });
        layout.addView(stop);
        setContentView(layout);
    }

    /** The view that controls the media playing on the route; none by default. */
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        return null;
    }
}
