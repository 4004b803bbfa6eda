/*
 * Returns a new random UUID as its 36-character hyphenated string.
 */
package com.app.yz.wnlproject.utils;

import java.util.UUID;

/**
 * 唯一id
 */
public class IDGenerator {

    public static String getDefaultUUID() {
        return UUID.randomUUID().toString();
    }
}
