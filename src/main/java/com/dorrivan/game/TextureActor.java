/*
 * Draws one fixed texture stretched over the actor's own position and size; the integer index set
 * at construction, 0 by default, is only stored and handed back.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextureActor extends Actor {
    private Texture texture;
    private int index;

    public TextureActor(Texture texture) {
        this(texture, 0);
    }

    public TextureActor(Texture texture, int index) {
        this.texture = texture;
        this.index = index;
    }

    public Texture getTexture() {
        return texture;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
    }
}
