/*
 * Throwable subclass with no message or cause; only its type distinguishes it.
 */
package com.veltavo.tve.ui.components.models.errormodel

class AuthorizationError : Throwable()
