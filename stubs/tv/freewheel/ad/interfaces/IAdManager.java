// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad.interfaces.IAdManager): the ad manager that creates ad contexts.
package tv.freewheel.ad.interfaces;

import android.location.Location;

public interface IAdManager {

    IAdContext newContext();

    void setNetwork(int networkId);

    void setServer(String serverUrl);

    void setLocation(Location location);
}
