/*
 * Contract for building the request for a page position from an optional asset and optional extra
 * parameters; the result is absent when none can be built.
 */
package com.torlator.aweref.ui.showdetails.page.dlm.request;

import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.google.common.base.Optional;

public interface PageRequestFactory {

    public <A, P extends Params> Optional<PageRequest<A>> newRequest( int position,
            Optional<BaseFullAsset> asset, Optional<P> params );
}
