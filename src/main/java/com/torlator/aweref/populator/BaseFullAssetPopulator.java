/*
 * Binds the data of one full asset (title, subtitle, description, airing text, snipe label and
 * images) onto views held in a view-holder. The caller first runs inflateAndFindViews, which
 * builds a layout, makes a holder through newHolder, lets the holder look up its views and stores
 * it as the root view's tag. Later populate calls take that holder back and fill it. Every view
 * lookup may yield null, so each write checks for a missing view first. Text that is null or empty
 * always hides its view.
 */
package com.torlator.aweref.populator;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.awe.data.entity.Snipe;
import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.aweref.R;
import com.torlator.images.ImageManager;

/**
 * A is the asset type and VH the holder that matches it. Subclasses supply newHolder and
 * populateImages, and they may override the text and extras steps.
 */
public abstract class BaseFullAssetPopulator<A extends BaseFullAsset, VH extends BaseFullAssetPopulator.Holder<A>> {

    private Context mContext;
    private Resources mResources;

    public BaseFullAssetPopulator(Context context) {
        mContext = context;
        mResources = context.getResources();
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mResources;
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters. The holder ends
     * up as the container's tag, and callers can read it back to reuse the view.
     */
    public View inflateAndFindViews(LayoutInflater inflater, int layoutRes,
            ViewGroup parent) {
        View container = inflater.inflate(layoutRes, parent, false);
        VH holder = newHolder();
        holder.findViews(container);
        container.setTag(holder);
        return container;
    }

    public abstract VH newHolder();

    /**
     * Fills only the four shared text fields. Each field goes through setTextViewText, so a view
     * the layout lacks is skipped, and an empty value hides its view.
     */
    public void populateTextViews(A fullAsset, VH holder, boolean emptyHides) {

        GeneralInfo generalInfo = fullAsset.getGeneralInfo();

        // GeneralInfo: These are present on all assets, though they aren't always set
        setTextViewText(holder.title, generalInfo.getTitle(), emptyHides);
        setTextViewText(holder.subtitle, generalInfo.getSubtitle(), emptyHides);
        setTextViewText(holder.description, generalInfo.getDescription(), emptyHides);
        setTextViewText(holder.airingInformation, fullAsset.getAiringInformation(), emptyHides);
    }

    /**
     * isAuthenticated is not read here; subclasses use it. When snipes has entries but snipes[0]
     * is null, the label is made visible but keeps whatever text it already had.
     */
    public void populateExtras(A fullAsset, VH holder, boolean isAuthenticated) {
        if (holder.snipe != null) {
            Snipe[] snipes = fullAsset.getSnipes();
            if (snipes == null || snipes.length == 0) {
                holder.snipe.setVisibility(View.GONE);
            } else {
                holder.snipe.setVisibility(View.VISIBLE);
                if (snipes[0] != null) {
                    holder.snipe.setText(snipes[0].getName());
                }
            }
        }

    }

    public abstract void populateImages(A fullAsset, VH holder, ImageManager imageManager);

    /**
     * Null or empty text always hides the view. Whitespace-only text, such as "  ", hides the view
     * only when emptyHides is true; otherwise it is shown as is. Any other text is set and made
     * visible.
     */
    protected void setTextViewText(TextView tv, String text, boolean emptyHides) {
        if (tv != null) {
            if (TextUtils.isEmpty(text) || (TextUtils.isEmpty(text.replaceAll("\\s", "")) && emptyHides)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    protected static void setTextVisibilityState(View v, int visibilityState) {
        if (v != null) {
            v.setVisibility(visibilityState);
        }
    }

    /**
     * The fields are public so that subclasses and callers can fill them directly. Any view id
     * missing from the inflated layout leaves its field null.
     */
    public static abstract class Holder<A extends BaseFullAsset> {
        public A asset;
        public TextView title;
        public TextView subtitle;
        public TextView description;
        public TextView airingInformation;
        public ImageView image;
        public TextView snipe;

        /**
         * Setting the tag here as well means a holder whose views are found without
         * inflateAndFindViews is still reachable from its container.
         */
        protected void findViews(View container) {
            title = container.findViewById(R.id.awe_txt_title);
            subtitle = container.findViewById(R.id.awe_txt_sub_title);
            description = container.findViewById(R.id.awe_txt_content_description);
            // TODO refactor this to set it in the responsive Holders?
            airingInformation = container.findViewById(R.id.awe_txt_airing_information);
            image = container.findViewById(R.id.awe_image);
            snipe = container.findViewById(R.id.awe_snipe_text);
            container.setTag(this);
        }

    }

}
