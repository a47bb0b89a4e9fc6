/*
 * Shows a Google publisher ad in a grid cell when the cell's asset is an Ad with AdMob parameters
 * that list at least one size. canPopulate screens the asset. onDisplay then removes any earlier
 * ad container and calls setUpAdView, which builds the ad view through newAdView and parseAdSize,
 * wraps it in an inflated container, attaches it to the cell and starts the load. The container is
 * kept in the cell's grid_tape_adview tag, and destroyAdView reads that tag to detach it on
 * display, on recycling and on fragment DESTROY.
 */
package com.torlator.aweref.gridtape.module.presenters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torlator.awe.data.entity.asset.Ad;
import com.torlator.awe.data.entity.asset.ad.AdParameters;
import com.torlator.awe.data.entity.asset.ad.admob.AdMobAdParameters;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.aweref.R;
import com.torlator.aweref.gridtape.module.impl.BaseCellUiModule;
import com.torlator.log.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.common.base.Optional;

import java.util.Set;

public class CellAdMobAdPresenter extends BaseUiModulePresenter {

    private static final Logger LOGGER = new Logger(CellAdMobAdPresenter.class);

    /**
     * Every ad view this presenter creates gets this one listener instance; its callbacks only
     * log.
     */
    private final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            LOGGER.v("onAdClosed()");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            LOGGER.v("onAdFailedToLoad()");
        }

        @Override
        public void onAdLeftApplication() {
            LOGGER.v("onAdLeftApplication()");
        }

        @Override
        public void onAdLoaded() {
            LOGGER.v("onAdLoaded()");
        }

        @Override
        public void onAdOpened() {
            LOGGER.v("onAdOpened()");
        }
    };

    /**
     * Returns true only when the asset is present, is an Ad, has parameters of type
     * AdMobAdParameters, and those parameters hold a non-empty size set. The cell type is not
     * checked. A missing or non-Ad asset gives false without a log, and the two parameter checks
     * log a warning before giving false. An AdMob asset with no sizes gives false without a log.
     */
    @Override
    public boolean canPopulate(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        boolean result = false;

        if(asset.isPresent() && asset.get() instanceof Ad) {
            Ad adAsset = (Ad) asset.get();
            if(!adAsset.getAdParameters().isPresent()) {
                LOGGER.w("Ad asset contains no parameters.");
            } else {
                AdParameters parameters = adAsset.getAdParameters().getObject();
                if(!(parameters instanceof AdMobAdParameters)) {
                    LOGGER.w("Ad asset contains no AdMob parameters.");
                } else {
                    AdMobAdParameters adMobAdParameters = (AdMobAdParameters) parameters;
                    result = !adMobAdParameters.getAdSizes().isEmpty();
                }
            }
        }

        return result;
    }

    /**
     * Both casts assume that canPopulate accepted the asset. The tag is set to this container
     * after it is attached, so that destroyAdView later removes exactly this container.
     */
    protected void setUpAdView(BaseCellUiModule uiModule, GridAsset asset) {
        LOGGER.v("[setUpAdView]");

        Ad adAsset = (Ad) asset;
        AdMobAdParameters parameters = (AdMobAdParameters) adAsset.getAdParameters().getObject();

        PublisherAdView adView = newAdView(uiModule.getContext(), parameters);

        // the container is inflated with the application context
        Context appContext = uiModule.getContext().getApplicationContext();
        LayoutInflater inflater = LayoutInflater.from(appContext);
        // Passing the cell as root with attach set to false lets the inflater build layout params
        // for the cell without adding the container yet; the container is added by hand below.
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.include_ad_cell_container,
                uiModule, false);

        container.addView(adView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        uiModule.addView(container);
        uiModule.setTag(R.id.grid_tape_adview, container);

        // load the ad view after it has been attached
        loadAdView(adView);
    }

    /**
     * The request carries no extra targeting, and the outcome of the load is reported later
     * through mAdListener.
     */
    protected void loadAdView(PublisherAdView adView) {
        // build and load ad
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    protected PublisherAdView newAdView(Context context, AdMobAdParameters parameters) {
        // construct PublisherAdView for AdMob
        PublisherAdView adView = new PublisherAdView(context);
        adView.setAdUnitId(parameters.getUnitId());
        adView.setAdSizes(parseAdSize(parameters));
        adView.setAdListener(mAdListener);
        return adView;
    }

    /**
     * Copies each configured size into a new array in the set's iteration order. For example,
     * sizes 320x50 and 300x250 give a two-element array of matching AdSize objects. An empty set
     * gives an empty array, a case that canPopulate rejects.
     */
    protected static AdSize[] parseAdSize(AdMobAdParameters parameters) {
        // convert configured sizes to AdMob AdSize objects
        Set<com.torlator.awe.data.entity.config.ad.admob.AdSize> adSizes = parameters.getAdSizes();
        AdSize[] adMobSizeArray = new AdSize[adSizes.size()];
        int i = 0;
        for (com.torlator.awe.data.entity.config.ad.admob.AdSize size : adSizes) {
            adMobSizeArray[i++] = new AdSize(size.getWidth(), size.getHeight());
        }
        return adMobSizeArray;
    }

    /**
     * Removing the old container before building a new one stops a cell that is displayed again
     * from stacking a second container.
     */
    @Override
    public void onDisplay(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        super.onDisplay(uiModule, asset);

        destroyAdView(uiModule);
        setUpAdView(uiModule, asset.get());
    }

    @Override
    public void onRecycled(BaseCellUiModule uiModule, Optional<GridAsset> asset) {
        super.onRecycled(uiModule, asset);
        destroyAdView(uiModule);
    }

    @Override
    public void onFragmentLifecycleChange(BaseCellUiModule uiModule, UiModulePresenter.LifecycleEvent event) {
        super.onFragmentLifecycleChange(uiModule, event);

        switch(event) {
            case DESTROY: {
                LOGGER.v("[onFragmentLifecycleChange] DESTROY");
                destroyAdView(uiModule);
                break;
            }
        }
    }

    /**
     * Does nothing when the tag is empty, so a second call after a teardown has no effect.
     * Clearing the tag stops a later call from removing the same container again.
     */
    protected void destroyAdView(BaseCellUiModule uiModule) {
        LOGGER.v("[destroyAdView]");

        View container = (View) uiModule.getTag(R.id.grid_tape_adview);
        if(container != null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            uiModule.setTag(R.id.grid_tape_adview, null);
        }
    }

}
