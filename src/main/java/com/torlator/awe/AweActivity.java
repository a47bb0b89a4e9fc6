package com.torlator.awe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.debug.hv.ViewServer;
import com.torlator.awe.eventbus.EventBus;
import com.torlator.awe.eventbus.EventBusProvider;
import com.torlator.awe.gating.GatingConfig;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.images.ImageManager;
import com.torlator.tools.Log;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Base activity that forwards lifecycle calls to registered LifecycleEventListeners and Slivers,
 * keeps the application's current-activity reference, and subscribes to the application's event
 * bus only while resumed.
 */
public abstract class AweActivity extends FragmentActivity implements EventBusProvider {
	private final static String TAG = "AweActivity";
    private boolean mResumed;
    private Handler mHandler;
    private ImageManager mImageManager;
    private HashSet<Sliver> mSlivers = new HashSet<Sliver>();
    public final static String EXTRA_REACHABILITY_STATE = "extraReachabilityState";

    private ArrayList<LifecycleEventListener> mLifecycleListeners = new ArrayList<LifecycleEventListener>();
    
    private boolean mViewServerEnabled = false;

    /**
     * Get the image manager instance
     */
    public ImageManager getImageManager() {
        return mImageManager;
    }

    public AweApplication getAweApplication() {
        return (AweApplication) getApplication();
    }

    /**
     * Created lazily on the thread of the first call; onCreate calls it so the handler is bound to
     * the main thread.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    public AweNavigationCallbacksI getNavigationCallbacks() {
    	return getAweApplication().getNavigationCallbacks(this); 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // getActionBar returns null when the theme has no action bar.
        if (getActionBar() != null) {
        	getActionBar().setDisplayUseLogoEnabled(true);
        	getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        mImageManager = IocContainerManager.getInstance().getIocContainer().get(ImageManager.class);

        if (mViewServerEnabled) {
        	ViewServer.get(this).addWindow(this);
        }

        getHandler();
        getLoaderManager();

        // Listeners must be registered here, before the loop below, or they miss onCreate; they
        // then receive every later lifecycle call.
        registerLifecycleListeners(new LifecycleEventRegister());
        for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onCreate(this, null, savedInstanceState);
        }
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	super.onPostCreate(savedInstanceState);
    	
    	for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onPostCreate(this, null, savedInstanceState);
        }
    }


    /**
     * Activities can specify any number of Sliver classes.
     * <p/>
     * What this means is for example, if you wanted to track how many times an ad was seen on the screen, you can make a
     * class that implements the Sliver interface and populate getSlivers with that class
     * You should override the onResume onPause methods of the sliver class and provide appropriate
     * implementations to track the ad and disregard the extraneous data. This will keep the Activity class lean
     */
    public interface Sliver {
        public void onPause();
        public void onResume();
        public void onDestroy();
        public void onSaveInstanceState(Bundle out);
        public void onActivityCreated(Activity activity, Bundle bundle);
        public void onStart();
        public void onStop();
        
        public void onWindowFocusChanged(boolean hasFocus);
    }


