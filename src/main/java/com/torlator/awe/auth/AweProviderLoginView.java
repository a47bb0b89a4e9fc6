/*
 * Supplies an action bar view that shows the signed-in provider's logo and starts logout when
 * tapped. The provider and the image manager are set first through the setters. onCreateActionView
 * then inflates the layout, loads the logo asynchronously through the image manager and attaches
 * the click listener. Clicks are passed to the hosting activity's navigation callbacks.
 */
package com.torlator.awe.auth;

import android.content.Context;
import android.text.TextUtils;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torlator.awe.AweActivity;
import com.torlator.awe.R;
import com.torlator.awe.data.Maybe;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.tools.Log;

/**
 * Shows an MVPD Provider Logo and "Sign Out"
 */
public class AweProviderLoginView extends ActionProvider
{
    private static final String TAG = AweProviderLoginView.class.getSimpleName();

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private View mActionViewRoot;

    private ImageView mProviderLogo;

    /**
     * Starts in the error state, so no action view is built until setProviderInfo is called.
     */
    private Maybe<AuthProvider, Void> mAuthProvider = Maybe.error(null);

    private ImageManager mImageManager;

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Logout is reached only when the context is an AweActivity; with any other
                // context the click is only logged.
                if(mContext instanceof AweActivity)
                {
                    ((AweActivity)mContext).getNavigationCallbacks().onClickLogout();
                }
                else
                {
                    Log.v(
                            TAG,
                            String.format("the present Context does not implement getNavigationCallbacks()"));
                }
            }
        };    
    
    /**
     * Construct a login view action provider
     * @param context the context
     */
    public AweProviderLoginView(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces any earlier provider. The change shows the next time onCreateActionView runs, not
     * in a view that was already built.
     */
    public void setProviderInfo(final AuthProvider authProvider)
    {
        mAuthProvider = Maybe.object(authProvider);        
    }
    
    /**
     * Must be set before the view is created. Without it, the logo view keeps its inflated state
     * and no image is requested.
     */
    public void setImageManager(ImageManager manager)
    {
        mImageManager = manager;
    }

    @Override
    public View onCreateActionView()
    {
        Log.v(TAG, "[onCreateActionView]");
        
        View result = null;
        
        // With no provider, null is returned and nothing is inflated.
        if(mAuthProvider.isPresent())
        {
            Log.v(TAG, "[onCreateActionView] has AuthProvider!");

            AuthProvider authProvider = mAuthProvider.getObject();

            mActionViewRoot = mLayoutInflater.inflate(R.layout.awe_ap_provider_logo, null);

            mProviderLogo = (ImageView)mActionViewRoot.findViewById(R.id.awe_img_provider_logo);
            if(mProviderLogo != null && mImageManager != null)
            {                
                // A provider with a null or empty logo URL gets a cleared image and description,
                // so no stale logo is shown.
                if(authProvider == null || TextUtils.isEmpty(authProvider.getLogoUrl()))
                {
                    Log.w(TAG, "[onCreateActionView] No provider or image available!");
                    
                    mProviderLogo.setImageBitmap(null);
                    mProviderLogo.setContentDescription(null);
                }
                else
                {
                    Log.v(TAG, "[onCreateActionView] Provider logo url: " + authProvider.getLogoUrl());
                                        
                    mProviderLogo.setContentDescription(authProvider.getDisplayName());
                    
                    // The image loads asynchronously, and the runnable puts the result into the
                    // logo view.
                    mImageManager.getImage(authProvider.getLogoUrl(), 
                            new BRImageRunnable(mProviderLogo, 1048576) {
                        @Override
                        public void run()
                        {
                            super.run();
                            // Asks for a new layout once the base runnable has run, so the view is
                            // measured again for the loaded image.
                            getTargetImageView().requestLayout();
                        }
                    });
                }
            }
            
            // The click listener is attached even when no logo could be loaded, so tapping still
            // leads to logout.
            mActionViewRoot.setOnClickListener(mOnClickListener);
            result = mActionViewRoot;
        }
        else
        {
            Log.v(TAG, "[onCreateActionView] NO AuthProvider!");
        }
        
        return result;
    }

}
