/*
 * Describes a failed authorization or login by its source, a type code, and optional original
 * error text, detail, numeric code and a mapped display detail. Every constructor funnels into the
 * six-argument one, which fills unset strings with null and the numeric code with NO_ERROR. The
 * error message is kept apart from these and is only set through setErrorMessage.
 */
package com.torlator.awe.auth.authorization;

import android.text.TextUtils;

public class AuthorizationError {
    public static final String SOURCE_ADOBE_PASS = "adobepass";
    public static final String SORUCE_AWE_LOGIC = "awe logic";
    public static final String SOURCE_WEBPAGE = "web";

    private static final int NOT_AUTHORIZED_FOR_REQUIRED_START = 7000;
    private static final int NOT_AUTHORIZED_FOR_REQUIRED_END = 7500;
    
    /**
     * These values overlap with the LOGIN_FAILURE codes below, since 7000 and 7001 each carry two
     * meanings, so a type has to be read together with source.
     */
    public static final int NOT_AUTHORIZED_FOR_RESOURCE = 7000;
    public static final int NOT_AUTHORIZED_FOR_CHANNEL = 7001;
    public static final int NOT_AUTHORIZED_UNKNOWN_REASON = 7500;

    public static final int NON_ADOBEPASS_AUTHERIZATION_RESULT = 7700;
    public static final int NOT_AUTHENTICATED = 7600;
    public static final int NOT_AUTHORIZED_CONTENT_EXPIRED = 7002;

    public static final int LOGIN_FAILURE_UNKNOWN = 7000;
    public static final int LOGIN_FAILURE_INTERNAL_ERROR = 7001;

    public static final int LOGIN_WEB_FAILED_TO_LOAD_PAGE = 8001;
    public static final int LOGIN_WEB_CONNECTION_TIMED_OUT = 8002;
    public static final int LOGIN_WEB_MISC_WEB_ERROR = 8003;
    public static final int LOGIN_WEB_SSL_CERT = 8004;

    public static final int LOGIN_WEB_SAML_ASSERTION_CONSUMER = 9009;
    public static final int BAD_INPUT = 9000;
    public static final int NO_ERROR = -1;

    /**
     * This field is public and non-final, like the other public fields, so callers can change it
     * after construction.
     */
    public int type;

    public String originalError;
    public String originalErrorDetail;
    public int originalErrorCode;
    private String errorMessage;

    public String mappedErrorDetail;
    public String source;
    
    public AuthorizationError(String source, int type) {
        this(source, type, null, null);
    }
    
    public AuthorizationError(String source, int type, String originalError) {
        this(source, type, originalError, null);
    }
    
    /**
     * Of the shorter constructors, this is the only one that records a numeric original code; both
     * strings stay null.
     */
    public AuthorizationError(String source, int type, int originalErrorCode) {
        this(source, type, null, null, originalErrorCode, null);
    }
    
    public AuthorizationError(String source, int type, String originalError,
            String originalErrorDetail) {
        this(source, type, originalError, originalErrorDetail, NO_ERROR,
                null);
    }
    
    /**
     * displayedErrorMessage is stored as mappedErrorDetail, which getErrorDetail prefers over
     * originalErrorDetail.
     */
    public AuthorizationError(String source, int type, String originalError, String originalErrorDetail,
            int code, String displayedErrorMessage) {
        this.source = source;
        this.type = type;
        this.originalError = originalError;
        this.originalErrorDetail = originalErrorDetail;
        this.originalErrorCode = code;
        this.mappedErrorDetail = displayedErrorMessage;
    }
    

    /**
     * @return Some kind of additional string,error code, etc describing the error.
     * The format of this value is not guaranteed (ie may be human readable or computer readable)
     */
    public String getErrorDetail(){

        // TextUtils.isEmpty treats null and "" alike, so a mapped detail of "" falls back to the
        // original detail, which may itself be null.
        return TextUtils.isEmpty(mappedErrorDetail)? originalErrorDetail : mappedErrorDetail;
    }

    /**
     * @return The originating error message if not an detected authorization error.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Set the associated error message.
     * @param errorMessage The originating error message if not an detected authorization error.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
