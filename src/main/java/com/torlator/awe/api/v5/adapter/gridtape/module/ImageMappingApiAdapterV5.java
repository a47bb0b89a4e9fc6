/*
 * Turns the "imageMapping" object of a module config into a map from ImageMapKey to ImageMap. Each
 * JSON key is resolved by the injected key factory, and each string value is resolved by the
 * injected type factory. The pair is then wrapped in an ImageMap and stored under that key. The
 * string entry point only parses text and delegates to the object one.
 */
package com.torlator.awe.api.v5.adapter.gridtape.module;

import com.torlator.awe.api.adapter.ImageMapKeyFactory;
import com.torlator.awe.api.adapter.ImageMappingApiAdapter;
import com.torlator.awe.api.adapter.ImageTypeFactory;
import com.torlator.awe.data.entity.ImageType;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMap;
import com.torlator.awe.data.entity.gridtape.module.config.ImageMapKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMappingApiAdapterV5 implements ImageMappingApiAdapter {
    private ImageTypeFactory mImageTypeFactory;
    private ImageMapKeyFactory mImageMapKeyFactory;

    public ImageMappingApiAdapterV5(ImageMapKeyFactory imageMapKeyFactory, ImageTypeFactory imageTypeFactory) {
        mImageTypeFactory = imageTypeFactory;
        mImageMapKeyFactory = imageMapKeyFactory;
    }

    @Override
    public Map<ImageMapKey, ImageMap> fromJson(JSONObject json) throws JSONException {
        Map<ImageMapKey, ImageMap> maps = new HashMap<ImageMapKey, ImageMap>();
        // When "imageMapping" is absent the result is an empty map rather than null, so callers
        // can merge it directly.
        if (json.has("imageMapping")) {
            JSONObject jsonImageMaps = json.getJSONObject("imageMapping");
            Iterator<String> imageKeys = jsonImageMaps.keys();
            while (imageKeys.hasNext()) {
                String key = imageKeys.next();
                ImageMapKey mapKey = mImageMapKeyFactory.getImageMapKey(key);
                ImageType type = mImageTypeFactory.getImageType(jsonImageMaps.getString(key));
                ImageMap map = new ImageMap(mapKey, type);
                // If the factory turns two JSON keys into equal ImageMapKeys, the later put
                // replaces the earlier entry.
                maps.put(mapKey, map);
            }
        }
        return maps;
    }

    @Override
    public Map<ImageMapKey, ImageMap> fromString(String jsonString) throws JSONException {
        return fromJson(new JSONObject(jsonString));
    }
}
