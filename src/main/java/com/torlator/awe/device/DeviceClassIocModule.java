/*
 * Supplies DeviceClass to Dagger as a singleton, computed by DeviceClass.getCalculatedDeviceClass
 * from the application Context.
 */
package com.torlator.awe.device;

import android.content.Context;

import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(library = true, injects = DeviceClass.class)
public class DeviceClassIocModule implements IocModule {

    private Context mAppContext;

    public DeviceClassIocModule(Context context) {
        // Keeping the application Context rather than the given one avoids holding on to an
        // Activity.
        mAppContext = context.getApplicationContext();
    }

    @Provides
    @Singleton
    public DeviceClass provideDeviceClass() {
        return DeviceClass.getCalculatedDeviceClass(mAppContext);
    }

}
