package com.veltavo.adtech.core.modules.events

import io.reactivex.Observable

/**
 * For each stream the session loads, the events [block] builds from it. A newly loaded stream
 * ends the events of the one before.
 */
fun <R : Any> Observable<ModuleEvent>.observeLoadedMetadata(
    block: (LoadedMetadataEvent) -> Observable<out R>
): Observable<R> = ofType(LoadedMetadataEvent::class.java).switchMap { block(it) }

/**
 * As [observeLoadedMetadata], with the session the stream was loaded in.
 */
fun <R : Any> Observable<ModuleEvent>.mapLoadedStream(
    block: (LoadedInitStreamEvent, LoadedMetadataEvent) -> Observable<out R>
): Observable<R> = ofType(LoadedMetadataEvent::class.java)
    .withLatestFrom(ofType(LoadedInitStreamEvent::class.java)) { metadata, stream -> stream to metadata }
    .switchMap { (stream, metadata) -> block(stream, metadata) }
