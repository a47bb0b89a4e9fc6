package com.torlator.awe.api.ioc;

import com.torlator.awe.device.DeviceClass;
import com.torlator.awe.ioc.IocModule;

/**
 * Allows consumers to provide AWE IoC modules for this library
 * to use.
 * 
 */
public abstract class ApiIocModulesFactory {

	private String mBrand;
	private DeviceClass mDeviceClass;
	
	/**
	 * Brand and device class are fixed at construction; subclasses read them through the getters
	 * when building modules.
	 */
	public ApiIocModulesFactory(String brand, 
			DeviceClass deviceClass) {
		mBrand = brand;
		mDeviceClass = deviceClass;
	}
	
	public String getBrand() {
		return mBrand;
	}
	
	public DeviceClass getDeviceClass() {
		return mDeviceClass;
	}
	
	/**
	 * Returns an array of {@link IocModule} instances for the provided
	 * Api version.
	 * @param apiVersion The API version the returned modules will be for.
	 */
	public abstract IocModule[] getModules(int apiVersion);
	
}
