/*
 * Preset FreeWheel settings; the constructor fills network, server, profile and site section with
 * fixed values.
 */
package com.torlator.awe.freewheel;

public class USAFreeWheelSettings extends FreeWheelSettingsAdapter {

	public USAFreeWheelSettings() {
		setNetworkID(100000);
		setServerURL("http://adserver.example/ad/p/1");
		setProfileDescriptor("100000:sample_android_live");
		setSiteSectionID("sample_app_androidtab");
	}
}
