/*
 * Holds five public string key constants, each pairing a yw or bv prefix with a suffix.
 */
package com.selrelor.puppyoo.activity.simple.flowmap;

public class MapTypeKeys {
    public static final String ywLsKey = "yw_ls";
    public static final String ywVsKey = "yw_vs";
    public static final String ywEsKey = "yw_es";
    public static final String bvVsKey = "bv_vs";
    public static final String bvLsKey = "bv_ls";
}
