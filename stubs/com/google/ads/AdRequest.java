/* Stand-in for the ad service's ad request; it serves no ads and fetches nothing. */
package com.google.ads;

public class AdRequest {
}
