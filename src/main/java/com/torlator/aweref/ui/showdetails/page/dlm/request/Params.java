/*
 * Marker type for extra parameters given to request builders.
 */
package com.torlator.aweref.ui.showdetails.page.dlm.request;

public interface Params {

}
