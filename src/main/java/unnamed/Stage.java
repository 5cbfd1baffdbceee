/*
 * Owns the player and two hazards. Each updateAndPaint call draws every hazard, resolves that
 * hazard's contact with the player, then draws the player with its overlay. Contact from a hazard
 * left of the player's front starts a hit; contact further right counts as a pickup. loadSprites
 * must run before updateAndPaint and before Player.reset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Stage
{
  private MovingBall.GameCanvas game;
  public int hazardCount = 2;
  public Player player;
  public Hazard[] hazards;
  public int hitState;
  private int hitCount;

  public Stage(MovingBall.GameCanvas gameObj)
  {
    this.game = gameObj;
    this.player = new Player(this.game);
    this.hazards = new Hazard[this.hazardCount];

    for (int i = 0; i < this.hazardCount; i++)
      this.hazards[i] = new Hazard(this.game);
  }

  public final void updateAndPaint(Graphics g)
  {
    for (int i = 0; i < this.hazardCount; i++) {
      this.hazards[i].paint(g);

      // This is a pixel-level test; the split point is posX plus one sixth of the ball image
      // width.
      if (this.player.sprite.collidesWith(this.hazards[i].sprite, true)) {
        if (this.hazards[i].x < this.player.posX + MovingBall.GameCanvas.ballImage.getWidth() / 6) {
          this.hitState = 1;

          // Hazard.animate sets animating while hitState is 1 and it is cleared here, so the hit
          // frame advances once per animate tick while contact lasts.
          if (this.hazards[i].animating) {
            this.hazards[i].frame += 1;
            this.hazards[i].animating = false;
            this.hazards[i].x -= 5;

            // Past frame 7 the hazard stays on its last frame and is hidden; every sixth hazard
            // finished this way takes one off count.
            if (this.hazards[i].frame > 7) {
              this.hazards[i].frame = 7;
              this.hazards[i].sprite.setVisible(false);
              this.hitCount += 1;

              if (this.hitCount > 5)
              {
                this.player.count -= 1;
                this.hitCount = 0;
              }
            }
          }

        }
        else if ((this.player.sprite.collidesWith(this.hazards[i].sprite, true)) && (this.hazards[i].x > this.player.posX + MovingBall.GameCanvas.ballImage.getWidth() / 6))
        {
          // pickupReady allows one pickup until Hazard.update respawns a hazard; bodyFrame follows
          // count from 1 to 5.
          if (this.player.pickupReady) {
            this.player.count += 1;

            if (this.player.count == 1) {
              this.player.bodyFrame = 1;
            }
            else if (this.player.count == 2) {
              this.player.bodyFrame = 2;
            }
            else if (this.player.count == 3) {
              this.player.bodyFrame = 3;
            }
            else if (this.player.count == 4) {
              this.player.bodyFrame = 4;
            }
            else if (this.player.count == 5) {
              this.player.bodyFrame = 5;
            }

            this.player.pickupReady = false;
          }

          // A sixth pickup ends the game and resets count to zero.
          if (this.player.count > 5) {
            MovingBall.GameCanvas.gameOver();

            this.player.count = 0;
          }

        }

      }
      else
      {
        this.player.sprite.collidesWith(this.hazards[i].sprite, false);
      }

      // The player is drawn inside the loop, so it is repainted after each hazard and ends up on
      // top of all of them; y is offset by the image height, so posY is the sprite's bottom edge.
      Player p = this.player;

      p.sprite.setFrame(p.walkFrame);
      p.sprite.setPosition(p.posX, p.posY - MovingBall.GameCanvas.playerImage.getHeight());
      p.sprite.paint(g);

      p.overlaySprite.setFrame(p.bodyFrame);
      p.overlaySprite.setPosition(p.posX, p.posY - MovingBall.GameCanvas.playerImage.getHeight());
      p.overlaySprite.paint(g);
    }
  }

  public final void loadSprites()
  {
    for (int i = 0; i < this.hazardCount; i++) {
      this.hazards[i].createSprite();
    }

    Player p = this.player;

    p.sprite = new Sprite(MovingBall.GameCanvas.playerImage, MovingBall.GameCanvas.playerImage.getWidth() / 4, MovingBall.GameCanvas.playerImage.getHeight());
    // playerImage gives four frames in one row for walkFrame; overlayImage gives a 3 × 2 grid,
    // frames 0 to 5, for bodyFrame.
    p.overlaySprite = new Sprite(MovingBall.GameCanvas.overlayImage, MovingBall.GameCanvas.overlayImage.getWidth() / 3, MovingBall.GameCanvas.overlayImage.getHeight() / 2);
  }
}
