/*
 * Maps error strings to AdobePassErrorDetail entries; add stores them and get returns a Maybe,
 * giving the error case with a null payload on a miss instead of returning null.
 */
package com.torlator.awe.data.entity.mvpd.adobepass;

import com.torlator.awe.data.Maybe;

import java.io.Serializable;
import java.util.HashMap;

public class MvpdErrorMappings implements Serializable {

    private static final long serialVersionUID = 5000180177963516638L;

    public static final String KEY_ROOT = "adobePassErrorMappings";
    public static final String DEFAULT_ERROR = "Default Error";

    private HashMap<String, AdobePassErrorDetail> mMapping = new HashMap<>();

    /**
     * Adding an errorString again overwrites its previous detail.
     */
    public void add(String errorString, AdobePassErrorDetail errorDetail) {
        mMapping.put(errorString, errorDetail);
    }

    public Maybe<AdobePassErrorDetail, Void> get(String key) {
        // A key stored with a null detail cannot be told apart from a missing key.
        AdobePassErrorDetail detail = mMapping.get(key);
        return detail == null ? Maybe.<AdobePassErrorDetail, Void>error(null) : Maybe.object(detail);
    }

}
