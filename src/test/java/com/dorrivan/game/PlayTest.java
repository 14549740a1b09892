/*
 * Plays levels through Harness and GameScreen. grid opens the level grid, touchLevel picks a
 * level, awaitState steps frames until the screen reaches a given state, and drop puts a hand-made
 * ball over a bucket and steps until it is caught. The tests then read the screen's state, score,
 * balls and buckets, along with the saved preferences, Assets and the calls on the spied launcher.
 * The pause menu and the end images are pressed with tap, and the arrows are held down with hold.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.TimeUtils;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class PlayTest {
    /**
     * Bottom-left points for the pause button, the three pause-menu buttons, the two steering
     * arrows, the win button and the game-over image.
     */
    static final float[] PAUSE = {30, 760}, RESUME = {80, 400}, SOUND = {240, 400}, QUIT = {400, 400},
            LEFT_ARROW = {90, 80}, RIGHT_ARROW = {390, 80}, WIN_BUTTON = {240, 60}, GAME_OVER_IMAGE = {240, 150};

    /** The level grid, as Start opens it; no ball falls on its own until a test drops one. */
    static GameScreen grid(Harness h) {
        MenuTest.press(h, MenuTest.START);
        GameScreen screen = h.gameScreen();
        screen.deltaTimeBetweenItems = Float.MAX_VALUE;
        h.frame();
        return screen;
    }

    /** Touches the grid cell of level idx: four to a row, level 0 top left. */
    static void touchLevel(Harness h, int idx) {
        // Cells are 120 wide and 800/6 tall, six rows of four. Level 13 is column 1, row 3, so it
        // is touched at x 180, y 800/12 * 5 ≈ 333.
        h.touch(60 * (2 * (idx % 4) + 1), 800 / 12f * (2 * (6 - idx / 4) - 1));
    }

    static void awaitState(Harness h, GameScreen screen, int state) throws InterruptedException {
        // Waits on the wall clock for up to 3 s, sleeping 10 ms between frames, because a level
        // starts after half a second of real time rather than after a number of frames.
        long end = TimeUtils.millis() + 3000;
        while (screen.state != state) {
            if (TimeUtils.millis() > end)
                fail("state " + screen.state + ", expected " + state);
            h.frame();
            Thread.sleep(10);
        }
    }

    static GameScreen play(Harness h, int idx) throws InterruptedException {
        GameScreen screen = grid(h);
        touchLevel(h, idx);
        awaitState(h, screen, GameScreen.GAME_RUNNING);
        return screen;
    }

    /** Drops a ball of colour colorIdx over bucket bucket and lets it fall in. */
    static void drop(Harness h, GameScreen screen, int colorIdx, int bucket) {
        // A 40 by 40 ball placed 40 right of the bucket's left edge at y 300; it is given up to
        // 300 frames to leave the balls list.
        RectBall ball = new RectBall();
        ball.width = ball.height = 40;
        ball.x = screen.buckets[bucket].getX() + 40;
        ball.y = 300;
        ball.colorIdx = colorIdx;
        screen.balls.add(ball);
        for (int i = 0; i < 300 && screen.balls.contains(ball, true); i++)
            h.frame();
        assertFalse(screen.balls.contains(ball, true), "ball not caught");
    }

    /** Plays level idx with one ball to go to its target, and catches it. */
    static GameScreen winLevel(Harness h, int idx) throws InterruptedException {
        GameScreen screen = play(h, idx);
        // One below maxScore, so a single ball of colour 2 caught in bucket 2, a matching pair,
        // reaches the target.
        screen.lastScore = Assets.levelInfo[idx].maxScore - 1;
        drop(h, screen, 2, 2);
        return screen;
    }

    @Test
    void theGridOpensTheFirstLevelOfEachSeriesAndEachLevelAfterAPassedOne() throws InterruptedException {
        // Only level 0 is marked passed. Levels 2 and 13 stay shut even after 40 frames and 600
        // ms, level 1 opens after the passed level 0, and level 12 opens as the first level of its
        // series.
        Harness h = Harness.start(p -> p.putBoolean("levelPassed0", true));
        GameScreen screen = grid(h);
        touchLevel(h, 2);
        touchLevel(h, 13);
        h.frames(40);
        Thread.sleep(600);
        h.frames(2);
        assertEquals(GameScreen.GAME_READY, screen.state);

        touchLevel(h, 1);
        h.frame();
        assertEquals(GameScreen.GAME_READY, screen.state); // starts only after half a second
        awaitState(h, screen, GameScreen.GAME_RUNNING);
        assertEquals(3, screen.buckets.length);

        h.game.showMenu();
        h.frame();
        play(h, 12);
    }

    @Test
    void ballsFallAreSteeredByTheArrowsAndScoreInTheBucketOfTheirColour() throws InterruptedException {
        Harness h = Harness.start();
        GameScreen screen = play(h, 0);

        // A gap of -1 is reached on the very next frame, so exactly one ball spawns before
        // MAX_VALUE stops any more.
        screen.deltaTimeBetweenItems = -1;
        h.frame();
        screen.deltaTimeBetweenItems = Float.MAX_VALUE;
        RectBall spawned = screen.balls.peek();
        assertTrue(spawned.colorIdx >= 0 && spawned.colorIdx < 3);
        float y = spawned.y;
        h.frames(5);
        assertTrue(spawned.y < y);

        float x = spawned.x;
        // hold keeps the left arrow down through the polled input for all ten frames, and the
        // right arrow then replaces it until release.
        h.hold(LEFT_ARROW[0], LEFT_ARROW[1]);
        h.frames(10);
        assertTrue(spawned.x < x);
        x = spawned.x;
        h.hold(RIGHT_ARROW[0], RIGHT_ARROW[1]);
        h.frames(10);
        h.release();
        assertTrue(spawned.x > x);
        screen.balls.clear();

        drop(h, screen, 1, 1);
        // A matching colour adds 1, and a wrong colour takes 1 off but never goes below 0. In a
        // normal level a wrong ball does not end play.
        assertEquals(1, screen.lastScore);
        assertEquals("Score: 1", screen.scoreString);
        drop(h, screen, 0, 2);
        assertEquals(0, screen.lastScore);
        drop(h, screen, 0, 2);
        assertEquals(0, screen.lastScore); // never below 0
        assertEquals(GameScreen.GAME_RUNNING, screen.state);
    }

    @Test
    void reachingTheTargetWinsStoresTheLevelAndTheWinButtonOpensTheNextLevel() throws InterruptedException {
        Harness h = Harness.start();
        GameScreen screen = winLevel(h, 0);
        assertEquals(GameScreen.GAME_WIN, screen.state);
        assertTrue(Harness.prefs().getBoolean("levelPassed0"));
        // The score reached is added as the top high score and saved as score0.
        assertEquals(10, Assets.highscores[0]);
        assertEquals(10, Harness.prefs().getInteger("score0"));

        // The win button puts the screen back to GAME_READY on the grid, where level 1, now open,
        // can be started.
        h.tap(WIN_BUTTON[0], WIN_BUTTON[1]);
        assertEquals(GameScreen.GAME_READY, screen.state);
        h.frame();
        touchLevel(h, 1);
        awaitState(h, screen, GameScreen.GAME_RUNNING);
    }

    @Test
    void aLevelWithFewerBucketsAfterAWinHasOnlyItsOwnBucketsOnTheStage() throws Exception {
        Harness h = Harness.start(p -> p.putBoolean("levelPassed7", true));
        // Level 8 opens because level 7 is passed. After it is won, level 0 must show exactly its
        // own three buckets, with none left over from level 8.
        GameScreen screen = winLevel(h, 8);
        h.tap(WIN_BUTTON[0], WIN_BUTTON[1]);
        h.frame();
        touchLevel(h, 0);
        awaitState(h, screen, GameScreen.GAME_RUNNING);

        // The stage field is private, so reflection reads it in order to count the BucketActor
        // instances.
        Field stage = GameScreen.class.getDeclaredField("stage");
        stage.setAccessible(true);
        int bucketsOnStage = 0;
        for (Actor actor : ((Stage) stage.get(screen)).getActors())
            if (actor instanceof BucketActor)
                bucketsOnStage++;
        assertEquals(3, bucketsOnStage);
    }

    @Test
    void aWrongBallEndsAnExpertLevelAndTheGameOverImageReturnsToTheMenu() throws InterruptedException {
        Harness h = Harness.start();
        GameScreen screen = play(h, 12);
        // Expert level 12 at score 7: a colour 0 ball in bucket 1 is a wrong catch, which ends the
        // level and saves 7 as score0.
        screen.lastScore = 7;
        drop(h, screen, 0, 1);
        assertEquals(GameScreen.GAME_OVER, screen.state);
        assertEquals(7, Harness.prefs().getInteger("score0"));

        h.tap(GAME_OVER_IMAGE[0], GAME_OVER_IMAGE[1]);
        assertInstanceOf(MenuScreen.class, h.game.getScreen());
        assertEquals(2, Assets.adCnt); // the level chosen and the quit
    }

    @Test
    void pauseOffersResumeSoundAndQuit() throws InterruptedException {
        Harness h = Harness.start();
        GameScreen screen = play(h, 0);
        h.tap(PAUSE[0], PAUSE[1]);
        assertEquals(GameScreen.GAME_PAUSED, screen.state);

        // Sound is the middle button of the pause menu; a press switches it to 1 and saves it.
        h.tap(SOUND[0], SOUND[1]);
        assertEquals(1, Assets.soundEnabled);
        assertEquals(1, Harness.prefs().getInteger("sound_state"));
        h.tap(RESUME[0], RESUME[1]);
        assertEquals(GameScreen.GAME_RUNNING, screen.state);

        h.tap(PAUSE[0], PAUSE[1]);
        h.tap(QUIT[0], QUIT[1]);
        assertInstanceOf(MenuScreen.class, h.game.getScreen());
    }

    @Test
    void anInterstitialAdComesOnEveryThirdCountedAction() throws InterruptedException {
        Harness h = Harness.start();
        winLevel(h, 0);
        h.tap(WIN_BUTTON[0], WIN_BUTTON[1]);
        h.frame();
        verify(h.launcher, never()).showInterstitialAd();

        touchLevel(h, 1);
        verify(h.launcher).showInterstitialAd();
    }

    @Test
    void passedLevelsAndTheScoresSavedAtGameOverSurviveARestart() throws InterruptedException {
        Harness h = Harness.start();
        winLevel(h, 0);
        h.game.showMenu();
        h.frame();
        GameScreen screen = play(h, 12);
        screen.lastScore = 3;
        // Level 0 is won with 10 and expert level 12 is lost at 3. After restart both scores must
        // come back from preferences, with level 1 still not passed.
        drop(h, screen, 0, 1);

        Harness.restart();
        assertTrue(Assets.levelInfo[0].passed);
        assertFalse(Assets.levelInfo[1].passed);
        assertArrayEquals(new int[] {10, 3, 0, 0, 0}, Assets.highscores);
    }
}
