package com.torlator.awe.api.mapper;

/**
 * Base class for mappers.
 * This contains supporting fields and methods
 *
 */
public class BaseMapper {
	/**
	 * Set only by the constructor; the getters return these values unchanged.
	 */
	private String mApiVersion;
	private String mBrand;
	private String mDevice;
	
	public BaseMapper(String version, String brand, String device) {
		mApiVersion = version;
		mBrand = brand;
		mDevice = device;
	}
	
	public String getBrand() {
		return mBrand;
	}
	
	public String getVersion() {
		return mApiVersion;
	}
	
	public String getDevice(){
		return mDevice;
	}
}
