/*
 * Holds one authority, one path pattern and one integer code, which are passed unchanged to
 * UriMatcher.addURI when the entry is registered.
 */
package com.torlator.awe.deeplink.urimatcher;

public class UriMatcherEntry {
    private String mAuthority;
    private String mPath;
    private int mCode;

    public UriMatcherEntry(String authority, String path, int code) {
        mAuthority = authority;
        mPath = path;
        mCode = code;
    }

    public String getAuthority() {
        return mAuthority;
    }

    public String getPath() {
        return mPath;
    }

    public int getCode() {
        return mCode;
    }
}
