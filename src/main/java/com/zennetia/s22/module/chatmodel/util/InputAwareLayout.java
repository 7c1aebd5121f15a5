/*
 * Inherits all keyboard tracking from KeyboardAwareLinearLayout and only passes each of the three
 * constructors through, so listeners are added on this view with addOnKeyboardShownListener and
 * addOnKeyboardHiddenListener.
 */
package com.zennetia.s22.module.chatmodel.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Root of the chat screen (activity_chat): the message list above the input panel, told when the
 * soft keyboard opens or closes.
 */
public class InputAwareLayout extends KeyboardAwareLinearLayout {

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputAwareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
