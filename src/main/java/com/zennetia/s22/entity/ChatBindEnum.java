/*
 * Two constants, each carrying a fixed int; their ordinals (0 and 1) differ from those ints, so
 * callers must go through getValue().
 */
package com.zennetia.s22.entity;

/**
 * Side of a chat row, passed with a long press; its value is the row position used by the chat
 * list (1 left for others' messages, 3 right for one's own).
 */
public enum ChatBindEnum {
    left(1),
    right(3);

    private final int value;

    ChatBindEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
