package com.dorrivan.game;

/**
 * Both fields are static, so they outlive screens, and tests must reset what they set.
 */
public class GameInfo {
    // This build has no Google Play services: Scores opens HighscoresScreen, and every exit goes
    // through the exit ad.
    public static int GOOGLE_PLAY = 0;
    // The screen now shown: 0 menu, 1 global scores, 2 playing, 3 level grid, 4 win, 5 pause,
    // 6 high scores, 7 help.
    public static int gameScreen;
}
