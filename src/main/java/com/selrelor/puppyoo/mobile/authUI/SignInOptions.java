/*
 * Stores sign-in screen settings in a string-keyed map, which the nested Builder fills and typed
 * getters read back. Each setter stores a value under one KEY_ constant, and the matching getter
 * casts it back. A key that was never set returns the caller's default, false, or null, depending
 * on the getter.
 */
package com.selrelor.puppyoo.mobile.authUI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.common.lib.ui.auth.signin.view.button.SignInButton;

public final class SignInOptions implements Serializable {

    static final String KEY_BACKGROUND_COLOR = "signInBackgroundColor";
    static final String KEY_IMAGE_RES_ID = "signInImageResId";
    static final String KEY_SIGN_IN_BUTTONS = "signInButtons";
    static final String KEY_USER_POOLS_ENABLED = "signInUserPoolsEnabled";
    static final String KEY_FULL_SCREEN_BACKGROUND_COLOR = "fullScreenBackgroundColor";
    static final String KEY_FONT_FAMILY = "fontFamily";
    static final String KEY_CAN_CANCEL = "canCancel";

    /**
     * Holds an Integer, Boolean, String or ArrayList of button classes, depending on the key. The
     * getters cast without checking, so a value of the wrong type under a key would throw
     * ClassCastException.
     */
    private final Map<String, Object> options;

    private SignInOptions(final Map<String, Object> options) {
        this.options = options;
    }

    /**
     * Returns defaultColor when no color was set. For example, with no setter call,
     * getSignInBackgroundColor(0xFF000000) returns 0xFF000000.
     */
    public int getSignInBackgroundColor(int defaultColor) {
        final Integer colorValue = (Integer) options.get(KEY_BACKGROUND_COLOR);
        if (colorValue == null) {
            return defaultColor;
        }
        return colorValue.intValue();
    }

    /**
     * Returns false when the flag was never set.
     */
    public boolean isFullScreenBackgroundColor(){
        final Boolean boolValue = (Boolean) options.get(KEY_FULL_SCREEN_BACKGROUND_COLOR);
        if (boolValue != null){
            return boolValue.booleanValue();
        }
        return false;
    }

    public int getSignInImageResId(int defaultResId) {
        final Integer imageResIdValue = (Integer) options.get(KEY_IMAGE_RES_ID);
        if (imageResIdValue == null) {
            return defaultResId;
        }
        return imageResIdValue.intValue();
    }

    /**
     * Returns null, not an empty list, if addSignInButton was never called. The list returned is
     * the stored one, so changes to it show up in later calls.
     */
    public ArrayList<Class<? extends SignInButton>> getSignInButtons() {
        return (ArrayList<Class<? extends SignInButton>>) options.get(KEY_SIGN_IN_BUTTONS);
    }

    /**
     * Returns false when the flag is unset; isCanCancel follows the same rule.
     */
    public boolean isSignInUserPoolsEnabled() {
        final Object userPoolsFlag = options.get(KEY_USER_POOLS_ENABLED);
        if (userPoolsFlag != null) {
            return (Boolean) userPoolsFlag;
        }

        return false;
    }

    public boolean isCanCancel(){
        final Object canCancelFlag = options.get(KEY_CAN_CANCEL);
        if (canCancelFlag != null){
            return (Boolean) canCancelFlag;
        }
        return false;
    }

    /**
     * Returns null when no font family was set.
     */
    public String getFontFamily(){
        return (String)(options.get(KEY_FONT_FAMILY));
    }

    /**
     * Each setter returns this so calls can chain. Each setter overwrites any earlier value for
     * its key, except addSignInButton, which appends.
     */
    public static class Builder {
        private final Map<String, Object> values;

        public Builder() {
            values = new HashMap<>();
        }

        public Builder setSignInBackgroundColor(int backgroundColor) {
            values.put(KEY_BACKGROUND_COLOR, backgroundColor);
            return this;
        }
        public Builder setFullScreenBackgroundColor(boolean fullScreen){
            values.put(KEY_FULL_SCREEN_BACKGROUND_COLOR, fullScreen);
            return this;
        }

        public Builder setFontFamily(String fontFamily){
            values.put(KEY_FONT_FAMILY, fontFamily);
            return this;
        }

        public Builder setSignInImageResId(int imageResId) {
            values.put(KEY_IMAGE_RES_ID, imageResId);
            return this;
        }

        public Builder setSignInUserPoolsEnabled(boolean userPoolsEnabled) {
            values.put(KEY_USER_POOLS_ENABLED, userPoolsEnabled);
            return this;
        }

        /**
         * The list is created on the first call and appended to after that, so call order sets
         * button order and duplicates are kept. For example, adding A, B, A gives [A, B, A].
         */
        public Builder addSignInButton(Class<? extends SignInButton> clazz) {
            if (values.get(KEY_SIGN_IN_BUTTONS) == null) {
                ArrayList<Class<? extends SignInButton>> buttons = new ArrayList<>();
                buttons.add(clazz);
                values.put(KEY_SIGN_IN_BUTTONS, buttons);
            } else {
                ((ArrayList<Class<? extends SignInButton>>) values.get(KEY_SIGN_IN_BUTTONS)).add(clazz);
            }

            return this;
        }

        public Builder setCanCancel(boolean canCancel){
            values.put(KEY_CAN_CANCEL, canCancel);
            return this;
        }

        /**
         * The builder's own map is passed in without a copy, so later setter calls on this Builder
         * also change options that were already built.
         */
        public SignInOptions build() {
            return new SignInOptions(values);
        }
    }


}
