// Stand-in for Facebook Audience Network (com.facebook.ads.Ad): the ad type its listeners receive.
package com.facebook.ads;

/**
 * Declares no methods, unlike the library's Ad, which declares destroy and getPlacementId.
 */
public interface Ad {
}
