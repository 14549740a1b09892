/*
 * Checks three rules without starting the game: how Assets.addScore keeps the five high scores in
 * order, how RectBall's overlap tests behave with and without a vertical shift, and which frame
 * Animation picks. Assets.highscores is a static, so the test replaces it outright before adding.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void addScoreKeepsTheListDescendingPlacingTiesAfterAndDroppingLowScores() {
        Assets.highscores = new int[] {100, 80, 50, 30, 10};
        // 60 goes in after 80 and pushes 10 out; a second 50 goes in after the existing 50. A
        // further 50 or a 7, neither above the last entry, changes nothing.
        Assets.addScore(60);
        assertArrayEquals(new int[] {100, 80, 60, 50, 30}, Assets.highscores);
        Assets.addScore(50);
        assertArrayEquals(new int[] {100, 80, 60, 50, 50}, Assets.highscores);
        Assets.addScore(50);
        Assets.addScore(7);
        assertArrayEquals(new int[] {100, 80, 60, 50, 50}, Assets.highscores);
        Assets.addScore(200);
        assertArrayEquals(new int[] {200, 100, 80, 60, 50}, Assets.highscores);
    }

    @Test
    void rectBallOverlapsAreStrictAtTheEdgesAndTheShiftMovesTheOtherBoxDown() {
        RectBall ball = new RectBall();
        ball.set(0, 0, 10, 10);
        // Boxes that only touch an edge, at x or y of 10 or ending at 0, do not overlap; a shared
        // area is needed, as at (9, 9).
        assertFalse(ball.overlaps(10, 0, 5, 5));
        assertFalse(ball.overlaps(-5, 0, 5, 5));
        assertFalse(ball.overlaps(0, 10, 5, 5));
        assertFalse(ball.overlaps(0, -5, 5, 5));
        assertTrue(ball.overlaps(9, 9, 5, 5));
        assertFalse(ball.overlaps(new RectBall().set(0, 10, 5, 5)));
        assertTrue(ball.overlaps(new RectBall().set(0, 9, 5, 5)));
        // the box at 20..30 is tested as 5..15 when shifted down by 15
        assertFalse(ball.overlaps(0, 20, 5, 10, 5));
        // Shifted by 5 the box spans 15..25, and by 30 it spans -10..0, which only touches the
        // ball's bottom edge.
        assertTrue(ball.overlaps(0, 20, 5, 10, 15));
        assertFalse(ball.overlaps(0, 20, 5, 10, 30));
    }

    @Test
    void animationModeZeroStaysOnTheLastFrameAndAnyOtherModeLoops() {
        TextureRegion first = new TextureRegion(), second = new TextureRegion(), third = new TextureRegion();
        Animation animation = new Animation(0.3f, first, second, third);
        // At 0.3 s a frame: 0.1 s is frame 0, 0.4 s is frame 1, and 5 s is frame 16 held at 2.
        // Looping, 1.0 s gives 3 % 3 = 0 and 1.3 s gives 4 % 3 = 1.
        assertSame(first, animation.getKeyFrame(0.1f, 0));
        assertSame(second, animation.getKeyFrame(0.4f, 0));
        assertSame(third, animation.getKeyFrame(5f, 0));
        assertSame(first, animation.getKeyFrame(1.0f, 1));
        assertSame(second, animation.getKeyFrame(1.3f, 1));
    }
}
