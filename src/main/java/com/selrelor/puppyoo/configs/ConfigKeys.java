/*
 * String constants for light settings: keys for the RGB mode, the RGB, main and night light
 * switches, saturation, brightness and the red, green and blue values, plus the on and off values
 * and the rgb_8_jump, rgb_8_cycle and rgb_stop strings.
 */
package com.selrelor.puppyoo.configs;

public class ConfigKeys {
    public static final String rgbMode = "rgb_mode";
    public static final String rgbLightStatus = "rgb_light_status";
    public static final String mainLightStatus = "main_light_status";
    public static final String nightLightStatus = "night_light_status";
    public static final String saturationValue = "saturation_value";
    public static final String brightnessValue = "brightness_value";
    public static final String redValue = "red_value";
    public static final String greenValue = "green_value";
    public static final String blueValue = "blue_value";
    public static final String on = "on";
    public static final String off = "off";
    public static final String rgb8Jump = "rgb_8_jump";
    public static final String rgb8Cycle = "rgb_8_cycle";
    public static final String rgbStop = "rgb_stop";
}
