package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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

    public static int dpToPx(Context context, float f) {
        return (int) TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
    }

    public static void sizeToLargestChild(final ViewFlipper viewFlipper) {
        viewFlipper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = (viewFlipper.getWidth() - viewFlipper.getPaddingLeft()) - viewFlipper.getPaddingRight();
                if (width > 0) {
                    viewFlipper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int i = 0;
                    for (int i2 = 0; i2 < viewFlipper.getChildCount(); i2++) {
                        View childAt = viewFlipper.getChildAt(i2);
                        childAt.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                        i = Math.max(i, childAt.getMeasuredHeight());
                    }
                    int paddingTop = viewFlipper.getPaddingTop() + i + viewFlipper.getPaddingBottom();
                    if (paddingTop > viewFlipper.getHeight()) {
                        viewFlipper.setMinimumHeight(paddingTop);
                    }
                }
            }
        });
    }

    public static void openPromoStore(Context context, String str) {
        String str2 = "details?id=com.example.promoapp&referrer=" + Uri.encode("utm_source=hostapp&utm_medium=" + str + "&utm_campaign=crosspromo");
        "open store: ".concat(str2);
        String label = VaeBcinsTXiIk.TXNdlHqcPVvV;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://".concat(str2)));
        intent.addFlags(268435456);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            // No store app installed: fall back to the web store.
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/".concat(str2)));
            intent2.addFlags(268435456);
            context.startActivity(intent2);
        }
    }

    public static Dialog createDialog(final Context context, String str, String str2, List list, boolean z, final String str3, final Runnable runnable) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_whats_new, null, false);
        ((TextView) inflate.findViewById(R.id.whats_new_version)).setText(str);
        TextView textView = (TextView) inflate.findViewById(R.id.whats_new_headline);
        textView.setText(str2);
        textView.setVisibility((str2 == null || str2.isEmpty()) ? 8 : 0);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int dpToPx = dpToPx(context, 12.0f);
        int dpToPx2 = dpToPx(context, 2.5f);
        int color = context.getColor(R.color.home_title);
        for (String str4 : (List<String>) list) {
            if (spannableStringBuilder.length() > 0) {
                spannableStringBuilder.append('\n');
            }
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append((CharSequence) str4);
            spannableStringBuilder.setSpan(new BulletSpan(dpToPx, color, dpToPx2), length, spannableStringBuilder.length(), 33);
        }
        ((TextView) inflate.findViewById(R.id.whats_new_bullets)).setText(spannableStringBuilder);
        final ViewFlipper viewFlipper = (ViewFlipper) inflate.findViewById(R.id.whats_new_pages);
        TextView textView2 = (TextView) inflate.findViewById(R.id.btn_next);
        TextView textView3 = (TextView) inflate.findViewById(R.id.btn_try);
        TextView textView4 = (TextView) inflate.findViewById(R.id.btn_not_now);
        final LottieAnimationView lottieAnimationView = (LottieAnimationView) inflate.findViewById(R.id.promo_wordmark);
        applyTitleColors(context, lottieAnimationView);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -2);
            window.setWindowAnimations(R.style.PauseDialogAnimation);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
        if (!z) {
            viewFlipper.removeViewAt(1);
            inflate.findViewById(R.id.whats_new_dots).setVisibility(View.GONE);
            textView2.setText(android.R.string.ok);
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            sizeToLargestChild(viewFlipper);
            viewFlipper.setInAnimation(context, R.anim.dialog_page_in);
            viewFlipper.setOutAnimation(context, R.anim.dialog_page_out);
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (viewFlipper.getDisplayedChild() != 0) {
                        return;
                    }
                    viewFlipper.showNext();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                lottieAnimationView.playAnimation();
                            }
                        }
                    }, 350L);
                }
            });
            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPromoStore(context, str3);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefPromoClicked_9", true).apply();
                    dialog.dismiss();
                }
            });
            textView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    public static void applyTitleColors(Context context, LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView == null) {
            return;
        }
        Integer num = LottieProperty.COLOR;
        lottieAnimationView.addValueCallback(new KeyPath("Buchstaben", "**"), num, new LottieValueCallback<>(Integer.valueOf(context.getColor(R.color.home_title))));
        lottieAnimationView.addValueCallback(new KeyPath("", "**"), num, new LottieValueCallback<>(Integer.valueOf(context.getColor(R.color.home_accent))));
    }
}
