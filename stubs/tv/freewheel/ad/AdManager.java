// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad.AdManager): a plain ad manager whose contexts request no ads.
// Each request completes successfully with no ad slots filled, so the player's content plays on.
package tv.freewheel.ad;

import android.content.Context;
import android.location.Location;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

public class AdManager implements IAdManager {

    private String mServerUrl;
    private int mNetworkId;

    private AdManager() {
    }

    /**
     * A new manager for each call; server, network and location are set on it by the caller.
     */
    public static IAdManager getInstance(Context context) {
        return new AdManager();
    }

    @Override
    public IAdContext newContext() {
        return new AdContext(this);
    }

    @Override
    public void setNetwork(int networkId) {
        mNetworkId = networkId;
    }

    @Override
    public void setServer(String serverUrl) {
        mServerUrl = serverUrl;
    }

    @Override
    public void setLocation(Location location) {
        // No ad request leaves the device, so no location is sent with one.
    }

    @Override
    public String toString() {
        return "AdManager[server=" + mServerUrl + ", network=" + mNetworkId + "]";
    }
}
