/*
 * Only getLampKey changes, so the list filter and new entries use the lamp key from the intent; a
 * missing extra gives an empty key.
 */
package com.selrelor.puppyoo.activity.robot;

/**
 * A bed lamp's appointments: those of one of its lamps (its key comes as "intent_str"), which the
 * appointments it adds carry too.
 */
public class BedLampBespokeActivity extends DeviceBespokeActivity {

    @Override
    protected String getLampKey() {
        String key = getIntent().getStringExtra("intent_str");
        return key == null ? "" : key;
    }
}
