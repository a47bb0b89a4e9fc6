/*
 * Declares an empty class with no constants or members.
 */
package com.torlator.awe;

public class AweConfigKeys {
}
