/*
 * The desktop start of the game: a 480x800 window on BucketBall, with this class handed in as
 * its GameController and AdsController.
 *
 * Stand-ins, since a desktop has none of these services:
 * - checkPhoneState: there is no telephone, so there is no call to check.
 * - showAppBrainOnExitAdd: the exit ad; prints a line and hands back as a closed ad does.
 * - showInterstitialAd: the ads service.
 * - showGlobalScores, setGlobalScore: the leaderboard service.
 * - showMoreGames, showNewGame, rateGame: the store.
 * Each of them prints one line naming what it was asked.
 *
 * Audio is mocked: the desktop backend cannot decode the MIDI music that Assets.load opens, and
 * these machines have no sound device, so libGDX's mock audio takes every sound.
 */
package com.dorrivan.halloweenball;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorrivan.game.AdsController;
import com.dorrivan.game.BucketBall;
import com.dorrivan.game.GameController;

/**
 * One object serves both interfaces, so BucketBall receives it twice.
 */
public class DesktopLauncher implements GameController, AdsController {
    private BucketBall game;

    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("BucketBall");
        // Same size as the one the test Harness reports.
        config.setWindowedMode(480, 800);
        // Mock audio: see the top of this file.
        config.disableAudio(true);
        DesktopLauncher launcher = new DesktopLauncher();
        // createGame runs before the application starts, so game is set before any callback.
        new Lwjgl3Application(launcher.createGame(), config);
    }

    public BucketBall createGame() {
        game = new BucketBall(this, this);
        return game;
    }

    @Override
    public boolean isAccelExists() {
        // False on a desktop, so the arrow buttons steer.
        return Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
    }

    @Override
    public void exitGame() {
        Gdx.app.exit();
    }

    @Override
    public void checkPhoneState() {
    }

    @Override
    public void showAppBrainOnExitAdd() {
        System.out.println("Stand-in: exit ad shown and closed");
        // Calls resume at once, as if the ad had opened and closed.
        game.resume();
    }

    @Override
    public void showInterstitialAd() {
        System.out.println("Stand-in: interstitial ad");
    }

    @Override
    public void showGlobalScores(BucketBall.GameMode mode) {
        System.out.println("Stand-in: global scores " + mode);
    }

    @Override
    public void setGlobalScore(BucketBall.GameMode mode, int score) {
        System.out.println("Stand-in: set global score " + mode + " " + score);
    }

    @Override
    public void showMoreGames() {
        System.out.println("Stand-in: more games");
    }

    @Override
    public void showNewGame() {
        System.out.println("Stand-in: new game");
    }

    @Override
    public void rateGame() {
        System.out.println("Stand-in: rate game");
    }
}
