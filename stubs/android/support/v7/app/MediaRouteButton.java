// Stand-in for the support library's mediarouter-v7 (android.support.v7.app.MediaRouteButton): the cast button. It
// draws a screen-with-waves glyph; a click shows the route chooser, or the controller of the selected route, from
// its dialog factory. Whether it shows at all is up to its host (the cast menu item is hidden when no route is
// available).
package android.support.v7.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {

    private static final String CHOOSER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteChooserDialogFragment";
    private static final String CONTROLLER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteControllerDialogFragment";

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;
    private MediaRouteDialogFactory mDialogFactory = new MediaRouteDialogFactory();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        setContentDescription("Cast");
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) {
            throw new IllegalArgumentException("selector must not be null");
        }
        mSelector = selector;
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("factory must not be null");
        }
        mDialogFactory = factory;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return showDialog() || handled;
    }

    /**
     * Shows the route chooser, or the controller dialog when a route matching the selector is selected. Returns false
     * when the button is not in a FragmentActivity or the dialog is already showing.
     */
    public boolean showDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        MediaRouter.RouteInfo selected = MediaRouter.getInstance(getContext()).getSelectedRoute();
        if (selected.isDefault() || !selected.matchesSelector(mSelector)) {
            if (fragmentManager.findFragmentByTag(CHOOSER_FRAGMENT_TAG) != null) {
                return false;
            }
            MediaRouteChooserDialogFragment fragment = mDialogFactory.onCreateChooserDialogFragment();
            fragment.setRouteSelector(mSelector);
            fragment.show(fragmentManager, CHOOSER_FRAGMENT_TAG);
        } else {
            if (fragmentManager.findFragmentByTag(CONTROLLER_FRAGMENT_TAG) != null) {
                return false;
            }
            mDialogFactory.onCreateControllerDialogFragment().show(fragmentManager, CONTROLLER_FRAGMENT_TAG);
        }
        return true;
    }

    private FragmentActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float unit = Math.min(getWidth(), getHeight()) / 24f;
        float left = (getWidth() - 20 * unit) / 2;
        float top = (getHeight() - 16 * unit) / 2;
        mPaint.setStrokeWidth(1.5f * unit);
        mPaint.setAlpha(isEnabled() ? 255 : 100);
        // The screen: its lower left corner is left open for the waves.
        canvas.drawLine(left, top + 5 * unit, left, top, mPaint);
        canvas.drawLine(left, top, left + 20 * unit, top, mPaint);
        canvas.drawLine(left + 20 * unit, top, left + 20 * unit, top + 16 * unit, mPaint);
        canvas.drawLine(left + 20 * unit, top + 16 * unit, left + 9 * unit, top + 16 * unit, mPaint);
        // The waves, around the lower left corner.
        for (int i = 1; i <= 3; i++) {
            float radius = 3 * i * unit;
            mRect.set(left - radius, top + 16 * unit - radius, left + radius, top + 16 * unit + radius);
            canvas.drawArc(mRect, 270, 90, false, mPaint);
        }
    }
}
