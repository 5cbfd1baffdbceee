/*
 * Timer task that calls the background's scroll each time its timer fires.
 */
package unnamed;

import java.util.TimerTask;

final class BackgroundTask extends TimerTask
{
  private Background background;

  BackgroundTask(Background background)
  {
    this.background = background;
  }

  public final void run()
  {
    this.background.scroll();
  }
}
