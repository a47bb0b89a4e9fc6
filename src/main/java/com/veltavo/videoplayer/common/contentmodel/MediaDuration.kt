package com.veltavo.videoplayer.common.contentmodel

/**
 * Where an item starts playing: where the user left it (Default), from the start, or at an
 * offset in milliseconds.
 */
sealed class MediaDuration {
    abstract val millis: Long

    object Default : MediaDuration() {
        override val millis: Long = 0L
    }

    object Beginning : MediaDuration() {
        override val millis: Long = 0L
    }

    data class Offset(override val millis: Long) : MediaDuration()
}
