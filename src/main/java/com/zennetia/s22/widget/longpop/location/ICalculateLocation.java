package com.zennetia.s22.widget.longpop.location;

import android.view.View;

/**
 * Index 0 holds x and index 1 holds y. The implementations return a new array.
 */
public interface ICalculateLocation {
    /**
     * 根据参照View的坐标，计算PromptView要显示的坐标
     *
     * @param locations   参照View的坐标
     * @param srcView     参照View
     * @param contentView 要显示的PromptView
     * @return PromptView要显示的坐标
     */
    abstract int[] calculate(int[] locations, View srcView, View contentView);
}
