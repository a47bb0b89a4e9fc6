package com.torlator.http;

import java.io.Serializable;

/**
 * A data object that contains information about the progress of the
 * HTTP transfer.
 *
 */
public class BRHttpProgress implements Serializable {

	/**
	 * A serial version ID used for serialization.
	 */
	private static final long serialVersionUID = 5049956902177153269L;

	/** 
	 * The number of bytes that have been transfered over the course of
	 * the HTTP request.
	 */
	public long bytesComplete;
	
	/**
	 * The total number of bytes that will be transfered over the course
	 * of the HTTP request.
	 */
	public long bytesTotal;
	
	/**
	 * The transfer rate for the HTTP request in bytes per second.
	 */
	public long rateBps;
	
	/**
	 * A boolean value that indicates whether the HTTP progress
	 * information pertains to an HTTP request that is uploading
	 * data.
	 */
	public boolean upload;
	
	
}
