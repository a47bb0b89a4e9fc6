/*
 * Describes a Chromecast setting as an application ID and an enabled flag, both final and set at
 * construction. The raw string is wrapped in ApplicationId so it carries its own type. Equality
 * and hashing use the same two fields, so configs with matching ID and flag act as the same key in
 * hashed collections.
 */
package com.torlator.awe.data.entity.config;

import com.torlator.awe.data.StringBasedId;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class ChromecastConfig
{
    private final ApplicationId mApplicationId;
    private final boolean mEnabled;

    public ChromecastConfig(String applicationId, boolean enabled)
    {
        mApplicationId = new ApplicationId(applicationId);
        mEnabled = enabled;
    }

    public ApplicationId getApplicationId()
    {
        return mApplicationId;
    }

    public boolean isEnabled()
    {
        return mEnabled;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean equals = false;
        // instanceof is false for null and for other types, so equals(null) returns false.
        if (o instanceof ChromecastConfig)
        {
            ChromecastConfig that = (ChromecastConfig) o;
            // The ID comparison uses the equals method that ApplicationId inherits from
            // StringBasedId.
            equals = Objects.equal(this.isEnabled(), that.isEnabled())
                    && Objects.equal(this.getApplicationId(), that.getApplicationId());
        }

        return equals;
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(mApplicationId, mEnabled);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("Application ID", mApplicationId)
                .add("ENABLED?", mEnabled)
                .toString();
    }

    public static class ApplicationId extends StringBasedId
    {
        public ApplicationId(String rawId)
        {
            super(rawId);
        }
    }
}
