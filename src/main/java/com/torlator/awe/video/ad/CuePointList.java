package com.torlator.awe.video.ad;

import java.util.ArrayList;

/**
 * A serializable list of {@link CuePoint}s.
 */
public class CuePointList extends ArrayList<CuePoint> {

    /**
     * A fixed id keeps serialized lists readable while the class stays unchanged.
     */
    private static final long serialVersionUID = -7994165246785613646L;

}
