package com.dorrivan.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.dorrivan.halloweenball.DesktopLauncher;
import java.nio.IntBuffer;
import java.util.function.Consumer;

/**
 * Runs the real game, made as DesktopLauncher makes it, on libGDX's headless backend: GL is a
 * Mockito mock that lets shaders compile, the screen is 480x800, and touches go in through a
 * mocked Gdx.input. The tests step the frames themselves.
 */
class Harness {
    private static final HeadlessApplication app;

    static {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // No loop of its own: frame() runs the posted runnables (Timer tasks) and renders.
        config.renderInterval = -1;
        // Kept apart from the player's own ~/.prefs/PrefHalloweenlBall.
        config.preferencesDirectory = ".prefs/test/";
        // An empty listener holds the app; the game is not attached to it and only runs when
        // frame() calls it.
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config);
    }

    /**
     * Each Harness gets a fresh mock, so stubs from an earlier test do not carry over.
     */
    final Input input = mock(Input.class);
    InputProcessor processor;
    DesktopLauncher launcher;
    BucketBall game;

    static Preferences prefs() {
        // Must match the name the game reads, or seeded values go unseen.
        return Gdx.app.getPreferences("PrefHalloweenlBall");
    }

    /** Clears the saved preferences, lets seed write some, then starts the game. */
    static Harness start(Consumer<Preferences> seed) {
        prefs().clear();
        seed.accept(prefs());
        // Flushed before the game is made, so Assets.load reads the seeded values.
        prefs().flush();
        return new Harness();
    }

    static Harness start() {
        return start(p -> {
        });
    }

    /** Starts the game again on the preferences as they were left. */
    static Harness restart() {
        return new Harness();
    }

    private Harness() {
        GL20 gl = mock(GL20.class);
        // Nonzero handles, so SpriteBatch sees its shader as created.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> {
            ((IntBuffer) call.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(call -> {
            int pname = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0, pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // The static Gdx fields are overwritten by each Harness, and only the latest one is live.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(480);
        when(graphics.getHeight()).thenReturn(800);
        when(graphics.getBackBufferWidth()).thenReturn(480);
        when(graphics.getBackBufferHeight()).thenReturn(800);
        // A fixed delta of 1/60 s makes every frame the same length.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
        // Captures the processor a screen installs, so touch() can call it.
        doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.input = input;

        launcher = spy(new DesktopLauncher());
        game = launcher.createGame();
        game.create();
        // One frame, so the menu has rendered once before any touch.
        frame();
    }

    void frame() {
        // Runnables go first, so Timer tasks posted since the last frame run before this render.
        app.executeRunnables();
        game.render();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++)
            frame();
    }

    /** Press and release at (x, y), bottom-left origin, through the input processor the game set. */
    void touch(float x, float y) {
        // Flips y from bottom-left to the top-left origin of input. On the 800-high screen, y 650
        // goes in as 150.
        processor.touchDown((int) x, (int) (800 - y), 0, 0);
        processor.touchUp((int) x, (int) (800 - y), 0, 0);
        frame();
    }

    /** A touch that the screen reads by polling Gdx.input, for one frame. */
    void tap(float x, float y) {
        hold(x, y);
        // justTouched is true for this one frame; release resets it so the next frame sees no
        // second tap.
        when(input.justTouched()).thenReturn(true);
        frame();
        release();
    }

    void hold(float x, float y) {
        // The stubs stay until release, so a hold lasts across frames.
        when(input.isTouched(0)).thenReturn(true);
        when(input.getX()).thenReturn((int) x);
        when(input.getY()).thenReturn((int) (800 - y));
        when(input.getX(0)).thenReturn((int) x);
        when(input.getY(0)).thenReturn((int) (800 - y));
    }

    void release() {
        when(input.justTouched()).thenReturn(false);
        when(input.isTouched(0)).thenReturn(false);
    }

    GameScreen gameScreen() {
        return (GameScreen) game.getScreen();
    }
}
