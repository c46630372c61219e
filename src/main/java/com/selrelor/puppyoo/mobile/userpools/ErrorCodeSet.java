/*
 * Holds a fixed set of four integer request codes; three of them come from SignUpController
 * constants.
 */
package com.selrelor.puppyoo.mobile.userpools;

import java.util.HashSet;

final class ErrorCodeSet extends HashSet<Integer> {
    ErrorCodeSet() {
        add(SignUpController.FORGOT_PASSWORD_REQUEST);
        add(10651);
        add(SignUpController.MFA_REQUEST);
        add(SignUpController.VERIFICATION_REQUEST);
    }
}
