/*
 * Keeps the current telecom call and its service in static fields and turns them into an ongoing
 * call notification. onCallAdded stores both through setActiveCall, which sends an in-package
 * broadcast and posts the call's info to the notifier. It then calls showNotification, which names
 * the caller from the call details or the contacts database and shows the contact photo or a
 * placeholder. The answer, reject and disconnect methods do nothing while no call is stored. The
 * mute and speaker methods do nothing while no service is stored, so setActiveCall must run before
 * any of them has an effect.
 */
package unnamed;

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
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.media.KAZR.chyiEYP;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.text.TextUtils;

import androidx.appcompat.view.menu.pY.QQcmWFv;
import androidx.core.content.ContextCompat;

import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.activities.ActionReceiver;
import com.talvovex.dynamicspot.activities.CallActivity;
import com.talvovex.dynamicspot.activities.CallInfoFactory;
import com.talvovex.dynamicspot.activities.CallService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CallController {
    /**
     * Call that the control methods act on; null means there is no call, which is what hasCall
     * tests.
     */
    public static Call call;
    /**
     * Service used to read the audio state and change mute and route; it is replaced together with
     * call in setActiveCall.
     */
    public static CallService service;
    /**
     * A single fixed id, so each posted call notification replaces the previous one instead of
     * stacking.
     */
    public static int CALL_NOTIFICATION_ID = 11223;
    public static String CHANNEL_ID = "dynspot_calling";
    public static CallPresenter notifier;

    public static CallController INSTANCE = new CallController();

    static {
        // Created when the class loads, so setActiveCall can post to it from the very first call.
        notifier = CallPresenter.create();
    }

    /**
     * Answers with the video state the call already reports, so a video call is answered as video.
     */
    public static void answer(){
        if(hasCall())
            call.answer(call.getDetails().getVideoState());
    }

    /**
     * The call is stored before the notification is built, so the broadcast and notifier see it
     * first.
     */
    public static void onCallAdded(CallService service, Call call) {
        setActiveCall(service, call);
        showNotification(service, call);
    }

    /**
     * A ringing call is rejected; a call in any other state, such as dialing or active, is
     * disconnected.
     */
    public static void rejectOrDisconnect() {
        if(hasCall()){
            if(call.getState()== Call.STATE_RINGING)
                reject();
            else
                disconnect();
        }
    }

    public static void disconnect(){
        if(hasCall())
            call.disconnect();
    }

    /**
     * Returns an empty string when READ_CONTACTS is not granted, the number is empty, the query
     * gives no cursor or no row, or the lookup throws IllegalArgumentException.
     */
    public static String lookupContactName(Context context, String phoneNumber){
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)!= PackageManager.PERMISSION_GRANTED)
            return "";
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }

        try {
            // The number is encoded so characters such as '+' or '#' stay inside one path segment
            // of the filter URI.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

            if (cursor == null) {
                return "";
            }

            String contactName = "";
            // Only the first matching contact's name is used.
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }


            return contactName;
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Unlike lookupContactName, the empty-number check comes before the permission check; null is
     * returned in either case, and also when no matching row has a photo that loads.
     */
    public static Bitmap lookupContactPhoto(Context context, String phoneNumber){
        Bitmap img = null;
        if (TextUtils.isEmpty(phoneNumber)) {
            return img;
        }

        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));

            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

            // Rows with no photo URI, or whose photo fails to load, are skipped and the next match
            // is tried; the first bitmap that loads ends the loop.
            while (cursor != null && cursor.moveToNext()) {
                String thumbnail = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI));
                if (thumbnail != null) {
                    try {
                        img = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(thumbnail));
                        break;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reached whether the loop ended by break or by running out of rows.
            if (cursor != null)
                cursor.close();
        }
       return img;
    }

    public static boolean hasCall(){
        return call !=null;
    }
    /**
     * On Android 10 and later the call's direction decides; earlier, only a ringing call counts,
     * so an incoming call that was already answered reads as not incoming there.
     */
    public static boolean isIncoming(Call call){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            return call.getDetails().getCallDirection() == Call.Details.DIRECTION_INCOMING;
        } else {
            return call.getState()== Call.STATE_RINGING;
        }
    }

    /**
     * Reports false when no service is stored.
     */
    public static boolean isMuted(){
        if(service!=null){
            CallAudioState mediaState = service.getCallAudioState();
            if(service!=null)
                return mediaState.isMuted();
        }
        return false;
    }
    /**
     * True only when the route is exactly the speaker; a missing service or audio state, or a
     * Bluetooth or headset route, all give false.
     */
    public static boolean isSpeakerOn(){
        if(service!=null){
            CallAudioState mediaState = service.getCallAudioState();
            if(service!=null && mediaState!=null){
                if(mediaState.getRoute()==CallAudioState.ROUTE_SPEAKER)
                    return true;
                else
                    return false;
            }  else {
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * Sets mute to the opposite of what isMuted reports.
     */
    public static void toggleMute(){
        if(service!=null){
            service.setMuted(!isMuted());
        }
    }
    /**
     * Does nothing for a null call. The channel is created on every post; creating a channel whose
     * id already exists does not add a second one.
     */
    public static void showNotification(CallService service, Call call) {

        if(call == null)
            return;

        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Calls", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
        notificationManager.createNotificationChannel(channel);

        // These flags bring an existing CallActivity forward instead of stacking a new one;
        // NEW_TASK is required because the activity is started from a service.
        Intent intent = new Intent(service, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every post reuse and update the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


        // The handle may be URL-encoded; fall back to the raw value if decoding fails
        Uri handle = call.getDetails().getHandle();
        // The scheme-specific part of the handle is taken as the number, or null when the call has
        // no handle.
        String phoneNumber = handle != null ? handle.getSchemeSpecificPart() : null;
        if(phoneNumber!=null){
            try {
                phoneNumber = URLDecoder.decode(phoneNumber, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Cleared here so the raw part is restored just below.
                phoneNumber = null;
                e.printStackTrace();
            }
        }

        if(phoneNumber==null && handle!=null)
            phoneNumber = handle.getSchemeSpecificPart();

        String contactName = null;
        boolean incoming = isIncoming(call);

        // On Android 11 and later the call's own contact name is tried first. A null name, or an
        // older version, falls back to the contacts lookup. An empty result after that shows the
        // unknown-caller string.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R)
            contactName = call.getDetails().getContactDisplayName();

        if(contactName == null)
            contactName = lookupContactName(service, phoneNumber);

        if(TextUtils.isEmpty(contactName))
            contactName = service.getString(R.string.pref_unknown);

        boolean hasPermission = (ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS)==PackageManager.PERMISSION_GRANTED);
        String debug = "READ_CONTACTS "+hasPermission;
        String debug2 = "getSchemeSpecificPart "+(handle != null ? handle.getSchemeSpecificPart() : null);
        String debug3 = "getCallerDisplayName "+call.getDetails().getCallerDisplayName();
        String debug4 = "getContactDisplayName "+contactName;
        String debug5 = "getContactName "+lookupContactName(service, phoneNumber);

        // If no photo is found, the bundled placeholder drawable is decoded so both icons below
        // get a bitmap.
        Bitmap img = lookupContactPhoto(service, phoneNumber);

        if(img==null)
            img = BitmapFactory.decodeResource(service.getResources(), R.drawable.contact_dummy);

        Person caller = new Person.Builder()
                .setName(contactName)
                .setIcon(Icon.createWithBitmap(img))
                .build();
        // The shown time is the call's creation time, and ongoing keeps the user from swiping the
        // notification away while the call lasts.
        Notification builder = new Notification.Builder(service, CHANNEL_ID)
                    .setContentTitle(contactName)
                    .setLargeIcon(Icon.createWithBitmap(img))
                    .setSmallIcon(R.drawable.l_call)
                    .setShowWhen(true)
                    .setWhen(call.getDetails().getCreationTimeMillis())
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setColor(service.getColor(R.color.md_cyan_100))
                    // The call's controls, sent to ActionReceiver: answer and decline while it comes in, else hang up, mute and speaker.
                    .setActions(incoming
                            ? new Notification.Action[]{callAction(service, "com.talvovex.dynamicspot.accept", R.drawable.calls_answer, R.string.call_answer),
                                    callAction(service, "com.talvovex.dynamicspot.cancel", R.drawable.calls_hangup, R.string.call_decline)}
                            : new Notification.Action[]{callAction(service, "com.talvovex.dynamicspot.cancel", R.drawable.calls_hangup, R.string.call_hang_up),
                                    callAction(service, "com.talvovex.dynamicspot.mute", R.drawable.calls_mute, R.string.call_mute),
                                    callAction(service, QQcmWFv.KwiAOC, R.drawable.calls_speaker, R.string.call_speaker)})
            .build();

        // Posting with the fixed id updates the notification in place when it is called again for
        // the same call.
        notificationManager.notify(CALL_NOTIFICATION_ID, builder);
    }

    /** A notification action whose broadcast goes to ActionReceiver by its class. */
    static Notification.Action callAction(Context context, String action, int icon, int label) {
        // All these PendingIntents use request code 0, but they stay distinct because the intent
        // action is part of PendingIntent matching.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(action).setClass(context, ActionReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action.Builder(Icon.createWithResource(context, icon), context.getString(label), intent).build();
    }

    /**
     * Rejects without sending a text message; the empty string is only the unused message
     * argument.
     */
    public static void reject() {
        if(hasCall())
            call.reject(false, "");
    }

    /**
     * Switches only between earpiece and speaker: any route other than speaker, such as Bluetooth,
     * goes to speaker.
     */
    public static void toggleSpeaker(){
        if(service!=null){
            service.setAudioRoute(isSpeakerOn() ? CallAudioState.ROUTE_EARPIECE : CallAudioState.ROUTE_SPEAKER);
        }
    }

    /**
     * A null call clears the stored call but still stores the service and sends the broadcast;
     * only the notifier post is skipped.
     */
    public static void setActiveCall(CallService service, Call call) {
        CallController.call = call;
        CallController.service = service;

        // Broadcast within the app's own package
        Intent intent = new Intent();
        intent.setAction(chyiEYP.cuwNvjvgVs);
        intent.setPackage(service.getPackageName());
        // Lets the broadcast reach this package's receivers even when the package is in the
        // stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        service.sendBroadcast(intent);

        if(call!=null)
            notifier.post(CallInfoFactory.fromCall(call));
    }


    /**
     * Returns the same object setActiveCall posts to, typed as CallStateSource.
     */
    public static CallStateSource getNotifier() {
        return notifier;
    }



}
