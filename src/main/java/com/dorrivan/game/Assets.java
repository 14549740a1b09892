/*
 * Holds every shared texture, sound, font, layout constant and saved setting as static fields, so
 * screens and actors read them without passing objects around. load() must run before anything
 * else uses these fields: it sets the 480x800 layout, builds the 24-entry level table, opens the
 * preferences, calls loadDB to overlay saved values, and then creates the media. The top-five
 * scores in highscores stay sorted high to low; addScore inserts into that array, and saveDB
 * writes it back through updateDB. The play helpers only make sound while soundEnabled is 0.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Assets {

    /**
     * Resolves the path against the internal assets folder, the same place the plain-path Texture
     * constructors below read from.
     */
    public static Texture loadTexture (String file) {
        return new Texture(Gdx.files.internal(file));
    }

    public static Texture[] ballTexture;
    public static Texture rotateLeft, rotateRight;
    public static Texture scoreFaceNormal, scoreFaceExpert;
    public static Sound dropSound, applauseSound, wrongBallSound, moveBucketSound;
    public static Music bgMusic;
    public static Texture TextureBuckets3, TextureBuckets4, TextureBuckets5;
    public static Texture bgGameTexture, bgRateTexture;

    public static TextureRegion btnLeft, btnRight;
    public static Texture btnVolumeOn, btnVolumeOff;
    public static Texture btnResumePlay, btnExitToMenu;
    public static Texture gameOver;
    public static Texture btnRate, btnRemindLater;
    public static Texture kubok;

    public static Texture menuStartGame, menuScore, menuNewGame, menuNewIcon, menuHelp, menuExit, menuMoreGames;
    public static Texture items, moveBucket, scoreTexture, level1Texture, level2Texture, level1TextureDis, level2TextureDis,
            levelTexturePass, levelTextureWin;

    public static TextureRegion pause;
    public static Sound gameOverSound;
    public static Texture starTexture;
    public static Animation animStar;

    public static BitmapFont font;
    public static BitmapFont fontScore;
    public static boolean isAccelerometerExists;
    public static Label.LabelStyle style;
    public static int adCnt;
    public static Color fntColor;
    public static Texture bgTexture, bgTrans, bgScores;
    public static float btnH, btnW;
    public static Sound clickSound;
    public static int coins;
    public static int VIDEO_AD_COINS = 1;
    public static int VIDEO_AD_LIVES = 2;

    public static float scrW, scrH;
    public static int numLevelsX, numLevelsY;
    public static float bottomDelta, leftDelta;

    public static Preferences prefs;
    public static LevelInfo[] levelInfo;

    public static String STR_ACTIVE_BALLS_INDEX = "ballsIndex";
    public static String STR_ACTIVE_THEM_INDEX = "themIndex";
    public static String STR_THEM_ACTIVE = "themActive";
    public static String STR_EXTRA_BALL_INDEX = "extraBallIndex";
    public static String STR_EXTRA_BALL_ACTIVE = "extraBallActive";

    public static int activeBallsIdx;
    public static int activeThemIdx;

    /**
     * Set in load to 5; it sizes ballTexture, so raising it needs a matching texture for each new
     * slot.
     */
    public static int MAX_BALLS_SUPPORTED;

    // 0 means sound is on
    public static Integer soundEnabled = 0;
    // sound state saved before a phone call
    public static Integer  soundStateBeforeCall = 0;
    public static final int BANNER_AD_WIDTH = 320;
    public static final int BANNER_AD_HEIGHT = 50;
    public static final int MED_BANNER_WIDTH = 480;
    public static final int MED_BANNER_HEIGHT = 60;
    public static final int IAB_LEADERBOARD_WIDTH = 728;
    public static final int IAB_LEADERBOARD_HEIGHT = 90;

    /**
     * These starting values last only until loadDB runs, which replaces each slot with the saved
     * score or 0 when no score is saved.
     */
    public static int[] highscores = new int[]{
            100, 80, 50, 30, 10
    };

    /**
     * Order matters here: levelInfo must be filled before loadDB writes passed flags into it, and
     * loadDB must run before the music check so the saved sound state is used.
     */
    public static void load (GameController gameController) {
        scrW = 480;
        scrH = 800;
        numLevelsX = 4;
        numLevelsY = 6;
        bottomDelta = 120;
        leftDelta = 0;

        // 4 columns by 6 rows gives 24 slots; every slot from 0 to 23 is filled below, which
        // loadDB and the level actors rely on because they read each entry without null checks.
        levelInfo = new LevelInfo[numLevelsX * numLevelsY];
        for (int idx = 0; idx < levelInfo.length; idx++) {
            levelInfo[idx] = null;
        }

        // The first argument always equals the array slot, and LevelActor derives grid column and
        // row from it; slots below 12 get the first-set textures in the actors.
        levelInfo[0] = new LevelInfo(0, false, 10, true, 3);
        levelInfo[1] = new LevelInfo(1, false, 20, true, 3);
        levelInfo[2] = new LevelInfo(2, false, 40, true, 3);
        levelInfo[3] = new LevelInfo(3, false, 60, true, 3);

        levelInfo[4] = new LevelInfo(4, false, 20, true, 4);
        levelInfo[5] = new LevelInfo(5, false, 40, true, 4);
        levelInfo[6] = new LevelInfo(6, false, 60, true, 4);
        levelInfo[7] = new LevelInfo(7, false, 80, true, 4);

        levelInfo[8] = new LevelInfo(8, false, 30, true, 5);
        levelInfo[9] = new LevelInfo(9, false, 50, true, 5);
        levelInfo[10] = new LevelInfo(10, false, 70, true, 5);
        levelInfo[11] = new LevelInfo(11, false, 100, true, 5);

        // 2nd level
        levelInfo[12] = new LevelInfo(12, false, 10, false, 3);
        levelInfo[13] = new LevelInfo(13, false, 20, false, 3);
        levelInfo[14] = new LevelInfo(14, false, 40, false, 3);
        levelInfo[15] = new LevelInfo(15, false, 60, false, 3);

        levelInfo[16] = new LevelInfo(16, false, 20, false, 4);
        levelInfo[17] = new LevelInfo(17, false, 40, false, 4);
        levelInfo[18] = new LevelInfo(18, false, 60, false, 4);
        levelInfo[19] = new LevelInfo(19, false, 80, false, 4);

        levelInfo[20] = new LevelInfo(20, false, 30, false, 5);
        levelInfo[21] = new LevelInfo(21, false, 50, false, 5);
        levelInfo[22] = new LevelInfo(22, false, 70, false, 5);
        levelInfo[23] = new LevelInfo(23, false, 100, false, 5);

        level1Texture = new Texture("bucket/level1.png");
        level1TextureDis = new Texture("bucket/level1Dis.png");
        level2Texture = new Texture("bucket/level2.png");
        level2TextureDis = new Texture("bucket/level2Dis.png");
        scoreTexture = new Texture("bucket/pumpkinBucketRed.png");
        levelTexturePass = new Texture("bucket/pass.png");
        levelTextureWin = new Texture("bucket/btnWin.png");

        // Every read and write in this class goes through this one preferences store, so its name
        // must stay the same for saved progress to survive updates.
        prefs = Gdx.app.getPreferences("PrefHalloweenlBall");
        loadDB();
        MAX_BALLS_SUPPORTED = 5;

        // The five colour textures fill every slot, so no entry is left null after load.
        ballTexture = new Texture[MAX_BALLS_SUPPORTED];
        for (int idx = 0; idx < MAX_BALLS_SUPPORTED; idx++) {
            ballTexture[idx] = null;
        }
        ballTexture[0] = new Texture("bucket/pumkin001-red.png");
        ballTexture[1] = new Texture("bucket/pumkin001-green.png");
        ballTexture[2] = new Texture("bucket/pumkin001-blue.png");
        ballTexture[3] = new Texture("bucket/pumkin001-purple.png");
        ballTexture[4] = new Texture("bucket/pumkin001-black.png");

        rotateLeft = new Texture("bucket/ballGreenLeft.gif");
        rotateRight = new Texture("bucket/ballGreenRight.gif");

        scoreFaceNormal = new Texture("bucket/faceYellow.gif");
        scoreFaceExpert = new Texture("bucket/facePurple.gif");

        dropSound = Gdx.audio.newSound(Gdx.files.internal("bucket/drop.mp3"));
        wrongBallSound = Gdx.audio.newSound(Gdx.files.internal("bucket/hit.wav"));
        moveBucketSound = Gdx.audio.newSound(Gdx.files.internal("bucket/moveBucket.wav"));

        bgMusic = Gdx.audio.newMusic(Gdx.files.internal("thenightmare.mid"));
        bgMusic.setLooping(true);
        // Uses the soundEnabled value that loadDB has just read, so a player who muted last time
        // hears no music on start.
        if (soundEnabled == 0) bgMusic.play();

        bgGameTexture = new Texture("bg/bg01.png");
        TextureBuckets3 = new Texture("bucket/pumpkinsFront3.png");
        TextureBuckets4 = new Texture("bucket/pumpkinsFront4.png");
        TextureBuckets5 = new Texture("bucket/pumpkinsFront5.png");
        bgRateTexture = new Texture("bucket/rateScreen.jpg");
        menuStartGame = new Texture("bucket/btnStartGame.gif");
        menuScore = new Texture("bucket/btnScores.gif");
        menuMoreGames = new Texture("bucket/btnMoreGames4.gif");
        menuHelp = new Texture("bucket/btnHelp.gif");
        menuExit = new Texture("bucket/btnExit.gif");

        menuNewGame = new Texture("bucket/FruitBall-128.gif");
        menuNewIcon = new Texture("bucket/new_64.gif");
        btnVolumeOn = new Texture("bucket/btnVolumeOn.gif");
        btnVolumeOff = new Texture("bucket/btnVolumeOff.gif");
        btnResumePlay = new Texture("bucket/btnResumePlay.gif");
        btnExitToMenu = new Texture("bucket/btnExitMenu.gif");
        gameOver = new Texture("bucket/gameOver250.gif");
        btnRate = new Texture("bucket/btnRate2.gif");
        btnRemindLater = new Texture("bucket/btnRemLater.gif");
        kubok = new Texture("bucket/kubok.gif");

        pause = new TextureRegion(loadTexture("bucket/pause.png"), 0, 0, 64, 66);

        gameOverSound = Gdx.audio.newSound(Gdx.files.internal("bucket/vistrel.mp3"));
        applauseSound = Gdx.audio.newSound(Gdx.files.internal("bucket/applause.mp3"));

        starTexture = loadTexture("bucket/zvezda64.png");
        // The nine 64x64 frames are cut from a 3x3 grid, read left to right and then top to
        // bottom.
        animStar = new Animation(0.3f, new TextureRegion(starTexture, 0, 0, 64, 64),
                new TextureRegion(starTexture, 64, 0, 64, 64), new TextureRegion(starTexture, 128, 0, 64, 64),
                new TextureRegion(starTexture, 0, 64, 64, 64), new TextureRegion(starTexture, 64, 64, 64, 64),
                new TextureRegion(starTexture, 128, 64, 64, 64), new TextureRegion(starTexture, 0, 128, 64, 64),
                new TextureRegion(starTexture, 64, 128, 64, 64), new TextureRegion(starTexture, 128, 128, 64, 64));

        adCnt = 0;
        btnH = 37.0f;
        btnW = 192.0f;

        bgTexture = new Texture("bucket/bgMenu.png");
        bgTrans = new Texture("bucket/bgMenuTrans.png");
        bgScores = new Texture("bucket/bgScores.jpg");
        font = new BitmapFont(Gdx.files.internal("font/test03.fnt"));
        fntColor = new Color(.2f, .6f, 1.0f, 1.0f);
        style = new Label.LabelStyle(font, fntColor);
        // A separate font instance is created so that scaling it does not enlarge the font used by
        // style and the screens.
        fontScore = new BitmapFont(Gdx.files.internal("font/test03.fnt"));
        fontScore.getData().scale(2);
        clickSound = Gdx.audio.newSound(Gdx.files.internal("bucket/click.wav"));

        // Touch arrows are created only without an accelerometer; otherwise btnLeft and btnRight
        // stay null, so callers must check isAccelerometerExists first.
        if (gameController.isAccelExists()) {
            isAccelerometerExists = true;
        } else {
            isAccelerometerExists = false;
            btnLeft = new TextureRegion(loadTexture("bucket/btnLeft.gif"), 0, 0, 142, 142);
            btnRight = new TextureRegion(loadTexture("bucket/btnRight.gif"), 0, 0, 142, 142);
        }
    }

    /**
     * Reads the sound state, the five scores under keys score0 to score4, and a passed flag under
     * levelPassed0 to levelPassed23 for each level, using 0 or false for any missing key.
     */
    public static void loadDB() {
        try {
            // first process the sound settings
            soundEnabled = prefs.getInteger("sound_state", 0);
            System.out.println("Settings:load: soundEnabled: " + soundEnabled);
            // The pre-call state starts equal to the loaded state, so it holds a defined value
            // even if no call happens.
            soundStateBeforeCall = soundEnabled;
            for (int idx = 0; idx < 5; idx++) {
                String strScore = String.format("score%d", idx);
                highscores[idx] = prefs.getInteger(strScore, 0);
                System.out.println("Settings:load: highscore:: " + highscores[idx]);
            }
            String strPassed;

            // Needs levelInfo built first; the catch below swallows any failure here, and entries
            // after the failing one keep their earlier passed value.
            for (int idx = 0; idx < numLevelsX*numLevelsY; idx++) {
                strPassed = String.format("levelPassed%d", idx);
                levelInfo[idx].passed = prefs.getBoolean(strPassed, false);
            }
        } catch (Throwable e) {
            System.out.println("Settings:load: Failed !!!: " + e.toString());
        }
    }

    /**
     * Persists only the sound state and scores; passed flags are written elsewhere at the moment a
     * level is passed or reset.
     */
    public static void saveDB() {
        try {
            System.out.println("Settings:save: filehandle ok");
            // Each updateDB call flushes, so a full save flushes six times and stops at the first
            // failure.
            updateDB("sound_state", soundEnabled);
            System.out.println("Settings:save: soundEnabled: " + soundEnabled);
            // now, write the highscores from the local variable.
            for (int idx = 0; idx < 5; idx++) {
                String strScore = String.format("score%d", idx);
                updateDB(strScore, highscores[idx]);
            }
        } catch (Throwable e) {
            System.out.println("Settings:save: fail:! " + e.toString());
        }
    }

    /**
     * Writes false for all 24 level keys and flushes once; the in-memory levelInfo flags are not
     * changed here.
     */
    public static void resetLevelInfoDB() {
        System.out.println("<<<< ====  RESET LEVEL INFO DB ===== >>>>>");
        for (int idx = 0; idx < numLevelsX * numLevelsY; idx++) {
            String strPassed = String.format("levelPassed%d", idx);
            prefs.putBoolean(strPassed, false);
        }
        prefs.flush();
    }

    /**
     * Marks just this level as passed and flushes at once, so progress survives a crash before the
     * next saveDB.
     */
    public static void updatePassedLevelInfo(LevelInfo level) {
        String strPassed = String.format("levelPassed%d", level.idx);
        prefs.putBoolean(strPassed, true);
        prefs.flush();
    }

    /**
     * Inserts into the descending table. Example: with 100, 80, 50, 30, 10 and a score of 60,
     * slots 0 and 1 are skipped, 50 and 30 shift down one slot, 10 drops off, and the result is
     * 100, 80, 60, 50, 30.
     */
    public static void addScore(int score) {
        for (int idx = 0; idx < 5; idx++) {
            // Using >= places a tied score below the existing equal ones; a score not above the
            // fifth entry changes nothing.
            if (highscores[idx] >= score)
                continue;
            for (int i = 4; i > idx; i--)
                highscores[i] = highscores[i - 1];
            highscores[idx] = score;
            break;
        }
    }

    /**
     * Plays at full volume only when sound is on and the sound exists.
     */
    public static void playSound  (Sound sound) {
        if (soundEnabled == 0 && sound != null) {
            sound.play(1.0f);
        }
        // Runs on every call, even when sound is off or the argument is null, through the
        // controller held by the BucketBall singleton.
        BucketBall.getInstance().gameController.checkPhoneState();
    }

    /**
     * Same gate as playSound but without the phone-state check.
     */
    public static void playMusic(Music mus) {
        if (soundEnabled == 0 && mus != null) {
            mus.play();
        }
    }

    /**
     * Stopping ignores soundEnabled so muting can still silence sounds that are already playing.
     */
    public static void stopSound (Sound snd) {
        if (snd != null) {
            snd.stop();
        }
    }

    public static void stopMusic (Music mus) {
        if (mus != null) {
            mus.stop();
        }
    }

    /**
     * Flushes after every single key, so each call is written to storage at once.
     */
    public static void updateDB(String key, Integer value) {
        prefs.putInteger(key, value);
        prefs.flush();
    }

    /**
     * Releases only the music and the drop sound; the catch keeps shutdown going if a dispose call
     * throws a NullPointerException.
     */
    public static void dispose() {
        try {
            if (bgMusic != null) bgMusic.dispose();
            if (dropSound != null) dropSound.dispose();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
