/*
 * Deferred removal: when run, calls remove with the stored key on the object that d.b returns for
 * the owner's i field.
 */
package unnamed;

public final class PendingRemoval implements Runnable {
  public final com.google.android.play.core.hsdp.service.c owner;
  public final String key;

  public PendingRemoval(com.google.android.play.core.hsdp.service.c owner, String key) {
    this.owner = owner;
    this.key = key;
  }

  @Override
  public final void run() {
    com.google.android.play.core.hsdp.service.d.b(owner.i).remove(key);
  }
}
