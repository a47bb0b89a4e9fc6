package com.veltavo.sonicclient

import com.veltavo.sonicclient.handlers.ErrorLogger

/**
 * Holds what a profile update reports through: the error log and the response handler.
 */
class ProfileUpdater(
    val errorLogger: ErrorLogger,
    val responseHandler: ResponseHandler
)
