/*
 * Fills a cell's views from its data: call-to-action buttons built by a factory, background and
 * sponsor images fetched through the module's image manager into a BRImageRunnable bound to the
 * target view, snipe and plain text, lock and divider visibility, and a sponsor stats ping. Most
 * methods return quietly when a view or the data is missing. Apart from setLockVisibility, none of
 * them hides a view, so views keep whatever state the view holder's resetView left them in.
 */
package com.torlator.aweref.gridtape.module.presenters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.awe.data.ExtendableEnum;
import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.Sponsor;
import com.torlator.awe.data.entity.config.ad.AppLocation;
import com.torlator.awe.data.entity.gridtape.cta.CallToAction;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;
import com.torlator.awe.data.entity.gridtape.module.config.UiModuleConfig;
import com.torlator.awe.util.Arrays;
import com.torlator.aweref.ads.AdCallbackHelper;
import com.torlator.aweref.gridtape.cta.ActionHandler;
import com.torlator.aweref.gridtape.cta.view.CallToActionButton;
import com.torlator.aweref.gridtape.cta.view.CallToActionButtonFactory;
import com.torlator.aweref.gridtape.module.impl.BaseUiModule;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;

import java.util.List;
import java.util.Map;

public class DefaultCellPresenterHelper implements CellPresenterHelper {

    private static final Logger LOGGER = new Logger(DefaultCellPresenterHelper.class.getSimpleName());

    @Override
    public void populateCtas(ViewGroup container, CallToActionButtonFactory buttonFactory, ActionHandler actionHandler, Maybe<List<CallToAction>, String> ctas, int maxCount) {
        if (container == null) {
            LOGGER.w("[populateCtas] Container is null!");
            return;
        }

        // An absent Maybe carries an error message, which is logged, and the container is left
        // untouched.
        if (!ctas.isPresent()) {
            LOGGER.w("[populateCtas] ", ctas.getError());
            return;
        }

        int actualCount = 0;
        // The loop stops at the smaller of maxCount and the list size. Null entries and buttons
        // whose build throws are skipped but still use up a slot. Example: maxCount 2 with the
        // list [null, a, b] adds only a, because index 2 is never reached.
        if (maxCount > 0) {
            List<CallToAction> callToActions = ctas.getObject();

            for (int i = 0; i < maxCount && i < callToActions.size(); i++) {
                CallToAction cta = callToActions.get(i);
                if (cta != null) {
                    try {
                        CallToActionButton btn = buttonFactory.buildButton(container.getContext(), actionHandler, cta);
                        // Buttons are appended without removing earlier ones, so a container that
                        // is not emptied between bindings would accumulate them.
                        container.addView(btn);

                        actualCount++;
                    } catch (CallToActionButtonFactory.FailToBuildException e) {
                        LOGGER.e(e);
                    }
                }
            }
        }

        // The container becomes visible only when at least one button was added, and it is never
        // hidden here.
        if (actualCount > 0) {
            container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void populateBackground(BaseUiModule uiModule, UiModuleConfig.CellModuleConfig moduleConfig, ImageSet imageSet, ImageView background) {
        if (background != null) {
            // The background is made visible even when no image is found, so it then keeps
            // whatever drawable it already has.
            background.setVisibility(View.VISIBLE);

            Maybe<ImageMap, Void> maybeBackgroundMap = moduleConfig.getImageMap(ImageMapKey.BACKGROUND);
            if (maybeBackgroundMap.isPresent()) {
                // The image map's second value is the key looked up in the image set, and the
                // string found there is handed to the image manager.
                Maybe<String, Void> maybeBg = imageSet.get(maybeBackgroundMap.getObject().second);
                if (maybeBg.isPresent()) {
                    uiModule.getImageManager().getImage(maybeBg.getObject(), new BRImageRunnable(background));
                }
            }
        }
    }

    @Override
    public void setLockVisibility(BaseUiModule uiModule, boolean required, View lock) {
        // The lock shows only when the caller requires it and the module reports locked content;
        // unlike most methods here, this one also hides it.
        if (required && uiModule.isContentLocked()) {
            lock.setVisibility(View.VISIBLE);
        } else {
            lock.setVisibility(View.GONE);
        }
    }

    @Override
    public void populateSnipe(BaseUiModule uiModule, Snipe[] snipes, TextView snipeTv) {
        if (!Arrays.isEmpty(snipes) && snipeTv != null) {
            snipeTv.setVisibility(View.VISIBLE);
            // Only the first snipe is shown, and later entries are ignored.
            Snipe snipe = snipes[0];
            snipeTv.setText(snipe.getName());
        }
    }

    @Override
    public void populateSponsor(BaseUiModule uiModule, Sponsor[] sponsors, TextView sponsoredBy, ImageView sponsorImage) {
        if (!Arrays.isEmpty(sponsors) && sponsoredBy != null && sponsorImage != null) {
            sponsoredBy.setVisibility(View.VISIBLE);
            sponsorImage.setVisibility(View.VISIBLE);

            // Only the first sponsor's URL is loaded, and sponsoredBy is made visible without its
            // text being set here.
            Sponsor sponsor = sponsors[0];
            uiModule.getImageManager().getImage(sponsor.getUrl(), new BRImageRunnable(sponsorImage));
        }
    }

    @Override
    public void setDividerVisibility(int numberOfCtas, Maybe<List<CallToAction>, String> ctas, String description, View divider) {
        // Example: numberOfCtas 0 with two actions and an empty description leaves the divider
        // unchanged, while a non-empty description alone shows it.
        boolean hasCtas = ctas.isPresent() && ctas.getObject().size() > 0;
        if ((numberOfCtas > 0 && hasCtas) || !TextUtils.isEmpty(description)) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void pingSponsorStats(Sponsor[] sponsors, Map<String, String> adParams) {
        if (!Arrays.isEmpty(sponsors)) {
            // One ping fires per call when the array has any sponsor, always for AppLocation.HOME
            // and with adParams as given; the sponsor entries themselves are not read.
            AdCallbackHelper adCallbackHelper = new AdCallbackHelper();
            adCallbackHelper.pingAdStats(AppLocation.HOME, adParams);
        }
    }

    @Override
    public void setText(TextView tv, String content) {
        // Null or empty content leaves the view as it was rather than clearing it.
        if (tv != null && !TextUtils.isEmpty(content)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(content);
        }
    }
}
