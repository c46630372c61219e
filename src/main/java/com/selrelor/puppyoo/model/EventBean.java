/*
 * Each constructor fixes what and sets at most one of obj or bundle, and the other stays null. A
 * reader must know from what which carrier the sender used. what is final, and obj and bundle have
 * no setters, so an event never changes after it is posted.
 */
package com.selrelor.puppyoo.model;

import android.os.Bundle;

/**
 * The message that screens and tasks post on EventBus; {@code what} says what happened and
 * {@code obj} or {@code bundle} carries the data.
 */
public class EventBean {
    private final int what;
    private Object obj;
    private Bundle bundle;

    public EventBean(int what) {
        this.what = what;
    }

    public EventBean(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public EventBean(int what, Bundle bundle) {
        this.what = what;
        this.bundle = bundle;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
