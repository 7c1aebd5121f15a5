/*
 * Places the content view directly below the reference view, centred on it horizontally.
 */
package com.zennetia.s22.widget.longpop.location;

import android.view.View;

public class BottomCenterLocation implements ICalculateLocation{
    @Override
    public int[] calculate(int[] locations, View srcView, View contentView) {
        int[] newLocation = new int[2];
        // Half the width difference, for example (200 - 100) / 2 = 50, so x = locations[0] - 50.
        int xOffset = (contentView.getWidth() - srcView.getWidth()) / 2;
        newLocation[0] = locations[0] - xOffset;
        newLocation[1] = locations[1] + srcView.getHeight();
        return newLocation;
    }
}
