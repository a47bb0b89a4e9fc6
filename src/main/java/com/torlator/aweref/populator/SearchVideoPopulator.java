/*
 * Fills search-result cards for videos with the parent title, title and description. Because it
 * overrides the image and extras steps with empty bodies, no image or snipe is bound here. Its
 * holder looks up only its own few views, so the base subtitle, airing and snipe fields stay null.
 * The static setLockIndicator is the one way this class shows the auth state.
 */
package com.torlator.aweref.populator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.info.GeneralInfo;
import com.torlator.aweref.R;
import com.torlator.images.ImageManager;

public class SearchVideoPopulator extends BaseFullAssetPopulator<Video, SearchVideoPopulator.Holder> {

    public SearchVideoPopulator(Context context) {
        super(context);
    }

    @Override
    public Holder newHolder() {
        return new Holder();
    }

    /**
     * Does not call super, so subtitle and airingInformation are never written here.
     */
    @Override
    public void populateTextViews(Video video, Holder holder, boolean emptyHides) {
        // TODO add the extra parts for the CardCreator
        GeneralInfo generalInfo = video.getGeneralInfo();
        String parentInfo = video.getParentInfo().getParentTitle();
        setTextViewText(holder.parentTitle, parentInfo, emptyHides);
        setTextViewText(holder.title, generalInfo.getTitle(), emptyHides);
        setTextViewText(holder.description, generalInfo.getDescription(), emptyHides);
    }

    /**
     * An empty override: holder.image is found by findViews but never loaded here.
     */
    @Override
    public void populateImages(Video video, Holder holder, ImageManager imageManager) {

    }

    /**
     * Does nothing for assets that are not a Video. holder.lockIndicator is read with no null
     * check, so the layout must contain awe_lock_indicator.
     */
    public static void setLockIndicator(BaseFullAsset fullAsset, Holder holder, boolean isAuthenticated) {
        if (fullAsset instanceof Video) {
            Video video = (Video) fullAsset;
            if (!isAuthenticated && video.getAuthInfo().requiresAuth()) {
                holder.lockIndicator.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space in the layout, unlike the GONE that
                // VideoPopulator uses.
                holder.lockIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void populateExtras(Video fullAsset, Holder holder, boolean isAuthenticated) {

    }

    // TODO tests!...
    public static class Holder extends BaseFullAssetPopulator.Holder<Video> {

        public TextView parentTitle;
        public ImageView snipeImage;
        public ImageView lockIndicator;

        /**
         * Does not call super.findViews, so only these six views are looked up. The holder is
         * still set as the container's tag.
         */
        @Override
        protected void findViews(View container) {
            parentTitle = container.findViewById(R.id.awe_parent_container_title);
            title = container.findViewById(R.id.awe_txt_title);
            description = container.findViewById(R.id.awe_txt_content_description);
            image = container.findViewById(R.id.awe_image);
            snipeImage = container.findViewById(R.id.awe_snipe);
            lockIndicator = container.findViewById(R.id.awe_lock_indicator);
            container.setTag(this);
        }

    }

}
