/*
 * Stand-in for the host's Sprite, written from this game's own calls alone; the build puts it ahead of
 * MicroEmulator 2.0.4's jar. The emulator's pixel-level collidesWith takes a frame's offset from the
 * sheet's row count instead of its column count, so it compares the wrong pixels or throws
 * IllegalArgumentException for frames past the first row's count.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer
{
  private Image image;
  private int columns;
  private int frame;

  public Sprite(Image image, int frameWidth, int frameHeight)
  {
    super(0, 0, frameWidth, frameHeight, true);
    this.image = image;
    this.columns = image.getWidth() / frameWidth;
  }

  /**
   * This stub takes any frame unchecked, unlike MIDP's Sprite, which throws
   * IndexOutOfBoundsException for an index outside its frame sequence.
   */
  public void setFrame(int frame)
  {
    this.frame = frame;
  }

  public final void paint(Graphics g)
  {
    if (isVisible())
      g.drawRegion(this.image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
  }

  /** A hidden sprite never touches; at pixel level the overlap needs a pixel that is opaque in both frames. */
  public final boolean collidesWith(Sprite other, boolean pixelLevel)
  {
    if (!isVisible() || !other.isVisible())
      return false;
    int left = Math.max(getX(), other.getX());
    int top = Math.max(getY(), other.getY());
    int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
    int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
    if (width <= 0 || height <= 0)
      return false;
    if (!pixelLevel)
      return true;

    int[] mine = pixels(left, top, width, height);
    int[] theirs = other.pixels(left, top, width, height);
    for (int i = 0; i < mine.length; i++) {
      if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0)
        return true;
    }
    return false;
  }

  // The frame's pixels under the given screen area.
  private int[] pixels(int left, int top, int width, int height)
  {
    int[] argb = new int[width * height];
    this.image.getRGB(argb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
    return argb;
  }

  private int frameX()
  {
    return this.frame % this.columns * getWidth();
  }

  private int frameY()
  {
    return this.frame / this.columns * getHeight();
  }
}
