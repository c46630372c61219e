package app.core.base.res;

import com.selrelor.puppyoo.R;

/** The styleable attribute sets of the app's own views. */
public final class StyleAttrs {
    public static final int[] SignUpView = R.styleable.SignUpView;

    private StyleAttrs() {
    }
}
