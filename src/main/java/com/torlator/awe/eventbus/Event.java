package com.torlator.awe.eventbus;

/**
 * Base Event class to be extended in order to add event classes for eventbus
 * creates a type safe model for development
 */
public abstract class Event {

}
