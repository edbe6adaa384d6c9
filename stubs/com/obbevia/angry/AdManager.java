// Stand-in for the ad network's content ads, which are not rebuilt here: it shows no ad.
package com.obbevia.angry;

public final class AdManager {

    private AdManager() {
    }

    public static void loadContentAd() {
    }
}
