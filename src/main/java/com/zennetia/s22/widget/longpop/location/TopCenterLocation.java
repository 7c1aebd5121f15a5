/*
 * Places the content view directly above the reference view, centred on it horizontally.
 */
package com.zennetia.s22.widget.longpop.location;

import android.view.View;

public class TopCenterLocation implements ICalculateLocation{
    @Override
    public int[] calculate(int[] locations, View srcView, View contentView) {
        int[] newLocation = new int[2];
        int xOffset = (contentView.getWidth() - srcView.getWidth()) / 2;
        newLocation[0] = locations[0] - xOffset;
        // Subtracting the content height puts its bottom edge on the reference view's top edge.
        newLocation[1] = locations[1] - contentView.getHeight();
        return newLocation;
    }
}
