/*
 * Names the kinds of TV rating policy as ExtendableEnum constants. Their values are camel-case
 * strings such as onHour, not the field names.
 */
package com.torlator.awe.data.entity.config;

import com.torlator.awe.data.ExtendableEnum;

public class PolicyType extends ExtendableEnum<String> {
    public static final PolicyType START = new PolicyType("start");
    public static final PolicyType ON_HOUR = new PolicyType("onHour");
    public static final PolicyType BEGINNING_OF_CHAPTER = new PolicyType("beginningOfChapter");

    protected PolicyType(String value) {
        super(value);
    }
}
