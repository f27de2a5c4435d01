/*
 * Stand-in for ElegantNumberButton (com.cepheuen.elegant-number-button), which no registry here
 * serves: a stepper of "-", the value and "+", kept within setRange, that tells its listener of
 * each change.
 */
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its own "-", value and "+" TextViews in code. Each tap or setNumber is clamped into the
 * range from setRange, which defaults to 0 up to Integer.MAX_VALUE. The listener is told only when
 * the clamped value differs from the old one.
 */
public class ElegantNumberButton extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(ElegantNumberButton view, int oldValue, int newValue);
    }

    private final TextView valueText;
    private int value;
    private int start = 0;
    private int end = Integer.MAX_VALUE;
    private OnValueChangeListener listener;

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addView(button(context, "-", -1));
        valueText = new TextView(context);
        valueText.setPadding(24, 0, 24, 0);
        valueText.setText(String.valueOf(value));
        addView(valueText);
        addView(button(context, "+", 1));
    }

    private TextView button(Context context, String label, int step) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setPadding(24, 8, 24, 8);
        button.setOnClickListener(v -> setNumber(value + step));
        return button;
    }

    public void setRange(Integer start, Integer end) {
        this.start = start;
        this.end = end;
        setNumber(value);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setNumber(int number) {
        int old = value;
        value = Math.max(start, Math.min(end, number));
        valueText.setText(String.valueOf(value));
        if (old != value && listener != null) {
            listener.onValueChange(this, old, value);
        }
    }

    public int getNumber() {
        return value;
    }
}
