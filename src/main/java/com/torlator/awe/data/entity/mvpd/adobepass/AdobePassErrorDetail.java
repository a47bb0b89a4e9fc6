/*
 * Serializable record of an error's title, body and a flag read through useAdobeDesc(); fields are
 * set only in the constructor, and instances are stored as values in the error mapping classes.
 */
package com.torlator.awe.data.entity.mvpd.adobepass;

import java.io.Serializable;

public class AdobePassErrorDetail implements Serializable {

    private static final long serialVersionUID = 5949781215401232009L;

    private String mTitle;
    private String mBody;
    private boolean mUseAdobeDesc;

    public AdobePassErrorDetail(String title, String body, boolean useAdobeDesc) {
        this.mTitle = title;
        this.mBody = body;
        this.mUseAdobeDesc = useAdobeDesc;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public boolean useAdobeDesc() {
        return mUseAdobeDesc;
    }
}
