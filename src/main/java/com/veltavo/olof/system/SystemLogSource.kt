/*
 * Exposes the stream of dispatches produced from system logs.
 */
package com.veltavo.olof.system

import com.veltavo.olof.dispatcher.Dispatch
import io.reactivex.Observable

public interface SystemLogSource {
    public val dispatches: Observable<Dispatch>
}
