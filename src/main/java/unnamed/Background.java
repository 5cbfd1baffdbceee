/*
 * Scrolls two background tiles to the right along the top of the screen. resetScroll must run
 * before paint or scroll, because it allocates the position arrays. createTiles must also run
 * before paint. startTimer schedules a BackgroundTask every 40 ms, and scroll moves the tiles only
 * while the game is running.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Background
{
  private Sprite[] tiles;
  private int tileCount = 2;
  private Timer timer;
  private int[] tileX;
  private int[] tileState;
  private int scrollLimit = MovingBall.Dimensions.width;

  public final void createTiles() {
    this.tiles = new Sprite[this.tileCount];
    for (int i = 0; i < this.tileCount; i++)
      this.tiles[i] = new Sprite(MovingBall.GameCanvas.tileImage, MovingBall.GameCanvas.tileImage.getWidth(), MovingBall.GameCanvas.tileImage.getHeight());
  }

  public final void resetScroll()
  {
    this.tileCount = 2;
    this.tileX = new int[this.tileCount];
    this.tileState = new int[this.tileCount];
    int start = 0;

    // Tiles are laid out leftward from x = 0, each one scrollImage width further left, so tile 1
    // sits directly before tile 0.
    for (int i = 0; i < this.tileCount; i++) {
      this.tileX[i] = start;
      start -= MovingBall.GameCanvas.scrollImage.getWidth();
      this.tileState[i] = 0;
    }
  }

  public final void paint(Graphics g)
  {
    for (int i = 0; i < this.tileCount; i++) {
      this.tiles[i].setPosition(this.tileX[i], 0);
      this.tiles[i].paint(g);
    }
  }

  public final void startTimer()
  {
    if (this.timer == null) {
      this.timer = new Timer();
      this.timer.schedule(new BackgroundTask(this), 1L, 40L);
    }
  }

  final void scroll()
  {
    if (MovingBall.GameCanvas.running) {
      for (int i = 0; i < this.tileCount; i++)
        this.tileX[i] += 1;

      // Example: with width 240 and scrollImage width 300, the strip restarts once tile 0 reaches
      // x = 180, when its right edge is at 480.
      if (this.tileX[0] + MovingBall.GameCanvas.scrollImage.getWidth() >= 2 * this.scrollLimit) {
        int offset = 0;
        for (int i = 0; i < this.tileCount; i++) {
          this.tileX[i] = offset;
          offset -= MovingBall.GameCanvas.scrollImage.getWidth();
          this.tileState[i] = 0;
        }
      }
    }
  }
}
