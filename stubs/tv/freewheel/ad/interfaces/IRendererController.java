// Stand-in for the FreeWheel ad SDK: the renderer controller of an ad instance (IAdInstance.getRendererController()).
package tv.freewheel.ad.interfaces;

public interface IRendererController {

    void processEvent(String eventName);
}
