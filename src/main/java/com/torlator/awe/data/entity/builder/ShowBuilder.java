/*
 * Builder for Show assets that adds the most recent episode id and an array of seasons to the
 * container fields; build passes this builder to the Show constructor.
 */
package com.torlator.awe.data.entity.builder;

import com.torlator.awe.data.entity.Season;
import com.torlator.awe.data.entity.asset.Show;

public class ShowBuilder extends BaseContainerBuilder<Show> {

    private String mMostRecentEpisodeId;

    private Season[] mSeasons;

    public String getMostRecentEpisodeId() {
        return mMostRecentEpisodeId;
    }

    public void setMostRecentEpisodeId(String mostRecentEpisodeId) {
        this.mMostRecentEpisodeId = mostRecentEpisodeId;
    }

    public Season[] getSeasons() {
        return mSeasons;
    }

    /**
     * The array is kept as passed, not copied.
     */
    public void setSeasons(Season[] seasons) {
        this.mSeasons = seasons;
    }

    @Override
    public Show build() {
        return new Show(this);
    }

}
