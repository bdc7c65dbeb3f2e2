/*
 * Auto-complete text field that takes its typeface from the fontAsset XML attribute and passes a
 * surrounding TextInputLayout's hint to the input method. The XML constructors load the font
 * through pvCustomFont. The context-only constructor skips it, so fields built in code keep the
 * default font.
 */
package com.velnelia.srdworld.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.velnelia.srdworld.R;

public class PVCustomFontAutoCompleteEditText extends AppCompatAutoCompleteTextView
{
    public PVCustomFontAutoCompleteEditText(Context context){
        super(context);
    }

    public PVCustomFontAutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        pvCustomFont(context, attrs);
    }

    public PVCustomFontAutoCompleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pvCustomFont(context, attrs);
    }

    private void pvCustomFont(Context context, AttributeSet attrs) {
        // Reads from the shared PVCustomFontTextView styleable, and the TypedArray is recycled
        // once the path has been read.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PVCustomFontTextView);
        String fontAsset = arr.getString(R.styleable.PVCustomFontTextView_fontAsset);
        pvCustomTypeFace(fontAsset);
        arr.recycle();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The hint is filled only when a connection exists and the field gave no hint of its own.
        // TextInputLayout keeps the hint on itself rather than on the child field, so without this
        // the input method would get none.
        if (connection != null && outAttrs.hintText == null) {
            ViewParent parent = getParent();
            if (parent instanceof TextInputLayout) {
                //return the TextInputLayout's hint
                outAttrs.hintText = ((TextInputLayout) parent).getHint();
            }
        }
        return connection;
    }

    private boolean pvCustomTypeFace(String strFontPath) {
        boolean isFontSetSuccess = false;
        // A missing attribute gives a null path, and an unknown file makes createFromAsset fail;
        // both are caught and the default typeface stays. In the layout editor nothing is loaded,
        // yet true is still returned.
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
