/*
 * A PageIndicator whose indicators are inflated from a layout resource, given by the indicatorView
 * attribute or by setResource, with a plain empty View when no resource is set. The base
 * constructor runs first and applies the shared indicator attributes. This class's init then
 * creates the inflater and reads its own attribute.
 */
package com.torlator.aweref.view.pager.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.torlator.aweref.R;
import com.torlator.log.Logger;

public class SimplePageIndicator extends PageIndicator {

    private static final Logger LOGGER = new Logger(SimplePageIndicator.class.getSimpleName());

    private int mResource;
    private LayoutInflater mLayoutInflater;

    /**
     * Construct a {@link SimplePageIndicator} by calling the super of this constructor, then reading
     * the indicator view resource from the attributes
     */
    public SimplePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SimplePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * This method is private, so it does not replace PageIndicator's init; both run, the base one
     * first. Creating the inflater after the base constructor is workable because populate builds
     * nothing before the view is attached.
     */
    private void init(Context context, AttributeSet attrs) {
        mLayoutInflater = LayoutInflater.from(context);
        processAttributes(attrs);
    }

    private void processAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SimplePageIndicator);
        int count = typedArray.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.SimplePageIndicator_indicatorView) {
                setResource(typedArray.getResourceId(attr, mResource));
            }
        }

        typedArray.recycle();
    }

    public void setResource(int resource) {
        LOGGER.v("[setResource] resource=", resource);

        // This does not rebuild or clear cached views, so it affects only indicators that newView
        // has not yet created.
        mResource = resource;
    }

    @Override
    public View newView(int index) {
        LOGGER.v("[newView] itemIndex=", index, ", mResource=", mResource);

        View indicatorView;
        if (mResource != 0) {
            // Passing this as the parent with attachToRoot false gives the inflated root layout
            // parameters for this layout without adding it; populate adds it itself.
            indicatorView = mLayoutInflater.inflate(mResource, this, false);
        } else {
            indicatorView = new View(getContext());
        }

        LOGGER.v("[newView] view=", indicatorView);

        return indicatorView;
    }
}
