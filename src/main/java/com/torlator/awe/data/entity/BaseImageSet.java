/*
 * Maps enum-like image keys to URL strings and answers lookups with Maybe, whose error carries no
 * detail.
 */
package com.torlator.awe.data.entity;

import android.text.TextUtils;

import com.torlator.awe.data.ExtendableEnum;
import com.torlator.awe.data.Maybe;

import java.util.HashMap;

public abstract class BaseImageSet<T extends ExtendableEnum<?>> implements java.io.Serializable {

    private HashMap<T, String> mImages = new HashMap<T,String>();

    public void add(T key, String url) {
        mImages.put(key, url);
    }

    public Maybe<String, Void> get(T key) {
        String url = mImages.get(key);
        // An absent key and a stored empty or null URL both count as missing and give the error.
        if (TextUtils.isEmpty(url)) {
            return Maybe.error((Void) null);
        }
        return Maybe.object(url);
    }
}
