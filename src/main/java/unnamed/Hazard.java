/*
 * Moves a hazard sprite leftward while steering it vertically toward the player's centre, and
 * respawns it at random right of the screen once it has fully left on the left side. Each respawn
 * re-arms the player's pickup and clears the stage hit state. animate cycles idle frames while no
 * hit is active; during a hit it flags the hazard so Stage can step it through the later frames.
 * createSprite must run before paint.
 */
package unnamed;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Hazard
{
private MovingBall.GameCanvas game;
private static int arraySize = 1;
private int spawnBase = MovingBall.Dimensions.width;
private int spawnRange = MovingBall.Dimensions.height;

private int[] xs;
private int[] ys;
public int frame;
int x;
private int y;

private int speedX = 3;
private int speedY = 2;

public Sprite sprite;
private Timer timer;
public boolean animating;

Hazard(MovingBall.GameCanvas gameObj)
{
  game = gameObj;
  int[] values = new int[2];
  xs = new int[arraySize];
  ys = new int[arraySize];
  xs[0] = (xs[0] + 10);
  // values has two entries, so the starting x is the second of two distinct draws from [width, 2 ×
  // width).
  fillRandomXs(values);
  xs[0] = values[1];
  this.x = xs[0];

  // values still holds the x draws, so a y equal to either one is redrawn; the kept second y lies
  // in the narrowed band that fillRandomYs gives its second value.
  fillRandomYs(values);
  this.ys[0] = values[1];
  this.y = this.ys[0];
}

public final void reset()
{
  this.frame = 0;
  this.animating = false;
  // Speeds scale with the ball image: a height of 30 gives speedX 6 and speedY 2 pixels per
  // update.
  this.speedX = (MovingBall.GameCanvas.ballImage.getHeight() / 5);
  this.speedY = (MovingBall.GameCanvas.ballImage.getHeight() / 15);
}

public final void paint(Graphics g)
{
  this.sprite.setFrame(this.frame);
  this.sprite.setPosition(this.x, this.y);
  this.sprite.paint(g);
}

final void update()
{
  if (MovingBall.GameCanvas.running) {
    // Follow the player's vertical position while moving left
    if (this.y + MovingBall.GameCanvas.hazardImage.getHeight() / 2 > this.game.stage.player.posY + MovingBall.GameCanvas.ballImage.getHeight() / 2) {
      this.y -= this.speedY;
    }
    else if (this.y + MovingBall.GameCanvas.hazardImage.getHeight() / 2 < this.game.stage.player.posY + MovingBall.GameCanvas.ballImage.getHeight() / 2) {
      this.y += this.speedY;
    }

    this.x -= this.speedX;

    // A respawn happens only after the right edge has passed x = 0. A one-entry array takes a
    // single y from the full band and a single x from [width, 2 × width).
    if (this.x < -MovingBall.GameCanvas.hazardImage.getWidth()) {
      int[] value = new int[1];
      fillRandomYs(value);
      this.ys[0] = value[0];
      this.y = this.ys[0];

      fillRandomXs(value);
      this.xs[0] = value[0];
      this.x = this.xs[0];

      this.game.stage.player.pickupReady = true;
      this.game.stage.hitState = 0;
    }
  }
}

public final void animate()
{
  if (MovingBall.GameCanvas.running)
  {
    // hitState 1 only sets animating; Stage consumes that flag, so hit frames advance once per
    // tick.
    if (this.game.stage.hitState == 0) {
      this.frame += 1;

      if (this.frame > 3) {
        this.frame = 0;
      }

      this.animating = false;
    }
    else if (this.game.stage.hitState == 1) {
      this.animating = true;
    }
  }
}

public final void startTimer()
{
  if (this.timer == null) {
    this.timer = new Timer();
    this.timer.schedule(new HazardTask(this), 500L, 70L);
  }
}

// Fills the array with distinct random y positions
private void fillRandomYs(int[] values)
{
  int count = 0;
  boolean filling = true;
  boolean skip = false;
  // The band starts 50 pixels in from each edge and is widened by laneOffset. Once the first value
  // is accepted, the lower bound jumps to step. Example: with height 320 and laneOffset 0, the
  // first value falls in [50, 270) and the second in [170, 270).
  int min = 50 - MovingBall.GameCanvas.laneOffset;
  int max = this.spawnRange - 50 + MovingBall.GameCanvas.laneOffset;
  int step = max - 100;

  while (filling) {
    int number = randomInRange(min, max);
    for (int j = 0; j < values.length; j++) {
      if (values[j] != number)
        continue;
      skip = true;
      break;
    }

    if (skip) {
      skip = false;
    }
    else {
      values[count] = number;
      count++;
      min = step;
      step += max;
    }

    if (count > values.length - 1) {
      filling = false;
    }
  }
}

// Fills the array with distinct random x positions beyond the right edge
private void fillRandomXs(int[] values) {
  int count = 0;
  boolean filling = true;
  boolean skip = false;
  while (filling) {
    int number = randomInRange(this.spawnBase, 2 * this.spawnBase);

    for (int i = 0; i < values.length; i++) {
      if (values[i] != number)
        continue;
      skip = true;
      break;
    }

    if (skip) {
      skip = false;
    }
    else {
      values[count] = number;
      count++;
    }

    if (count > values.length - 1)
      filling = false;
  }
}

final void createSprite()
{
  // The image is cut into a 4 × 2 grid, which gives frames 0 to 7; Stage clamps hit frames at 7.
  this.sprite = new Sprite(MovingBall.GameCanvas.hazardImage, MovingBall.GameCanvas.hazardImage.getWidth() / 4, MovingBall.GameCanvas.hazardImage.getHeight() / 2);
}

private static int randomInRange(int a, int b)
{
  Random rand = new Random();
  // The result lies in [a, b) when b > a; a new Random is built on each call.
  return a + Math.abs(rand.nextInt()) % (b - a);
}
}
