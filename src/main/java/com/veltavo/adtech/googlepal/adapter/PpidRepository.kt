package com.veltavo.adtech.googlepal.adapter

/**
 * @suppress
 */
interface PpidRepository
