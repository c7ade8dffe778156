/*
 * Stand-in for the ad service's request: it carries nothing, since the stand-in AdView serves no ad.
 */
package com.google.ads;

/**
 * Empty here, while the library's AdRequest carries options such as keywords and test devices.
 */
public class AdRequest {
}
