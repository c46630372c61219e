/*
 * Holds one compile-time flag, ENABLED, which is fixed to true.
 */
package com.selrelor.puppyoo.mobile.authUI;

public final class AuthConstants {
    public static final boolean ENABLED = true;
}
