/*
 * Holds four app and device description strings as one immutable value.
 */
package com.veltavo.tve.presentation.viewmodel

internal data class AppInfoModel(val osVersion: String, val device: String, val appVersion: String, val buildNumber: String)
