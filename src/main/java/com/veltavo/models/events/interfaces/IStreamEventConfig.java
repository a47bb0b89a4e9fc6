/*
 * Smallest event configuration, exposing only the video stream the event belongs to.
 */
package com.veltavo.models.events.interfaces;

import com.veltavo.models.interfaces.api.IVideoStream;

public interface IStreamEventConfig
{
    IVideoStream getVideoStream();
}
