/*
 * Video entity with two extra string fields, a scr id and an episode type. They are copied from an
 * SNIVideoBuilder at construction, the parent fills the base Video fields from the same builder,
 * and setters keep both new fields mutable.
 */
package com.alsania.watcher.data.entity.asset;

import com.torlator.awe.data.entity.asset.Video;
import com.alsania.watcher.data.entity.builder.SNIVideoBuilder;

public class SNIVideo extends Video {

    private String mScrId;
    private String mEpisodeType;

    public SNIVideo(SNIVideoBuilder builder) {
        super(builder);

        mScrId = builder.getScrId();
        mEpisodeType = builder.getEpisodeType();
    }

    public String getScrId() {
        return mScrId;
    }

    public void setScrId(String mScrId) {
        this.mScrId = mScrId;
    }

    public String getEpisodeType() {
        return mEpisodeType;
    }

    public void setEpisodeType(String episodeType) {
        mEpisodeType = episodeType;
    }
}
