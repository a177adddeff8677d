/*
 * Shows a color picker dialog in which a vertical hue strip and a saturation/brightness square
 * edit one shared hsv array. Alpha is kept apart from that array so it survives edits. Each touch
 * writes hsv, then refreshes the cursor markers, the new-color swatch and the hex button text from
 * getColor. The hex button opens a second dialog for typing a color, which rewrites hsv and alpha
 * the same way. OK hands getColor to the listener, while cancel and back both call onCancel2.
 * Cursor placement needs measured sizes, so it also runs once after the first layout.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.customclass.ColorWindow;

public class ColorPickerDialog implements TextView.OnEditorActionListener {

    /**
     * hsv holds hue in degrees from 0 to 360, then saturation and brightness each from 0 to 1, as
     * used by Color.colorToHSV and Color.HSVToColor.
     */
    public final float[] hsv = new float[3];
    public final View hueView;
    public final ColorWindow satBriView;
    public final ImageView cursor;
    public final View oldColorView;
    public final View newColorView;
    public final ImageView targetView;
    public final ViewGroup container;
    public final AlertDialog dialog;
    public final ColorPickerListener listener;
    /**
     * Alpha is stored apart from hsv because HSV carries no alpha; getColor puts it back into the
     * top byte.
     */
    public int alpha;
    public Button hexButton;

    public ColorPickerDialog(final Context context, int color, ColorPickerListener listener) {
        this.listener = listener;
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);

        final View view = LayoutInflater.from(context).inflate(R.layout.color_dialog2, null);
        hueView = view.findViewById(R.id.color_viewHue);
        satBriView = view.findViewById(R.id.color_viewSatBri);

        cursor = view.findViewById(R.id.color_cursor);
        oldColorView = view.findViewById(R.id.color_oldColor);
        newColorView = view.findViewById(R.id.color_newColor);
        targetView = view.findViewById(R.id.color_target);

        container = view.findViewById(R.id.color_viewContainer);

        hexButton = view.findViewById(R.id.button1);

        satBriView.setHue(getHue());

        oldColorView.setBackgroundColor(color);
        newColorView.setBackgroundColor(color);
        // Masking with 0xFFFFFF drops alpha, so 0x80FF8000 is shown as #FF8000.
        String textColor = String.format("#%06X", (0xFFFFFF & getColor()));
        hexButton.setText(textColor);

        hexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.pref_color_custom);
                String wea = String.format("#%06X", (0xFFFFFF & getColor()));
                final EditText text = new EditText(builder.getContext());
                text.setText(wea);
                text.setSingleLine(true);
                text.setSelectAllOnFocus(true);

                FrameLayout container = new FrameLayout(builder.getContext());

                final float scale = context.getResources().getDisplayMetrics().density;
                // 24 dp of side padding, with a third of that (8 dp) on top.
                int padding = Math.round(24 * scale);
                container.setPadding(padding, padding/3, padding, 0);
                container.addView(text);
                builder.setView(container);

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String thingy = text.getText().toString();
                        // Empty input leaves the picked color unchanged.
                        if (thingy == null || thingy.equals("")){
                            return;
                        }
                        int cleanColor;
                        try {
                            // Color.parseColor accepts #RRGGBB, #AARRGGBB and some color names. It
                            // throws IllegalArgumentException on other text, and that also leaves
                            // the color unchanged.
                            int color = Color.parseColor(thingy);
                            // Rebuilding with Color.rgb forces full opacity, so alpha becomes 255
                            // below even when the typed text had an alpha byte; for example,
                            // #80FF0000 turns into opaque red.
                            cleanColor = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
                        } catch (IllegalArgumentException iae) {
                            return;
                        }
                        newColorView.setBackgroundColor(cleanColor);
                        // The button shows the text as typed rather than reformatted.
                        hexButton.setText(thingy);
                        Color.colorToHSV(cleanColor, hsv);
                        alpha = Color.alpha(cleanColor);
                        // hsv was just replaced, so the square's hue and both cursor positions are
                        // brought in line with it.
                        satBriView.setHue(getHue());
                        updateHueCursor();
                        updateSatBriCursor();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        // This dialog is the typing dialog passed to onClick, not the picker's own
                        // dialog field.
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final Dialog dialog = builder.create();
                // Asks for the soft keyboard to be shown as the typing dialog opens.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
                dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_card_bg);
                dialog.show();
            }
        });

        hueView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down, move and up are handled; returning false for any other action leaves
                // it unconsumed.
                if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                float y = event.getY();
                if (y < 0.f) {
                    y = 0.f;
                }

                if (y > hueView.getMeasuredHeight()) {
                    y = hueView.getMeasuredHeight() - 0.001f; // to avoid jumping the cursor from bottom to top.
                }

                // The top of the strip is hue 360 and the bottom is hue 0. For example, on a 360
                // px strip a y of 90 gives 360 - 1 * 90 = 270. The 360 produced at y 0 is folded
                // to 0 so hue stays below 360.
                float hue = 360.f - 360.f / hueView.getMeasuredHeight() * y;
                if (hue == 360.f) hue = 0.f;
                setHue(hue);

                // update view
                satBriView.setHue(getHue());
                updateHueCursor();
                newColorView.setBackgroundColor(getColor());
                String wea = String.format("#%06X", (0xFFFFFF & getColor()));
                hexButton.setText(wea);
                // Returning true keeps the rest of this gesture's events coming to this listener.
                return true;
            }
        });

        satBriView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                float x = event.getX();
                float y = event.getY();

                if (x < 0.f) x = 0.f;
                if (x > satBriView.getMeasuredWidth()) x = satBriView.getMeasuredWidth();
                if (y < 0.f) y = 0.f;
                if (y > satBriView.getMeasuredHeight()) y = satBriView.getMeasuredHeight();

                // Left to right is saturation 0 to 1, and top to bottom is brightness 1 to 0. For
                // example, on a 200 by 200 square a touch at (50, 50) gives saturation 0.25 and
                // brightness 0.75.
                setSaturation(1.f / satBriView.getMeasuredWidth() * x);
                setBrightness(1.f - (1.f / satBriView.getMeasuredHeight() * y));

                // update view
                updateSatBriCursor();
                newColorView.setBackgroundColor(getColor());
                String wea = String.format("#%06X", (0xFFFFFF & getColor()));
                hexButton.setText(wea);
                return true;
            }
        });
        this.dialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (ColorPickerDialog.this.listener != null) {
                            // getColor carries the kept alpha, so the listener gets the full ARGB
                            // value.
                            ColorPickerDialog.this.listener.onColorSelected(ColorPickerDialog.this, ColorPickerDialog.this.getColor());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (ColorPickerDialog.this.listener != null) {
                            ColorPickerDialog.this.listener.onCancel2(ColorPickerDialog.this);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (ColorPickerDialog.this.listener != null) {
                            ColorPickerDialog.this.listener.onCancel2(ColorPickerDialog.this);
                        }
                    }
                })
                .create();
        // The inflated layout fills the dialog with no spacing around it.
        dialog.setView(view, 0, 0, 0, 0);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Re-position the cursor views once the layout has been measured.
                updateHueCursor();
                updateSatBriCursor();

                // Removed after its first call, so this placement runs once per dialog.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public final int getColor() {
        // HSVToColor returns an opaque color, so its alpha byte is masked off and replaced; for
        // example, alpha 0x80 with pure red gives 0x80FF0000.
        return (Color.HSVToColor(hsv) & 0x00FFFFFF) | (alpha << 24);
    }


    public final float getHue() {
        return hsv[0];
    }


    public final float getSaturation() {
        return hsv[1];
    }


    public final float getBrightness() {
        return hsv[2];
    }


    public void updateHueCursor() {
        // Inverse of the hue touch mapping: on a 360 px strip, hue 270 gives y 90, while hue 0
        // gives y 360, which is moved to the top.
        float y = hueView.getMeasuredHeight() - (getHue() * hueView.getMeasuredHeight() / 360.f);
        if (y == hueView.getMeasuredHeight()) y = 0.f;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        // The cursor is centred on y by subtracting half its height, and the container's top
        // padding is taken off because a child's margin starts inside that padding.
        layoutParams.topMargin = (int) (hueView.getTop() + y - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        cursor.setLayoutParams(layoutParams);
    }


    public void updateSatBriCursor() {
        // Inverse of the square's touch mapping: saturation 0.25 and brightness 0.75 on a 200 by
        // 200 square place the target at (50, 50), centred by half its size.
        float x = getSaturation() * satBriView.getMeasuredWidth();
        float y = (1.f - getBrightness()) * satBriView.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
        layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(targetView.getMeasuredWidth() / 2) - container.getPaddingLeft());
        layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(targetView.getMeasuredHeight() / 2) - container.getPaddingTop());
        targetView.setLayoutParams(layoutParams);
    }


    public final void setHue(float hue) {
        hsv[0] = hue;
    }


    public final void setSaturation(float sat) {
        hsv[1] = sat;
    }


    public final void setBrightness(float bri) {
        hsv[2] = bri;
    }


    public void show() {
        // Uses the same window animation and background as the typing dialog, set right before
        // showing.
        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.dialog_card_bg);
        dialog.show();
    }


    /**
     * Receives the picker's outcome: the chosen ARGB color from OK, or onCancel2 for cancel and
     * back.
     */
    public interface ColorPickerListener {
        void onCancel2(ColorPickerDialog dialog);

        void onColorSelected(ColorPickerDialog dialog, int color);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String thingy = v.getText().toString();
        newColorView.setBackgroundColor(Color.parseColor(thingy));
        return false;
    }
}
