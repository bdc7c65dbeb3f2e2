package com.velnelia.srdworld.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The stone detail's row of tabs (Image, Video, Certificate, Verify): a RadioGroup built from XML.
 */
public class PVSegmentGroup extends RadioGroup {

    public PVSegmentGroup(Context context) {
        super(context);
    }

    public PVSegmentGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
