/*
 * Shows a card of round share buttons as a preference row. Binding finds each button, paints it as
 * a colored oval with a ripple and routes its click to shareOrOpenUrl. A click first sends a
 * plain-text message to the given package if that package has a launch intent, and otherwise opens
 * the web URL in a viewer. The third button is hidden unless its package is installed, and it has
 * no web fallback.
 */
package com.talvovex.dynamicspot.settings;

import app.config.ConfigValues;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;

import com.talvovex.dynamicspot.R;

import androidx.preference.PreferenceViewHolder;

public class SharePreference extends Preference {

    public SharePreference(Context context, AttributeSet attrs) {
        // The layout supplies the button views that onBindViewHolder looks up by id.
        super(context, attrs);
        setLayoutResource(R.layout.preference_card_share);
        // Not selectable, so only the buttons inside the card react to taps, not the row itself.
        setSelectable(false);
    }
    
    public final void setupShareButton(View btn, int bgColor, final String pkg, final String webUrl) {
        // findViewById gives null when the bound layout has no view with that id, so that button
        // is skipped.
        if (btn == null) return;
        
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(bgColor);
        
        // The ripple is white at alpha 0x40, about 25%; with no mask layer it is clipped to the
        // oval content.
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(0x40FFFFFF), shape, null);
        btn.setBackground(ripple);
        btn.setClickable(true);
        btn.setOnClickListener(v -> shareOrOpenUrl(pkg, webUrl));
    }

    public final boolean isPackageInstalled(String pkg) {
        try {
            // Flags 0 requests only basic package info; a NameNotFoundException means the package
            // is not installed.
            getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void shareOrOpenUrl(String pkg, String webUrl) {
        final Context ctx = getContext();
        // Requires a package with a launcher entry, not just an installed one.
        if (ctx.getPackageManager().getLaunchIntentForPackage(pkg) != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "dynamicSpot - Mini multitasking!");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.example.dynamicspot");
            sendIntent.setPackage(pkg);
            try {
                ctx.startActivity(sendIntent);
                return;
            } catch (Exception ignored) {}
        }
        // A null webUrl means there is no fallback, so the click does nothing when the send intent
        // is not started.
        if (webUrl != null) {
            try {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } catch (ActivityNotFoundException ignored) {}
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        setupShareButton(holder.findViewById(R.id.shareFacebook), 0xFF3B5998, "com.facebook.katana", "https://www.facebook.com/sharer/sharer.php?u=http://play.google.com/store/apps/details?id=com.example.dynamicspot");
        setupShareButton(holder.findViewById(R.id.shareTwitter), 0xFF55ACEE, ConfigValues.twitterPackage, "https://twitter.com/intent/tweet?url=http://play.google.com/store/apps/details?id=com.example.dynamicspot");
        
        View btnWhatsapp = holder.findViewById(R.id.shareWhatsapp);
        if (btnWhatsapp != null) {
            // Looked up on every bind, so installing or removing the package shows or hides the
            // button on the next bind.
            boolean hasWa = isPackageInstalled("com.whatsapp");
            btnWhatsapp.setVisibility(hasWa ? View.VISIBLE : View.GONE);
            if (hasWa) {
                setupShareButton(btnWhatsapp, 0xFF075E54, "com.whatsapp", null);
            }
        }
    }
}
