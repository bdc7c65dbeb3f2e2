/*
 * Button that applies an asset typeface and an optional solid rounded-rectangle background, both
 * read from attributes of the PVCustomFontTextView styleable. The XML constructors run
 * pvCustomFont, which reads every attribute first, then loads the font, then builds the background
 * through getGradientDrawable, and only then recycles the TypedArray. The context-only constructor
 * sets neither the font nor the background.
 */
package com.velnelia.srdworld.Custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.velnelia.srdworld.R;

public class PVCustomFontButton extends Button {

    public PVCustomFontButton(Context context) {
        super(context);
    }

    /**
     * This four-argument super constructor exists only from API 21 on.
     */
    public PVCustomFontButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        pvCustomFont(context, attrs);
    }

    public PVCustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        pvCustomFont(context, attrs);
    }

    public PVCustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pvCustomFont(context, attrs);
    }

    private void pvCustomFont(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PVCustomFontTextView);
        String fontAsset = arr.getString(R.styleable.PVCustomFontTextView_fontAsset);
        // A missing bgColor reads as 0, and 0 means no custom background, so a fully transparent
        // colour cannot be requested this way. pvRadius comes back in pixels and defaults to 0,
        // which gives square corners.
        int bgcolor = arr.getColor(R.styleable.PVCustomFontTextView_bgColor, 0);
        float radius = arr.getDimension(R.styleable.PVCustomFontTextView_pvRadius, 0);
        pvCustomTypeFace(fontAsset);
        // setBackground needs API 16 (JELLY_BEAN), so older devices keep the theme background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && bgcolor != 0) {
            setBackground(getGradientDrawable(bgcolor, radius));
        }
        arr.recycle();
    }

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

    public GradientDrawable getGradientDrawable(int bgColor, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner alike. For example, a radius of 12 px gives 12 px circular
        // corners.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        gradientDrawable.setCornerRadii(radii);
        try {
            gradientDrawable.setColor(bgColor);
        } catch(Exception ex){}
        return gradientDrawable;
    }
}
