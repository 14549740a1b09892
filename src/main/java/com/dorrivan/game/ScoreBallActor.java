/*
 * Draws the score badge: a 64 by 66 texture at x 200 just below the top edge, with the score text
 * right-aligned to the badge's right edge. updateScore measures the new text with the shared
 * GlyphLayout to move only its x. Text positions come from the X and Y fields, not getX and getY,
 * so later setPosition calls move the texture but not the text.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScoreBallActor extends Actor {

	GlyphLayout glyphLayout = new GlyphLayout();

	private Texture scoreTexture;
	private int tWidth;
	private int tHeight;
	private float X;
	private float Y;
	private float textX;
	private float textY;
	private String textStr;

	public ScoreBallActor() {
		scoreTexture = Assets.scoreTexture;
		tWidth = 64;
		tHeight = 66;
		X = 200;
		Y = Assets.scrH - tHeight - 3;
		setPosition(X, Y);
		setSize(tWidth, tHeight);
		textStr = String.format("%d", 0);
		glyphLayout.setText(Assets.font, textStr);
		// Right alignment: text 20 units wide gives textX = 200 + 64 - 20 = 244.
		textX = X + tWidth - glyphLayout.width;
		// The text baseline stays 22 units above the badge bottom, whatever the score.
		textY = Y + 22;
	}

	public void updateScore(int sc) {
		textStr = String.format("%d", sc);
		glyphLayout.setText(Assets.font, textStr);
		textX = X + tWidth - glyphLayout.width;
	}

	@Override
	public void draw(Batch batch, float alpha) {
		batch.draw(scoreTexture, getX(), getY(), getWidth(), getHeight());
		Assets.font.draw(batch, textStr, textX, textY);
	}
}
