package com.velnelia.srdworld.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The detail screen's row of tabs: a RadioGroup of segment buttons declared in XML.
 */
public class PVSegmentGroup extends RadioGroup {

    public PVSegmentGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
