package com.torlator.aweref.brag.event;

/**
 * Something that happened in the app that may count towards showing the rate prompt. Events go
 * through BragManager's processors and on to its handlers.
 */
public abstract class BragEvent {
}
