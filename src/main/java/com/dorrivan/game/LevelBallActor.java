/*
 * Shows the current level's badge with its target score in a fixed 64x66 box near the top of the
 * screen. The constructor sets the box 3 units below the top edge at x 100 and right-aligns the
 * score text inside it. updateLevelInfo swaps in another level and recomputes the text, its x
 * position and the texture, keeping the height.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LevelBallActor extends Actor {
    private LevelInfo info;
    private String textStr;
    private Texture levelTexture;
    private int tWidth, tHeight;
    private float X, Y, textX, textY;
    /**
     * Kept as a field so updateLevelInfo can measure new text without creating a new layout each
     * time.
     */
    GlyphLayout glyphLayout;

    public LevelBallActor(LevelInfo info) {
        glyphLayout = new GlyphLayout();
        this.info = info;
        if (info.idx < 12) {
            levelTexture = Assets.level1Texture;
        } else {
            levelTexture = Assets.level2Texture;
        }
        tWidth = 64;
        tHeight = 66;
        X = 100;
        // With the 800-high screen this is 800 - 66 - 3 = 731.
        Y = Assets.scrH - tHeight - 3;
        setPosition(X, Y);
        setSize(tWidth, tHeight);
        textStr = String.format("%d", info.maxScore);
        glyphLayout.setText(Assets.font, textStr);
        // The text's right edge lines up with the box's right edge, measured with the shared font.
        textX = X + tWidth - glyphLayout.width;
        textY = Y + 22;
    }

    public void updateLevelInfo(LevelInfo info) {
        this.info = info;
        textStr = String.format("%d", info.maxScore);
        glyphLayout.setText(Assets.font, textStr);
        textX = X + tWidth - glyphLayout.width;
        if (info.idx < 12) {
            levelTexture = Assets.level1Texture;
        } else {
            levelTexture = Assets.level2Texture;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(levelTexture, getX(), getY(), getWidth(), getHeight());
        Assets.font.draw(batch, textStr, textX, textY);
    }
}
