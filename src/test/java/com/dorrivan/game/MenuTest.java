/*
 * Drives the menu through Harness. Each test starts the game on seeded preferences, presses menu
 * buttons at fixed points, and then checks the screen opened, the preferences saved and the
 * GameController calls made on the spied launcher. Menu buttons go through the game's input
 * processor with touch. The rate, help and score screens are tapped instead, which only sets the
 * polled Gdx.input state for one frame, because they read input by polling.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.jupiter.api.Test;

class MenuTest {
    /**
     * Bottom-left screen points, as touch takes them, each on the menu button it is named after.
     */
    static final float[] START = {150, 650}, SCORES = {400, 450}, HELP = {160, 364}, EXIT = {130, 200},
            MORE_GAMES = {370, 200}, NEW_GAME = {350, 100}, SOUND = {420, 740};
    /**
     * y 340 and 220 lie 40 above the button bottoms that RateScreen sets at 300 and 180.
     */
    static final float[] RATE = {240, 340}, REMIND_LATER = {240, 220};

    static void press(Harness h, float[] at) {
        h.touch(at[0], at[1]);
    }

    @Test
    void theStartCounterWrapsAtSixIntoTheRatePromptAndRemindLaterGoesToTheGrid() {
        // Seeded at 4, the first Start counts up to 5 and opens the game; the second wraps the
        // count to 0 and shows the rate prompt instead.
        Harness h = Harness.start(p -> p.putInteger("game_start_count", 4));

        press(h, START);
        assertInstanceOf(GameScreen.class, h.game.getScreen());
        assertEquals(5, Harness.prefs().getInteger("game_start_count"));

        h.game.showMenu();
        h.frame();
        press(h, START);
        assertInstanceOf(RateScreen.class, h.game.getScreen());
        assertEquals(0, Harness.prefs().getInteger("game_start_count"));

        h.tap(400, 600); // not a button
        assertInstanceOf(RateScreen.class, h.game.getScreen());
        h.tap(REMIND_LATER[0], REMIND_LATER[1]);
        assertInstanceOf(GameScreen.class, h.game.getScreen());
        assertFalse(Harness.prefs().contains("already_rated"));
        verify(h.launcher, never()).rateGame();
    }

    @Test
    void rateStoresTheRatingAndARatedPlayerAlwaysGoesStraightToTheGrid() {
        // Seeded at 5, the first Start brings up the prompt. After Rate, a count put back to 5
        // stays 5 on the next Start, which goes straight to the game.
        Harness h = Harness.start(p -> p.putInteger("game_start_count", 5));
        press(h, START);
        h.tap(RATE[0], RATE[1]);
        assertInstanceOf(GameScreen.class, h.game.getScreen());
        assertEquals(1, Harness.prefs().getInteger("already_rated"));
        verify(h.launcher).rateGame();

        Harness.prefs().putInteger("game_start_count", 5).flush();
        h.game.showMenu();
        h.frame();
        press(h, START);
        assertInstanceOf(GameScreen.class, h.game.getScreen());
        assertEquals(5, Harness.prefs().getInteger("game_start_count"));
    }

    @Test
    void scoresListTheSavedScoresInOrderAndOnlyTheBackButtonReturns() {
        // Seeds score0 to score4 with 50, 40, 30, 20 and 10, which the screen must list as
        // numbered strings.
        Harness h = Harness.start(p -> {
            for (int i = 0; i < 5; i++)
                p.putInteger("score" + i, 50 - 10 * i);
        });
        press(h, SCORES);
        HighscoresScreen scores = (HighscoresScreen) h.game.getScreen();
        assertArrayEquals(new String[] {"1. 50", "2. 40", "3. 30", "4. 20", "5. 10"}, scores.highScores);

        // A tap at (300, 600) keeps the very same screen object, while (50, 50) falls on the back
        // button.
        h.tap(300, 600);
        assertSame(scores, h.game.getScreen());
        h.tap(50, 50);
        assertInstanceOf(MenuScreen.class, h.game.getScreen());
    }

    @Test
    void withPlayServicesScoresShowTheOverlayAndTheMenuWorksAgainAfterIt() {
        Harness h = Harness.start();
        MenuScreen menu = (MenuScreen) h.game.getScreen();
        // GOOGLE_PLAY is a static that every test shares, so the finally block sets it back to 0
        // even when an assertion fails.
        GameInfo.GOOGLE_PLAY = 1;
        try {
            press(h, SCORES);
            // With the flag on, Scores leaves the menu as the screen and opens an overlay on it;
            // (120, 250) is pressed on that overlay.
            assertSame(menu, h.game.getScreen());
            h.touch(120, 250); // the normal score face
            verify(h.launcher).showGlobalScores(BucketBall.GameMode.MODE_NORMAL);
        } finally {
            GameInfo.GOOGLE_PLAY = 0;
        }
        // Help opening afterwards shows that the overlay no longer holds the menu's input.
        press(h, HELP);
        assertInstanceOf(HelpScreen.class, h.game.getScreen());
    }

    @Test
    void helpShowsTheHelpImageAndAnyTouchReturns() {
        Harness h = Harness.start();
        press(h, HELP);
        assertInstanceOf(HelpScreen.class, h.game.getScreen());
        // A frame with no touch must not leave the help screen.
        h.frame();
        assertInstanceOf(HelpScreen.class, h.game.getScreen());
        h.tap(300, 600);
        assertInstanceOf(MenuScreen.class, h.game.getScreen());
    }

    @Test
    void theSoundButtonFlipsTheSettingWhichIsSavedAndReadBackOnTheNextStart() {
        Harness h = Harness.start();
        press(h, SOUND);
        // One press leaves sound at 1, off in SoundButtonActor's terms, both in Assets and in the
        // saved preferences.
        assertEquals(1, Assets.soundEnabled);
        assertEquals(1, Harness.prefs().getInteger("sound_state"));

        // restart builds and starts a new game on the preferences as saved, and the setting must
        // come back as 1.
        Harness.restart();
        assertEquals(1, Assets.soundEnabled);
    }

    @Test
    void exitFlipsTheExitCounterAndClosesThroughTheExitAd() {
        Harness h = Harness.start();
        press(h, EXIT);
        // Starting with no exit_count, three presses leave it at 0, then 1, then 0, and each press
        // reaches exitGame.
        assertEquals(0, Harness.prefs().getInteger("exit_count"));
        verify(h.launcher).showAppBrainOnExitAdd();
        verify(h.launcher).exitGame();

        press(h, EXIT);
        assertEquals(1, Harness.prefs().getInteger("exit_count"));
        press(h, EXIT);
        assertEquals(0, Harness.prefs().getInteger("exit_count"));
        verify(h.launcher, times(3)).exitGame();
    }

    @Test
    void moreGamesAndTheNewGameButtonReachTheStore() {
        Harness h = Harness.start();
        press(h, MORE_GAMES);
        verify(h.launcher).showMoreGames();
        press(h, NEW_GAME);
        verify(h.launcher).showNewGame();
    }

    @Test
    void theMenuStarsPlayOnceAndStayOnTheLastFrame() {
        Harness h = Harness.start();
        MenuScreen menu = (MenuScreen) h.game.getScreen();
        // The harness reports 1/60 s per frame, so 180 frames give up to 3 s. Each star's frame is
        // compared with the frame that mode 0 returns at 2.7 s.
        h.frames(180);
        TextureRegion last = Assets.animStar.getKeyFrame(2.7f, 0);
        for (Star star : menu.stars)
            assertSame(last, Assets.animStar.getKeyFrame(star.stateTime, 0));
    }
}
