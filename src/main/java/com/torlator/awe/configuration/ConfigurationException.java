/*
 * Unchecked exception with a message, thrown by ConfigurationController for an unknown or
 * duplicate configuration name.
 */
package com.torlator.awe.configuration;

public class ConfigurationException extends RuntimeException  {
    
    private static final long serialVersionUID = -7168247538975344200L;

    public ConfigurationException(String message) {
        super(message);
    }
    
}
