package com.evlalor.sticker.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text sticker on the vision board. EditTextViewActivity reads its text, colour, font and size
 * to prefill the editor; its saved state is a BubblePropertyModel in TxtDatabaseDetls.
 */
public class BubbleTextView extends TextView {

    /** Text size in sp. */
    public int fontSizeToDraw;
    /** Font asset path, for example "font/arial.ttf". */
    public String fontFamilyName = "";
    private String bubbleText = "";
    private Typeface fontStyle;
    private int fontColor = Color.BLACK;

    public BubbleTextView(Context context) {
        super(context);
    }

    /**
     * Shows the text in the given colour, size (sp) and font. The font is loaded from its asset path
     * when the editor gave none.
     */
    public void setBubble(String str, Typeface font, int color, int size, String fontPath) {
        bubbleText = str == null ? "" : str;
        fontColor = color;
        fontSizeToDraw = size;
        fontFamilyName = fontPath == null ? "" : fontPath;
        fontStyle = font;
        if (fontStyle == null && !TextUtils.isEmpty(fontFamilyName)) {
            fontStyle = Typeface.createFromAsset(getContext().getAssets(), fontFamilyName);
        }
        setText(bubbleText);
        setTextColor(fontColor);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeToDraw);
        setTypeface(fontStyle);
    }

    public Typeface getFontStyle() {
        return fontStyle;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public int getFontColor() {
        return fontColor;
    }
}
