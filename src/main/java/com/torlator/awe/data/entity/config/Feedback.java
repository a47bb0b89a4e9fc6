/*
 * Holds an email address and subject for feedback, set once in the constructor; no setters change
 * them.
 */
package com.torlator.awe.data.entity.config;

public class Feedback
{
    private String mEmailAddress;
    private String mEmailSubject;

    public Feedback(String emailAddress, String emailSubject)
    {
        mEmailAddress = emailAddress;
        mEmailSubject = emailSubject;
    }

    public String getEmailAddress()
    {
        return mEmailAddress;
    }

    public String getEmailSubject()
    {
        return mEmailSubject;
    }
}
