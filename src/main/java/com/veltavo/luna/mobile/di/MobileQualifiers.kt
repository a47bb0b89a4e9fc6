package com.veltavo.luna.mobile.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/** Whether the device is a tablet (a Boolean). */
val tabletQualifier: Qualifier = named("luna.isTablet")
