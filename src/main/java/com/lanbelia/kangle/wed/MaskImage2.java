/*
 * Adds nothing to MaskImage. Only the XML constructor is declared, so it is created from layouts.
 */
package com.lanbelia.kangle.wed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * MaskImage under a second name, used for goods and service pictures.
 */
public class MaskImage2 extends MaskImage {

    public MaskImage2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
