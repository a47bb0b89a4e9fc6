package com.torlator.awe.fragment;

import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.torlator.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides a full {@link BaseFullAsset} to aWE Fragments from a variety of sources
 * enforcing an interface followed by disparate classes
 */
public class EntityProvider<T extends BaseFullAsset> {

    private static final Logger LOGGER = new Logger(EntityProvider.class);

    /**
     * Interface which callback must implement for entity to be retrieved
     */
    public static interface EntityProviderListener<T extends BaseFullAsset> {

        /**
         * method that must be implemented to catch callbacks
         * 
         * @param aEntity
         *            EntityData that has been loaded
         */
        public void entityLoaded(T aEntity);
    }

    /**
     * Interface that must be followed by any Class that retrieves a
     * fullEntityClass for the EntityProvider to return to a listener
     */
    public static interface EntityProviderI<T extends BaseFullAsset> {

        /**
         * Method to store off the Listener to be notified when the load method
         * completes
         * 
         * @param aId
         *            id of the entity to be loading
         * @param aListener
         *            listener to be called back when the fullEntity with the
         *            given id is loaded
         */
        public void addListener(String aId, EntityProviderListener<T> aListener);

        /**
         * Method to Load a Full Entity given its id
         * 
         * @param aId
         *            the id of the full entity to be loaded
         */
        public void load(String aId);
        
        /**
         * Method to Remove a previously registered listener for the given entity id
         * @param aId id of the entity which the listener is listening for
         * @param aListener listener to be removed
         */
        public void removeListener(String aId, EntityProviderListener<T> aListener);
    }

    /**
     * Object which maps ids of video entities to their listeners
     */
    private Map<String, List<WeakReference<EntityProviderListener<T>>>> mListeners;
    /**
     * Delivered entities by asset id, so later listeners for that id are answered at once. Entries
     * are never removed.
     */
    private Map<String, T> mEntities;


    public EntityProvider() {
        mListeners = new HashMap<String, List<WeakReference<EntityProviderListener<T>>>>();
        mEntities = new HashMap<String, T>();
    }


    /**
     * Method to store off a Listener for an id
     * 
     * @param aId
     *            Id which a listener is waiting a full entity to be retrieved
     * @param aListener
     *            the listener to be added
     */
    public void addListener(String aId, EntityProviderListener<T> aListener) {
        // A null id or listener is logged and then rejected with IllegalArgumentException.
        if (aId == null) {
            LOGGER.e("addListener(id, listener) received null id");
            throw new IllegalArgumentException("id must not be null.");
        }
        if (aListener == null) {
            LOGGER.e("addListener(id, listener) received null listener");
            throw new IllegalArgumentException("listener must not be null");
        }

        boolean addListener = true;

        // Listeners are matched by identity, so adding the same instance twice keeps one entry.
        List<WeakReference<EntityProviderListener<T>>> listeners = getListenersForId(aId);
        for (WeakReference<EntityProviderListener<T>> listenerRef : listeners) {
            if (listenerRef.get() != null && listenerRef.get() == aListener) {
                LOGGER.w("Listener already present.  Don't add");
                addListener = false;
                break;
            }
        }
        if (addListener) {
            // Held weakly: a listener with no other strong reference can be collected and then
            // silently stops receiving callbacks.
            getListenersForId(aId).add(new WeakReference<EntityProviderListener<T>>(aListener));
        }

        // Check to see if the ID has already been processed
        T asset = mEntities.get(aId);
        // An entity that was already delivered is sent immediately, even when the listener was
        // already registered.
        if (asset != null) {
            // We've already fetched the entity
            aListener.entityLoaded(asset);
        }
    }


    /**
     * Method to remove a listener for the given id.
     * 
     * @param aId
     *            The id for the for the callbacks
     * @param aListener
     *            listener to be removed
     */
    public void removeListener(String aId, EntityProviderListener<T> aListener) {
        if (aId == null) {
            LOGGER.e("removeListener(id, listener) received null id");
            // Unlike addListener, a null id is only logged, not thrown.
            return;
        }

        // Listeners are held by weak references, so match on the referent
        Iterator<WeakReference<EntityProviderListener<T>>> iterator = getListenersForId(aId).iterator();
        while (iterator.hasNext()) {
            // A null listener matches every cleared reference, so removeListener(id, null) prunes
            // collected entries.
            if (iterator.next().get() == aListener) {
                iterator.remove();
            }
        }
    }


    /**
     * method to notify listeners that the given video has been retrieved
     * 
     * @param aEntity
     *            video entity that has been processed in to a full entity
     */
    public void notifyListeners(T aEntity) {
        if (aEntity == null) {
            LOGGER.e("notifyListeners(entity) received null entity.");
            return;
        }

        // Caching comes first; any later addListener for this id is then answered from the cache.
        mEntities.put(aEntity.getAssetId(), aEntity);

        List<WeakReference<EntityProviderListener<T>>> listeners = new ArrayList<WeakReference<EntityProviderListener<T>>>(
                getListenersForId(aEntity.getAssetId()));
        for (WeakReference<EntityProviderListener<T>> listenerRef : listeners) {
            EntityProviderListener<T> listener = listenerRef.get();
            if (listener != null) {
                // Listeners stay registered after delivery, so a second notifyListeners for the
                // same id calls them again.
                listener.entityLoaded(aEntity);
            }
        }
    }


    private List<WeakReference<EntityProviderListener<T>>> getListenersForId(String aId) {
        // Creates and stores an empty list on first lookup, so removeListener or notifyListeners
        // for an unknown id also add a map entry.
        if (mListeners.get(aId) == null) {
            mListeners.put(aId, new ArrayList<WeakReference<EntityProviderListener<T>>>());
        }
        return mListeners.get(aId);
    }
}
