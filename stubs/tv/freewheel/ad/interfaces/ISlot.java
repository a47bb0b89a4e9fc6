// Stand-in for the FreeWheel ad SDK (tv.freewheel.ad.interfaces.ISlot): an ad slot; the method set is the one
// com.torlator.awe.freewheel.ISlotDecorator implements.
package tv.freewheel.ad.interfaces;

import android.view.ViewGroup;

import java.util.ArrayList;

public interface ISlot {

    String getCustomId();

    int getType();

    double getTimePosition();

    int getTimePositionClass();

    double getEmbeddedAdsDuration();

    double getEndTimePosition();

    int getWidth();

    int getHeight();

    ViewGroup getBase();

    void play();

    void preload();

    void stop();

    void pause();

    void resume();

    void setParameter(String name, Object value);

    double getTotalDuration();

    double getPlayheadTime();

    ArrayList<IAdInstance> getAdInstances();
}
