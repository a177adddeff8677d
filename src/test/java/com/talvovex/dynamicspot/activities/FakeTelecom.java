/*
 * Acts as Telecom for one CallService in tests. It binds the service through its IInCallService
 * binder and installs itself, through a dynamic proxy, as the in-call adapter. Each adapter
 * command the app sends reaches invoke, which records its name in commands. invoke then answers as
 * Telecom does: it updates the single current call or the audio state and pushes the change back
 * over the binder. ring and dial add a call and idle the main looper. update only pushes the new
 * state, so its callers must idle.
 */
package com.talvovex.dynamicspot.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Telecom's part for a CallService: binds it through its IInCallService binder, adds and
 * updates one call, and carries out the in-call adapter's commands (answer, reject, disconnect,
 * mute, audio route) by updating the call and the audio state, as Telecom does.
 */
class FakeTelecom implements InvocationHandler {
    final IInCallService binder;
    /**
     * Names of the adapter methods the app called, oldest first; tests read the first or the last.
     */
    final List<String> commands = new ArrayList<>();
    /**
     * The one current call; each ring or dial replaces it, and update changes it.
     */
    ParcelableCall call;
    /**
     * Counts added calls, so each new call gets a new id.
     */
    int binderCalls;
    /**
     * Starts unmuted on the earpiece, with earpiece and speaker both supported.
     */
    CallAudioState audio = new CallAudioState(false, CallAudioState.ROUTE_EARPIECE,
            CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER);

    FakeTelecom(CallService service) throws RemoteException {
        // Robolectric's shadow gives the service a Phone without Telecom; the bind makes it anew.
        ReflectionHelpers.setField(service, "mPhone", null);
        // The binder returned for the InCallService action is wrapped as the IInCallService
        // interface, so calls go in as Telecom would send them.
        binder = IInCallService.Stub.asInterface(service.onBind(new Intent(InCallService.SERVICE_INTERFACE)));
        // The proxy routes every adapter method to invoke, so one handler serves the whole
        // interface.
        binder.setInCallAdapter((IInCallAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IInCallAdapter.class}, this));
        // The first audio state gives the service something to report before any call.
        binder.onCallAudioStateChanged(audio);
        // Runs the work the service posted while binding.
        idle();
    }

    void ring(String number, String name) throws RemoteException {
        add(number, name, Call.STATE_RINGING, Call.Details.DIRECTION_INCOMING);
    }

    /** A call that this phone places. */
    void dial(String number) throws RemoteException {
        add(number, null, Call.STATE_DIALING, Call.Details.DIRECTION_OUTGOING);
    }

    private void add(String number, String name, int state, int direction) throws RemoteException {
        // The id joins the command count and the add count as text: the first ring with no
        // commands gets "call00", and a ring after one command gets "call11".
        call = new ParcelableCall.ParcelableCallBuilder().setId("call" + commands.size() + binderCalls++)
                .setState(state).setHandle(number == null ? null : Uri.parse("tel:" + number)).setContactDisplayName(name)
                .setCallDirection(direction).setCannedSmsResponses(List.of())
                .setChildCallIds(List.of()).setConferenceableCallIds(List.of()).createParcelableCall();
        // The added call is handed over and the main looper run, so the notification and screen
        // exist when this returns.
        binder.addCall(call);
        idle();
    }

    void update(int state) throws RemoteException {
        // The call is rebuilt from the current one, so only the state and the connect time change.
        call = ParcelableCall.ParcelableCallBuilder.fromParcelableCall(call).setState(state)
                // An answered call counts as connected 65 s ago, so the screen's duration shows it.
                .setConnectTimeMillis(state == Call.STATE_ACTIVE ? System.currentTimeMillis() - 65_000 : call.getConnectTimeMillis())
                .createParcelableCall();
        // The main looper is not idled here; tests call idle(), and clicks idle after the command.
        binder.updateCall(call);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws RemoteException {
        // Every adapter method is recorded, even those with no case below.
        commands.add(method.getName());
        switch (method.getName()) {
            // Answering makes the call active.
            case "answerCall":
                update(Call.STATE_ACTIVE);
                break;
            // Reject and disconnect both end the call.
            case "rejectCall":
            case "disconnectCall":
                update(Call.STATE_DISCONNECTED);
                break;
            case "mute":
                // Mute keeps the route and mask and takes the new flag from the call's argument.
                audio = new CallAudioState((Boolean) args[0], audio.getRoute(), audio.getSupportedRouteMask());
                binder.onCallAudioStateChanged(audio);
                break;
            case "setAudioRoute":
                // A new route keeps the mute flag and the supported mask.
                audio = new CallAudioState(audio.isMuted(), (Integer) args[0], audio.getSupportedRouteMask());
                binder.onCallAudioStateChanged(audio);
                break;
        }
        // The adapter methods handled here return nothing, so null is returned.
        return null;
    }
}
