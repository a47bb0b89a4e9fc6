package com.torlator.awe.adobepass.authorization;

import com.torlator.tools.Log;

/**
 * Represents an AdobePass token and provides methods to help keep track of token updates.
 *
 * This should be used by AdobePassAuthorizer to keep of instances of this to help keep track
 * of developers/customers tokens for various resources. This should also be used by the
 * AdobePassVideoSigningManager to provide information about the validity and time to live of the
 * tokens that are associated with resources.
 *
 */
public class AdobePassAuthorizationToken {

    private static final String TAG = AdobePassAuthorizationToken.class.getSimpleName();

    /**
     * Last raw XML token string returned from Adobe Pass framework.
     */
    private String originalTokenString;

    /**
     * The resource ID that this token was retrieved for.
     */
    private String associatedResourceId;

    private long timeRecieved;
    private int timeToLive;

    /**
     * AdobePassAuthorizationToken is an abstraction to be used to help keep track of tokens return by
     * Adobe using their framework for the given resource Id/MRSS.
     *
     * @param tokenXmlString       Raw string of the XML representation of the token.
     * @param resourceId           The MRSS or Resource ID we retreived the token for
     * @param timeSinceEpochMillis The time in milliseconds since epoch. Currently unused; the
     *                             time received is taken from `System.currentTimeMillis()`.
     */
    public AdobePassAuthorizationToken(String tokenXmlString, String resourceId, long timeSinceEpochMillis) {
        originalTokenString = tokenXmlString;
        associatedResourceId = resourceId;
        // The receipt time comes from the clock here, not from timeSinceEpochMillis, so expiry is
        // measured from construction.
        timeRecieved = System.currentTimeMillis();
        timeToLive = ttlFromTokenXml(tokenXmlString);
    }

    private int ttlFromTokenXml(String tokenXmlString) {
        int ttl;

        try {
            // If "<ttl>" is missing, indexOf gives -1, so startIndex is 4. substring or parseInt
            // then throws and the fallback applies. Example: "<ttl>60000</ttl>" yields 60000.
            // Whitespace around the number also fails to parse.
            int startIndex = tokenXmlString.indexOf("<ttl>") + 5;
            int endIndex = tokenXmlString.indexOf("</ttl>");
            ttl = Integer.parseInt(tokenXmlString.substring(startIndex, endIndex));
        } catch (RuntimeException e) {
            // Any RuntimeException lands here, including one from a null token string. The
            // fallback of 50000 is read by hasExpired as milliseconds.
            Log.e(TAG, "failed to parse TTL in the \"XML\" of the AdobePass token", e);

            /*
             * Failed to get TTL from the Token. Fall back to a default value.
             */
            ttl = 50000;
        }


        return ttl;
    }

    public String getTokenString() {
        return originalTokenString;
    }

    public String getResourceId() {
        return associatedResourceId;
    }

    public long getTimeReceived() {
        return timeRecieved;
    }

    public int getTimeToLive() {
        return timeToLive;
    }

    /**
     * Example: with a ttl of 60000, the token counts as expired once more than 45000 ms have
     * passed since construction.
     */
    public boolean hasExpired() {
        long nowInMillis = System.currentTimeMillis();
        long timeExpiredForInMillis = nowInMillis - timeRecieved;
        /*
         * The token is treated as expired once 75% of its time to live has passed.
         */
        return timeExpiredForInMillis > (0.75 * timeToLive);
    }
}
