/*
 * Collects a timestamped list of ad event codes in logBuilder and sends it encoded, once. It goes
 * out when event code 10 is recorded or when the timeout taken from the ad config runs out,
 * whichever comes first. scheduleTimeout must run first, because it stamps the start time and sets
 * started; recordEvent drops codes before that and after the report. Every read and write of
 * started, reported and logBuilder happens under lock, and reported is set wherever sendReport is
 * called, so the report goes out at most once.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AdEventReporter implements dc9 {

    public final w65 logger;
    public final zc6 adConfig;
    public final vd clock;
    public final nd6 requestContext;
    public final ScheduledExecutorService scheduler;
    public final dm6 requestSender;
    /**
     * Guards started, reported and logBuilder, since the timeout task and the event callbacks can
     * run on different threads.
     */
    public final Object lock = new Object();
    public final yk6 logBuilder = zk6.e0();
    /**
     * Set by the first scheduleTimeout call that finds a positive E0; until then every event code
     * is dropped.
     */
    public boolean started = false;
    /**
     * Set once the report has been sent, whether by code 10 or by the timeout.
     */
    public boolean reported = false;

    public AdEventReporter(nd6 requestContext, zc6 adConfig, vd clock, w65 logger, ScheduledExecutorService scheduledExecutorService, dm6 requestSender) {
        this.requestContext = requestContext;
        this.adConfig = adConfig;
        this.clock = clock;
        this.logger = logger;
        this.scheduler = scheduledExecutorService;
        this.requestSender = requestSender;
    }

    private final void sendReport() {
        synchronized (this.lock) {
            // The whole log is serialized and Base64-encoded with flag 1 (no padding), and the
            // same string feeds both outputs below.
            String encoded = Base64.encodeToString(((zk6) this.logBuilder.v()).j(), 1);
            if (((Boolean) hi2.c().d(qx2.Me)).booleanValue()) {
                w65 logger = this.logger;
                nd6 context = this.requestContext;
                String str = context.b.b.b;
                if (((Boolean) hi2.c().d(qx2.Me)).booleanValue()) {
                    v65 event = logger.a();
                    event.c("action", "pclma");
                    event.c("pclmd", encoded);
                    event.c("gqi", str);
                    event.f();
                }
            }
            if (((Boolean) hi2.c().d(qx2.Ne)).booleanValue()) {
                zc6 config = this.adConfig;
                String str2 = config.J0;
                if (!TextUtils.isEmpty(str2)) {
                    String label = lh7.a(config.F0);
                    // The label replaces @label@ first, then the value from G0 is appended, and
                    // @pclmd@ is replaced last, so a @pclmd@ inside the appended part is filled
                    // too. For example, with template "u?l=@label@" and lh7.a(G0) returning
                    // "&d=@pclmd@", the result is "u?l=" + label + "&d=" + encoded.
                    this.requestSender.b(str2.replace("@label@", label).concat(lh7.a(config.G0)).replace("@pclmd@", encoded), this.adConfig.x0, null, null);
                }
            }
        }
    }

    private final void recordEvent(int i) {
        synchronized (this.lock) {
            // Codes arriving before scheduleTimeout or after the report are dropped.
            if (!this.reported && this.started) {
                yk6 builder = this.logBuilder;
                fj6 entry = gj6.e0();
                entry.B(i);
                // Each entry records the code and the clock reading at the time of the call.
                entry.A(this.clock.a());
                builder.A((gj6) entry.v());
                // Code 10 ends the log: the report is sent at once, and reported stops both later
                // events and the pending timeout from sending again.
                if (i == 10) {
                    sendReport();
                    this.reported = true;
                }
            }
        }
    }

    @Override
    public final void y2() {
        recordEvent(7);
    }

    @Override
    public final void n3() {
        recordEvent(8);
    }

    @Override
    public final void L1() {
        recordEvent(4);
    }

    /**
     * g, o1 and T3 record nothing.
     */
    @Override
    public final void g() {
    }

    @Override
    public final void o1() {
    }

    @Override
    public final void t5() {
        recordEvent(10);
    }

    @Override
    public final void a2() {
        recordEvent(9);
    }

    @Override
    public final void T3(int i) {
    }

    @Override
    public final void s1() {
        recordEvent(6);
    }

    @Override
    public final void V2() {
        recordEvent(3);
    }

    @Override
    public final void S0() {
        recordEvent(5);
    }

    public final void scheduleTimeout() {
        int i;
        synchronized (this.lock) {
            i = this.adConfig.E0;
            // A non-positive E0, or any later call, returns early, so nothing is timed or
            // scheduled. For example, an E0 of 5000 sends the report 5 seconds after the first
            // call unless code 10 came first.
            if (i > 0 && !this.started) {
                this.logBuilder.B(this.clock.a());
                this.started = true;
            } else {
                return;
            }
        }
        // Scheduling happens outside lock; the task rechecks reported under lock because code 10
        // may already have sent the report.
        this.scheduler.schedule(() -> {
            synchronized (this.lock) {
                if (!this.reported) {
                    this.reported = true;
                    sendReport();
                }
            }
        }, (long) i, TimeUnit.MILLISECONDS);
    }
}
