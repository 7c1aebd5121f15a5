/*
 * Each constant holds one ICalculateLocation object, which turns the pressed view's screen
 * position and the prompt's size into popup coordinates.
 */
package com.zennetia.s22.widget.longpop;

import com.zennetia.s22.widget.longpop.location.BottomCenterLocation;
import com.zennetia.s22.widget.longpop.location.ICalculateLocation;
import com.zennetia.s22.widget.longpop.location.TopCenterLocation;
import com.zennetia.s22.widget.longpop.location.TopLeftLocation;
import com.zennetia.s22.widget.longpop.location.TopRightLocation;

/**
 * Where a prompt appears relative to the view that was long-pressed.
 */
public enum Location {
    TOP_LEFT(new TopLeftLocation()),
    TOP_CENTER(new TopCenterLocation()),
    TOP_RIGHT(new TopRightLocation()),
    BOTTOM_CENTER(new BottomCenterLocation());

    /**
     * Created once with the enum and shared by every use, so any state it kept would be shared by
     * all prompts.
     */
    public final ICalculateLocation calculateLocation;

    Location(ICalculateLocation calculateLocation) {
        this.calculateLocation = calculateLocation;
    }
}
