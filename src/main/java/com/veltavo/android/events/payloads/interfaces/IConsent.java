package com.veltavo.android.events.payloads.interfaces;

/**
 * A privacy consent the viewer gave or refused, sent with every event.
 */
public interface IConsent {
}
