/*
 * Image set whose entries are keyed by ImageType constants or custom image types.
 */
package com.torlator.awe.data.entity;

public class ImageSet extends BaseImageSet<ImageType> {}
