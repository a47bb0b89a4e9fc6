/*
 * Binds full video assets. It builds on the base text step with season, episode, duration,
 * air-date, availability and lock-state views, each filled only when the layout has it. Season and
 * episode numbers are strings, and AssetHelper decides whether they count as valid. Dates arrive
 * in epoch seconds and are multiplied by 1000L for Date. populateTextViews runs its steps in a set
 * order: later writes overwrite earlier ones, and movie-only hiding comes last.
 */
package com.torlator.aweref.populator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.awe.AweFormatter;
import com.torlator.awe.data.entity.ImageSet;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.helper.AssetHelper;
import com.torlator.aweref.R;
import com.torlator.images.ImageManager;
import com.torlator.images.ir.BRImageRunnable;
import com.torlator.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoPopulator extends BaseFullAssetPopulator<Video, VideoPopulator.Holder> {

    private static final Logger LOGGER = new Logger(VideoPopulator.class);

    /**
     * Decides whether season and episode strings are usable, which chooses the formats and whether
     * the episode views are filled.
     */
    private final AssetHelper mAssetHelper;

    public VideoPopulator(Context context, AssetHelper assetHelper) {
        super(context);
        mAssetHelper = assetHelper;
    }

    @Override
    public Holder newHolder() {
        return new Holder();
    }

    /**
     * Order matters. The base step writes airingInformation from getAiringInformation, and
     * setVideoAirdateInfo then replaces it with the aired-date, rating and CC line.
     */
    @Override
    public void populateTextViews(Video asset, Holder holder, boolean emptyHides) {
        super.populateTextViews(asset, holder, emptyHides);

        // VideoParentInfo: // These are present on all assets, though they aren't always set
        setTextViewText(holder.parentContainerTitle, asset.getParentInfo().getParentTitle(), emptyHides); // TODO There are 2 implementations here... check which one should really be used

        setSeasonEpisodeDurationInfo(asset, holder, emptyHides);
        setVideoAirdateInfo(asset, holder, emptyHides);
        setAirtimeInfo(asset, holder, emptyHides);

        // season,episode,Air_date,episode_and_date
        String seasonNumber = asset.getSeasonNumber();
        String episodeNumber = asset.getEpisodeNumber();

        // A nonzero holder.seasonEpisodeStringId replaces the default format. The numbers are
        // passed as they are, with no validity check, so the resource controls how null values
        // look.
        if (holder.seasonEpisode != null) {
            String text;
            int key = R.string.season_and_episode;
            if(holder.seasonEpisodeStringId != 0){ // TODO test usage of holder.seasonEpisodeStringId
                key = holder.seasonEpisodeStringId;
            }
            text = getResources().getString(key, seasonNumber, episodeNumber);
            setTextViewText(holder.seasonEpisode, text, emptyHides);
        }

        if (holder.season != null) {
            String season = getResources().getString(R.string.season_format, seasonNumber);
            setTextViewText(holder.season, season, emptyHides);
        }

        if (holder.episode != null) {
            String episodeText = "";
            // When the episode number is invalid, episodeText stays empty, and the view is hidden
            // whatever emptyHides is.
            if (mAssetHelper.isEpisodeNumberValid(episodeNumber)) {
                String episodeFormat = getResources().getString(R.string.episode_format);
                episodeText = String.format(episodeFormat, episodeNumber);
            }

            setTextViewText(holder.episode, episodeText, emptyHides);
        }

        if (holder.parentContainerTitle != null) {
            setTextViewText(holder.parentContainerTitle, asset.getParentInfo().getParentTitle(), emptyHides);
        }

        if (holder.episodeAndDate != null) {
            long firstAiredDate = asset.getFirstAiredDate();
            // TODO copied from responsive super awkward and error prone...
            String episodeAndDate = "";
            // Needs both a valid episode and a positive first-aired time; otherwise the empty
            // string hides the view.
            if (mAssetHelper.isEpisodeNumberValid(episodeNumber) && firstAiredDate > 0) {
                final String episodeAndDateFormat = getContext().getString(R.string.episode_and_air_date_format);
                String AirDateTx = AweFormatter.get() // TODO clten AweFormatter calls?
                        .formatShortAirDate(getContext(), episodeNumber, new Date(firstAiredDate * 1000L));
                episodeAndDate = String.format(episodeAndDateFormat, episodeNumber, AirDateTx);
            }
            setTextViewText(holder.episodeAndDate, episodeAndDate, emptyHides);
        }

        if (holder.availability != null) {
            // TODO internationalization here??
            SimpleDateFormat avalabilityDateFormat = new SimpleDateFormat("MM/dd/yyyy");

            // There is no check that the expiration date is positive. The date is formatted as
            // MM/dd/yyyy in the device's default time zone and locale.
            Date d = new Date(asset.getExpirationDate() * 1000L);
            String available = avalabilityDateFormat.format(d);

            String availableUntilFormat = getResources().getString(R.string.available_until_format);
            availableUntilFormat = String.format(availableUntilFormat, available);
            setTextViewText(holder.availability, availableUntilFormat, emptyHides);
        }

        // Hide irrelevant TextViews for Movies
        if (VideoType.MOVIE.equals(asset.getType())) {
            // Runs after every step above, so these GONE states override the VISIBLE ones set
            // earlier. season, seasonEpisodeDuration, availability and airingInformation stay as
            // they were set.
            setTextVisibilityState(holder.episode, View.GONE);
            setTextVisibilityState(holder.episodeAndDate, View.GONE);
            setTextVisibilityState(holder.parentContainerTitle, View.GONE);
            setTextVisibilityState(holder.seasonEpisode, View.GONE);

        }
    }

    /**
     * Only the 16:9 video thumbnail is used. When it is missing, a warning is logged and the image
     * view is left as it was.
     */
    @Override
    public void populateImages(Video asset, Holder holder, ImageManager imageManager) {
        // TODO needs more tests...
        if (holder.image != null) {
            ImageSet images = asset.getImages();
            if (images.get(ImageType.VIDEO_THUMBNAIL_16_BY_9).isPresent()) {
                String imageUrl = asset.getImages().get(ImageType.VIDEO_THUMBNAIL_16_BY_9).getObject();
                // Unlike ContainerPopulator, this passes 65536 as a second argument to
                // BRImageRunnable.
                BRImageRunnable imageRunnable = new BRImageRunnable(holder.image, 65536);
                imageManager.getImage(imageUrl, imageRunnable);
            } else {
                LOGGER.w("[getView] No imageType not set (", ImageType.VIDEO_THUMBNAIL_16_BY_9, ") for ", asset.getAssetId());
            }
        }
    }

    /**
     * The base step handles the snipe label first, and the lock icon is then set from the auth
     * state.
     */
    @Override
    public void populateExtras(Video asset, Holder holder, boolean isAuthenticated) {
        // TODO should this be a part of #populate()?
        super.populateExtras(asset, holder, isAuthenticated);
        if (holder.lockIndicator != null) {
            if (!isAuthenticated && asset.getAuthInfo().requiresAuth()) {
                holder.lockIndicator.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the icon's space, whereas the search card uses INVISIBLE.
                holder.lockIndicator.setVisibility(View.GONE);
            }
        }
    }

    private void setAirtimeInfo(Video videoAsset, Holder holder, boolean emptyHides) {
        // Airing Information For Movies
        if(holder.airTime != null) {
            setTextViewText(holder.airTime, videoAsset.getAiringInformation(), emptyHides);
        }
    }

    /**
     * Text is built only for a valid season. With no valid episode and zero duration it shows the
     * season alone; with a valid episode and zero duration, season and episode; with a valid
     * episode and a duration, season, episode and length. A nonzero duration with no valid episode
     * leaves the text null, which hides the view.
     */
    private void setSeasonEpisodeDurationInfo(Video videoAsset, Holder holder, boolean emptyHides) {
        String seasonEpisodeDurationTxt = null;

        String seasonNumber = videoAsset.getSeasonNumber();
        String episodeNumber = videoAsset.getEpisodeNumber();

        // Season Info
        if (mAssetHelper.isSeasonNumberValid(seasonNumber)) {
            if (!mAssetHelper.isEpisodeNumberValid(episodeNumber) && videoAsset.getTotalDuration() == 0) {
                String seasonFormat = getResources().getString(R.string.season_format);
                seasonEpisodeDurationTxt = String.format(seasonFormat, seasonNumber);
            } else if (mAssetHelper.isEpisodeNumberValid(episodeNumber) && videoAsset.getTotalDuration() == 0) {
                String seasonEpisodeFormat = getResources().getString(R.string.season_and_episode);
                seasonEpisodeDurationTxt = String.format(seasonEpisodeFormat, seasonNumber, episodeNumber);
            } else if (mAssetHelper.isEpisodeNumberValid(episodeNumber)) {

                // TODO must convert seconds to minutes right?
                int totalMinutes = videoAsset.getTotalDuration() / 1000 / 60;
                // Duration is treated as milliseconds and truncated. For example, 5,400,000 gives
                // 90 minutes, above 60, so the hours format shows 1 and 30. 3,600,000 gives
                // exactly 60, so the minutes-only format shows 60.
                if (totalMinutes > 60) {
                    int hours = totalMinutes / 60;
                    int minutes = totalMinutes % 60;
                    String seasonEpisodeDurationFormat = getResources().getString(R.string.season_and_episode_length);
                    seasonEpisodeDurationTxt = String.format(seasonEpisodeDurationFormat, seasonNumber, episodeNumber, hours, minutes);
                } else {
                    String seasonEpisodeDurationFormat = getResources().getString(R.string.season_and_episode_length_minutes);
                    seasonEpisodeDurationTxt = String.format(seasonEpisodeDurationFormat, seasonNumber, episodeNumber, totalMinutes);
                }
            }
        }
        setTextViewText(holder.seasonEpisodeDuration, seasonEpisodeDurationTxt, emptyHides);

    }

    /**
     * Joins the parts that exist with " | ", for example the aired-on text plus the date, then
     * "TV-14", then "CC". When no part applies, the empty string hides the view.
     */
    private void setVideoAirdateInfo(Video videoAsset, Holder holder, boolean emptyHides) {
        // Airing Information For Episodes
        StringBuffer airTimeSb = new StringBuffer();
        // TODO international ize ?
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");

        if (videoAsset.getFirstAiredDate() > 0) {
            Date date = new Date(videoAsset.getFirstAiredDate() * 1000L);
            airTimeSb.append(getResources().getString(R.string.aired_on));
            airTimeSb.append(df.format(date));
        }
        if (!TextUtils.isEmpty(videoAsset.getRating())) {
            if (airTimeSb.length() > 0) {
                airTimeSb.append(" | ");
            }
            // Locale.US keeps the upper-casing the same on every device locale, so a letter such
            // as "i" does not become a dotted capital under Turkish rules.
            airTimeSb.append(videoAsset.getRating().toUpperCase(Locale.US));
        }

        if (!TextUtils.isEmpty(videoAsset.getClosedCaptionInfo().getClosedCaptionURL())) {
            if (airTimeSb.length() > 0) {
                airTimeSb.append(" | ");
            }
            airTimeSb.append("CC");
        }

        setTextViewText(holder.airingInformation, airTimeSb.toString(), emptyHides);

    }

    public static class Holder extends BaseFullAssetPopulator.Holder<Video> {

        public ImageView lockIndicator;
        public TextView rating;
        public TextView seasonEpisode;
        public TextView season;
        public TextView episodeAndDate;
        public TextView episode;
        public TextView seasonEpisodeDuration;
        public TextView parentContainerTitle;
        public TextView availability;
        public TextView airTime;
        public ImageView thumbnailImage;
        /**
         * 0 means the default R.string.season_and_episode is used.
         */
        public int seasonEpisodeStringId = 0;

        @Override
        protected void findViews(View container) {
            thumbnailImage = container.findViewById(R.id.awe_img_thumbnail_image);
            lockIndicator = container.findViewById(R.id.awe_lock_indicator);
            // Falls back to the awe_lock_snipe id for layouts that use that id for the lock icon.
            if (lockIndicator == null) {
                lockIndicator = (ImageView) container.findViewById(R.id.awe_lock_snipe);
            }
            rating = container.findViewById(R.id.awe_txt_rating);
            seasonEpisodeDuration = container.findViewById(R.id.awe_txt_season_episode_duration);
            seasonEpisode = container.findViewById(R.id.awe_txt_season_episode);
            season = container.findViewById(R.id.awe_txt_season);
            airTime = container.findViewById(R.id.awe_txt_air_time);
            availability = container.findViewById(R.id.awe_txt_availability);
            episode = container.findViewById(R.id.awe_txt_episode);
            episodeAndDate = container.findViewById(R.id.awe_txt_episode_and_date);
            parentContainerTitle = container.findViewById(R.id.awe_parent_container_title);

            // The base lookup runs after the subclass fields are found. It fills the shared fields
            // and sets the container's tag to this holder.
            super.findViews(container);
            snipe = container.findViewById(R.id.awe_snipe_text);
        }

    }
}
