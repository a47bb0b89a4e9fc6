/*
 * Container-list request whose excludeEmptySeasons flag is fixed at true; the mapper above reads
 * it.
 */
package com.alsania.watcher.ui.shows;

import com.torlator.awe.data.request.ContainerListRequest;

public class SNIContainerListRequest extends ContainerListRequest {

    public boolean excludeEmptySeasons() {
        return true;
    }
}
