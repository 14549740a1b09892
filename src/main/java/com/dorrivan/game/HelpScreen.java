/*
 * Shows a full-screen help picture and returns to the menu on the first touch anywhere. Each frame
 * draws first and then checks input; show records screen number 7 in GameInfo, and hide releases
 * the picture texture loaded in the constructor.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class HelpScreen extends ScreenAdapter {
    final BucketBall game;
    TextureRegion helpRegion;
    OrthographicCamera guiCam;
    Vector3 touchPoint;
    Texture helpImage;

    public HelpScreen(BucketBall game) {
        this.game = game;

        guiCam = new OrthographicCamera(Assets.scrW, Assets.scrH);
        guiCam.position.set(Assets.scrW / 2, Assets.scrH / 2, 0);
        touchPoint = new Vector3();
        helpImage = Assets.loadTexture("bucket/bgHelp.png");
        // The region covers 480x760, so the top 40 units of the 800-high view stay at the cleared
        // colour.
        helpRegion = new TextureRegion(helpImage, 0, 0, 480, 760);
    }

    public void update() {
        if (Gdx.input.justTouched()) {
            // The unprojected point is not used for hit testing; any touch leads back to the menu.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            Assets.playSound(Assets.clickSound);
            BucketBall.getInstance().showMenu();
        }
    }

    @Override
    public void show() {
        super.show();
        GameInfo.gameScreen = 7;
    }

    public void draw() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        guiCam.update();
        game.batch.setProjectionMatrix(guiCam.combined);
        // Blending is off, so the picture is drawn opaque over the cleared screen.
        game.batch.disableBlending();
        game.batch.begin();
        game.batch.draw(helpRegion, 0, 0, 480, 760);
        game.batch.end();
    }

    @Override
    public void render(float delta) {
        draw();
        update();
    }

    @Override
    public void hide() {
        helpImage.dispose();
    }
}
