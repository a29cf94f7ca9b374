/* Stand-in for the ad service's banner size; it serves no ads and fetches nothing. */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
