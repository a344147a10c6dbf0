/*
 * Stand-in for the ad service's request; the build has no ad service.
 */
package com.google.ads;

public class AdRequest {
}
