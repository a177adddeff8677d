/*
 * For each accepted value, casts it to Result, writes a fixed event log entry, then asks the
 * owner's controller to update.
 */
package unnamed;

import com.google.android.gms.ads.nativead.config.huERaQpga;

import java.util.Objects;

public final class ResultListener implements Consumer2 {
    public final Owner owner;

    public ResultListener(Owner owner) {
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        Result result = (Result) obj;
        EventLog.write(huERaQpga.fMPapgSSHNjSaxO);
        this.owner.getController().update();
    }
}
