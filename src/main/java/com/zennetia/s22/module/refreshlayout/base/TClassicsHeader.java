/*
 * Adds nothing to ClassicsHeader but its constructors; the two-argument one lets layout XML
 * inflate it, and all drawing and state handling comes from the parent.
 */
package com.zennetia.s22.module.refreshlayout.base;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The pull-down header of the app's list screens: SmartRefreshLayout's classic header (arrow,
 * state text and progress).
 */
public class TClassicsHeader extends ClassicsHeader {

    public TClassicsHeader(Context context) {
        super(context);
    }

    public TClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
