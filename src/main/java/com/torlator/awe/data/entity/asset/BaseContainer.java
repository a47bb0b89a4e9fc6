/*
 * Shared base for container assets such as shows and movies, adding a blog URL and auth info to
 * the full-asset data. The first AuthInfo argument is derived: it is true exactly when the
 * builder's auth id is null or empty.
 */
package com.torlator.awe.data.entity.asset;

import android.text.TextUtils;

import com.torlator.awe.data.entity.builder.BaseContainerBuilder;
import com.torlator.awe.data.entity.gridtape.asset.GridAsset;
import com.torlator.awe.data.entity.info.AuthInfo;

public abstract class BaseContainer extends BaseFullAsset implements GridAsset {
    private final String mBlogUrl;
    private final AuthInfo mAuthInfo;

    public BaseContainer(BaseContainerBuilder builder) {
        super(builder);
        mBlogUrl = builder.getBlogUrl();
        mAuthInfo = new AuthInfo(TextUtils.isEmpty(builder.getAuthId()), builder.getAuthId());
    }

    public ContainerType getType() {
        // The subtype comes from the subclass's descriptor; Movie and Show both supply a
        // ContainerType there.
        return (ContainerType) this.getAssetTypeDescriptor().getSubtype().getObject();
    }

    public String getBlogUrl() {
        return mBlogUrl;
    }

    public AuthInfo getAuthInfo() {
        return mAuthInfo;
    }
}
