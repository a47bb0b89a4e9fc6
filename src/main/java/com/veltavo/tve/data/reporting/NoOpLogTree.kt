package com.veltavo.tve.data.reporting

import timber.log.Timber

/**
 * Stub Timber.Tree delegate that does not log anything. Used to replace the remote error tree in Dev or Stage builds.
 */
class NoOpLogTree : Timber.Tree() {
    /**
     * Every entry is dropped, whatever its priority, tag or throwable.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        /* Purposefully do nothing */
    }
}
