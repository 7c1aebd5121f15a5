/*
 * LinearLayout subclass with only the two standard constructors, usable as a named view type in
 * layouts.
 */
package com.zennetia.s22.module.chatdetail.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Emoji panel type for the chat input bar. KeyBoardFragment keeps a field of this type but shows
 * its emoji grid in rv_smile, so the panel holds no logic of its own.
 */
public class EmojiKeyboard extends LinearLayout {

    public EmojiKeyboard(Context context) {
        super(context);
    }

    /**
     * The form with attributes is the one inflation calls for an XML tag.
     */
    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
