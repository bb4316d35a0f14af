/*
 * Dialog fragment for a speed control: less and plus buttons and a seek bar pick a level from 0 to
 * 10, a label shows it as a multiplier, and a play button turns acceleration on or off. Every
 * level change is saved to HelperPrefs and, while HelperPrefs says acceleration is on, sent to the
 * native side through setSpeed. There, level 0 becomes 0.5 and any other level is passed as is.
 * onCreateView finds views by resource name through ResourceHelper, and onStart then sizes them in
 * proportion to the screen. Dismissal is reported to the listener, which must be a
 * HelperController.
 */
package app.brilefen.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.brilefen.HelperPrefs;

import com.ssy185.sdk.gamehelper.Jni;

import java.lang.reflect.Method;

public class AccelerateDialog extends DialogFragment {

    public Context context;
    public ResourceHelper resHelper;
    public int screenSize;
    public int dialogWidth;
    public View rootView;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public ImageView lessButton;
    public ImageView plusButton;
    public SeekBar seekBar;
    public TextView maxText;
    public ImageView playButton;
    public TextView descText;
    /**
     * 100 / 10 = 10 progress units per level.
     */
    public int stepSize = 100 / 10;
    /**
     * Half a step (5), so each level sits in the middle of its band: level 0 at 5, level 10 at
     * 105.
     */
    public int offset = stepSize / 2;
    public int levelCount = 10;
    public int level;

    /**
     * Has no methods; onDismiss casts the listener to HelperController, so any listener passed in
     * must be one.
     */
    public interface DismissListener {

    }

