/*
 * When a is called, removes the stored s11 token from the collection that uf1.a returns for the
 * stored registrar; the q11 argument does not affect what is removed.
 */
package unnamed;

public final class ListenerRemover implements ef0 {

    public final uf1 registrar;
    public final s11 token;

    public ListenerRemover(uf1 listenerRegistrar, s11 listenerIdToken) {
        this.registrar = listenerRegistrar;
        this.token = listenerIdToken;
    }

    @Override
    public final void a(q11 lifecycleOwner) {
        uf1 present = this.registrar;
        uf1.a(present).remove(this.token);
    }
}
