/*
 * Preset test settings. The initializer fixes the network, server, profile and site section, and
 * configure gives each video fixed values instead of its own ID and duration.
 */
package com.torlator.awe.freewheel;

public class FreeWheelTestSettings extends FreeWheelSettingsAdapter
{
    {
        setNetworkID(90750);

        setServerURL("http://cue.v.fwmrm.net");

        setProfileDescriptor("90750:3pqa_android");
        setSiteSectionID("BottleRocket_demo");
    }

    @Override
    public void configure(FreeWheel.VideoConfiguration videoConfiguration)
    {
        videoConfiguration.configure("BottleRocket_demo", 500.00);
    }
}
