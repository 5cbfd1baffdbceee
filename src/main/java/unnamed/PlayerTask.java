/*
 * Timer task that calls the player's update each time its timer fires.
 */
package unnamed;

import java.util.TimerTask;

final class PlayerTask extends TimerTask
{
  private Player player;

  PlayerTask(Player player)
  {
    this.player = player;
  }

  public final void run()
  {
    this.player.update();
  }
}
