// Stand-in for the FreeWheel ad SDK: the creative rendition an ad instance plays (IAdInstance.getActiveCreativeRendition()).
package tv.freewheel.ad.interfaces;

public interface ICreativeRendition {

    double getDuration();
}
