package com.torlator.awe.data.request;

/**
 * This class represents a request for a tape
 */
public class TapeRequest {

}
