// Stand-in for the GDT ads SDK (com.qq.e): a plain stand-in, the ad network is a service we do not rebuild;
// the size an app asks native express ads to have.
package com.qq.e.ads.nativ;

/**
 * Width and height in dp; FULL_WIDTH and AUTO_HEIGHT let the ad take the width of its parent and the
 * height its content needs.
 */
public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
