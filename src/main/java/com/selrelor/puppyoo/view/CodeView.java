/*
 * Keeps the real text in the EditText but hides it (transparent text, no cursor, no background)
 * and paints six outlined cells with one digit each in onDraw. The length filter caps input at
 * six, and a text watcher hands the whole current text to the listener after every change,
 * deletions included. finishInput drops focus and the keyboard once the caller decides the code is
 * done.
 */
package com.selrelor.puppyoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** A six-digit code field drawn as six cells; every change is reported to the listener. */
public class CodeView extends EditText {
    private static final int CELLS = 6;
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasChangeListener listener;

    public interface OnPasChangeListener {
        void onPasChanged(CharSequence s);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CELLS)});
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        cellPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels turned into device pixels.
        cellPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        cellPaint.setColor(0xFF17A1F0);
        digitPaint.setColor(0xFF282828);
        digitPaint.setTextAlign(Paint.Align.CENTER);
        // Copied once here, so a later setTextSize does not change the drawn digits.
        digitPaint.setTextSize(getTextSize());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onPasChanged(s);
                }
            }
        });
    }

    public void setOnPasChangeListener(OnPasChangeListener listener) {
        this.listener = listener;
    }

    /** The code is complete: the keyboard goes away. */
    public void finishInput() {
        clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is a sixth of the width with a 10% inset: a 600 px view gives cells 100 wide,
        // the third drawn from 210 to 290.
        float cell = getWidth() / (float) CELLS;
        float inset = cell * 0.1f;
        CharSequence text = getText();
        // Centres the digits vertically: half the height minus the middle of ascent and descent.
        float baseline = getHeight() / 2f - (digitPaint.descent() + digitPaint.ascent()) / 2f;
        for (int i = 0; i < CELLS; i++) {
            canvas.drawRect(i * cell + inset, inset, (i + 1) * cell - inset, getHeight() - inset, cellPaint);
            // Cells past the typed length stay empty.
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, i * cell + cell / 2f, baseline, digitPaint);
            }
        }
    }
}
