package com.torlator.awe.db.watchlist.model;

/**
 * Model objects that represent a piece of user data associated
 * with a container or video.
 */
public interface Meta {}
