/*
 * Lists the five top scores over a background, with a back arrow in the bottom-left corner. The
 * constructor turns Assets.highscores into text lines once and works out one shared x position, so
 * scores added later only appear in a new instance. Each frame checks for a tap inside the arrow
 * bounds, then draws; show records screen number 6.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class HighscoresScreen extends ScreenAdapter {
    final BucketBall game;
    OrthographicCamera guiCam;
    Vector3 touchPoint;
    String[] highScores;
    float xOffset = 0;
    Rectangle backBounds;
    Texture backTexture;
    GlyphLayout glyphLayout;

    public HighscoresScreen(BucketBall game) {
        glyphLayout = new GlyphLayout();
        this.game = game;
        guiCam = new OrthographicCamera(Assets.scrW, Assets.scrH);
        guiCam.position.set(Assets.scrW / 2, Assets.scrH / 2, 0);
        backTexture = Assets.rotateLeft;
        // The bounds match the arrow drawn at the same (10, 10) position with its texture size, so
        // taps and picture line up.
        backBounds = new Rectangle(10, 10, backTexture.getWidth(), backTexture.getHeight());
        touchPoint = new Vector3();
        highScores = new String[5];

        for (int i = 0; i < 5; i++) {
            highScores[i] = (i + 1) + ". " + Assets.highscores[i];
            glyphLayout.setText(Assets.font, highScores[i]);
            xOffset = Math.max(glyphLayout.width, xOffset);
        }
        xOffset = 230 - xOffset / 2 + Assets.font.getSpaceXadvance() / 2;
    }

    @Override
    public void show() {
        super.show();
        GameInfo.gameScreen = 6;
    }

    public void update() {
        if (Gdx.input.justTouched()) {
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            // Only taps inside the back arrow leave; taps anywhere else are ignored.
            if (backBounds.contains(touchPoint.x, touchPoint.y)) {
                Assets.playSound(Assets.clickSound);
                BucketBall.getInstance().showMenu();
            }
        }
    }

    public void draw() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        game.batch.setProjectionMatrix(guiCam.combined);
        // The background is drawn opaque in its own batch pass, and blending is turned back on for
        // the text and arrow.
        game.batch.disableBlending();
        game.batch.begin();
        game.batch.draw(Assets.bgScores, 0, 0);
        game.batch.end();

        game.batch.enableBlending();
        game.batch.begin();

        float y = 430;
        // Starts from rank 5 and moves upward, so rank 1 ends on top; with a line height of 40,
        // rank 5 sits at 430 and rank 1 at 590.
        for (int i = 4; i >= 0; i--) {
            Assets.font.draw(game.batch, highScores[i], xOffset, y);
            y += Assets.font.getLineHeight();
        }
        game.batch.draw(backTexture, 10, 10, backTexture.getWidth(), backTexture.getHeight());
        game.batch.end();
    }

    @Override
    public void render(float delta) {
        update();
        draw();
    }
}
