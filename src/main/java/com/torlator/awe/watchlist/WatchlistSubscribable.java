package com.torlator.awe.watchlist;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface WatchlistSubscribable {

	//marker interface to signify that media associated with the class that implements
	//this interface is subscribable.
	
}
