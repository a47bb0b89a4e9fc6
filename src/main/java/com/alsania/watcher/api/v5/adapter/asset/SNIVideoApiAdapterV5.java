/*
 * Makes video parsing yield SNI-specific videos on top of the shared V5 video adapter.
 * newVideoBuilder hands out an SNIVideoBuilder, parseJson lets the superclass fill the common
 * fields and then adds scrId and episodeType, and buildObject turns that builder into an SNIVideo.
 * Any other builder type is logged as a warning and passed through or built as a plain Video, so
 * only SNI builders carry the two extra fields.
 */
package com.alsania.watcher.api.v5.adapter.asset;

import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.api.mapper.SnipeIdFactory;
import com.torlator.awe.api.v5.adapter.asset.VideoApiAdapterV5;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.entity.asset.VideoType;
import com.torlator.awe.data.entity.builder.VideoBuilder;
import com.torlator.log.Logger;
import com.alsania.watcher.data.entity.asset.SNIVideo;
import com.alsania.watcher.data.entity.builder.SNIVideoBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class SNIVideoApiAdapterV5 extends VideoApiAdapterV5 {

	private static final Logger LOGGER = new Logger(SNIVideoApiAdapterV5.class);

	public SNIVideoApiAdapterV5(Class<? extends VideoType> videoTypeEnum,
			ImageTypeFactory imageTypeFactory, SnipeIdFactory snipeIdFactory) {
		super(videoTypeEnum, imageTypeFactory, snipeIdFactory);
	}

	@Override
	protected VideoBuilder newVideoBuilder() {
		return new SNIVideoBuilder();
	}
	
	@Override
	protected VideoBuilder parseJson(VideoBuilder builder, JSONObject jsonObject) throws JSONException {
		// The superclass parses first, and the builder it returns, not the argument, is the one
		// checked and extended.
		VideoBuilder newBuilder = super.parseJson(builder, jsonObject);
		if (newBuilder instanceof SNIVideoBuilder) {
			SNIVideoBuilder sniBuilder = (SNIVideoBuilder) newBuilder;
			// getString throws JSONException when the key is absent, so a record lacking scrId
			// fails the whole parse, and episodeType is only read once scrId succeeded.
			sniBuilder.setScrId(jsonObject.getString("scrId"));			
			sniBuilder.setEpisodeType(jsonObject.getString("episodeType"));			
		} else {
			LOGGER.wFormat("Could not find SNI video builder, builder: %s", builder);
		}
		
		return newBuilder;
	}

	@Override
	protected Video buildObject(VideoBuilder builder) {
		Video video = null;
		if (builder instanceof SNIVideoBuilder) {
			SNIVideoBuilder vBuilder = (SNIVideoBuilder) builder;
			video = new SNIVideo(vBuilder);
		} else {
			LOGGER.wFormat("Could not find SNI video builder, builder: %s", builder);
			// Fallback keeps the result non-null but yields a base Video without the SNI fields.
			video = new Video(builder);
		}
		return video;
	}	

}
