/*
 * Shows the rate prompt: a background with the Rate and Remind later buttons, seen through a
 * camera fixed to the Assets.scrW by Assets.scrH area. On each render it first polls for a new
 * touch and then draws. A touch outside both buttons does nothing, and either button plays the
 * click sound and opens the game screen.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class RateScreen extends ScreenAdapter {
    final BucketBall game;
    OrthographicCamera guiCam;
    Vector3 touchPoint;
    Rectangle rateBounds;
    Rectangle remindLaterBounds;

    public RateScreen(BucketBall game) {
        this.game = game;
        guiCam = new OrthographicCamera(Assets.scrW, Assets.scrH);
        // Centring the camera on half the screen puts world (0, 0) at the bottom left, so the
        // button rectangles and the draw calls share one coordinate system.
        guiCam.position.set(Assets.scrW / 2, Assets.scrH / 2, 0);
        touchPoint = new Vector3();
        // The two buttons are centred one above the other in the lower half of the screen.
        rateBounds = new Rectangle(Assets.scrW / 2 - Assets.btnRate.getWidth() / 2, 300,
                Assets.btnRate.getWidth(), Assets.btnRate.getHeight());
        remindLaterBounds = new Rectangle(Assets.scrW / 2 - Assets.btnRemindLater.getWidth() / 2, 180,
                Assets.btnRemindLater.getWidth(), Assets.btnRemindLater.getHeight());
    }

    /**
     * Rate stores already_rated = 1 so the prompt never returns; both buttons go on to the game.
     */
    public void update() {
        if (Gdx.input.justTouched()) {
            // unproject turns the window position, whose y runs down from the top, into these
            // bottom-up world units before the bounds are tested.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Rate is tested first, and the rectangles at y 300 and 180 can overlap only if a
            // button image is taller than 120.
            if (rateBounds.contains(touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                Assets.updateDB("already_rated", 1);
                game.gameController.rateGame();
                game.showGame();
            } else if (remindLaterBounds.contains(touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                game.showGame();
            }
        }
    }

    public void draw() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        game.batch.setProjectionMatrix(guiCam.combined);
        game.batch.begin();
        game.batch.draw(Assets.bgRateTexture, 0, 0);
        game.batch.draw(Assets.btnRate, rateBounds.x, rateBounds.y);
        game.batch.draw(Assets.btnRemindLater, remindLaterBounds.x, remindLaterBounds.y);
        game.batch.end();
    }

    @Override
    public void render(float delta) {
        update();
        draw();
    }
}
