/*
 * Lets the game ask its platform to show a full-screen ad.
 */
package com.dorrivan.game;

public interface AdsController {
    void showInterstitialAd();
}
