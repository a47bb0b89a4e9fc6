/*
 * Adds a blog URL to the full asset builder fields for container assets; subclasses still supply
 * build.
 */
package com.torlator.awe.data.entity.builder;

import com.torlator.awe.data.entity.asset.BaseContainer;

public abstract class BaseContainerBuilder<T extends BaseContainer> extends
        BaseFullAssetBuilder<T> {

    private String mBlogUrl;

    public String getBlogUrl() {
        return mBlogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        mBlogUrl = blogUrl;
    }
}
