/*
 * Holds the player's position, movement state and animation frames, and moves the player two
 * pixels per update in the direction that state selects. update acts only while the game runs
 * unpaused. During a hit it also sinks the player and ends the game once the player drops below
 * the screen. Stage reads the position and frames to draw the player, and changes count, bodyFrame
 * and pickupReady on contact. reset starts a PlayerTask at most once.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.game.Sprite;

public final class Player
{
  private MovingBall.GameCanvas game;
  private int screenWidth = MovingBall.Dimensions.width;
  private int screenHeight = MovingBall.Dimensions.height;
  public int posX;
  public int posY;
  public int state;
  public int direction;
  public int walkFrame;
  public int bodyFrame;
  private int animTick = 0;
  private int animMax = 5;
  public int count;
  public Sprite sprite;
  public Sprite overlaySprite;
  public boolean pickupReady;
  private Timer timer;
  private int scoreTick;
  private int walkTick;

  public Player(MovingBall.GameCanvas gameObj)
  {
    this.game = gameObj;
  }

  public final void reset()
  {
    this.walkFrame = 0;
    this.bodyFrame = 0;
    this.walkTick = 0;
    this.scoreTick = 0;
    this.count = 0;
    this.pickupReady = true;
    this.direction = 0;
    this.posX = (this.screenWidth / 2);
    this.posY = (this.screenHeight / 2);
    this.state = 0;

    // sprite must already exist, so Stage.loadSprites has to run before reset.
    this.sprite.setVisible(true);
    if (this.timer == null) {
      this.timer = new Timer();
      this.timer.schedule(new PlayerTask(this), 500L, 50L);
    }
  }

  public final void update()
  {
    if ((MovingBall.GameCanvas.running) && (!MovingBall.GameCanvas.paused)) {
      // state 0 leaves the position alone and only cycles animTick through 0 to 6, the same way
      // for either direction.
      if (this.state == 0) {
        if (this.direction == 0) {
          if (this.animTick > this.animMax)
            this.animTick = 0;
          else
            this.animTick += 1;
        }
        else if (this.direction == 1) {
          if (this.animTick > this.animMax)
            this.animTick = 0;
          else {
            this.animTick += 1;
          }
        }
      }
      else if (this.state == 1) {
        // The states move as follows: 1 up-left, 2 up, 3 up-right, 4 left, 6 right, 7 down-left, 8
        // down, 9 down-right; 5 and any other value do not move. direction becomes 1 when moving
        // left and 0 when moving right.
        this.direction = 1;

        // Bounds are checked before each step, so x can reach −2 and y can reach 48, and the right
        // and bottom limits can be passed by up to 2 pixels.
        if (this.posX >= 0) {
          this.posX -= 2;
        }

        if (this.posY >= 50) {
          this.posY -= 2;
        }
      }

      if (this.state == 2) {
        if (this.posY >= 50) {
          this.posY -= 2;
        }

      }

      if (this.state == 3) {
        this.direction = 0;

        if (this.posY >= 50) {
          this.posY -= 2;
        }

        if (this.posX <= this.screenWidth - this.sprite.getWidth()) {
          this.posX += 2;
        }

      }

      if (this.state == 4) {
        this.direction = 1;

        if (this.posX >= 0) {
          this.posX -= 2;
        }

      }

      if (this.state == 6) {
        this.direction = 0;

        if (this.posX <= this.screenWidth - this.sprite.getWidth()) {
          this.posX += 2;
        }

      }

      if (this.state == 7) {
        this.direction = 1;

        if (this.posX >= 0) {
          this.posX -= 2;
        }

        if (this.posY <= this.screenHeight - 50 + MovingBall.GameCanvas.laneOffset) {
          this.posY += 2;
        }

      }

      if (this.state == 8)
      {
        if (this.posY <= this.screenHeight - 50 + MovingBall.GameCanvas.laneOffset) {
          this.posY += 2;
        }

      }

      if (this.state == 9) {
        this.direction = 0;

        if (this.posX <= this.screenWidth - this.sprite.getWidth()) {
          this.posX += 2;
        }

        if (this.posY <= this.screenHeight - 50 + MovingBall.GameCanvas.laneOffset) {
          this.posY += 2;
        }

      }

      // After a hit the player sinks until leaving the screen
      if (this.game.stage.hitState == 1) {
        this.posY += 1;

        if (this.posY > this.screenHeight)
          MovingBall.GameCanvas.gameOver();
      }

      this.walkTick += 1;
      // walkFrame advances on every fifth update and cycles 0 to 3, matching the four frames that
      // Stage cuts from playerImage.
      if (this.walkTick == 5) {
        this.walkFrame += 1;

        if (this.walkFrame > 3) {
          this.walkFrame = 0;
        }

        this.walkTick = 0;
      }
    }
  }

  public final void addScoreTick() {
    // One point per 12 calls, as scoreTick counts 0 to 11 before the add.
    if (this.scoreTick > 10) {
      MovingBall.GameCanvas.score += 1.0D;
      this.scoreTick = 0;
    }
    else {
      this.scoreTick += 1;
    }
  }
}
