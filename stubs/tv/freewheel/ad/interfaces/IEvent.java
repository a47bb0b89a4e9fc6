// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad.interfaces.IEvent): an event that an ad context dispatches.
package tv.freewheel.ad.interfaces;

import java.util.HashMap;

public interface IEvent {

    String getType();

    HashMap<String, Object> getData();
}
