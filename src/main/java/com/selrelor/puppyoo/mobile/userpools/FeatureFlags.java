/*
 * Holds one compile-time boolean constant, set to true.
 */
package com.selrelor.puppyoo.mobile.userpools;

public final class FeatureFlags {
    public static final boolean ENABLED = true;
}
