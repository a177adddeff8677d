/*
 * Tracks one ongoing telecom call and its in-call service in static fields that every method
 * shares, so all callers see the same call. onCallStarted first stores the call and service, which
 * emits mapped call info on a subject that getCallStateStore exposes as a stream. It then posts an
 * ongoing notification with the caller's name and contact photo. Accept, end, mute and speaker
 * controls act on the stored call or service and do nothing while none is stored. Contact photos
 * come from a phone-number lookup in the contacts provider, and only when the contacts permission
 * is granted.
 */
package z1;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.text.TextUtils;
import android.util.Log;

import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.activities.CallActivity;
import com.talvovex.dynamicspot.activities.CallInfoMapper;
import com.talvovex.dynamicspot.activities.CallService;

import compat.PermissionCompat;
import streams.ValueStream;
import subjects.ValueSubject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CallManager {
    /**
     * Fixed id reused by every notify call, so a newer call notification replaces the earlier one
     * instead of stacking.
     */
    public static int notificationId = 11223;
    /**
     * Id of the notification channel that showCallNotification creates and then posts to.
     */
    public static String channelId = "dynspot_calling";

    /**
     * Every member shown here is static, so this instance carries no state of its own.
     */
    public static CallManager instance = new CallManager();
    /**
     * The call the controls act on; null means no call, which hasActiveCall reports and each
     * control method checks before acting.
     */
    private static Call currentCall;
    private static CallService currentService;
    /**
     * Receives mapped call info from setCurrentCall and is handed out only as a read-side stream
     * through getCallStateStore.
     */
    private static ValueSubject callStateStore = ValueSubject.create();

    public static void acceptCall() {
        Log.i("Key_event", "acceptCall ");
        // Answers with the video state the call already reports, so a video call is answered as
        // video.
        if (currentCall != null)
            currentCall.answer(currentCall.getDetails().getVideoState());
    }

    public static void onCallStarted(CallService service, Call call) {
        setCurrentCall(service, call);
        showCallNotification(service, call);
    }

    public static void endCall() {
        if (currentCall != null) {
            // A ringing call is rejected rather than disconnected; a call in any other state is
            // hung up.
            if (currentCall.getState() == Call.STATE_RINGING) {
                rejectCall();
            } else
                disconnectCall();
        }
    }

    private static void disconnectCall() {
        if (currentCall != null)
            currentCall.disconnect();
    }

    public static Bitmap loadContactPhoto(Context context, String number) {
        Bitmap bitmap = null;
        // An empty or null number, or a missing contacts permission, yields null without querying
        // the provider.
        if (TextUtils.isEmpty(number) || PermissionCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        // Encodes the number so characters such as '+' or '#' stay inside the lookup URI's path
        // segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // Walks the matching contacts until one has a photo URI that loads; a row whose photo
        // fails to load is logged and the search moves on. Example: with two matches where the
        // first has no photo and the second has one, the second's bitmap is returned.
        while (cursor != null && cursor.moveToNext()) {
            String uriString = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
            if (uriString != null) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(uriString));
                    // Closes the cursor before the early return, because the close after the loop
                    // is skipped on this path.
                    cursor.close();
                    return bitmap;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        // Reached only when no row yielded a bitmap, so the method returns null here.
        if (cursor != null)
            cursor.close();
        return bitmap;
    }
    public static boolean hasActiveCall() {
        return currentCall != null;
    }

    public static boolean isMuted() {

        if (currentService != null) {
            // Mute is read from the service's current audio state; with no service stored, the
            // call is reported as unmuted.
            CallAudioState state = currentService.getCallAudioState();
            if (currentService != null)
                return state.isMuted();
        }
        return false;
    }

    public static boolean isSpeakerOn() {
        if (currentService != null) {
            CallAudioState state = currentService.getCallAudioState();
            if (currentService != null)
                return state.getRoute() == CallAudioState.ROUTE_SPEAKER;


        }
        return false;
    }

    public static void toggleMute() {
        // Flips mute by reading the current state first; with no service stored, nothing changes.
        if (currentService != null)
            currentService.setMuted(!isMuted());
    }

    public static void showCallNotification(CallService context, Call call) {
        // A null call posts nothing.
        if (call == null)
            return;

        NotificationManager notificationmanager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Recreated on every call; the system keeps an existing channel with the same id, so these
        // sound and vibration settings apply only when the channel is first created.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "Calls", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.enableVibration(true);
        // Uses the default ringtone with ringtone usage, so the channel sounds like an incoming
        // call rather than a short alert.
        notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());

        notificationmanager.createNotificationChannel(notificationChannel);

        // These flags bring an existing CallActivity forward instead of stacking a new copy, and
        // NEW_TASK allows starting it from a service context.
        Intent notificationIntent = new Intent(context, CallActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_UPDATE_CURRENT reuses one pending intent for request code 0 across calls, and
        // FLAG_IMMUTABLE stops the intent from being altered by whoever fires it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Takes the scheme-specific part of the handle, such as the number in a tel: URI, then
        // URL-decodes it; if decoding throws, the undecoded part is used. With no handle, the
        // number stays null, so loadContactPhoto returns null and the placeholder image is shown.
        String line = call.getDetails().getHandle() != null ? call.getDetails().getHandle().getSchemeSpecificPart() : null;
        String decoded = null;
        if (line != null) {
            try {
                decoded = URLDecoder.decode(line, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String number = decoded != null ? decoded : line;
        int direction = CallDirectionReader.getCallDirection(call.getDetails());
        String name = ContactNameReader.getContactName(call.getDetails());
        Bitmap bmp = loadContactPhoto(context, number);
        // Falls back to a bundled placeholder image when no contact photo was found.
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_dummy);
        }

        Person caller = new Person.Builder()
                .setName(name)
                .setIcon(Icon.createWithBitmap(bmp))
                .build();

        // Ongoing, so the user cannot swipe it away during the call; the shown time is the call's
        // creation time, not the time of posting.
        Notification notification = new Notification.Builder(context, channelId)
                .setContentTitle(name)
                .setLargeIcon(Icon.createWithBitmap(bmp))
                .setSmallIcon(R.drawable.l_call)
                .setShowWhen(true)
                .setWhen(call.getDetails().getCreationTimeMillis())
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setColor(context.getColor(R.color.md_cyan_100))
                .build();

        notificationmanager.notify(notificationId, notification);
    }

    private static void rejectCall() {
        if (currentCall != null)
            currentCall.reject(false, "");
    }

    public static void toggleSpeaker() {
        // Switches between speaker and earpiece only, so any other current route, such as
        // Bluetooth, moves to the speaker.
        if (currentService != null)
            currentService.setAudioRoute(isSpeakerOn() ? CallAudioState.ROUTE_EARPIECE : CallAudioState.ROUTE_SPEAKER);
    }

    public static void setCurrentCall(CallService service, Call call) {
        // Both fields are set before the emit below. A null call clears the stored call but emits
        // nothing on the stream.
        currentCall = call;
        currentService = service;
        if (call != null) {
            callStateStore.emit(CallInfoMapper.toCallInfo(call));
        }
    }

    public static ValueStream getCallStateStore() {
        return callStateStore;
    }
}
