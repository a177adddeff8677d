/*
 * Builds and shows an alert dialog with the given message after UiThread.check runs. The title is
 * one of two fixed strings, chosen by hasTitle. The buttons are either a lone Dismiss or a Learn
 * More action plus Dismiss.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.android.billingclient.api.VvWt.fpXLHyNvsmAVIO;

import java.util.Objects;

public final class ShowDialogTask implements Runnable {
    public final Context context;
    public final String message;
    public final boolean hasTitle;
    public final boolean neutralOnly;

    public ShowDialogTask(InfoDialogOwner owner, Context context, String str, boolean z, boolean z2) {
        this.context = context;
        this.message = str;
        this.hasTitle = z;
        this.neutralOnly = z2;
        Objects.requireNonNull(owner);
    }

    @Override
    public final void run() {
        UiThread.check();
        Context context = this.context;
        AlertDialog.Builder builder = DialogBuilders.create(context);
        builder.setMessage(this.message);
        if (this.hasTitle) {
            builder.setTitle(fpXLHyNvsmAVIO.LAqmmmFX);
        } else {
            builder.setTitle("Info");
        }
        // neutralOnly gives a single neutral Dismiss. Otherwise Learn More is the positive button
        // and Dismiss the negative one.
        if (this.neutralOnly) {
            builder.setNeutralButton("Dismiss", null);
        } else {
            // The listener receives this task and the captured context.
            builder.setPositiveButton("Learn More", new LearnMoreListener(this, context));
            builder.setNegativeButton("Dismiss", null);
        }
        builder.create().show();
    }
}
