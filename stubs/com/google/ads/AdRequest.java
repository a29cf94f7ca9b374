/* Stand-in for the ad service's request; it fetches nothing. */
package com.google.ads;

/**
 * Has no members, unlike the ad SDK's request with its builder methods.
 */
public class AdRequest {
}
