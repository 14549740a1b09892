/*
 * Starts the game on seeded preferences and checks what a fresh launch leaves behind. The menu
 * must be the current screen with GameInfo.gameScreen at 0, all 24 levels must be loaded, and the
 * seeded score and passed level must be read back. The left arrow image must also be loaded.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theLauncherOpensTheMenuWithTheAssetsLoaded() {
        // score0 and levelPassed3 are seeded so that loading them back can be checked.
        Harness h = Harness.start(p -> p.putInteger("score0", 42).putBoolean("levelPassed3", true));

        assertInstanceOf(MenuScreen.class, h.game.getScreen());
        assertEquals(0, GameInfo.gameScreen);
        assertEquals(24, Assets.levelInfo.length);
        for (LevelInfo level : Assets.levelInfo)
            assertNotNull(level);
        assertEquals(42, Assets.highscores[0]);
        assertTrue(Assets.levelInfo[3].passed);
        // no accelerometer on a desktop: the arrow buttons steer
        assertFalse(Assets.isAccelerometerExists);
        assertNotNull(Assets.btnLeft);
    }
}
