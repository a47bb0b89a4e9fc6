/*
 * Registry that maps names to IConfiguration instances, allowing each name only once. Getting an
 * unregistered name or registering a name twice throws the unchecked ConfigurationException, so
 * callers must register a name before they get it.
 */
package com.torlator.awe.configuration;

import java.util.HashMap;

public class ConfigurationController implements IConfigurationController {
    
    private HashMap<String, IConfiguration> mConfigurations = new HashMap<String, IConfiguration>();

    @Override
    public IConfiguration getConfiguration(String key) {
        // containsKey is used instead of a null check, so a name registered with a null
        // configuration returns null here rather than throwing.
        if (!mConfigurations.containsKey(key)) {
            throw new ConfigurationException("The configuration \"" + key + "\" has not been registered.");
        }
        return mConfigurations.get(key);
    }

    @Override
    public void registerConfiguration(String key, IConfiguration configuration) {
        if (mConfigurations.containsKey(key)) {
            throw new ConfigurationException("The configuration \"" + key + "\" has already been registered.");
        }
        mConfigurations.put(key, configuration);
    }    
    
}
