/*
 * Maps error strings to AdobePassErrorDetail entries; callers fill it with add and query it with
 * get, which wraps the outcome in a Maybe so a miss comes back as the error case instead of a
 * null.
 */
package com.torlator.awe.data.entity.mvpd.adobepass;

import com.torlator.awe.data.Maybe;

import java.io.Serializable;
import java.util.HashMap;

public class AdobePassErrorMappings implements Serializable {

    private static final long serialVersionUID = 5000180177963516638L;

    public static final String KEY_ROOT = "adobePassErrorMappings";
    public static final String DEFAULT_ERROR = "Default Error";

    private HashMap<String, AdobePassErrorDetail> mMapping = new HashMap<>();

    /**
     * A repeated errorString replaces the earlier detail.
     */
    public void add(String errorString, AdobePassErrorDetail errorDetail) {
        mMapping.put(errorString, errorDetail);
    }

    public Maybe<AdobePassErrorDetail, Void> get(String key) {
        // A key that was added with a null detail also yields the error case.
        AdobePassErrorDetail detail = mMapping.get(key);
        return detail == null ? Maybe.<AdobePassErrorDetail, Void>error(null) : Maybe.object(detail);
    }

}
