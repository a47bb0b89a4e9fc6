/*
 * Declares a queue of DiscoveryEvent items with add, remove, lookup and two clearing operations.
 * It also has a flag that blocks a primary queue and a list view of the items.
 */
package com.veltavo.models.interfaces;

import com.veltavo.android.events.DiscoveryEvent;

import java.util.ArrayList;

public interface IDiscoveryEventQueue {
    DiscoveryEvent get();

    void add(DiscoveryEvent item);

    void remove(DiscoveryEvent value);

    boolean contains(DiscoveryEvent item);

    void clear();

    void clearAll();

    int size();

    void blockPrimaryQueue(boolean value);

    boolean isPrimaryQueueBlocked();

    ArrayList<DiscoveryEvent> getList();
}
