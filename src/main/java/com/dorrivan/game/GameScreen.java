/*
 * Runs the play screen of a colour-matching catch game: coloured balls fall from the top and score
 * only when they land in the bucket whose index matches their colour. Each render call draws the
 * background stage, then the actor stage, then either the level grid (in GAME_READY) or
 * state-specific batch drawing, then the bucket overlay. Only after drawing does it run the update
 * method for the current state, so input read in one frame shows up in the next frame's drawing. A
 * level tap schedules UpdateLevelInfo, which starts play; updateRunning, pause and the win and
 * game-over screens then move `state` on.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Iterator;

/**
 * It is registered as the input processor outside GAME_READY, but all its InputProcessor callbacks
 * return false, so gameplay reads touches and tilt by polling Gdx.input rather than through
 * events.
 */
public class GameScreen implements Screen, ApplicationListener, InputProcessor
{
    GlyphLayout glyphLayout = new GlyphLayout();
    /**
     * The constructor sets this to false, hide and pause set it to true, and resume clears it
     * again. resumeSound restores the saved sound setting only while it is false.
     */
    private boolean isHidden = true;
    private GameController gameController;
    final BucketBall game; // link to Game
    /**
     * It holds one of the GAME_* constants, and render uses it to pick both the draw branch and
     * the update branch.
     */
    int state;

    OrthographicCamera camera;
    SpriteBatch batch;
    Vector3 touchPos;

    int cntItems;

    private Stage stage;
    private Stage bgStage;
    private Stage frontStage; // Buckets Front (hide ball behind Buckets)
    private Stage levelsStage;
    /**
     * These rectangles are in camera units, so they are compared only with touch positions that
     * have first gone through camera.unproject.
     */
    Rectangle boundsSwapLeft;
    TextureActor swapBucketLeft;
    Rectangle boundsSwapRight;
    TextureActor swapBucketRight;
    Rectangle gameOverBounds;
    Rectangle winLevelBounds;
    Rectangle pauseBounds;
    float btnArrowsY;
    Rectangle btnLeftBounds;
    Rectangle btnRightBounds;
    private LevelBallActor levelBallActor = null;
    private ScoreBallActor scoreBallActor = null;
    /**
     * These slot numbers 0 to 4 index bucketActors, and each also becomes that actor's colour
     * index in the constructor.
     */
    int bucketIdxRed; // current Red/Blue/Green Bucket Index
    int bucketIdxGreen;
    int bucketIdxBlue;
    int bucketIdxPurple;
    int bucketIdxBlack;
    /**
     * It holds the TimeUtils.nanoTime of the most recent spawn. Its field default is 0, so the
     * first running frame after construction spawns a ball at once.
     */
    long lastItemTime;
    private int cntBuckets; // Current Existed Buckets
    /**
     * The array is sized MAX_BALLS_SUPPORTED and filled at slots 0 to 4. UpdateLevelInfo lays out
     * the first cntBuckets of them and removes the rest from the stage.
     */
    private BucketActor[] bucketActors = null;
    /**
     * These are bucket-front overlays for 3-, 4- and 5-bucket levels. Only one at a time is added
     * to frontStage.
     */
    private TextureActor TextureBuckets3 = null;
    private TextureActor TextureBuckets4 = null;
    private TextureActor TextureBuckets5 = null;
    /**
     * These are the hit-test buckets for the current level; getIndex on each is compared with a
     * ball's colorIdx.
     */
    TextureActor[] buckets;  // Current buckets

    private LevelInfo levelInfo; // Current level properties

    /**
     * It holds the balls still falling. A ball is removed when it leaves the screen sideways or
     * touches any bucket.
     */
    Array<RectBall> balls;

    /****************************  InitGame  **********************/
    String scoreString;
    /**
     * It is the running score of the current level; it is reset to 0 by ScoreInfoInit and never
     * drops below 0.
     */
    int lastScore;
    String strScoreFinal;

    /*****************************************************************/
    final static int GAME_READY = 0;
    final static int GAME_RUNNING = 1;
    final static int GAME_PAUSED = 2;
    final static int GAME_OVER = 3;
    final static int GAME_WIN = 4;

    private BackTextureActor bkTexture = null;
    // Pause menu buttons
    Rectangle resumeBounds;
    Rectangle soundBounds;
    Rectangle quitBounds;
    private BackTextureActor bkTrans = null;

