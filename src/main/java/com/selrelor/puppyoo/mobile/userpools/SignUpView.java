/*
 * A vertical LinearLayout that holds the sign-up form. After inflation it adds username and
 * password fields to the child FormView, finds the message text and submit button, styles the
 * button and applies the controller's font. The background choice is read from SignUpController at
 * construction and applied to the parent on every layout pass. It is either one shadow drawable or
 * a split drawable centred on the form. Measuring narrows the offered width to 85%, capped at
 * FormStyle.maxWidth.
 */
package com.selrelor.puppyoo.mobile.userpools;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.puppyoo.R;
import app.core.base.ui.view.form.drawable.FormBackgroundDrawable;
import app.core.base.ui.view.form.drawable.RoundedButtonFactory;
import app.core.base.ui.view.form.drawable.ShadowDrawable;

public class SignUpView extends LinearLayout {
    private static final String TAG = SignUpView.class.getSimpleName();

    private FormView formView;
    private EditText userNameField;
    private EditText passwordField;
    private TextView messageView;
    private Button submitButton;

    private FormBackgroundDrawable splitBackgroundDrawable;
    private ShadowDrawable backgroundDrawable;

    private String fontName;
    private Typeface typeface;

    private boolean fullScreenBackgroundColor;
    private int backgroundColor;


    public SignUpView(Context context) {
        this(context, null);
    }

    public SignUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        if (!isInEditMode()) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SignUpView);
            ta.getInt(R.styleable.SignUpView_formBackgroundColor, Color.DKGRAY);
            ta.recycle();
        }

        // Font and colours are read from SignUpController statics at construction, so they must be
        // set there before this view is inflated.
        fontName = SignUpController.getFontName();
        typeface = Typeface.create(fontName, Typeface.NORMAL);

        fullScreenBackgroundColor = SignUpController.isFullScreenBackgroundColor();
        backgroundColor = SignUpController.getBackgroundColor();

        // Only one of the two drawables is created. updateBackground picks one by the same flag,
        // so fullScreenBackgroundColor must not change after construction.
        if (fullScreenBackgroundColor) {
            backgroundDrawable = new ShadowDrawable(backgroundColor);
        } else {
            splitBackgroundDrawable = new FormBackgroundDrawable(0, backgroundColor);
        }
    }

    /**
     * Replaces the parent's background, so this view must sit inside a ViewGroup parent. The split
     * drawable uses formView's position, which is valid only after layout.
     */
    private void updateBackground() {
        if (!fullScreenBackgroundColor) {
            // This is the form's vertical midpoint in this view's coordinates. For example, a top
            // of 200 and a measured height of 400 give a centerY of 400.
            int centerY = formView.getTop() + formView.getMeasuredHeight() / 2;
            splitBackgroundDrawable.setCenterY(centerY);
            ((ViewGroup) getParent()).setBackgroundDrawable(splitBackgroundDrawable);

        } else {
            ((ViewGroup) getParent()).setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * Must run after onFinishInflate has looked up the four views, otherwise they are null.
     */
    private void applyTypeface() {
        if (typeface != null) {
            Log.d(TAG, "Setup font in SignUpView: " + fontName);
            userNameField.setTypeface(typeface);
            passwordField.setTypeface(typeface);
            messageView.setTypeface(typeface);
            submitButton.setTypeface(typeface);
        }
    }

    private void styleSubmitButton() {
        // The side margins are set to the FormView's shadow margin while the top and bottom
        // margins are kept. This needs formView to have been found already.
        Drawable drawable = RoundedButtonFactory.create(FormStyle.cornerRadius, -12215809);
        submitButton.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
        margin.setMargins(formView.getFormShadowMargin(), margin.topMargin, formView.getFormShadowMargin(), margin.bottomMargin);
    }

    /**
     * Both getters read the live field text and work only once onFinishInflate has created the
     * fields.
     */
    public String getPassword() {
        return passwordField.getText().toString();
    }

    public String getUserName() {
        return userNameField.getText().toString();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The two input fields are created by FormView.addField rather than found by id. Only the
        // message view and button come from the layout.
        formView = (FormView) this.findViewById(R.id.signup_form);
        userNameField = formView.addField(getContext(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, getContext().getString(R.string.username_text));
        passwordField = formView.addField(getContext(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getContext().getString(R.string.sign_in_password));
        messageView = (TextView) this.findViewById(R.id.signup_message);
        submitButton = (Button) this.findViewById(R.id.signup_button);

        // Both helpers depend on the views assigned above, so they must run after those lookups.
        styleSubmitButton();
        applyTypeface();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the children are positioned, so formView.getTop() is current when the split
        // background is centred.
        updateBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, an offered 1080 px becomes 918 and is then capped at FormStyle.maxWidth.
        // The AT_MOST mode lets the layout measure narrower than that.
        width = (int) (width * 0.85);
        width = Math.min(width, FormStyle.maxWidth);

        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
