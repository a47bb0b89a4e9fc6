/*
 * Supplies the parsed AdSparx metadata events that AdSparxModule consumes.
 */
package com.veltavo.adtech.adsparx.domain

import io.reactivex.Observable

interface ManifestEventSource {
    val manifestSubject: Observable<AdSparxManifestEvent>
}
