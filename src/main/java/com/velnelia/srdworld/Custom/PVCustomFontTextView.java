/*
 * Text view that loads an asset typeface from the fontAsset attribute and appends an optional
 * attrSuffix word to the text given in XML. Both steps happen only in the XML constructors,
 * through pvCustomFont.
 */
package com.velnelia.srdworld.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnelia.srdworld.R;

public class PVCustomFontTextView extends TextView {

    public PVCustomFontTextView(Context context) {
        super(context);
    }

    public PVCustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pvCustomFont(context, attrs);
    }

    public PVCustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pvCustomFont(context, attrs);
    }

    private void pvCustomFont(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PVCustomFontTextView);
        String fontAsset = arr.getString(R.styleable.PVCustomFontTextView_fontAsset);
        String text_suffix = arr.getString(R.styleable.PVCustomFontTextView_attrSuffix);
        pvCustomTypeFace(fontAsset);
        arr.recycle();

        // The suffix is joined with one space, so text "Total" with suffix "items" shows "Total
        // items". Without a suffix the text keeps its content. Either way, the concatenation turns
        // it into a plain String, so any spans from XML are not kept.
        setText(getText() + (text_suffix == null ? "" : " " + text_suffix));
    }

    /**
     * A null or missing font path throws inside the try and is ignored, so the default font stays.
     * In the layout editor no font is loaded, but true is still returned.
     */
    private boolean pvCustomTypeFace(String strFontPath) {
        boolean isFontSetSuccess = false;
        try {
            if (!isInEditMode()) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), strFontPath);
                this.setTypeface(myTypeface);
            }
            isFontSetSuccess = true;
        } catch (Exception e) {
            // Ignore Exception
        }
        return isFontSetSuccess;
    }
}
