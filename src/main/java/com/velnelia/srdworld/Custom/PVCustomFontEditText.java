/*
 * Editable text field that takes its typeface from an asset file named by the fontAsset XML
 * attribute. The font is set only when the view is inflated through one of the two
 * attribute-taking constructors.
 */
package com.velnelia.srdworld.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velnelia.srdworld.R;

public class PVCustomFontEditText extends EditText {

    public PVCustomFontEditText(Context context) {
        super(context);
    }

    public PVCustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        pvCustomFont(context, attrs);
    }

    public PVCustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pvCustomFont(context, attrs);
    }

    private void pvCustomFont(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PVCustomFontTextView);
        String fontAsset = arr.getString(R.styleable.PVCustomFontTextView_fontAsset);
        pvCustomTypeFace(fontAsset);
        arr.recycle();
    }

    /**
     * Loading fails for a null path, which is what a missing attribute gives, or for an absent
     * file; the catch leaves the default typeface in place. In the layout editor loading is
     * skipped and true is returned.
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
