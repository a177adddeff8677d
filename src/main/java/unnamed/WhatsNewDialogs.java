/*
 * Builds and shows a two-page dialog: release notes with a version, an optional headline and
 * bullet items, then optionally a page for another app. Without that second page, the single
 * button closes the dialog. With it, the first button flips to page two and plays the wordmark
 * animation shortly after. The other two buttons open the app's store listing or close. The
 * flipper is sized after layout to its tallest page, and the caller's onDismiss runs on every
 * dismissal.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.HZkZ.VaeBcinsTXiIk;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.talvovex.dynamicspot.R;

import java.util.List;

public abstract class WhatsNewDialogs {

    public static int dpToPx(Context context, float dp) {
        // Converts dp to pixels by display density and truncates toward zero. For example, 2.5 dp
        // at density 2.0 gives 5 px, and at density 1.5 gives 3 px (from 3.75).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void sizeToLargestChild(final ViewFlipper viewFlipper) {
        // Measuring waits for a global layout pass, because before layout the flipper's width is
        // 0.
        viewFlipper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Horizontal padding is subtracted so pages are measured at the width they are
                // given inside the flipper.
                int width = (viewFlipper.getWidth() - viewFlipper.getPaddingLeft()) - viewFlipper.getPaddingRight();
                if (width > 0) {
                    // The listener removes itself only after it sees a positive width, so the
                    // measurement happens once. Passes with zero width leave it registered.
                    viewFlipper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int tallest = 0;
                    for (int i = 0; i < viewFlipper.getChildCount(); i++) {
                        View child = viewFlipper.getChildAt(i);
                        // Every page, including hidden ones, is measured at the exact inner width
                        // with unbounded height, which yields its natural height.
                        child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        tallest = Math.max(tallest, child.getMeasuredHeight());
                    }
                    int height = viewFlipper.getPaddingTop() + tallest + viewFlipper.getPaddingBottom();
                    // The height only grows. With 16 px of padding top and bottom and a tallest
                    // page of 300, 332 is set as the minimum height only if the current height is
                    // below 332.
                    if (height > viewFlipper.getHeight()) {
                        viewFlipper.setMinimumHeight(height);
                    }
                }
            }
        });
    }

    public static void openPromoStore(Context context, String source) {
        // The whole referrer query is encoded, so its ampersands and equals signs stay inside the
        // referrer value instead of becoming separate parameters.
        String details = "details?id=com.example.promoapp&referrer=" + Uri.encode("utm_source=hostapp&utm_medium=" + source + "&utm_campaign=crosspromo");
        String label = VaeBcinsTXiIk.TXNdlHqcPVvV;
        // The market scheme targets an installed store app. FLAG_ACTIVITY_NEW_TASK lets this start
        // from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the web store.
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + details));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The fallback is not caught, so if no app handles the web address either,
            // ActivityNotFoundException reaches the caller.
            context.startActivity(web);
        }
    }

    public static Dialog createDialog(final Context context, String version, String headline, List<String> items, boolean withPromo, final String source, final Runnable onDismiss) {
        // Inflated with no parent. The dialog attaches the view later through setContentView.
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_whats_new, null, false);
        ((TextView) content.findViewById(R.id.whats_new_version)).setText(version);
        TextView headlineView = content.findViewById(R.id.whats_new_headline);
        headlineView.setText(headline);
        // A null or empty headline hides its view.
        headlineView.setVisibility((headline == null || headline.isEmpty()) ? View.GONE : View.VISIBLE);
        SpannableStringBuilder bullets = new SpannableStringBuilder();
        // Gap and radius are given in dp and converted to pixels once, before the loop.
        int gap = dpToPx(context, 12.0f);
        int radius = dpToPx(context, 2.5f);
        int color = context.getColor(R.color.home_title);
        for (String item : items) {
            // Newlines go between items, not after the last, so items a and b become a, newline,
            // b.
            if (bullets.length() > 0) {
                bullets.append('\n');
            }
            int start = bullets.length();
            bullets.append(item);
            // Each span covers only its own item's text. The exclusive flags keep the span from
            // extending over text inserted at its edges.
            bullets.setSpan(new BulletSpan(gap, color, radius), start, bullets.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) content.findViewById(R.id.whats_new_bullets)).setText(bullets);
        final ViewFlipper viewFlipper = content.findViewById(R.id.whats_new_pages);
        TextView nextButton = content.findViewById(R.id.btn_next);
        TextView tryButton = content.findViewById(R.id.btn_try);
        TextView notNowButton = content.findViewById(R.id.btn_not_now);
        final LottieAnimationView wordmark = content.findViewById(R.id.promo_wordmark);
        applyTitleColors(context, wordmark);
        final Dialog dialog = new Dialog(context);
        // The no-title feature is requested before setContentView, as the window requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The window background is transparent, the width fills the screen and the height
            // wraps the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.PauseDialogAnimation);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // onDismiss may be null. It runs for every dismissal, whether from a button or
                // from cancelling, since the dialog is cancelable.
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }
        });
        if (!withPromo) {
            // The flipper's second child is removed, leaving a single page, and the page dots are
            // hidden to match.
            viewFlipper.removeViewAt(1);
            content.findViewById(R.id.whats_new_dots).setVisibility(View.GONE);
            nextButton.setText(android.R.string.ok);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            // Page sizing and flip animations are set up only when both pages remain.
            sizeToLargestChild(viewFlipper);
            viewFlipper.setInAnimation(context, R.anim.dialog_page_in);
            viewFlipper.setOutAnimation(context, R.anim.dialog_page_out);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps after the flip are ignored, so the button cannot cycle back to the
                    // first page.
                    if (viewFlipper.getDisplayedChild() != 0) {
                        return;
                    }
                    viewFlipper.showNext();
                    // The wordmark starts 350 ms after the flip, and only if the dialog is still
                    // showing by then.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                wordmark.playAnimation();
                            }
                        }
                    }, 350L);
                }
            });
            tryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPromoStore(context, source);
                    // The click is recorded under a fixed key in the default shared preferences.
                    // apply writes the change asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefPromoClicked_9", true).apply();
                    dialog.dismiss();
                }
            });
            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        // The dialog is shown before it is returned, so callers receive a visible dialog.
        dialog.show();
        return dialog;
    }

    public static void applyTitleColors(Context context, LottieAnimationView wordmark) {
        // A missing wordmark view is skipped.
        if (wordmark == null) {
            return;
        }
        // Layers under the named key path get the title colour. The trailing ** matches everything
        // nested beneath that layer.
        wordmark.addValueCallback(new KeyPath("Buchstaben", "**"), LottieProperty.COLOR, new LottieValueCallback<>(context.getColor(R.color.home_title)));
        wordmark.addValueCallback(new KeyPath("", "**"), LottieProperty.COLOR, new LottieValueCallback<>(context.getColor(R.color.home_accent)));
    }
}
