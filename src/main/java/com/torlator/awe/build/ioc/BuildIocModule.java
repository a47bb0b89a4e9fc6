/*
 * Supplies BuildConfiguration to the injection graph. It loads the asset app.build.properties
 * through an asset properties loader and wraps the result in a PropertiesBuildConfiguration. If
 * loading throws IOException, the message is logged and a NullBuildConfiguration is returned, so
 * callers get an object rather than that exception.
 */
package com.torlator.awe.build.ioc;

import android.content.res.AssetManager;

import com.torlator.awe.build.BuildConfiguration;
import com.torlator.awe.build.NullBuildConfiguration;
import com.torlator.awe.build.PropertiesBuildConfiguration;
import com.torlator.awe.ioc.IocModule;
import com.torlator.awe.properties.AndroidAssetPropertiesLoader;
import com.torlator.log.Logger;

import dagger.Provides;

import java.io.IOException;

/**
 * IOC Module to provide the BuildConfiguration instance.
 */
@dagger.Module(
        complete = false,
        injects = BuildConfiguration.class,
        library = true
)
public class BuildIocModule implements IocModule {
    private static final Logger LOGGER = new Logger(BuildIocModule.class);

    /**
     * Asset source that each provideBuildProperties call reads from.
     */
    private AssetManager mAssetManager;

    public BuildIocModule(AssetManager assetManager) {
        mAssetManager = assetManager;
    }

    @Provides
    public BuildConfiguration provideBuildProperties() {
        BuildConfiguration buildConfiguration;
        try {
            AndroidAssetPropertiesLoader propertiesLoader = new AndroidAssetPropertiesLoader(
                    mAssetManager, "app.build.properties");
            // The PropertiesBuildConfiguration constructor also declares IOException, so it stays
            // inside the try block.
            buildConfiguration = new PropertiesBuildConfiguration(propertiesLoader.load());
        } catch (IOException e) {
            LOGGER.e("Failed to get BuildConfiguration: " + e.getMessage());
            buildConfiguration = new NullBuildConfiguration();
        }
        return buildConfiguration;
    }
}
