package com.veltavo.luna.features.videoplugins;

/**
 * A metadata entry published to the video plugins: its key ({@link #getId()}) and value.
 */
public interface PluginMeta {
    String getId();

    Object getData();
}
