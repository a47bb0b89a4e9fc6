/*
 * Contract for a registry that hands out configurations registered under string names.
 */
package com.torlator.awe.configuration;

public interface IConfigurationController {
    
    public IConfiguration getConfiguration(String key);
    public void registerConfiguration(String key, IConfiguration configuration);
            
}
