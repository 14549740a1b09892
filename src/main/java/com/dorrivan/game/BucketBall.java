/*
 * The libGDX Game at the root of the program. It holds the platform's GameController and
 * AdsController and the one SpriteBatch, which the screens it opens receive or read through it.
 * create must run before any show method, because it makes the batch and loads Assets before the
 * menu opens. Each show method sets a newly built screen. getInstance returns the most recently
 * constructed game, or null before one exists.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BucketBall extends Game {
    public enum GameMode {
        MODE_NORMAL, MODE_EXPERT
    }

    private static BucketBall instance;

    public GameController gameController;
    public AdsController adsController;
    public SpriteBatch batch;

    public BucketBall(GameController gameController, AdsController adsController) {
        this.gameController = gameController;
        this.adsController = adsController;
        instance = this;
    }

    public static BucketBall getInstance() {
        return instance;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        Assets.load(gameController);
        showMenu();
    }

    public void showMenu() {
        setScreen(new MenuScreen(this, gameController, batch));
    }

    public void showGame() {
        setScreen(new GameScreen(this, gameController));
    }

    public void showRateScreen() {
        setScreen(new RateScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.dispose();
    }
}
