package com.torlator.awe.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torlator.awe.AweActivity;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.images.ImageManager;
import com.torlator.tools.Log;

public class AweFragment extends Fragment {

    private static final String TAG = "AweFragment";

    protected ViewGroup mRoot;
    private ImageManager mImageManager;
    private boolean mFlagSetAsPriorityScreen;
    private boolean mResumed;

    /**
     * this function returns the handler of the attached activity
     * if we are not attached to an activity this will return a new
     * handler bound to the calling thread
     */
    public Handler getHandler() {
        Handler handler;
        AweActivity actiity = getAweActivity();
        if (actiity != null) {
            handler = actiity.getHandler();
        } else {
            // possible case where we are detatched from the main activity
            Log.w(TAG, "Getting Handler after detactched from Activity");
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one.
            handler = new Handler();
        }
        return handler;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageManager = IocContainerManager.getInstance().getIocContainer().get(ImageManager.class);

        // Apply a priority request that arrived before the image manager existed.
        if (mFlagSetAsPriorityScreen) {
            setAsPriortyScreen();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mImageManager != null) {
            mImageManager.onSaveInstanceState(outState);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        mResumed = true;

        // Subclasses return false from shouldAssumeIsPriorityScreen to keep resuming from claiming
        // image priority.
        if (shouldAssumeIsPriorityScreen()) {
            mImageManager.setAsPriorityScreen();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        mResumed = false;
    }


    protected final boolean isFragmentResumed() {
        return mResumed;
    }


    protected final boolean isActive() {
        // isAdded is checked first so getActivity is non-null before isFinishing is called.
        return isAdded() && !getActivity().isFinishing() && isFragmentResumed();
    }


    protected ImageManager getImageManager() {
        return mImageManager;
    }


    public void setAsPriortyScreen() {
        // Before onCreate the manager is null, so the request is only flagged here and applied in
        // onCreate.
        if (mImageManager != null) {
            mImageManager.setAsPriorityScreen();
            mFlagSetAsPriorityScreen = false;
        } else {
            mFlagSetAsPriorityScreen = true;
        }
    }


    protected boolean shouldAssumeIsPriorityScreen() {
        return true;
    }


    protected AweActivity getAweActivity() {
        // Throws ClassCastException when the host activity is not an AweActivity.
        return (AweActivity) getActivity();
    }


    /**
     * sets the empty view of the given ListView based on the default root view
     * 
     * @param aListView
     *                the list view to updated
     * @param aEmptyViewResId
     *                the resource id to apply as the empty view
     */
    protected void setEmptyView(ListView aListView, int aEmptyViewResId) {
        // mRoot must be set by the subclass before this overload is used.
        setEmptyView(aListView, aEmptyViewResId, mRoot);
    }


    /**
     * sets the empty view of the given ListView based on the root view passed
     * in
     * 
     * @param aListView
     *                the listview to update
     * @param aEmptyViewResId
     *                the resoruce id to apply as the empty view
     * @param aRoot
     *                the root view where the rescouce id to apply is in the
     *                view hierarchy
     */
    protected void setEmptyView(ListView aListView, int aEmptyViewResId, View aRoot) {
        if (aListView.getEmptyView() != null) {
            // ListView only toggles the visibility of its current empty view, so the old one is
            // hidden before it is replaced.
            aListView.getEmptyView().setVisibility(View.GONE);
        }
        // If the id is not under aRoot, findViewById returns null and the list gets no empty view.
        View emptyView = aRoot.findViewById(aEmptyViewResId);
        aListView.setEmptyView(emptyView);
    }
}
