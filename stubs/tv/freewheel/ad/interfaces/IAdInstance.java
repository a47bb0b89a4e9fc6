// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad.interfaces.IAdInstance): one ad placed in a slot.
package tv.freewheel.ad.interfaces;

import java.util.ArrayList;

public interface IAdInstance {

    int getAdId();

    ISlot getSlot();

    ICreativeRendition getActiveCreativeRendition();

    IRendererController getRendererController();

    ArrayList<String> getEventCallbackURLs(String eventName, String eventType);
}
