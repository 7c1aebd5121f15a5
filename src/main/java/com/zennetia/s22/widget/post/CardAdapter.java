/*
 * Supplies card views by position, their count and a base elevation.
 */
package com.zennetia.s22.widget.post;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    CardView getCardViewAt(int position);

    int getCount();

    float getBaseElevation();

}
