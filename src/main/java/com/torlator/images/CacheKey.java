/*
 * Wraps one string as the key for the disk and memory caches. Equality, hashing and ordering all
 * follow that string, and null keys are equal to each other and sort before any non-null key.
 */
package com.torlator.images;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Basic CacheKey object that is used to make a unique key to store in an LRU disk cache.
 */
public class CacheKey implements Serializable, Comparable<CacheKey>
{
    private static final long serialVersionUID = 7556444348429725158L;
    private String mBasicKey = null;

    public CacheKey(String diskLruKey)
    {
        mBasicKey = diskLruKey;
    }

    @Override
    public int compareTo(CacheKey another)
    {
        // MIN_VALUE and MAX_VALUE place a null key before every non-null key; two non-null keys
        // use plain String ordering.
        return (mBasicKey == null && another.mBasicKey == null) ? 0
                : (mBasicKey == null ? Integer.MIN_VALUE : (another.mBasicKey == null ? Integer.MAX_VALUE : mBasicKey.compareTo(another.mBasicKey)));
    }

    protected String asLruKey()
    {
        return mBasicKey;
    }
    
    public String asLogString()
    {
        return mBasicKey;
    }

    @Override
    public boolean equals(Object o)
    {
        if(o instanceof CacheKey)
        {
            CacheKey other = (CacheKey) o;
            // TextUtils.equals treats two nulls as equal, which matches hashCode returning 0 for a
            // null key.
            return TextUtils.equals(mBasicKey, other.mBasicKey);
        }
        
        return false;
    }

    @Override
    public String toString()
    {
        return asLogString();
    }

    @Override
    public int hashCode()
    {
        return mBasicKey == null ? 0 : mBasicKey.hashCode();
    }
}
