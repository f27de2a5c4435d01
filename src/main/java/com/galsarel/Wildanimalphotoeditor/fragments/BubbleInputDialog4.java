/*
 * Taps on the swatches and typefaces added in onCreate and on the two gradient buttons only change
 * this dialog's own fields. Done reads the text field and four seek bars, copies every choice into
 * the static fields, passes the text and the view set by setBubbleTextView to the callback, then
 * dismisses. Because the getters are static, they keep the last confirmed values across dialogs,
 * and a new dialog starts its colour and font from them, while gradient always starts off.
 * setCompleteCallBack must be called before Done is pressed.
 */
package com.galsarel.Wildanimalphotoeditor.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galsarel.Wildanimalphotoeditor.R;
import com.galsarel.Wildanimalphotoeditor.utils.Const;
import com.galsarel.Wildanimalphotoeditor.view.StickerViewText3;

/**
 * Asks for a text sticker's text and its look: colour, typeface, a gradient or none, and a
 * shadow. Done keeps the choices, which the static getters return, and hands the text on.
 */
public class BubbleInputDialog4 extends Dialog {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};

    public interface CompleteCallBack {
        void onComplete(View bubbleView, String bubbleText);
    }

    /**
     * Static and assigned in every onCreate, so it points at the seek bar of the most recently
     * created dialog.
     */
    public static SeekBar mySeekBarRadius;
    private static String text = "";
    private static int textColor = Color.WHITE;
    private static Typeface textFont = Typeface.DEFAULT;
    private static Shader textShader;
    private static float shadowRadius, shadowDx, shadowDy;
    private static int shadowColor = Color.BLACK;

    private StickerViewText3 bubbleTextView;
    private CompleteCallBack completeCallBack;
    /**
     * Taken from the static fields when the dialog is constructed, so Done without a pick keeps
     * the last confirmed colour and font.
     */
    private int color = textColor;
    private Typeface font = textFont;
    private boolean gradient;

    public BubbleInputDialog4(Context context) {
        super(context);
        // however the dialog closes, the text tool can be opened again
        setOnDismissListener(dialog -> Const.text_select = false);
    }

    public static String getText() {
        return text;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static Typeface getTextfont() {
        return textFont;
    }

    /** A gradient over the letters, or null for the plain colour. */
    public static Shader getTextShader() {
        return textShader;
    }

    public static float getShadowRadius() {
        return shadowRadius;
    }

    public static float getShadowDx() {
        return shadowDx;
    }

    public static float getShadowDy() {
        return shadowDy;
    }

    public static int getShadowColor() {
        return shadowColor;
    }

    public void setBubbleTextView(StickerViewText3 bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input);
        // Set after the content, so the dialog spans the full width and wraps its height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mySeekBarRadius = findViewById(R.id.shadowRadius);
        LinearLayout colors = findViewById(R.id.colors);
        for (int c : COLORS) {
            View swatch = choice(colors, "");
            swatch.setBackgroundColor(c);
            // Each lambda captures its own c, so a swatch sets exactly the colour it shows.
            swatch.setOnClickListener(v -> color = c);
        }
        LinearLayout fonts = findViewById(R.id.fonts);
        for (Typeface typeface : FONTS) {
            TextView sample = choice(fonts, "Aa");
            sample.setTypeface(typeface);
            sample.setOnClickListener(v -> font = typeface);
        }
        findViewById(R.id.plain).setOnClickListener(v -> gradient = false);
        findViewById(R.id.gradient).setOnClickListener(v -> gradient = true);
        findViewById(R.id.done).setOnClickListener(v -> done());
    }

    private TextView choice(LinearLayout row, String label) {
        TextView view = new TextView(getContext());
        int size = Math.round(32 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // Margins are raw pixels, while the size is in dp.
        params.setMargins(4, 4, 4, 4);
        view.setText(label);
        view.setTextColor(Color.BLACK);
        row.addView(view, params);
        return view;
    }

    private void done() {
        text = ((EditText) findViewById(R.id.text)).getText().toString();
        textColor = color;
        textFont = font;
        // A horizontal gradient 400 px long from yellow to magenta; MIRROR runs it back to yellow
        // over the next 400 px, and so on along the text.
        textShader = gradient ? new LinearGradient(0, 0, 400, 0, Color.YELLOW, Color.MAGENTA, Shader.TileMode.MIRROR) : null;
        // The raw seek bar progress is used as the blur radius.
        shadowRadius = mySeekBarRadius.getProgress();
        // Subtracting 20 centres the offset: progress 0 gives -20, progress 20 gives 0, and
        // progress 30 gives +10.
        shadowDx = ((SeekBar) findViewById(R.id.shadowDx)).getProgress() - 20;
        shadowDy = ((SeekBar) findViewById(R.id.shadowDy)).getProgress() - 20;
        // The progress is the hue in degrees with full saturation and half brightness; for
        // example, progress 120 gives a dark green.
        shadowColor = Color.HSVToColor(new float[]{((SeekBar) findViewById(R.id.shadowColor)).getProgress(), 1, 0.5f});
        // The static fields are all set before the callback runs, so the callback can already read
        // them through the getters.
        completeCallBack.onComplete(bubbleTextView, text);
        // Dismissing fires the listener set in the constructor, which clears Const.text_select.
        dismiss();
    }
}
