/*
 * A texture actor that carries the index it was built with.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

public class BucketActor extends TextureActor {
    public BucketActor(Texture texture, int index) {
        super(texture, index);
    }
}
