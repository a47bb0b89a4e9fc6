/*
 * Builder for SNIVideo: callers set the scr id and episode type alongside the inherited fields,
 * and build() passes the builder itself to the SNIVideo constructor, which reads every value from
 * it.
 */
package com.alsania.watcher.data.entity.builder;

import com.torlator.awe.data.entity.builder.VideoBuilder;
import com.alsania.watcher.data.entity.asset.SNIVideo;

public class SNIVideoBuilder extends VideoBuilder {
    private String mScrId;
    private String mEpisodeType;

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

    @Override
    public SNIVideo build() {
        return new SNIVideo(this);
    }
}
