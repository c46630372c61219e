/*
 * Abstract text view that the sign-in buttons extend; its context-and-attributes constructor lets
 * layouts inflate subclasses from XML.
 */
package app.common.lib.ui.auth.signin.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The base of the sign-in buttons the sign-in options list by class. */
public abstract class SignInButton extends TextView {
    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
