/*
 * Runs the game as a MIDlet. The first start builds a full-screen canvas, shows it and runs it on
 * its own thread. Pause and later starts only flip the static paused flag, and destroy clears
 * running. The canvas loads the art, builds the stage and background and starts their timers. Its
 * loop then adds score ticks and repaints until running goes false. The static running, paused and
 * score fields are also set from outside this class, as the tests do.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: its first start builds the game and starts play, later starts resume it.
 */
public final class MovingBall extends MIDlet
{
  private GameCanvas canvas;

  protected final void startApp()
  {
    // A null canvas marks the first start; a resume after pauseApp only clears paused.
    if (this.canvas == null) {
      try {
        this.canvas = new GameCanvas();
      }
      catch (IOException e) {
        // startApp cannot throw the checked IOException, so an unreadable image aborts the start
        // unchecked.
        throw new RuntimeException(e.toString());
      }
      Display.getDisplay(this).setCurrent(this.canvas);
      new Thread(this.canvas).start();
    }
    else {
      GameCanvas.paused = false;
    }
  }

  protected final void pauseApp()
  {
    GameCanvas.paused = true;
  }

  protected final void destroyApp(boolean unconditional)
  {
    GameCanvas.running = false;
  }

  /** The screen that the play's bounds and spawns are measured against. */
  static final class Dimensions
  {
    static final int width = 240;
    static final int height = 320;
  }

  /**
   * Full screen: loads the art, builds and starts the play, repaints once a frame while it runs and
   * steers the player with keypad 1–4 and 6–9.
   */
  static final class GameCanvas extends Canvas implements Runnable
  {
    static Image tileImage;
    static Image scrollImage;
    static Image ballImage;
    static Image hazardImage;
    static Image playerImage;
    static Image overlayImage;
    static boolean running;
    static boolean paused;
    static int laneOffset = 0;
    /**
     * Painted truncated with (int), so a score tick's fraction shows only once the ticks add up to
     * a whole point.
     */
    static double score;

    Stage stage;
    Background background;

    GameCanvas() throws IOException
    {
      setFullScreenMode(true);
      tileImage = Image.createImage("/tile.png");
      scrollImage = Image.createImage("/scroll.png");
      ballImage = Image.createImage("/ball.png");
      hazardImage = Image.createImage("/hazard.png");
      playerImage = Image.createImage("/player.png");
      overlayImage = Image.createImage("/overlay.png");

      this.stage = new Stage(this);
      this.stage.loadSprites();
      this.stage.player.reset();
      for (int i = 0; i < this.stage.hazardCount; i++) {
        this.stage.hazards[i].reset();
        this.stage.hazards[i].startTimer();
      }

      this.background = new Background();
      this.background.createTiles();
      this.background.resetScroll();
      this.background.startTimer();
      // Set last, so the loop that startApp starts afterwards finds it true and does not exit at
      // once.
      running = true;
    }

    static void gameOver()
    {
      running = false;
    }

    public final void run()
    {
      // Each pass adds a tick unless paused, repaints, then sleeps 40 ms, about 25 frames a
      // second; an interrupt is ignored.
      while (running) {
        if (!paused)
          this.stage.player.addScoreTick();
        repaint();
        try {
          Thread.sleep(40L);
        }
        catch (InterruptedException e) {
        }
      }
      // One more frame shows that the game is over.
      repaint();
    }

    protected final void paint(Graphics g)
    {
      // The background is drawn first so the stage lands over it.
      if (running) {
        this.background.paint(g);
        this.stage.updateAndPaint(g);
      }
      else {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFFFF);
        g.drawString("Game over", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
      }
      g.setColor(0xFFFFFF);
      g.drawString("Score: " + (int) score, 2, 2, Graphics.TOP | Graphics.LEFT);
    }

    protected final void keyPressed(int keyCode)
    {
      // KEY_NUMn codes run in order, so the offset from KEY_NUM0 gives the digit: KEY_NUM4 sets
      // state 4; 5 and other keys are ignored.
      if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9 && keyCode != KEY_NUM5)
        this.stage.player.state = keyCode - KEY_NUM0;
    }

    protected final void keyReleased(int keyCode)
    {
      // Any release, even of an ignored key, stops the player.
      this.stage.player.state = 0;
    }
  }
}
