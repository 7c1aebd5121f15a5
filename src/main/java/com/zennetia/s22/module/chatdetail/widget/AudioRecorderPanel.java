/*
 * Adds nothing to LinearLayout beyond the two constructors that layout inflation and code use, so
 * the panel's look comes wholly from its XML attributes and children.
 */
package com.zennetia.s22.module.chatdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Panel type for voice recording in the chat input bar. KeyBoardFragment keeps a field of this
 * type but records through SendVoiceDialog, so the panel holds no logic of its own.
 */
public class AudioRecorderPanel extends LinearLayout {

    public AudioRecorderPanel(Context context) {
        super(context);
    }

    public AudioRecorderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
