package com.veltavo.luna.presentation.interfaces

/**
 * An activity that hosts the main navigation of the app.
 */
interface LunaMainActivityHost
