package com.torlator.awe.data.request;

/**
 * This class represents a request for an Mvpd
 *
 * You can extend it to add additional parameters.
 */
public class MvpdRequest {

}
