package com.velnelia.srdworld.Custom;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Paints a view's background as a filled shape of one colour with rounded corners.
 */
public class PVViewCorner {

    public enum CornerTypeEnum {
        C_ROUND
    }

    public void setCorner(View view, int bgColor, float radius, CornerTypeEnum cornerType) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(bgColor);
        view.setBackground(gradientDrawable);
    }
}
