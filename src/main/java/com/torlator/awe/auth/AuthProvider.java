package com.torlator.awe.auth;

import android.net.Uri;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Authorized Provider information.
 * 
 */
public class AuthProvider
{

    /**
     * The fields are set only in the constructor and there are no setters, so an instance does not
     * change after construction.
     */
    private String id;
    private String advertisingKey;
    private String displayName;
    private String logoUrl;
    private String pickerImageUrl;

    private Uri uri;

    /**
     * Instantiate a new authorization provider
     * 
     * @param id The provider id
     * @param key The key
     * @param name The name
     * @param logoUrl Location of a logo
     * @param pickerImageUrl location of picker image
     * @param uri location of auth url
     */
    public AuthProvider(String id, String key, String name, String logoUrl, String pickerImageUrl, Uri uri)
    {
        this.id = id;
        this.advertisingKey = key;
        this.displayName = name;
        this.logoUrl = logoUrl;
        this.pickerImageUrl = pickerImageUrl;
        this.uri = uri;
    }

    /**
     * Get auth service provider id
     * 
     * @return id
     */
    public String getId()
    {
        return this.id;
    }

    /**
     * Get auth service provider advertising key
     * 
     * @return advertising key
     */
    public String getAdvertisingKey()
    {
        return this.advertisingKey;
    }

    /**
     * Get the name for this provider
     * 
     * @return name
     */
    public String getDisplayName()
    {
        return this.displayName;
    }

    /**
     * Get the logo url
     * 
     * @return the logo url
     */
    public String getLogoUrl()
    {
        return this.logoUrl;
    }

    /**
     * Get the image url for the picker dialog
     * 
     * @return the image url
     */
    public String getPickerImageUrl()
    {
        return this.pickerImageUrl;
    }

    /**
     * Get the uri for the authorization
     * 
     * @return Authorization URL
     */
    public Uri getUri()
    {
        return this.uri;
    }

    @Override
    public boolean equals(Object object)
    {
        boolean isEqual = false;

        // instanceof is false for null, so null is never equal. pickerImageUrl is not compared, so
        // providers that differ only in picker image are equal.
        if(object instanceof AuthProvider)
        {
            AuthProvider that = (AuthProvider)object;
            isEqual =
                    Objects.equal(this.getId(), that.getId())
                            && Objects.equal(this.getAdvertisingKey(), that.getAdvertisingKey())
                            && Objects.equal(this.getLogoUrl(), that.getLogoUrl())
                            && Objects.equal(this.getDisplayName(), that.getDisplayName())
                            && Objects.equal(this.getUri(), that.getUri());
        }

        return isEqual;
    }

    @Override
    public int hashCode()
    {
        // This hashes the same five fields that equals compares, so equal providers hash alike.
        // Keep both in step when fields change.
        return Objects.hashCode(getAdvertisingKey(), getDisplayName(), getId(), getLogoUrl(), getUri());
    }

    /**
     * Only the id, name and key are printed; the URLs and uri are left out.
     */
    @Override
    public String toString()
    {
        // @formatter:off        
        return MoreObjects.toStringHelper(this)
                .add("Provider ID", getId())
                .add("Name", getDisplayName())
                .add("Key", getAdvertisingKey())
                .toString();
        // @formatter:on
    }

}
