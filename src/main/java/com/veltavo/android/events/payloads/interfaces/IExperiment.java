package com.veltavo.android.events.payloads.interfaces;

/**
 * An experiment the viewer takes part in, sent with an event.
 */
public interface IExperiment {
}
