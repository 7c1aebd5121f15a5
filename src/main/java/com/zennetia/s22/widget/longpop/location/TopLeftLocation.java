/*
 * Places the content view directly above the reference view with both left edges lined up.
 */
package com.zennetia.s22.widget.longpop.location;

import android.view.View;

public class TopLeftLocation implements ICalculateLocation{
    @Override
    public int[] calculate(int[] locations, View srcView, View contentView) {
        return new int[]{locations[0], locations[1] - contentView.getHeight()};
    }
}
