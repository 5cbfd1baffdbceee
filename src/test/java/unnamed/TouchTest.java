/*
 * Drives touches by hand. Each test stops play, parks the second hazard far off and sets the
 * player 30 below the first hazard's y, then calls updateAndPaint into an off-screen image. The
 * hazard's offset picks the kind of touch. At 20 to the right the player picks up once per
 * pickupReady, and the sixth pickup ends the game. At 4 to the right a hit begins, steps the
 * hazard through frames 4 to 7 and hides it. The last test sets running again and lets a hit sink
 * the player below the screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Touches through Stage.updateAndPaint on the game the MIDlet built, with play stopped, and the game's end. */
public class TouchTest
{
  private static MovingBall.GameCanvas canvas;
  private Stage stage;
  private Player player;
  private Hazard hazard;
  private Graphics g = Image.createImage(240, 320).getGraphics();

  @BeforeClass
  public static void startGame() throws InterruptedException
  {
    canvas = Game.start();
  }

  // Play stops, so only the test moves anything; the first hazard lines up with the player, the second waits far off.
  @Before
  public void stopPlay()
  {
    MovingBall.GameCanvas.running = false;
    this.stage = canvas.stage;
    this.player = this.stage.player;
    this.player.reset();
    // Frames past the sheet's first row, where the host's own Sprite throws.
    this.player.walkFrame = 3;
    this.stage.hitState = 0;
    this.stage.hazards[1].x = 100000;
    this.hazard = this.stage.hazards[0];
    this.hazard.sprite.setVisible(true);
    this.player.posY = Game.hazardY(this.hazard) + 30;
  }

  @Test
  public void touchRightOfTheSixthPointPicksUpOncePerPassAndTheSixthEndsTheGame()
  {
    this.hazard.x = this.player.posX + 20;
    this.stage.updateAndPaint(this.g);
    // Two calls give one pickup: the first clears pickupReady, so the second touch adds nothing.
    this.stage.updateAndPaint(this.g);
    assertEquals(1, this.player.count);
    assertEquals(1, this.player.bodyFrame);
    assertFalse(this.player.pickupReady);
    assertEquals(0, this.stage.hitState);

    // Re-arming before each pass raises count and bodyFrame together up to 5.
    for (int count = 2; count <= 5; count++) {
      this.player.pickupReady = true;
      this.stage.updateAndPaint(this.g);
      assertEquals(count, this.player.bodyFrame);
    }
    // Running is set only so the test can see the sixth pickup clear it and reset count to 0.
    MovingBall.GameCanvas.running = true;
    this.player.pickupReady = true;
    this.stage.updateAndPaint(this.g);
    assertFalse(MovingBall.GameCanvas.running);
    assertEquals(0, this.player.count);
  }

  @Test
  public void touchLeftOfTheSixthPointStepsTheHazardHidesItAndEverySixthHitCosts()
  {
    this.hazard.x = this.player.posX + 4;
    // With animating off, the touch starts the hit but must not step the frame yet.
    this.hazard.frame = 4;
    this.hazard.animating = false;
    this.stage.updateAndPaint(this.g);
    assertEquals(1, this.stage.hitState);
    assertEquals(4, this.hazard.frame);

    // Each armed pass steps the frame, capped at 7, and moves the hazard 5 left; the pass made on
    // frame 7 hides the sprite.
    for (int frame = 5; frame <= 8; frame++) {
      int x = this.hazard.x;
      this.hazard.animating = true;
      this.stage.updateAndPaint(this.g);
      assertEquals(Math.min(frame, 7), this.hazard.frame);
      assertEquals(x - 5, this.hazard.x);
      assertFalse(this.hazard.animating);
    }
    assertFalse(this.hazard.sprite.isVisible());
    int x = this.hazard.x;
    this.hazard.animating = true;
    this.stage.updateAndPaint(this.g);
    assertEquals("a hidden hazard no longer touches", x, this.hazard.x);

    // Hits finished before this one are unknown: finish hits until one costs, then count six.
    this.player.count = 3;
    // Once a hit has cost, five more leave count at 2 and the sixth drops it to 1.
    for (int hits = 0; hits < 6 && this.player.count == 3; hits++)
      finishHit();
    assertEquals(2, this.player.count);
    for (int hits = 0; hits < 5; hits++)
      finishHit();
    assertEquals(2, this.player.count);
    finishHit();
    assertEquals(1, this.player.count);
  }

  private void finishHit()
  {
    // Re-showing the hazard on frame 7 at the touching offset lets a single call finish the hit
    // and hide it.
    this.hazard.sprite.setVisible(true);
    this.hazard.x = this.player.posX + 4;
    this.hazard.frame = 7;
    this.hazard.animating = true;
    this.stage.updateAndPaint(this.g);
    assertFalse(this.hazard.sprite.isVisible());
  }

  @Test
  public void sinkingPastTheBottomEndsPlayShowsItAndEveryTaskIdles() throws InterruptedException
  {
    this.hazard.x = 100000;
    // From y 315 a few pixels of sinking carry the player past the 320-pixel bottom, and the wait
    // relies on the game's own timers to do it.
    this.player.posY = 315;
    this.stage.hitState = 1;
    MovingBall.GameCanvas.running = true;
    Game.await("the game ends", () -> !MovingBall.GameCanvas.running);
    assertTrue(this.player.posY > 320);

    int[] screen = Game.paint(canvas);
    assertEquals("play is no longer drawn", 0, Game.count(screen, Game.TILE));
    assertTrue("game over and the score are written", Game.count(screen, 0xFFFFFFFF) > 0);

    int y = this.player.posY;
    int x = this.hazard.x;
    int frame = this.hazard.frame;
    // Once play has ended, running each task by hand must change neither the player nor the
    // hazard.
    new PlayerTask(this.player).run();
    new HazardTask(this.hazard).run();
    assertEquals(y, this.player.posY);
    assertEquals(x, this.hazard.x);
    assertEquals(frame, this.hazard.frame);
  }
}