    public DismissListener listener;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Must come before inflateLayout, which uses resHelper.
        attach(getActivity());
        rootView = resHelper.inflateLayout("gamehelper_layout_main_accelerate");
        // The layout name is also looked up as a drawable name for the window background.
        getDialog().getWindow().setBackgroundDrawable(resHelper.getDrawable("gamehelper_layout_main_accelerate"));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        return rootView;
    }

    public final void initViews() {
        topLayout = (LinearLayout) resHelper.findView(rootView, "gamehelper_toplayout");
        bottomLayout = (LinearLayout) resHelper.findView(rootView, "gamehelper_bottomlayout");
        lessButton = (ImageView) resHelper.findView(rootView, "gamehelper_images_accelerate_less");
        plusButton = (ImageView) resHelper.findView(rootView, "gamehelper_images_accelerate_plus");
        seekBar = (SeekBar) resHelper.findView(rootView, "gamehelper_id_seekbar_process");
        maxText = (TextView) resHelper.findView(rootView, "gamehelper_text_speed_max");
        playButton = (ImageView) resHelper.findView(rootView, "gamehelper_images_play_accelerate");
        descText = (TextView) resHelper.findView(rootView, "gamehelper_speed_desc_text");
        lessButton.setImageResource(resHelper.getDrawableId("gamehelper_images_accelerate_less"));
        plusButton.setImageResource(resHelper.getDrawableId("gamehelper_images_accelerate_plus"));
        // The icon shows the current state: the "download" icon while accelerating, the "play"
        // icon otherwise.
        if (HelperPrefs.isAccelerating()) {
            playButton.setImageResource(resHelper.getDrawableId("gamehelper_icon_download"));
        } else {
            playButton.setImageResource(resHelper.getDrawableId("gamehelper_icon_play"));
        }

        // 10 * 10 + 5 * 2 = 110, which leaves half a step of track beyond the last level.
        seekBar.setMax(levelCount * stepSize + offset * 2);
        setProgressDrawableCompat(seekBar, resHelper.getDrawableId("gamehelper_seekbar_bg"));
        level = HelperPrefs.getSpeed();
        // The change listener is attached further down, so this first setProgress does not run it.
        setSeekProgress(level);
        // Besides the text, this sends the stored level to the native side if acceleration is
        // already on.
        updateLabel(maxText, level);

        lessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at level 0 (half speed); the plus button stops at levelCount.
                if (level <= 0) return;
                level--;
                HelperPrefs.setSpeed(level);
                setSeekProgress(level);
                updateLabel(maxText, level);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level >= levelCount) return;
                level++;
                HelperPrefs.setSpeed(level);
                setSeekProgress(level);
                updateLabel(maxText, level);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // snap the progress to the nearest level
                level = Math.round((progress - offset) / (float) stepSize);
                // Example: progress 48 gives round(4.3) = 4; progress 0 gives round(-0.5) = 0;
                // progress 110 gives round(10.5) = 11, which the clamp cuts to 10.
                level = Math.min(Math.max(0, level), levelCount);
                HelperPrefs.setSpeed(level);
                // This setProgress runs the listener again with level * 10 + 5, which maps back to
                // the same level; setting that same value again changes nothing, so the re-entry
                // ends after one round.
                setSeekProgress(level);
                updateLabel(maxText, level);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HelperPrefs.isAccelerating()) {
                    HelperPrefs.setAccelerating(false);
                    // Stopping only clears the native flag; the saved level is kept.
                    Jni.getInstance().setEE(false);
                    playButton.setImageResource(resHelper.getDrawableId("gamehelper_icon_play"));
                } else {
                    HelperPrefs.setAccelerating(true);
                    Jni.getInstance().setEE(true);
                    // Needed because level changes made while stopped were only saved, not sent
                    // (updateLabel pushes speed only while accelerating).
                    setSpeed(level);
                    playButton.setImageResource(resHelper.getDrawableId("gamehelper_icon_download"));
                }
            }
        });

        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public final void setSeekProgress(final int level) {
        // Centres the thumb in the level's band, e.g. level 3 gives progress 35.
        seekBar.setProgress(level * stepSize + offset);
    }

    /**
     * Every size is a fraction of a 612-unit design width. Example: if the shorter screen side is
     * 1080, dialogWidth is 972 and the height is 972 * 257 / 612 = 408.
     */
    public void adjustLayout(final Context context, final View rootView) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float den = dm.density;
        ViewGroup.LayoutParams dialogLp = rootView.getLayoutParams();
        // Uses the shorter side so the dialog fits in either orientation.
        screenSize = Math.min(width, height);
        dialogWidth = (int) (screenSize * 0.9);
        // Only the width is kept from this line; the next line replaces the height using the
        // 612:257 ratio.
        dialogLp.width = dialogLp.height = dialogWidth;
        dialogLp.height = dialogLp.width * 257 / 612;
        rootView.setLayoutParams(dialogLp);
        LinearLayout.LayoutParams topLP = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        topLP.height = dialogWidth * 68 / 612;
        topLP.topMargin = dialogWidth * 45 / 612;
        topLP.leftMargin = topLP.rightMargin = dialogWidth * 15 / 612;
        // setMarginStart and setMarginEnd exist only from API 17; older versions use just the left
        // and right margins set above.
        if (Build.VERSION.SDK_INT >= 17) {
            topLP.setMarginStart(dialogWidth * 15 / 612);
            topLP.setMarginEnd(dialogWidth * 15 / 612);
        }
        topLayout.setLayoutParams(topLP);
        dialogLp = lessButton.getLayoutParams();
        dialogLp.width = dialogLp.height = dialogWidth * 68 / 612;
        lessButton.setLayoutParams(dialogLp);
        dialogLp = plusButton.getLayoutParams();
        dialogLp.width = dialogLp.height = dialogWidth * 68 / 612;
        plusButton.setLayoutParams(dialogLp);
        dialogLp = seekBar.getLayoutParams();
        dialogLp.height = dialogWidth * 50 / 612;
        seekBar.setLayoutParams(dialogLp);
        seekBar.setMinimumHeight(dialogWidth * 45 / 612);
        // Passed to createThumb as the thumb width: 3% of the shorter side, e.g. 1080 gives 32 px.
        int radius = (int) (screenSize * 0.03);
        Drawable thumb = createThumb(this.context, radius, dialogWidth * 50 / 612);
        seekBar.setThumb(thumb);
        LinearLayout.LayoutParams bottomLP = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomLP.topMargin = dialogWidth * 45 / 612;
        bottomLP.leftMargin = dialogWidth * 15 / 612;
        bottomLP.rightMargin = dialogWidth * 15 / 612;
        bottomLP.bottomMargin = dialogWidth * 20 / 612;
        if (Build.VERSION.SDK_INT >= 17) {
            bottomLP.setMarginStart(dialogWidth * 15 / 612);
            bottomLP.setMarginEnd(dialogWidth * 15 / 612);
        }
        bottomLayout.setLayoutParams(bottomLP);
        dialogLp = playButton.getLayoutParams();
        dialogLp.width = dialogLp.height = dialogWidth * 56 / 612;
        playButton.setLayoutParams(dialogLp);
        // setTextSize takes scaled pixels, so dividing the pixel size by density turns it back.
        // The integer division comes first: 972 * 28 / 612 = 44 px, which is about 14.7 at density
        // 3.
        maxText.setTextSize(dialogWidth * 28 / 612 / den);
        descText.setTextSize(dialogWidth * 18 / 612 / den);
    }

    public final Drawable createThumb(Context context, int width, int height) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(resHelper.getColor("gamehelper_themb_color"));
        gradientDrawable.setSize(width, height);
        // A 2.5 dp corner radius, converted to pixels for the current density.
        int radius = ScreenHelper.getInstance(context).dpToPx(2.5f);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    @SuppressLint("NewApi")
    public static void setProgressDrawableCompat(@NonNull ProgressBar progressBar, @DrawableRes int drawableRes) {
        Drawable drawable = progressBar.getResources().getDrawable(drawableRes);
        // setProgressDrawableTiled exists only from API 21; on older versions ProgressBar's
        // private tileify(Drawable, boolean) is called through reflection instead.
        if (Build.VERSION.SDK_INT < 21) {
            progressBar.setProgressDrawable(invokeDrawableMethod("tileify", progressBar, new Object[]{drawable, false}));
        } else {
            progressBar.setProgressDrawableTiled(drawable);
        }
    }

    public static Drawable invokeDrawableMethod(String name, Object fromObject, Object[] params) {
        Drawable drawable = null;
        try {
            // Whatever the name, only a method taking (Drawable, boolean) is looked up, so params
            // must hold those two values in that order.
            Method method = ProgressBar.class.getDeclaredMethod(name, Drawable.class, boolean.class);
            method.setAccessible(true);
            drawable = (Drawable) method.invoke(fromObject, params);
        } catch (Exception e) {
            // Any lookup or call failure is printed and ends with null being returned.
            e.printStackTrace();
        }
        return drawable;
    }

    public final void attach(Context context) {
        this.context = context;
        resHelper = ResourceHelper.getInstance(this.context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // rootView has layout params only after the dialog has given it a parent, which happens
        // after onCreateView; that is why sizing runs here.
        adjustLayout(context, rootView);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            ((HelperController) listener).onDialogDismissed();
        }
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public final void setSpeed(final int seek) {
        if (seek == 0) {
            // Level 0 means half speed; level n means an n-times multiplier.
            Jni.getInstance().setM(.5f);
        } else {
            Jni.getInstance().setM(seek);
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateLabel(final TextView textView, final int value) {
        // Level 0 shows "x0.5"; level 3 shows "x3".
        textView.setText(value == 0 ? "x0.5" : "x" + value);
        if (HelperPrefs.isAccelerating()) {
            setSpeed(value);
        }
    }

}
