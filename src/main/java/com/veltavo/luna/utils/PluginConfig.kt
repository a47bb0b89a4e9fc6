package com.veltavo.luna.utils

/**
 * The configuration an app plugin exposes.
 */
interface PluginConfig
