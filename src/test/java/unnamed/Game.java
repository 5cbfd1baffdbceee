/*
 * Boots the MIDlet in the headless host inside the test JVM, then polls for conditions, paints the
 * canvas off screen into ARGB pixels, counts a colour and reads a hazard's y. The colour constants
 * are the exact opaque pixels the tests count for tiles, the player's overlay and hazards.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's Headless host, in this JVM, and waits on its live state. */
final class Game
{
  static final int TILE = 0xFF204080;
  static final int OVERLAY = 0xFF28B43C;
  static final int HAZARD = 0xFFC82828;

  static MovingBall.GameCanvas start() throws InterruptedException
  {
    System.setProperty("java.awt.headless", "true");
    // The 240 by 320 device matches the game's Dimensions.
    Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "unnamed.MovingBall"});
    await("the canvas is current", () -> MIDletBridge.getCurrentMIDlet() != null
        && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof MovingBall.GameCanvas);
    return (MovingBall.GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
  }

  static void await(String what, BooleanSupplier condition) throws InterruptedException
  {
    // Polls every 5 ms and fails the test once ten seconds pass without the condition holding.
    long end = System.currentTimeMillis() + 10000L;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        fail("timed out waiting until " + what);
      Thread.sleep(5L);
    }
  }

  static int[] paint(MovingBall.GameCanvas canvas)
  {
    Image image = Image.createImage(240, 320);
    canvas.paint(image.getGraphics());
    int[] argb = new int[240 * 320];
    image.getRGB(argb, 0, 240, 0, 0, 240, 320);
    return argb;
  }

  // Hazard keeps its y private: its sprite takes it on paint.
  static int hazardY(Hazard hazard)
  {
    hazard.paint(Image.createImage(1, 1).getGraphics());
    return hazard.sprite.getY();
  }

  static int count(int[] argb, int colour)
  {
    int n = 0;
    for (int pixel : argb)
      if (pixel == colour)
        n++;
    return n;
  }
}
