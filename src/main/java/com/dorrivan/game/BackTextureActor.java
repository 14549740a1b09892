/*
 * A texture actor sized to cover the whole Assets.scrW by Assets.scrH screen.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

public class BackTextureActor extends TextureActor {
    public BackTextureActor(Texture texture) {
        super(texture);
        setSize(Assets.scrW, Assets.scrH);
    }
}
