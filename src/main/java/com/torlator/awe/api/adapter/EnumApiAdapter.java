/*
 * Adapters that turn a source into an EnumMap: isCompatibleType filters raw values, and onMap
 * places each accepted key-value pair.
 */
package com.torlator.awe.api.adapter;

import com.torlator.awe.data.EnumMap;
import com.torlator.awe.data.ExtendableEnum;

public interface EnumApiAdapter<D, K, T extends ExtendableEnum<?>, V> extends ApiAdapter<D, EnumMap<T, V>> {

    public boolean isCompatibleType(Object value);

    public void onMap(K key, V value, EnumMap<T, V> map);
}
