/*
 * Draws one line of text as a sticker. StickerBase places, moves and turns it through its matrix,
 * sizing it from the text's measured box, and every setter redraws so the box and letters update
 * together.
 */
package com.galsarel.Wildanimalphotoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

/** A text sticker: its text in a colour, a typeface, a shader or none, and a shadow. */
public class StickerTextView3 extends StickerViewText3 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public StickerTextView3(Context context) {
        super(context);
        // The size is 48 dp turned into pixels by the screen density.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFontFace(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    /** A shader paints the letters instead of the colour; null for none. */
    public void setShader(Shader shader) {
        paint.setShader(shader);
        invalidate();
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }

    @Override
    protected float contentWidth() {
        // Never narrower than one text size, so an empty text still gives a box to place and
        // touch.
        return Math.max(paint.getTextSize(), paint.measureText(text));
    }

    @Override
    protected float contentHeight() {
        return paint.getFontSpacing();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The baseline sits at minus the ascent, putting the tops of the letters at the box's top
        // edge.
        canvas.drawText(text, 0, -paint.ascent(), paint);
    }
}
