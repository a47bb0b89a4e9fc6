/*
 * Gives an ArrayList of TvRatingPolicy its own serializable named type.
 */
package com.torlator.awe.data.entity.config;

import java.util.ArrayList;

public class TvRatingPolicyList extends ArrayList<TvRatingPolicy> {
    private static final long serialVersionUID = -757942199506124874L;

}
