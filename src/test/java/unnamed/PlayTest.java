/*
 * Starts the live game once for the class and checks play while its own timers and frame loop keep
 * running: startup drawing, keypad steering and bounds, background scroll and wrap, hazard drift,
 * animation and respawn, scoring and pausing. Each test first parks both hazards far off and
 * resets the player and the hit state. Because everything moves on its own, the tests wait on
 * observed changes rather than fixed sleeps. The second hazard's drift of 6 per tick is the clock
 * for waiting a set number of ticks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of live play, with the game's own timers running. */
public class PlayTest
{
  private static MovingBall.GameCanvas canvas;
  private Player player;
  private Hazard[] hazards;

  @BeforeClass
  public static void startGame() throws InterruptedException
  {
    canvas = Game.start();
  }

  // Hazards wait far beyond the right edge, where they touch nothing; the second one's drift is the tests' clock.
  @Before
  public void parkHazards()
  {
    this.player = canvas.stage.player;
    this.hazards = canvas.stage.hazards;
    for (Hazard hazard : this.hazards)
      hazard.x = 100000;
    // A hit left over from another test would keep acting on the player.
    canvas.stage.hitState = 0;
    MovingBall.GameCanvas.paused = false;
    this.player.reset();
  }

  private void waitHazardTicks(int ticks) throws InterruptedException
  {
    // The target is fixed once: 3 ticks from x = 100000 waits until x is at most 99982.
    int end = this.hazards[1].x - 6 * ticks;
    Game.await(ticks + " hazard ticks", () -> this.hazards[1].x <= end);
  }

  @Test
  public void startFillsTheScreenAndPlays() throws InterruptedException
  {
    assertEquals(240, canvas.getWidth());
    assertEquals(320, canvas.getHeight());
    assertTrue(MovingBall.GameCanvas.running);
    double score = MovingBall.GameCanvas.score;
    Game.await("the score grows", () -> MovingBall.GameCanvas.score > score);

    // Placed on screen, each hazard paints a full 30 by 30 block, so the two give 1800 pixels of
    // their colour.
    this.hazards[0].x = 10;
    this.hazards[1].x = 180;
    int[] screen = Game.paint(canvas);
    assertEquals("both hazards", 2 * 30 * 30, Game.count(screen, Game.HAZARD));
    assertEquals("the player", 30 * 30, Game.count(screen, Game.OVERLAY));
    assertTrue("the background", Game.count(screen, Game.TILE) > 200 * 200);
    assertTrue("the score", Game.count(screen, 0xFFFFFFFF) > 0);
  }

  @Test
  public void heldKeySteersWithinBoundsAndReleaseStops() throws InterruptedException
  {
    this.player.posX = 4;
    int y = this.player.posY;
    canvas.keyPressed(Canvas.KEY_NUM4);
    assertEquals(4, this.player.state);
    // Key 4 moves left and stops at x = -2; three more ticks check that it stays there and that y
    // never changed.
    Game.await("the player reaches the left bound", () -> this.player.posX == -2);
    waitHazardTicks(3);
    assertEquals(-2, this.player.posX);
    assertEquals(y, this.player.posY);

    canvas.keyReleased(Canvas.KEY_NUM4);
    assertEquals(0, this.player.state);
  }

  @Test
  public void backgroundScrollsRightAndWraps() throws InterruptedException
  {
    int start = tileEdge();
    Game.await("the tiles move right", () -> tileEdge() > start);

    int last;
    int now = tileEdge();
    int calls = 0;
    // The scroll is stepped by hand until the edge stops moving right; the 200-call cap keeps the
    // loop from running forever.
    do {
      last = now;
      canvas.background.scroll();
      now = tileEdge();
      calls++;
    } while (now > last && calls < 200);
    // A wrap shows as the edge jumping from 178 or more back to 1 or less.
    assertTrue("wrapped from " + last + " to " + now, last >= 178 && now <= 1);
  }

  // Where paint puts the left tile's left edge, read off a strip wide enough to hold both tiles.
  private static int tileEdge()
  {
    // The 300-pixel translate leaves room for a tile lying left of the screen, so the returned
    // index is screen x plus 300; some tile pixel must fall inside the strip.
    Image image = Image.createImage(900, 1);
    Graphics g = image.getGraphics();
    g.translate(300, 0);
    canvas.background.paint(g);
    int[] row = new int[900];
    image.getRGB(row, 0, 900, 0, 0, 900, 1);
    int edge = 0;
    while (row[edge] != Game.TILE)
      edge++;
    return edge;
  }

  @Test
  public void hazardDriftsTowardThePlayerAndRespawnsRightRearmed() throws InterruptedException
  {
    Hazard hazard = this.hazards[0];
    hazard.x = 100;
    int y = Game.hazardY(hazard);
    // The player stands far above or below the hazard, and right of its path.
    this.player.posX = 200;
    this.player.posY = y < 160 ? 290 : 50;
    // Eight slots hold frames 0–7, so the check below can prove that the hit frames 4–7 never
    // appeared without a hit.
    boolean[] seen = new boolean[8];
    Game.await("frames 0-3 cycle", () -> {
      seen[hazard.frame] = true;
      return seen[0] && seen[1] && seen[2] && seen[3];
    });
    assertTrue(hazard.x < 100);
    int now = Game.hazardY(hazard);
    assertTrue("steers toward the player's centre", y < 160 ? now > y : now < y);
    for (int i = 4; i < 8; i++)
      assertTrue(!seen[i]);

    // A hit sinks the player: from mid-screen it stays on screen until the respawn clears the hit.
    this.player.posY = 160;
    this.player.pickupReady = false;
    canvas.stage.hitState = 1;
    // The respawn must land between 240 and 480, just right of the screen, re-arm pickup and clear
    // the hit.
    Game.await("the hazard respawns", () -> hazard.x >= 240);
    assertTrue(hazard.x < 480);
    assertTrue(this.player.pickupReady);
    assertEquals(0, canvas.stage.hitState);
  }

  @Test
  public void twelveTicksMakeAPointAndNoneWhilePaused() throws InterruptedException
  {
    MovingBall midlet = (MovingBall) MIDletBridge.getCurrentMIDlet();
    midlet.pauseApp();
    double score = MovingBall.GameCanvas.score;
    // Fifteen hazard ticks under pause leave the score untouched, so the hazard timer keeps
    // running while scoring stops.
    waitHazardTicks(15);
    assertEquals(score, MovingBall.GameCanvas.score, 0.0);

    // Ticking until the score changes lands on a point boundary; 11 more ticks stay short of the
    // next point, and the twelfth makes it.
    while (MovingBall.GameCanvas.score == score)
      this.player.addScoreTick();
    for (int i = 0; i < 11; i++)
      this.player.addScoreTick();
    assertEquals(score + 1, MovingBall.GameCanvas.score, 0.0);
    this.player.addScoreTick();
    assertEquals(score + 2, MovingBall.GameCanvas.score, 0.0);
  }

  @Test
  public void pauseFreezesThePlayerAndStartFreesIt() throws InterruptedException
  {
    MovingBall midlet = (MovingBall) MIDletBridge.getCurrentMIDlet();
    midlet.pauseApp();
    int x = this.player.posX;
    // Under pause a held key 6 leaves x unchanged for five ticks; startApp on the existing canvas
    // clears paused, and the player moves right.
    canvas.keyPressed(Canvas.KEY_NUM6);
    waitHazardTicks(5);
    assertEquals(x, this.player.posX);

    midlet.startApp();
    Game.await("the player moves again", () -> this.player.posX > x);
    canvas.keyReleased(Canvas.KEY_NUM6);
  }
}
