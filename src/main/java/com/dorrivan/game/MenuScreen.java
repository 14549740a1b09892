/*
 * Builds the main menu from three stages that share the passed SpriteBatch: a background stage, a
 * button stage, and an overlay stage with a cup image and two score-mode faces. render draws
 * background, buttons and animated stars, then draws the overlay and hands it input while
 * showGoogleScoresMenu is set; otherwise the button stage gets input. Button listeners play a
 * click sound, then switch screens, toggle sound, keep start and exit counters in Assets.prefs, or
 * call GameController. hide(), and the Help and start listeners, dispose all three stages.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.List;

public class MenuScreen implements Screen {
	final BucketBall game;

	OrthographicCamera camera;
	SpriteBatch batch;
	Vector3 touchPos;

	private GameController gameController;

	/**
	 * Set by ExitGame so that resume() calls exitGame when the app comes back from
	 * showAppBrainOnExitAdd.
	 */
	private boolean isExitPressed;

	/**
	 * While true, render draws bgScoreLevelStage and routes input to it; a mode choice or resume()
	 * clears it.
	 */
	private boolean showGoogleScoresMenu;

	private TextureActor startGame;
	private TextureActor btnShowScores;
	private TextureActor btnMoreGames;
	private TextureActor btnHelp;
	private TextureActor exitGame;
	private SoundButtonActor btnSound;
	private TextureActor btnNewGame;
	private TextureActor imgNewIcon;
	private Stage stage;
	private Stage bgStage;
	private Stage bgScoreLevelStage;
	private BackTextureActor bkTexture;
	public final List<Star> stars;
	private BackTextureActor bkTrans;
	TextureActor kubok;
	TextureActor scoreNormal;
	TextureActor scoreExpert;

	public void ExitGame(Integer exitCount) {
		isExitPressed = true;
		// GOOGLE_PLAY 0 always takes the showAppBrainOnExitAdd path; with 1 only an exitCount of 0
		// does, which ExitGameListener makes happen on every second exit; any other flag value
		// exits directly.
		if (((GameInfo.GOOGLE_PLAY == 1) && (exitCount == 0))
				|| (GameInfo.GOOGLE_PLAY == 0))
			gameController.showAppBrainOnExitAdd();
		else
			gameController.exitGame();
	}

	/**
	 * All positions are in the camera's Assets.scrW by Assets.scrH world units, and each stage
	 * uses a StretchViewport of that same size, so layouts scale with the window.
	 */
	public MenuScreen(final BucketBall game, GameController gameController,
			SpriteBatch spriteBatch) {
		this.game = game;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Assets.scrW, Assets.scrH);
		batch = spriteBatch;
		touchPos = new Vector3();
		this.gameController = gameController;
		isExitPressed = false;
		showGoogleScoresMenu = false;

		// ui:
		startGame = new TextureActor(Assets.menuStartGame);
		startGame.setPosition(30, 420);
		startGame.setSize(287, 303);
		startGame.addListener(new GoToGameListener());

		btnShowScores = new TextureActor(Assets.menuScore);
		btnShowScores.setPosition(230, 300);
		btnShowScores.setSize(221, 231);
		btnShowScores.addListener(new ShowScoreListener());

		btnMoreGames = new TextureActor(Assets.menuMoreGames);
		btnMoreGames.setPosition(195, 125);
		btnMoreGames.setSize(204, 215);
		btnMoreGames.addListener(new MoreGameListener());

		btnHelp = new TextureActor(Assets.menuHelp);
		btnHelp.setPosition(70, 270);
		btnHelp.setSize(180, 189);
		btnHelp.addListener(new HelpListener());

		exitGame = new TextureActor(Assets.menuExit);
		exitGame.setPosition(70, 135);
		exitGame.setSize(147, 156);
		exitGame.addListener(new ExitGameListener(gameController));

		Texture texture;
		// soundEnabled 0 means sound is on (VolumeInputListener plays music on 0); the texture is
		// used only to place btnSound 5 units in from the right edge and flush with the top.
		if (Assets.soundEnabled == 0)
			texture = Assets.btnVolumeOn;
		else
			texture = Assets.btnVolumeOff;
		btnSound = new SoundButtonActor();
		btnSound.setSize(96, 96);
		btnSound.setPosition(Assets.scrW - texture.getWidth() - 5.0F,
				Assets.scrH - texture.getHeight());
		btnSound.addListener(new VolumeInputListener());

		btnNewGame = new TextureActor(Assets.menuNewGame);
		btnNewGame.setPosition(330, 40);
		btnNewGame.setSize(96, 96);
		btnNewGame.addListener(new NewGameListener());

		imgNewIcon = new TextureActor(Assets.menuNewIcon);
		imgNewIcon.setPosition(394, 8);
		imgNewIcon.setSize(64, 64);

		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH),
				spriteBatch);
		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH),
				spriteBatch);
		bgScoreLevelStage = new Stage(new StretchViewport(Assets.scrW,
				Assets.scrH), spriteBatch);
		bkTexture = new BackTextureActor(Assets.bgTexture);
		bkTexture.toBack();
		bgStage.addActor(bkTexture);

		stage.addActor(startGame);
		stage.addActor(btnShowScores);
		stage.addActor(btnHelp);
		stage.addActor(btnMoreGames);
		stage.addActor(exitGame);
		// scene2d removes an actor from its current parent before adding it, so btnHelp stays in
		// the stage once, moved after exitGame in draw order.
		stage.addActor(btnHelp);
		stage.addActor(btnSound);
		stage.addActor(btnNewGame);
		stage.addActor(imgNewIcon);

		stars = new ArrayList<Star>();

		float[][] positions = { { 30, 40 }, { 160, 80 }, { 270, 50 },
				{ 400, 35 }, { 400, 280 }, { 380, 580 }, { 420, 740 },
				{ 265, 720 }, { 25, 730 }, { 310, 395 }, { 40, 395 },
				{ 10, 200 } };
		// The bound of 12 must match the number of rows in positions.
		for (int counter = 0; counter < 12; counter++) {
			stars.add(new Star(positions[counter][0], positions[counter][1]));
		}

		//// ScoreLevelsMenu elements
		bkTrans = new BackTextureActor(Assets.bgTrans);
		bgScoreLevelStage.addActor(bkTrans);

		Texture kubokTrans = Assets.kubok;
		kubok = new TextureActor(kubokTrans);
		// The cup is centred horizontally and raised 150 units above the vertical centre; texture
		// sizes are ints, so the halving rounds down.
		kubok.setPosition(Assets.scrW / 2.0F - kubokTrans.getWidth() / 2,
				Assets.scrH / 2.0F - kubokTrans.getHeight() / 2 + 150);
		kubok.setSize(kubokTrans.getWidth(), kubokTrans.getHeight());
		bgScoreLevelStage.addActor(kubok);

		Texture scoreTransNormal = Assets.scoreFaceNormal;
		scoreNormal = new TextureActor(scoreTransNormal);
		// The normal face sits 120 units left of centre and the expert face 120 units right, both
		// 150 units below the vertical centre.
		scoreNormal
				.setPosition(Assets.scrW / 2.0F - scoreTransNormal.getWidth() / 2
						- 120, Assets.scrH / 2.0F - scoreTransNormal.getHeight()
						/ 2 - 150);
		scoreNormal.setSize(scoreTransNormal.getWidth(),
				scoreTransNormal.getHeight());
		scoreNormal.addListener(new showScoresListener(
				BucketBall.GameMode.MODE_NORMAL));
		bgScoreLevelStage.addActor(scoreNormal);

		Texture scoreTransExpert = Assets.scoreFaceExpert;
		scoreExpert = new TextureActor(scoreTransExpert);
		scoreExpert.setPosition(Assets.scrW / 2.0F
				- scoreTransExpert.getWidth() / 2 + 120, Assets.scrH / 2.0F
				- scoreTransExpert.getHeight() / 2 - 150);
		scoreExpert.setSize(scoreTransExpert.getWidth(),
				scoreTransExpert.getHeight());
		scoreExpert.addListener(new showScoresListener(
				BucketBall.GameMode.MODE_EXPERT));
		bgScoreLevelStage.addActor(scoreExpert);

	}

	/**
	 * Touching a face asks GameController for that mode's global scores, marks gameScreen 1 and
	 * closes the overlay; returning true claims the touch.
	 */
	class showScoresListener extends InputListener {
		private BucketBall.GameMode mode;

		public showScoresListener(BucketBall.GameMode mode) {
			this.mode = mode;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			gameController.showGlobalScores(mode);
			GameInfo.gameScreen = 1; // HighScore
			showGoogleScoresMenu = false;
			return true;
		}
	}

	/**
	 * Must run between batch.begin and batch.end; each star advances its stateTime first, and that
	 * time picks the animation frame drawn at the star's position.
	 */
	private void renderStars(float deltaTime) {
		int starsCount = stars.size();
		for (int i = 0; i < starsCount; i++) {
			Star s = stars.get(i);
			s.update(deltaTime);

			TextureRegion keyFrame = Assets.animStar.getKeyFrame(s.stateTime, 0);
			batch.draw(keyFrame, s.position.x, s.position.y);
		}
	}

	class ShowScoreListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			Gdx.app.log("Menu", "ShowScoreListener");
			// The overlay keeps the menu's stages; opening HighscoresScreen disposes them through hide().
			Assets.playSound(Assets.clickSound);
			// With GOOGLE_PLAY 1 the click only opens the overlay, which render shows on the next
			// frame; otherwise it switches to HighscoresScreen.
			if (GameInfo.GOOGLE_PLAY == 1)
				showGoogleScoresMenu = true;
			else
				game.setScreen(new HighscoresScreen(game));
		}
	}

	class VolumeInputListener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			System.out.println("VolumeInputListener touchdown");
			// The click sound plays before the toggle, so it follows the old setting; the new
			// value is saved before music is played or paused to match.
			Assets.playSound(Assets.clickSound);
			Assets.soundEnabled = (Assets.soundEnabled == 0) ? 1 : 0;
			Assets.saveDB();

			if (Assets.soundEnabled == 0)
				Assets.bgMusic.play();
			else
				Assets.bgMusic.pause();
			return true;
		}
	}

	class ExitGameListener extends ClickListener {
		private GameController gameController;

		ExitGameListener(GameController gameController) {
			this.gameController = gameController;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The stored count defaults to 1 and cycles 1, 0, 1, 0: from the default, the first
			// click stores 0, the second 1, the third 0.
			Integer cnt = Assets.prefs.getInteger("exit_count", 1);
			Gdx.app.log("Menu", "ExitGameListener cnt " + cnt.toString());
			Assets.playSound(Assets.clickSound);
			Integer newCnt = cnt + 1;
			if (newCnt == 2)
				newCnt = 0;
			Assets.prefs.putInteger("exit_count", newCnt);
			Assets.prefs.flush();
			System.out.println("ExitGameListener cnt:" + newCnt.toString());
			ExitGame(newCnt);
		}
	}

	class GoToGameListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			Gdx.app.log("Menu", "Show Game");
			// Until already_rated is 1, game_start_count runs from a default of 1 to 2, 3, 4, 5,
			// then wraps 6 to 0, which shows the rate screen instead of the game; from the default
			// that is the fifth click, then every sixth.
			Integer cnt = Assets.prefs.getInteger("game_start_count", 1);
			Integer rated = Assets.prefs.getInteger("already_rated", 0);
			Gdx.app.log("Menu", "Show Game cnt " + cnt.toString() + " rated " + rated.toString());
			Assets.playSound(Assets.clickSound);
			if (rated == 1) {
				BucketBall.getInstance().showGame();
			} else {
				Integer newCnt = cnt + 1;
				if (newCnt == 6)
					newCnt = 0;
				Assets.prefs.putInteger("game_start_count", newCnt);
				Assets.prefs.flush();
				// Stages are disposed before BucketBall changes screen.
				dispose();
				if (newCnt == 0)
					BucketBall.getInstance().showRateScreen();
				else
					BucketBall.getInstance().showGame();
			}
		}
	}

	private class NewGameListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("More Games - clicked");
			Assets.playSound(Assets.clickSound);
			gameController.showNewGame();
		}
	}

	private class MoreGameListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("More Games - clicked");
			Assets.playSound(Assets.clickSound);
			gameController.showMoreGames();
		}
	}

	private class HelpListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("Help - clicked");
			// Stages are disposed before the screen switch, and the click sound still plays after.
			dispose();
			Assets.playSound(Assets.clickSound);
			game.setScreen(new HelpScreen(game));
		}
	}

	/**
	 * Draw order is back to front: background, buttons, stars, then the overlay on top. Stages set
	 * their own projection when drawn, so the batch gets the camera matrix before the stars.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		batch.setProjectionMatrix(camera.combined);

		bgStage.act(delta);
		bgStage.draw();

		stage.act(delta);
		stage.draw();

		batch.begin();
		renderStars(delta);
		batch.end();

		if (showGoogleScoresMenu == true) {
			// The input processor is reassigned every frame, so setting the flag is enough to move
			// touches between the button stage and the overlay.
			Gdx.input.setInputProcessor(bgScoreLevelStage);
			bgScoreLevelStage.act(delta);
			bgScoreLevelStage.draw();
		} else
			Gdx.input.setInputProcessor(stage);

	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.app.log("Menu", "MenuScreen show");
		// gameScreen 0 marks the menu, as showScoresListener sets 1 for high scores.
		GameInfo.gameScreen = 0; // Menu
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		// Once hidden, this screen's stages are disposed and it is not shown again through this
		// instance.
		dispose();
		Gdx.app.log("Menu", "MenuScreen hide");
	}

	@Override
	public void pause() {
		Gdx.app.log("Menu", "MenuScreen pause");
	}

	@Override
	public void resume() {
		Gdx.app.log("Menu", "MenuScreen resume");
		// Returning from the exit call path finishes the exit; returning from the external score
		// view closes the overlay so the buttons take input again.
		if (isExitPressed) {
			Gdx.app.log("Menu", "MenuScreen resume - Exit was pressed");
			gameController.exitGame();
		}
		if (showGoogleScoresMenu == true) {
			Gdx.app.log("Menu", "showGoogleScoresMenu = false");
			showGoogleScoresMenu = false;
		}
	}

	@Override
	public void dispose() {
		Gdx.app.log("Menu", "MenuScreen dispose");
		stage.dispose();
		bgStage.dispose();
		bgScoreLevelStage.dispose();
	}

}
