/*
 * Shared constants for the user-pool forms; the class cannot be instantiated.
 */
package com.selrelor.puppyoo.mobile.userpools;

/** Sizes of the user-pool forms. */
final class FormStyle {
    static final float cornerRadius = 12f;
    static final int maxWidth = 1200;

    private FormStyle() {
    }
}
