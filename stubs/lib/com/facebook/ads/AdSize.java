// Stand-in for Audience Network's com.facebook.ads.AdSize: the size of a banner.
package com.facebook.ads;

public class AdSize {
    // Full width (-1), 50 dp high.
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
