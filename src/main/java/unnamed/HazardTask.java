/*
 * Timer task that updates, then animates, its hazard on each firing.
 */
package unnamed;

import java.util.TimerTask;

final class HazardTask extends TimerTask
{
  private Hazard hazard;

  HazardTask(Hazard hazard)
  {
    this.hazard = hazard;
  }

  public final void run()
  {
    this.hazard.update();
    this.hazard.animate();
  }
}