    @Deprecated
    protected boolean shouldDisplayProviderInActionBar() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onStart(this, null);
        }

        for (Sliver s : getSlivers()) {
        	s.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onRestart(this, null);
        }
    }

    @Override
    protected void onResume() {
        // The application is told about this activity before super.onResume, so listeners and
        // slivers already see it as current.
        getAweApplication().activityResume(this);
        getAweApplication().setCurrentActivity(this);

        super.onResume();
        mResumed = true;

        if (mViewServerEnabled) {
        	// ViewServer Support API
        	ViewServer.get(this).setFocusedWindow(this);
        }

        // A missing navigation callbacks object is a hard failure on every resume; mResumed is
        // already true when it throws.
        if (getNavigationCallbacks() == null) {
            final String errorMessage = "Navigation callbacks not provided";
            Log.e(TAG, "Navigation callbacks not provided!");
            throw new RuntimeException(errorMessage);
        }
        
        for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onResume(this, null);
        }

        for (Sliver s : getSlivers()) {
        	if (s != null) {
        		s.onResume();
        	}
        }
        
        invalidateOptionsMenu();
        // Registration here is paired with unregistration in onPause, so bus events reach the
        // activity only while it is resumed.
        registerEventBus(getAweApplication());

    }
    
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	
    	super.onSaveInstanceState(outState);
    	for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onSaveInstanceState(this, null, outState);
        }

    	for (Sliver s : getSlivers()) {
    		s.onSaveInstanceState(outState);
    	}
    
    }
    
    /**
     * Forwards window focus changes to all slivers.
     */
    @Override 
    public void onWindowFocusChanged (boolean hasFocus) {
    	
    	// let all slivers know
    	for (Sliver s : getSlivers()) {
    		s.onWindowFocusChanged(hasFocus);
    	}
    }

    @Override
    protected void onPause() {
        // The current-activity reference is dropped before super.onPause.
        getAweApplication().activityPause();

        // clear activity references now
        clearActivityReferences();

        super.onPause();
        mResumed = false;

        for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onPause(this, null);
        }

        for (Sliver s : getSlivers()) {
        	s.onPause();
        }

        unregisterEventBus(getAweApplication());
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onStop(this, null);
        }

        for (Sliver s : getSlivers()) {
        	s.onStop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final GatingConfig gatingConfig = IocContainerManager.getInstance().getIocContainer().get(GatingConfig.class);
        
        // When gating is on, the share item is removed. The method always returns true regardless
        // of what super returns, so the menu is always shown.
        if (gatingConfig.isGatingEnabled()) {
            menu.removeItem(R.id.menu_share);
        }
        
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up is handled by finishing, not by navigating to a parent, and the item is still passed
		// to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
	
	    return super.onOptionsItemSelected(item);
	}

    /**
     * When the activity is closed, clear any references it has set.
     */
    @Override
    protected void onDestroy() {
        getAweApplication().activityDestroy();

        super.onDestroy();

        // clear activity references now
        clearActivityReferences();
        
        if (mViewServerEnabled) {
        	// ViewServer Support API
        	ViewServer.get(this).removeWindow(this);
        }

        for (LifecycleEventListener lifecycleEventListener : mLifecycleListeners) {
            lifecycleEventListener.onDestroy(this, null);
        }

        for (Sliver s : getSlivers()) {
        	s.onDestroy();
        }
    }

    /**
     * Determines if the activity is currently resumed or not
     *
     * @return True if resumed, false otherwise
     */
    protected final boolean isActivityResumed() {
        return mResumed;
    }

    /**
     * Determines if the activity is currently active in the foreground or not
     *
     * @return True if active, false otherwise
     */
    protected final boolean isActive() {
        // False once finishing, even while still resumed.
        return (!this.isFinishing() && isActivityResumed());
    }

    /**
     * Clears the application's current activity if it is this one.
     */
    private void clearActivityReferences() {
        Activity currActivity = getAweApplication().getCurrentActivity();
        if (currActivity != null) {
            // Only this activity's own reference is cleared, so one already set by a newly resumed
            // activity is kept.
            if (currActivity.equals(this)) {
                getAweApplication().setCurrentActivity(null);
            }
        }
    }

    /**
     * Empty set of slivers. Override this and stuff your slivers into it.
     */
    protected HashSet<Sliver> getSlivers() {

    	return mSlivers;
    }

    /**
     * Custom implementation to allow only a single interface implementation instead of one per lifecyle method.
     */
    protected interface LifecycleEventRegisterI {
        public void register(LifecycleEventListener lifecycleEventListener);
    }

    private class LifecycleEventRegister implements LifecycleEventRegisterI {
        @Override
        public void register(LifecycleEventListener lifecycleEventListener) {
            mLifecycleListeners.add(lifecycleEventListener);
        }
    }

    /**
     * Override and call register for each listener; this is called once from onCreate.
     */
    protected void registerLifecycleListeners(LifecycleEventRegisterI lifecycleEventRegister) {
        // Empty by default.
    }
    
    public void updateActionBarTitle(final int titleResID, final boolean enableUP) {
    	updateActionBarTitle(getString(titleResID), enableUP);
    }
    
    /**
     * Update the title of the Action Bar with a custom title view.
     */
    public void updateActionBarTitle(final String title, final boolean enableUP) {
	    if (getActionBar() != null) {
	        LayoutInflater inflator = LayoutInflater.from(this);
	        // With a null root, layout_ attributes of the inflated view are ignored; the action
	        // bar applies its own layout.
	        TextView menuTitle = (TextView) inflator.inflate(R.layout.awe_actionbar_title, null, false);
	        menuTitle.setText(title);
	        // set the action bar to not show title - then set to custom view
	        getActionBar().setDisplayShowTitleEnabled(false);
	        getActionBar().setDisplayShowCustomEnabled(true);
	        getActionBar().setCustomView(menuTitle);
	        getActionBar().setDisplayHomeAsUpEnabled(enableUP);
	    }
    }
    
    protected void registerEventBus(EventBusProvider eventBusProvider) {
        eventBusProvider.getEventBus().register(this);
    }

    protected void unregisterEventBus(EventBusProvider eventBusProvider) {
        eventBusProvider.getEventBus().unregister(this);
    }

    @Override
    public EventBus getEventBus() {
        return getAweApplication().getEventBus();
    }

}
