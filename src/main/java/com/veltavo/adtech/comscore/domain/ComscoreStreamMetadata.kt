/*
 * Marks stream content, which is mapped with station fields but no episode fields.
 */
package com.veltavo.adtech.comscore.domain

public interface ComscoreStreamMetadata : ComscoreContent
