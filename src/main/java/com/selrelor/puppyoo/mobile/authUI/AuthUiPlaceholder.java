/*
 * Empty package-private class declaring no fields or methods.
 */
package com.selrelor.puppyoo.mobile.authUI;

class AuthUiPlaceholder {
}
