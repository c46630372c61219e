package com.selrelor.puppyoo.mobile.userpools;

import java.util.HashSet;

/**
 * Four fixed integer codes, added once in the constructor.
 */
final class ErrorCodeSet extends HashSet<Integer> {
    ErrorCodeSet() {
        add(10650);
        add(10651);
        add(10652);
        add(10653);
    }
}
