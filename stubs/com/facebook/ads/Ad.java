// Stand-in for the Meta Audience Network SDK (not the real SDK): an ad (banner or interstitial).
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods such as destroy and getPlacementId.
 */
public interface Ad {
}
