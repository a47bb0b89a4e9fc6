/*
 * Contract for a store of configuration objects that are read and written by string key.
 */
package com.torlator.awe.configuration;

public interface IConfiguration {

    public abstract Object getValue(String key);

    public abstract void setValue(String key, Object value);

}
