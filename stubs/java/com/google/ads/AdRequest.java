/* Stand-in for the old AdMob AdRequest. */
package com.google.ads;

public class AdRequest {
}
