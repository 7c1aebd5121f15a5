/*
 * Places the content view directly above the reference view with both right edges lined up.
 */
package com.zennetia.s22.widget.longpop.location;

import android.view.View;

public class TopRightLocation implements ICalculateLocation{
    @Override
    public int[] calculate(int[] locations, View srcView, View contentView) {
        int[] newLocation = new int[2];
        // For example, content 300 wide and reference 100 wide gives an offset of 200, so x =
        // locations[0] - 200.
        int xOffset = contentView.getWidth() - srcView.getWidth();
        newLocation[0] = locations[0] - xOffset;
        newLocation[1] = locations[1] - contentView.getHeight();
        return newLocation;
    }
}
