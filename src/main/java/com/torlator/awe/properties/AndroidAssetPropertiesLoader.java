package com.torlator.awe.properties;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads a java.util.Properties file from the app's assets.
 */
public class AndroidAssetPropertiesLoader {

    private final AssetManager mAssetManager;
    private final String mFileName;

    public AndroidAssetPropertiesLoader(AssetManager assetManager, String fileName) {
        mAssetManager = assetManager;
        mFileName = fileName;
    }

    /**
     * Reads the file on each call. A missing or unreadable file throws IOException.
     */
    public Properties load() throws IOException {
        Properties properties = new Properties();
        InputStream inputStream = mAssetManager.open(mFileName);
        try {
            properties.load(inputStream);
        } finally {
            inputStream.close();
        }
        return properties;
    }
}
