// Stand-in for the ad network's SDK, which is not served here: it serves no ad.
package com.facebook.ads;

public enum AdSize {
    BANNER_320_50
}
