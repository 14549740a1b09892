package com.dorrivan.game;

/**
 * What the game asks of the platform it runs on; the launcher hands itself in as one.
 */
public interface GameController {
    /**
     * The desktop launcher answers from Gdx.input; when this is false, the arrow buttons steer.
     */
    boolean isAccelExists();

    void exitGame();

    void checkPhoneState();

    void showAppBrainOnExitAdd();

    void showGlobalScores(BucketBall.GameMode mode);

    void setGlobalScore(BucketBall.GameMode mode, int score);

    void showMoreGames();

    void showNewGame();

    void rateGame();
}
