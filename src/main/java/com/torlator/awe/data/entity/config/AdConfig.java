/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.torlator.awe.data.entity.config;

public class AdConfig {
}
