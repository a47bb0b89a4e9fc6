// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad.interfaces.IEventListener): a listener added to an ad context per event type.
package tv.freewheel.ad.interfaces;

public interface IEventListener {

    void run(IEvent event);
}
