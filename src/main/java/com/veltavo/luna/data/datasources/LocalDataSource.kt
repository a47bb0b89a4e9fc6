package com.veltavo.luna.data.datasources

/**
 * A store of data kept on the device.
 */
interface LocalDataSource