    /**
     * scrTimer starts at startTimer[0], which is 3, and loses decTimer[1], which is 0.02, on each
     * correct catch.
     */
    public static final float[] startTimer = {3, 2, 3};
    public static final float[] decTimer = {0, 0.02f, 0.02f};
    public float scrTimer;
    /**
     * It is the base fall speed in camera units per second. It starts at 100 and grows by
     * ITEM_SPEED_FACTOR (0.2) on each correct catch.
     */
    public float itemSpeedFactor;
    /**
     * The spawn gap is measured in units of 100000 ns (0.1 ms), so the starting value of 15000 is
     * 1.5 s. Each correct catch subtracts the already-raised speed factor, so the first catch
     * leaves 15000 - 100.2 = 14899.8.
     */
    public float deltaTimeBetweenItems;
    public static final float ITEM_SPEED_INIT_FACTOR = 100;
    public static final float ITEM_SPEED_FACTOR = 0.2f;
    /**
     * It is the delay in seconds between tapping a level and UpdateLevelInfo starting it.
     */
    private static final float BACKT_MOVE_TIME = 0.5f;

    // LevelsActors
    private LevelActor[] levelActors = null;

    /**
     * The order matters here: scoreBallActor must exist before ScoreInfoInit calls updateScore on
     * it, and levelActors must be allocated before LevelInfoActorsInit fills it.
     */
    public GameScreen(final BucketBall gam, GameController gc)
    {
        gameController = gc;
        this.game = gam;
        GameInfo.gameScreen = 3;
        state = GAME_READY;
        camera = new OrthographicCamera();
        // Passing false gives a y-up camera over the scrW by scrH virtual area. Every bounds
        // rectangle below is defined in these units.
        camera.setToOrtho(false, Assets.scrW, Assets.scrH);
        batch = new SpriteBatch();
        touchPos = new Vector3();
        isHidden = false; // Game has already BEEN visible
        cntItems =  0;

	    // All four stages stretch to the same virtual size and draw with the one shared batch.
	    stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
	    bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
	    frontStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
	    levelsStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);

        speedTimersInit();
		Texture tex = Assets.rotateLeft;
		float dw = tex.getWidth();
		float dh = tex.getHeight();
		// The left swap button is centred at a quarter of leftDelta and the right one at three
		// quarters of it.
		float x =  Assets.leftDelta /4f - tex.getWidth()/2;
		float y = 20;
		boundsSwapLeft = new Rectangle(x, y, dw, dh);
		swapBucketLeft = new TextureActor(tex);
		swapBucketLeft.setPosition(Assets.leftDelta/4f - tex.getWidth()/2, 20);
		swapBucketLeft.setSize(dw, dh);

		tex = Assets.rotateRight;
		dw = tex.getWidth();
		dh = tex.getHeight();
		x =  Assets.leftDelta /4f*3 - tex.getWidth()/2;
		y = 20;
		boundsSwapRight = new Rectangle(x, y, dw, dh);
		swapBucketRight = new TextureActor(Assets.rotateRight);
		swapBucketRight.setPosition(Assets.leftDelta/4f * 3 - tex.getWidth()/2, 20);
		swapBucketRight.setSize(dw, dh);

		tex = Assets.gameOver;
		dw = tex.getWidth();
		dh = tex.getHeight();
		x =  Assets.scrW/2 - tex.getWidth()/2;
		y = 50;
		gameOverBounds = new Rectangle(x, y, dw, dh);

		tex = Assets.levelTextureWin;
		dw = tex.getWidth();
		dh = tex.getHeight();
		x =  Assets.scrW/2 - tex.getWidth()/2;
		y = 10;
		winLevelBounds = new Rectangle(x, y, dw, dh);

		// The pause button sits in the top-left corner with a 3-unit margin.
		tex = Assets.pause.getTexture();
		x = 3;
		y = Assets.scrH - tex.getHeight() - 3;
		dw = tex.getWidth();
		dh = tex.getHeight();
		pauseBounds = new Rectangle(x, y, dw, dh);

		// Only for NON Accelerometer devices
        if (!Assets.isAccelerometerExists)
		{

            // btnLeftBounds and btnRightBounds stay null on devices that have an accelerometer.
            // Only checkLeftRightTouchButtons reads them, and updateRunning calls it only when no
            // accelerometer exists.
            btnArrowsY = 10;

            Texture btnLeft = Assets.btnLeft.getTexture();
            x = 20;
	        y = btnArrowsY;
	        dw = btnLeft.getWidth();
	        dh = btnLeft.getHeight();
	        btnLeftBounds = new Rectangle(x, y, dw, dh);

			Texture btnRight = Assets.btnRight.getTexture();
	        x = Assets.scrW - btnRight.getWidth() - 20;
	        y = btnArrowsY;
	        dw = btnRight.getWidth();
	        dh = btnRight.getHeight();
	        btnRightBounds = new Rectangle(x, y, dw, dh);
        }

        // LEVEL Ball (Green Ball with level number)
	    levelBallActor = new LevelBallActor(Assets.levelInfo[0]);
	    stage.addActor(levelBallActor);

	    // SCORE Ball (Green Ball with Score number)
	    scoreBallActor = new ScoreBallActor();
	    stage.addActor(scoreBallActor);

