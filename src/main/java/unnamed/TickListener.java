/*
 * Callback receiving a single long value each time a tick is delivered.
 */
package unnamed;

public interface TickListener {
   void onTick(long value);
}
