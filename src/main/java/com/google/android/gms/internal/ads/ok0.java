package com.google.android.gms.internal.ads;

/**
 * String helpers.
 */
public final class ok0 {
    private ok0() {
    }

    public static String j(String first, String second) {
        return first + second;
    }
}