        // Bucket indexes
        bucketIdxRed = 0;
        bucketIdxGreen = 1;
        bucketIdxBlue = 2;
        bucketIdxPurple = 3;
        bucketIdxBlack = 4;
	    // Each BucketActor's second argument equals its slot. The five textures loaded here are
	    // disposed in dispose.
	    bucketActors = new BucketActor[Assets.MAX_BALLS_SUPPORTED];

        bucketActors[bucketIdxRed] = new BucketActor(new Texture("bucket/pumpkinBucketRed.png"), 0);
	    bucketActors[bucketIdxGreen] = new BucketActor(new Texture("bucket/pumpkinBucketGreen.png"), 1);
	    bucketActors[bucketIdxBlue] = new BucketActor(new Texture("bucket/pumpkinBucketBlue.png"), 2);
	    bucketActors[bucketIdxPurple] = new BucketActor(new Texture("bucket/pumpkinBucketPurple.png"), 3);
	    bucketActors[bucketIdxBlack] = new BucketActor(new Texture("bucket/pumpkinBucketBlack.png"), 4);

	    // The overlays have fixed sizes and are anchored at the origin.
	    TextureBuckets3 = new TextureActor(Assets.TextureBuckets3);
	    TextureBuckets3.setPosition(0, 0);
	    TextureBuckets3.setSize(480, 146);
	    TextureBuckets4 = new TextureActor(Assets.TextureBuckets4);
	    TextureBuckets4.setPosition(0, 0);
	    TextureBuckets4.setSize(480, 123);
	    TextureBuckets5 = new TextureActor(Assets.TextureBuckets5);
	    TextureBuckets5.setPosition(0, 0);
	    TextureBuckets5.setSize(480, 119);

		// Items drop

		balls = new Array<>();

		// It is sent to the back of bgStage, which render draws before every other layer.
		bkTexture = new BackTextureActor(Assets.bgGameTexture);
		bkTexture.toBack();
		bgStage.addActor(bkTexture);

	    // Pause menu positions init
		tex = Assets.btnResumePlay;
		dw = tex.getWidth();
		dh = tex.getHeight();
		// The pause buttons are centred at one sixth, one half and five sixths of the width,
		// matching where drawGamePaused draws them.
		x =  Assets.scrW/6 - tex.getWidth()/2;
		y = Assets.scrH/2f - tex.getHeight()/2;
		resumeBounds = new Rectangle(x, y, dw, dh);

	    // A soundEnabled value of 0 selects the volume-on texture, and the sound rectangle takes
	    // that texture's size.
	    if (Assets.soundEnabled == 0)
		    tex =  Assets.btnVolumeOn;
	    else
		    tex = Assets.btnVolumeOff;
	    dw = tex.getWidth();
	    dh = tex.getHeight();
	    x =  Assets.scrW/2 - tex.getWidth()/2;
	    y = Assets.scrH/2f - tex.getHeight()/2;
	    soundBounds = new Rectangle(x, y, dw, dh);

	    tex = Assets.btnExitToMenu;
	    dw = tex.getWidth();
	    dh = tex.getHeight();
	    x =  Assets.scrW/6*5 - tex.getWidth()/2;
	    y = Assets.scrH/2f - tex.getHeight()/2;
	    quitBounds = new Rectangle(x, y, dw, dh);

		ScoreInfoInit();

		// The translucent overlay is shown for pause, game over and win, and hidden when a level
		// is tapped or play resumes.
		bkTrans = new BackTextureActor(Assets.bgTrans);
		stage.addActor(bkTrans);
		// инициализируем уровни
		levelActors = new LevelActor[Assets.numLevelsX * Assets.numLevelsY];

