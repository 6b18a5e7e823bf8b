package com.google.ads.mediation.admob;

/**
 * Stand-in for the Google Mobile Ads SDK's AdMob mediation adapter: its class names the network
 * extras bundle of an AdRequest.
 */
public class AdMobAdapter
{
}
