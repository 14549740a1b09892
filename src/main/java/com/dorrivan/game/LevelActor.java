/*
 * Draws one level button of the level-select grid, with its target score and a passed marker. The
 * constructor places the button in the centre of its grid cell from the level index, picks the
 * first- or second-set texture by index, and caches the positions of the text and the marker.
 * Drawing uses the disabled texture when the level is unavailable and reads info.passed at draw
 * time.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LevelActor extends Actor {
    private LevelInfo info;
    private String textStr;
    private Texture levelTexture;
    private Texture levelTextDis;
    private float textX, textY, passX, passY;
    private boolean available;
    private Texture tPass;

    public LevelActor(LevelInfo info, boolean available) {
        this.info = info;
        this.available = available;
        int tWidth, tHeight;
        if (info.idx < 12) {
            levelTexture = Assets.level1Texture;
            levelTextDis = Assets.level1TextureDis;
        } else {
            levelTexture = Assets.level2Texture;
            levelTextDis = Assets.level2TextureDis;
        }
        tPass = Assets.levelTexturePass;
        tWidth = levelTexture.getWidth();
        tHeight = levelTexture.getHeight();
        // Column is index mod 4 and row is index div 4; row 0 is flipped to the top because y
        // grows upward.
        int i = info.idx % Assets.numLevelsX;
        int j = info.idx / Assets.numLevelsX;
        j = Assets.numLevelsY - j;
        // Cell centres are spaced scrW/numLevelsX apart. Example: index 5 gives column 1 and
        // flipped row 5, so the centre x is 60 * 3 = 180 and the centre y is about 66.7 * 9 = 600,
        // and half the integer texture size is subtracted from each.
        float X = (Assets.scrW / Assets.numLevelsX / 2) * (2 * i + 1) - tWidth / 2;
        float Y = (Assets.scrH / Assets.numLevelsY / 2) * (2 * j - 1) - tHeight / 2;
        setPosition(X, Y);
        setSize(tWidth, tHeight);
        GlyphLayout glyphLayout = new GlyphLayout();
        textStr = String.format("%d", info.maxScore);
        glyphLayout.setText(Assets.font, textStr);
        // Right-aligns the score 5 units inside the right edge and 20 above the bottom.
        textX = X + tWidth - glyphLayout.width - 5;
        textY = Y + 20;
        passX = getX() + tWidth / 2 - tPass.getWidth() / 2 + 5;
        passY = getY() + tHeight / 4 + tPass.getHeight() / 2 + 6;
    }

    /**
     * Text and marker positions are cached, not derived from getY, so they must move by the same
     * amount as the actor to stay attached; only vertical moves are handled.
     */
    public void updateY(float deltaY) {
        textY += deltaY;
        setPosition(getX(), getY() + deltaY);
        passY += deltaY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!available) {
            batch.draw(levelTextDis, getX(), getY(), getWidth(), getHeight());
        } else {
            batch.draw(levelTexture, getX(), getY(), getWidth(), getHeight());
        }
        Assets.font.draw(batch, textStr, textX, textY);
        // Reads the live flag, so a level marked passed in levelInfo shows its marker without
        // rebuilding the actor.
        if (info.passed) batch.draw(tPass, passX, passY, tPass.getWidth(), tPass.getHeight());
    }
}