		LevelInfoActorsInit();

	}

    /**
     * The timer task scheduled by LevelListener calls this to set up buckets for level idx, reset
     * the score ball and switch to GAME_RUNNING. It does not clear balls; LevelInfoActorsReInit
     * does that.
     */
    public void UpdateLevelInfo(int idx)
    {
        levelInfo = Assets.levelInfo[idx];

        frontStage.clear();

	    // Every hit-test bucket uses the green texture. A bucket's colour identity comes only from
	    // the index i given to its TextureActor.
	    Texture confBucket = bucketActors[bucketIdxGreen].getTexture();
        cntBuckets = levelInfo.maxBuckets;
        int YPos = 50;
        buckets = new TextureActor[cntBuckets];
	    for (int i = 0; i<cntBuckets;i++)
	    {
		    buckets[i] = new TextureActor(confBucket, i);
	    }

        for (int i = 0; i < cntBuckets; i++)
        {
            // Buckets split the full width evenly. For example, with scrW 480 and 4 buckets each
            // is 120 wide at x 0, 120, 240 and 360, and its hit box is 120 minus
            // YBalInnBucketOffset tall.
            buckets[i].setPosition(Assets.scrW/cntBuckets*i, YPos);
            buckets[i].setSize(Assets.scrW /cntBuckets, Assets.scrW /cntBuckets - levelInfo.YBalInnBucketOffset);
	        bucketActors[i].setPosition(Assets.scrW/cntBuckets*i, YPos);
	        bucketActors[i].setSize(Assets.scrW /cntBuckets, Assets.scrW /cntBuckets);
	        // In libGDX, addActor first detaches an actor from its previous parent, so re-adding
	        // the same buckets for a new level does not duplicate them.
	        stage.addActor(bucketActors[i]);
        }
	    // The buckets beyond this level's count leave the shared stage, so a level with fewer
	    // buckets than the last one does not keep drawing the extra ones at their old positions.
	    for (int i = cntBuckets; i < bucketActors.length; i++)
		    bucketActors[i].remove();

        // Only counts 3, 4 and 5 get an overlay. frontStage was cleared above, so at most one
        // overlay is ever present.
        switch (levelInfo.maxBuckets)
        {
	        case 3:
		        frontStage.addActor(TextureBuckets3);
		        break;
	        case 4:
		        frontStage.addActor(TextureBuckets4);
		        break;
	        case 5:
		        frontStage.addActor(TextureBuckets5);
		        break;
	        default:
        }

	    levelBallActor.updateLevelInfo(levelInfo);
	    scoreBallActor.updateScore(0);

        state = GAME_RUNNING;
		GameInfo.gameScreen = 2;
    }

    /**
     * It resets the timer, the speed and the spawn gap to their starting values before a new
     * round.
     */
    private void speedTimersInit()
    {
        scrTimer = startTimer[0];
        itemSpeedFactor = ITEM_SPEED_INIT_FACTOR;
        deltaTimeBetweenItems = 15000;
    }

    /**
     * It resets the score and both score strings, and sets the score ball back to 0.
     */
    private void ScoreInfoInit()
    {
        lastScore = 0;
        scoreString = "Score:" + lastScore;
	    scoreBallActor.updateScore(0);
        strScoreFinal = String.valueOf(0);
    }

    /**
     * It prepares the level grid after a win: it clears the grid and any falling balls, resets
     * speeds and score, then rebuilds the grid so levels that were just unlocked get listeners.
     */
    private void LevelInfoActorsReInit()
    {
	    levelsStage.clear();
	    balls.clear();

        speedTimersInit();
	    // Stamping the time now makes the first ball of the next level wait a full spawn gap.
	    lastItemTime = TimeUtils.nanoTime();

	    ScoreInfoInit();
	    LevelInfoActorsInit();
    }

    /**
     * It relies on Assets.levelInfo having at least numLevelsX * numLevelsY entries, since it
     * reads each one and the one before it.
     */
    private void LevelInfoActorsInit()
    {
		for (int i = 0; i < Assets.numLevelsX * Assets.numLevelsY; i++)
		{
			// Levels 0 and 12 are always unlocked, and levelWin treats 12 as the first expert-mode
			// level. Any other level unlocks only once the level before it is passed, and a locked
			// level gets no listener, so tapping it does nothing.
			if (i != 0 && i != 12)
			{
				levelActors[i] = new LevelActor(Assets.levelInfo[i], Assets.levelInfo[i - 1].passed);
				if (Assets.levelInfo[i - 1].passed)
				{
					levelActors[i].addListener(new LevelListener(Assets.levelInfo[i].idx));
				}
			}
			else
			{
				levelActors[i] = new LevelActor(Assets.levelInfo[i], true);
				levelActors[i].addListener(new LevelListener(Assets.levelInfo[i].idx));
			}

			levelsStage.addActor(levelActors[i]);
		}
    }

    /**
     * It saves the current setting and writes 1, the value updatePaused treats as sound off, where
     * it pauses the music.
     */
    public void suspendSound()
    {
        System.out.println("suspendSound");
        Assets.soundStateBeforeCall = Assets.soundEnabled;
        Assets.soundEnabled = 1;
    }

    public void resumeSound()
    {
	    System.out.println("resumeSound");
		if(!isHidden)
        	Assets.soundEnabled = Assets.soundStateBeforeCall;
    }

    /**
     * It spawns one ball at the top edge. Its x is random within a quarter-bucket margin, and its
     * size is half a bucket width. For example, with scrW 480 and 4 buckets the margin is 480/4/4
     * = 30 and the ball is 60 wide.
     */
    private void GenerateNewItem()
    {
        RectBall ball = new RectBall();
        ball.x = MathUtils.random(Assets.leftDelta+(int)Assets.scrW/cntBuckets/4, Assets.scrW-(int)Assets.scrW/cntBuckets/4);
        ball.y = Assets.scrH;
        ball.width = ball.height = (int)Assets.scrW/cntBuckets/2;
        // The colour is drawn from 0 to cntBuckets-1, so every ball matches some bucket on screen.
        ball.colorIdx = MathUtils.random(0, cntBuckets-1);
        ball.genTime = TimeUtils.nanoTime();
        lastItemTime = ball.genTime;
	    ball.lifeTime = 0;
	    ball.yFactorCnt = 0;
        balls.add(ball);
    }

    /**
     * Only a tap inside gameOverBounds reacts, and every third quit shows an interstitial ad
     * before the menu opens.
     */
    private void updateGameOver()
    {
		if (Gdx.input.justTouched())
		{
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(touchPos);
			if (gameOverBounds.contains(touchPos.x, touchPos.y))
			{
				// Go to Menu
				state = GAME_READY;
				Assets.adCnt++;
				System.out.println("Quit cnt:" + Assets.adCnt);
				if(Assets.adCnt%3 == 0)
				{
					BucketBall.getInstance().adsController.showInterstitialAd();
				}
				System.out.println("Before ShowMenu 3");
				BucketBall.getInstance().showMenu();
				return;
			}
		}
    }

    /**
     * The grid is rebuilt before state becomes GAME_READY, so render next draws and routes input
     * to the updated level grid.
     */
    private void updateGameWin()
    {
        if (Gdx.input.justTouched())
        {
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            camera.unproject(touchPos);
	        if (winLevelBounds.contains(touchPos.x, touchPos.y))
	        {
		        Assets.adCnt++;
		        System.out.println("Quit cnt:" + Assets.adCnt);
		        if(Assets.adCnt%3 == 0)
		        {
			        BucketBall.getInstance().adsController.showInterstitialAd();
		        }
                // Reinit levelsStage
		        LevelInfoActorsReInit();
                // Go to Levels
                state = GAME_READY;
		        GameInfo.gameScreen = 3;
	        }
        }
    }

    /**
     * Touches on the left arrow add 5 and touches on the right arrow subtract 5, for up to two
     * pointers. Both fingers on the left arrow give 10, and one finger on each arrow gives 0.
     */
    private float checkLeftRightTouchButtons()
    {
        float delta = 0; // need shift left or right
        // Two fingers with Right hand and Left Hand!
        if (Gdx.input.isTouched(0))
        {
            camera.unproject(touchPos.set(Gdx.input.getX(0), Gdx.input.getY(0), 0));
            if (btnLeftBounds.contains(touchPos.x, touchPos.y)) {
                delta = 5;
            }
            if (btnRightBounds.contains(touchPos.x, touchPos.y)) {
                delta -= 5;
            }
        }

        if (Gdx.input.isTouched(1))
        {
            camera.unproject(touchPos.set(Gdx.input.getX(1), Gdx.input.getY(1), 0));
            if (btnLeftBounds.contains(touchPos.x, touchPos.y)) {
                delta += 5;
            }
            if (btnRightBounds.contains(touchPos.x, touchPos.y)) {
                delta -= 5;
            }
        }
        return delta;
    }

    /**
     * It expects the caller to have already unprojected touchPos for the current pointer.
     */
    private void checkTouchButtons()
    {
        if (pauseBounds.contains(touchPos.x, touchPos.y))
	    {
            // PAUSE!!!
            Assets.playSound(Assets.clickSound);
            state = GAME_PAUSED;
		    GameInfo.gameScreen = 5;
		    bkTrans.setVisible(true);
        }
    }

    /**
     * The score is added and saved here once; updateRunning returns straight after calling this.
     */
    private void gameOver()
    {
        state = GAME_OVER;
        Assets.playSound(Assets.gameOverSound);
        Assets.addScore(lastScore);
        Assets.saveDB();
    }

    /**
     * Levels with idx below 12 report to the normal-mode board and the rest to the expert board,
     * but only when GameInfo.GOOGLE_PLAY is 1.
     */
    private void levelWin()
    {
        Assets.playSound(Assets.applauseSound);
        Assets.addScore(lastScore);
        Assets.saveDB();
        if (GameInfo.GOOGLE_PLAY == 1)
        {
	        if(levelInfo.idx < 12) // 0-11 - NORMAL MODE
		        gameController.setGlobalScore(BucketBall.GameMode.MODE_NORMAL, lastScore);
	        else // EXPERT MODE
		        gameController.setGlobalScore(BucketBall.GameMode.MODE_EXPERT, lastScore);
        }
        Assets.updatePassedLevelInfo(levelInfo);
	    // Marking the level passed is what lets LevelInfoActorsInit unlock the next level on the
	    // next rebuild.
	    Assets.levelInfo[levelInfo.idx].passed = true;
        state = GAME_WIN;
	    GameInfo.gameScreen = 4;
    }

    /**
     * Each frame it reads the sideways shift, handles the pause touch, spawns a ball once the gap
     * has elapsed, then moves each ball and tests it against every bucket.
     */
    private void updateRunning(float deltaTime)
    {
        // sideways drift: accelerometer tilt, or the arrow buttons on devices without one
        float shiftBuckets = Assets.isAccelerometerExists ? Gdx.input.getAccelerometerX() : checkLeftRightTouchButtons();
        // Update bucket position
        float dx = -1;
        if (Gdx.input.isTouched(0))
        {
            camera.unproject(touchPos.set(Gdx.input.getX(0), Gdx.input.getY(0), 0));
            checkTouchButtons();
            if (touchPos.x > Assets.leftDelta)
                dx = (int) (touchPos.x - 32);
            else
                dx = -1;
        }

        if (Gdx.input.isTouched(1))
        {
            camera.unproject(touchPos.set(Gdx.input.getX(1), Gdx.input.getY(1), 0));
            checkTouchButtons();
        }

        if (dx != -1 && dx < Assets.leftDelta)
            dx = Assets.leftDelta;

        if (dx != -1 && dx > Assets.scrW - 64)
            dx = Assets.scrW - 64;

        // check if we need to create a new Item
        long curTime = TimeUtils.nanoTime();
        long divider = 100000;
        // For example, at the starting gap of 15000, a ball spawns once more than 1.5 s have
        // passed since lastItemTime.
        if ((curTime - lastItemTime)/divider > deltaTimeBetweenItems)
            GenerateNewItem();

        // move all the gems down the screen (with some acceleration)
        for (Iterator<RectBall> iter = balls.iterator(); iter.hasNext(); )
        {
            RectBall ball = iter.next();
            ball.lifeTime += deltaTime;
            // Fall speed is the base factor plus yFactorCnt, and yFactorCnt grows by one per
            // frame. At 60 frames per second, a ball is falling 60 units/s faster after one
            // second.
            ball.y -=(itemSpeedFactor+ball.yFactorCnt) * deltaTime;
            // The sideways step is scaled by the ball's age, so older balls drift further. With a
            // shift of 5 and a lifeTime of 1 s, a ball moves 2.5 units per frame.
            ball.x -= ball.lifeTime * shiftBuckets / 2; // speed for moving left/right
            ball.yFactorCnt += 1; // acceleration - is simple we increment speed on 1 (pixel, mm, etc..) in each speed  by itemSpeedFactor
            // Only horizontal exit removes a ball here.
            if (ball.x < ball.getWidth() * -1 || ball.x > Assets.scrW)
            {
                iter.remove(); // if Ball out of screen - remove it
            }
            else
            {
            	for(int i = 0; i<cntBuckets;i++)  // check all BUCKETS
	            {
	                if (ball.overlaps(buckets[i].getX(), buckets[i].getY(),buckets[i].getWidth(),buckets[i].getHeight(), buckets[i].getHeight()/2))
	                {
	                    // A ball that touches any bucket is consumed before its colour is checked.
	                    // Every branch below then breaks or returns, so one ball is never removed
	                    // twice.
	                    iter.remove();
                        if(buckets[i].getIndex() == ball.colorIdx)
                        {
                            // got it. Increase score.
                            Assets.playSound(Assets.dropSound);
                            lastScore += 1;
                            scoreString = "Score: " + lastScore;
                            scoreBallActor.updateScore(lastScore);

                            // The win check comes before the speed-up, so the winning catch does
                            // not change the speeds.
                            if (lastScore >= levelInfo.maxScore)
                            {
                                levelWin();
                                return;
                            }

                            scrTimer -= decTimer[1]; // decrement Timer
                            itemSpeedFactor += ITEM_SPEED_FACTOR; // increase SPEED factor
                            deltaTimeBetweenItems -= itemSpeedFactor;
                            break;
                        }

	                    // In this mode a wrong catch costs one point, with the score floored at 0,
	                    // and play continues.
	                    if (levelInfo.scoreMayBeDecreased)
	                    {
		                    Assets.playSound(Assets.wrongBallSound); // sound for wrong ball
		                    lastScore--;
		                    if(lastScore<0)
			                    lastScore = 0;
		                    scoreString = "Score: " + lastScore;
		                    scoreBallActor.updateScore(lastScore);

		                    break;
	                    } else
		                {
			                // On levels where the score cannot drop, a ball of the wrong colour
			                // ends the game immediately. Like levelWin it returns at once, so no
			                // later ball this frame can call gameOver again or score a catch.
			                gameOver();
			                return;
		                }
	                }

	            } // for ALL Buckets
            }
        }
    }

    /**
     * While paused, one tap either resumes, quits to the menu, or toggles sound. A new
     * soundEnabled value is saved and the background music is started or paused to match it.
     */
    private void updatePaused()
    {
        if (Gdx.input.justTouched())
        {
            camera.unproject(touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (resumeBounds.contains(touchPos.x, touchPos.y))
            {
                Assets.playSound(Assets.clickSound);
	            System.out.println("Update Level to RUNNING 222");
                state = GAME_RUNNING;
	            bkTrans.setVisible(false);
                return;
            }

            if (quitBounds.contains(touchPos.x, touchPos.y))
            {
                Assets.playSound(Assets.clickSound);
	            System.out.println("Before ShowMenu 1");
                // state stays GAME_PAUSED when leaving for the menu.
                BucketBall.getInstance().showMenu();
                return;
            }

            if (soundBounds.contains(touchPos.x, touchPos.y))
            {
                Assets.playSound(Assets.clickSound);
                Assets.soundEnabled = (Assets.soundEnabled == 0)? 1 : 0;
                Assets.saveDB();
                if (Assets.soundEnabled == 0)
                {
                    Assets.bgMusic.play();
                } else
                {
                    Assets.bgMusic.pause();
                }
            }
        }
    }

    /**
     * The buttons are drawn at the same positions the constructor used for btnLeftBounds and
     * btnRightBounds.
     */
    private void drawArrowButtons()
    {
        Texture tex = Assets.btnLeft.getTexture();
        float x = 20;
        float dw = tex.getWidth();
        float dh = tex.getHeight();
        float y = btnArrowsY;
        batch.draw(Assets.btnLeft, x, y, dw, dh);

        tex = Assets.btnRight.getTexture();
        x = Assets.scrW - tex.getWidth() - 20;
        dw = tex.getWidth();
        dh = tex.getHeight();
        y = btnArrowsY;
        batch.draw(Assets.btnRight, x, y, dw, dh);
    }

    /**
     * Each ball is drawn with the texture for its colorIdx.
     */
    private void drawGameRunning()
    {
        float x = 3;
        float y = Assets.scrH - 66 - 3;
        float dw = 64;
        float dh = 66;
        batch.draw(Assets.pause, x, y, dw, dh);
        System.out.println(String.format("Draw Pause: %dx%d", (int)x, (int)y));
        for (RectBall ball : balls)
        {
            batch.draw(Assets.ballTexture[ball.colorIdx], ball.x, ball.y, ball.getWidth(), ball.getHeight());
        }
    }

    private void drawGamePaused()
    {
	    // toFront reorders the overlay within stage, which has already been drawn this frame, so
	    // it covers the other stage actors from the next frame on.
	    bkTrans.toFront();

        // RESUME
        Texture tex = Assets.btnResumePlay;
        float x =  Assets.scrW/6 - tex.getWidth()/2;
        float y = Assets.scrH/2f - tex.getHeight()/2;
        batch.draw(tex, x, y);

        // SOUND
        if (Assets.soundEnabled == 0)
            tex =  Assets.btnVolumeOn;
        else
            tex = Assets.btnVolumeOff;
        x =  Assets.scrW/6*3 - tex.getWidth()/2;
        y = Assets.scrH/2f - tex.getHeight()/2;
        batch.draw(tex, x, y);

        // QUIT to menu
        tex = Assets.btnExitToMenu;
        x =  Assets.scrW/6*5 - tex.getWidth()/2;
        y = Assets.scrH/2f - tex.getHeight()/2;
        batch.draw(tex, x, y);
    }

    private void drawGameOver()
    {
	    bkTrans.setVisible(true);
	    bkTrans.toFront();

        glyphLayout.setText(Assets.font, scoreString);
        // The final score is drawn in fontScore at a fixed spot above the cup texture.
        strScoreFinal = ": " + lastScore;

        Assets.fontScore.draw(batch, strScoreFinal, Assets.scrW/2-30, 380f);

        Texture tex = Assets.kubok;
        batch.draw(tex, Assets.scrW/2-tex.getWidth() - 60, 270f);

        tex = Assets.gameOver;
        float x =  Assets.scrW/2 - tex.getWidth()/2;
        float y = 0;
        batch.draw(tex, x, y);
    }

    /**
     * It uses the same layout as drawGameOver, with the level-win image in place of the game-over
     * one.
     */
    private void drawGameWin()
    {
	    bkTrans.setVisible(true);
	    bkTrans.toFront();

        glyphLayout.setText(Assets.font, scoreString);
        strScoreFinal = ": " + lastScore;

        Assets.fontScore.draw(batch, strScoreFinal, Assets.scrW/2-30, 380f);

        Texture tex = Assets.kubok;
        batch.draw(tex, Assets.scrW/2-tex.getWidth() - 60, 270f);

        tex = Assets.levelTextureWin;
	    float x =  Assets.scrW/2 - tex.getWidth()/2;
	    float y = 10;
        batch.draw (tex, x, y );
    }

	/**
	 * The drawing order is background, actors, the level grid or batch drawing for the state, then
	 * the bucket overlay and arrow buttons. State updates run last.
	 */
	@Override
	public void render(float deltaTime) {
        Gdx.gl.glClearColor(0f, 0f, 0.2f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        // FIRST DRAW BACKGROUND
		bgStage.draw();

		// Then any Actors
	    stage.act(deltaTime);
		stage.draw();

		if(state == GAME_READY)
		{
			// In GAME_READY, input goes to levelsStage so LevelListener receives taps. In every
			// other state it goes to this screen, whose handlers return false.
			Gdx.input.setInputProcessor(levelsStage);
			levelsStage.draw();
		}
		else
			Gdx.input.setInputProcessor(this);

        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        switch (state)
        {
            case GAME_READY:
                break;

            case GAME_RUNNING:
                drawGameRunning();
                break;

            case GAME_PAUSED:
                drawGamePaused();
                break;

            case GAME_OVER:
                drawGameOver();
                break;

            case GAME_WIN:
                drawGameWin();
                break;
        }

        batch.end();

        if (state == GAME_RUNNING)// Если игра идёт
        {
            // The overlay is drawn after the balls so that balls appear to fall behind the bucket
            // fronts.
            frontStage.draw(); // Draw -frontStage - with buckets image
        }

        if (!Assets.isAccelerometerExists)
        {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();

            if (state == GAME_RUNNING)// Если игра идёт
            {
                drawArrowButtons();
            }
            batch.end();
        }

        // Updates run after drawing, so a state change takes effect in the next frame's drawing.
        switch (state)
        {
            case GAME_READY:
                break;

            case GAME_RUNNING:
                updateRunning(deltaTime);
                break;

            case GAME_PAUSED:
                updatePaused();
                break;

            case GAME_OVER:
                updateGameOver();
                break;

            case GAME_WIN:
                updateGameWin();
                break;
        }
	}

    @Override
    public void resize(int width, int height)
    {

    }

    @Override
    public void show()
    {

    }

    @Override
    public void hide()
    {
		System.out.println(">>> GameScreen hide");
		isHidden = true;
    }

    /**
     * Only a running game is switched to paused with the overlay shown; any other state is left as
     * it is.
     */
    @Override
    public void pause()
    {
	    // when we hide app
		isHidden = true;
	    System.out.println("gameScreen pause: state: " + state);
        if (state == GAME_RUNNING)
        {
	        System.out.println("gameScreen set state GAME_PAUSED");
            Assets.playSound(Assets.clickSound);
	        bkTrans.setVisible(true);
            state = GAME_PAUSED;
        }
    }

    @Override
    public void resume()
    {
        // when we return to app
	    isHidden = false;
    }

    /**
     * It disposes the bucket textures loaded in the constructor, then the stages, and the shared
     * batch last.
     */
    @Override
    public void dispose()
    {
        // The shared sounds and music belong to Assets, which disposes them when the game ends.
        for (BucketActor bucketActor : bucketActors)
            bucketActor.getTexture().dispose();
        stage.dispose();
        bgStage.dispose();
        frontStage.dispose();
        levelsStage.dispose();
        batch.dispose();
    }

    // Listen levels table
	class LevelListener extends InputListener
	{

		private int level;
		/**
		 * level is the LevelInfo idx to start when this grid cell is tapped.
		 */
		public LevelListener(int l)
		{
			level = l;
		}

		/**
		 * Every third level tap shows an interstitial ad. The overlay is hidden and
		 * UpdateLevelInfo runs after BACKT_MOVE_TIME. state stays GAME_READY until then, so
		 * another tap on an unlocked level during the delay schedules a second start.
		 */
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

			Assets.adCnt++;
			System.out.println("touchDown Level : " + level + " adCnt:" + Assets.adCnt);
			if(Assets.adCnt%3 == 0)
			{
				BucketBall.getInstance().adsController.showInterstitialAd();
			}
			// Generate "Click" sound
			Assets.playSound(Assets.clickSound);
			bkTrans.setVisible(false);
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					UpdateLevelInfo(level);
				}
			}, BACKT_MOVE_TIME);
			// Returning true marks the touch as handled by this listener.
			return true;
		}
	}
    /****************** Helpers
     */

    public int IncrementBucketIdx(int index)
    {
        // It wraps upward, so if MAX_BALLS_SUPPORTED is 5, index 4 becomes 0.
        int retV = index + 1;
        if(retV == Assets.MAX_BALLS_SUPPORTED)
            retV = 0;
       return retV;
    }

    public int DecrementBucketIdx(int index)
    {
        // It wraps downward, so index 0 becomes MAX_BALLS_SUPPORTED - 1.
        int retV = index - 1;
        if(retV < 0)
            retV = Assets.MAX_BALLS_SUPPORTED-1;
        return retV;
    }

	/**
	 * This ApplicationListener hook is empty; per-frame work happens in render(float), the Screen
	 * method.
	 */
	@Override
	public void create() {

	}

	@Override
	public void render() {

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Returning false leaves touches to polling through Gdx.input in updateRunning and the other
	 * update methods.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
