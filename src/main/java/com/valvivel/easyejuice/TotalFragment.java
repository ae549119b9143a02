/*
 * Drives the recipe total screen: a decimal field fed by in-app key presses, two readouts for
 * drops and mg, and a unit selector shown as a tappable image. onKeyInput edits the field and
 * pushes the parsed number back through RecipeView, and the host returns computed figures through
 * showResults and showTotals. The selected unit is held in mode, saved through ConfigDao and
 * MainActivity on pause, and restored on resume. Taps read the current unit back from the
 * displayed drawable, so the image, mode and box backgrounds must always change together.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.TextInputEditText;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TotalFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    View rootView;
    TextInputEditText totalInput;
    /**
     * Holds the last key passed to onKeyInput, and is updated even when the field lacks focus.
     */
    String lastKey;
    Vibrator vibrator;
    /**
     * Selected unit index, written as text into the recipe's amount3 and mirrored in
     * MainActivity's total mode.
     */
    int mode;
    LinearLayout dropsBox, pesoBox, totalBox, containerBox, imageBox, outerBox;
    TextView dropsText, mgText;
    ImageView dropImage;
    /**
     * Assigned only by showTutorial and null until then.
     */
    b.a.f tutorial;
    /**
     * Supplies the input filter for totalInput and the normalizeDecimal step applied to numbers
     * before they are shown.
     */
    DecimalInputFilters formatter = new DecimalInputFilters();

    /**
     * All four fields refer to the host activity, cast in onActivityCreated.
     */
    ItemMoveListener stateCallback;
    RecipeView callback;
    ControlView secondaryCallback;
    ResultView navigator;

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size. Drawables with no intrinsic size report -1, so each side is
     * raised to at least 1 pixel, because createBitmap rejects sizes below 1.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        int dWidth = drawable.getIntrinsicWidth();
        int dHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(dWidth > 0 ? dWidth : 1, dHeight > 0 ? dHeight : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds that cover the canvas, draw would paint into an empty or wrong rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Gives each of the four boxes width 0 and the given weight, so in a horizontal LinearLayout
     * the weight alone sets its width. Mode 0 passes (0, 100, 84, 16), which gives the hidden
     * containerBox no share; modes 1 to 3 in onResume pass (47, 53, 70, 30).
     */
    private void setWeights(int peso, int total, int outer, int image) {
        LinearLayout.LayoutParams paramsPeso = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsPeso.weight = peso;
        containerBox.setLayoutParams(paramsPeso);

        LinearLayout.LayoutParams paramsTotal = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsTotal.weight = total;
        totalBox.setLayoutParams(paramsTotal);

        LinearLayout.LayoutParams paramsOuter = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsOuter.weight = outer;
        outerBox.setLayoutParams(paramsOuter);

        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        paramsImage.weight = image;
        imageBox.setLayoutParams(paramsImage);
    }

    /**
     * Two drawables match if they share a non-null ConstantState, as drawables loaded from the
     * same resource usually do. Otherwise they match if their rendered bitmaps are pixel-identical
     * by Bitmap.sameAs. The click handlers rely on this to learn the current unit from dropImage.
     */
    public static boolean sameDrawable (Drawable drawable, Drawable otherDrawable) {
        Drawable.ConstantState constantState = drawable.getConstantState();
        Drawable.ConstantState otherConstantState = otherDrawable.getConstantState();

        return (constantState != null && otherConstantState != null && constantState.equals(otherConstantState))
                || toBitmap(drawable).sameAs(toBitmap(otherDrawable));

    }

    /**
     * An empty field or a lone "." gives 0.0, so a number still being typed never reaches
     * parseDouble in those forms. For example, "3." parses to 3.0 and "." gives 0.0.
     */
    private Double parseInput()
    {
        String input = totalInput.getText().toString();
        if (input.isEmpty() || input.equals(".")) {
            return 0.0;
        }
        return Double.parseDouble(input);
    }

    /**
     * Hides the soft keyboard for the focused view's window; this runs when totalInput gains
     * focus, because its text comes from onKeyInput.
     */
    private void hideKeyboard()
    {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Acts only while MainActivity reports a running tutorial: it calls a() on the stored
     * tutorial, then continueTutorial on the host. It relies on showTutorial having set tutorial
     * first.
     */
    private void resetTutorial()
    {
        if (MainActivity.isTutorialRunning()) {
            tutorial.a();
            callback.continueTutorial();
        }
    }

    /**
     * Returns the raw field text whatever source is, since source is not read.
     */
    public String getInputText(int source)
    {
        return totalInput.getText().toString();
    }

    /**
     * Guarda el último estado en la base de datos
     */
    public void saveState() {
        // Same steps as onPause: stop the host timer, write mode as text into the shared
        // RecipeAmounts, and update config row "1".
        ConfigDao data = new ConfigDao(getActivity(), 1);
        callback.stopTimer();
        RecipeAmounts recipe = MainActivity.getRecipeAmounts();
        recipe.setAmount3("" + mode);
        long answer = data.updateConfig("1", recipe);
        // A result of -1 counts as failure, and MainActivity's total mode then keeps its old
        // value, which onResume restores.
        if (answer != -1) {
            MainActivity.setTotalMode(mode);
        }
    }

    /**
     * Returns false for every key, so no key event is consumed and the field's default handling
     * still runs.
     */
    public final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
           return false;
        }
    };

    /**
     * Applies one key from the in-app keypad to totalInput, but only while it has focus. "retro"
     * removes the last character, with a 50 ms vibration if the field is already empty; "next"
     * changes no text; any other key string is appended. For example, "12" plus key "5" becomes
     * "125" and setVolume receives 125.0, then "retro" gives "12".
     */
    public void onKeyInput(String key)
    {
        lastKey = key;
        if (totalInput.hasFocus()) {
            if (key.equals("retro")) {
                if (totalInput.getText().toString().equals("")) {
                    vibrator.vibrate(50);
                } else {
                    totalInput.setText(totalInput.getText()
                            .delete(totalInput.getText().length() - 1,
                                    totalInput.getText().length()));
                    // Keeps the cursor at the end after the text is replaced, so the next key
                    // still appends.
                    totalInput.setSelection(totalInput.getText().length());
                }
            }
            else if(!key.equals("next"))
            {
                totalInput.setText(totalInput.getText().insert(totalInput.getText().length(), lastKey));
                totalInput.setSelection(totalInput.getText().length());
            }
            // Runs after every key, "next" and "retro" included, so the host always holds the
            // current parsed value; an empty field sends 0.0.
            callback.setVolume(parseInput());
            callback.startTimer();
            callback.setFlagBoxed(false);
        }
    }

    /**
     * Puts result.get(0) in the drops readout and result.get(1) in the mg readout, so the list
     * needs at least two entries. "#.##" keeps at most two decimals and drops trailing zeros,
     * using the default locale's separator: 3.456 becomes "3.46" and 2.0 becomes "2" before
     * normalizeDecimal adjusts the string.
     */
    public void showResults(List<Double> result)
    {
        DecimalFormat form = new DecimalFormat("#.##");

        String drops = form.format(result.get(0));
        String mg = form.format(result.get(1));

        drops = formatter.normalizeDecimal(drops);
        mg = formatter.normalizeDecimal(mg);

        dropsText.setText(drops);
        mgText.setText(mg);
    }

    public Double getValue()
    {
        return parseInput();
    }

    /**
     * Empties the field and gives it focus; destination is not read. If the field lacked focus,
     * gaining it runs onFocusChange, which hides the keyboard and marks field 1 active.
     */
    public void clearInput(String destination)
    {
        totalInput.setText("");
        totalInput.setFocusableInTouchMode(true);
        totalInput.requestFocus();
    }

    /**
     * Formats the first eight totals with "#.##", but only index 7 reaches the screen, normalized,
     * as the new text of totalInput. The list needs at least eight entries. For example,
     * totals.get(7) = 250.0 formats as "250" before normalizeDecimal.
     */
    public void showTotals(List<Double> totals)
    {
        DecimalFormat form = new DecimalFormat("#.##");
        List<String> results = new ArrayList<>();
        results.clear();

        results.add(form.format(totals.get(0)));
        results.add(form.format(totals.get(1)));
        results.add(form.format(totals.get(2)));
        results.add(form.format(totals.get(3)));
        results.add(form.format(totals.get(4)));
        results.add(form.format(totals.get(5)));
        results.add(form.format(totals.get(6)));

        results.add(form.format(totals.get(7)));

        results.set(7, formatter.normalizeDecimal(results.get(7)));
        totalInput.setText(results.get(7));
    }

    /**
     * Passes the parsed field value to RecipeView.setWeight; an empty field or "." sends 0.0.
     */
    public void sendValue()
    {
        callback.setWeight(parseInput());
    }

    /**
     * Normalizes text before display; setText also runs it through totalInput's decimal input
     * filter.
     */
    public void setFormattedText(String text)
    {
        totalInput.setText(formatter.normalizeDecimal(text));
    }

    /**
     * Returns three strings in fixed order: the field text, the drops readout, then the mg
     * readout.
     */
    public ArrayList<String> getValues()
    {
        ArrayList<String> results = new ArrayList<>();
        results.add(totalInput.getText().toString());
        results.add(dropsText.getText().toString());
        results.add(mgText.getText().toString());

        return results;
    }

    /**
     * Builds the tutorial with totalInput as the last builder argument and keeps the result in
     * tutorial, which hideTutorial and resetTutorial use later.
     */
    public void showTutorial()
    {
        b.a.b_2 overlay = new b.a.b_2().a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        // Slides the content from 200 pixels below its place up into position over 1000 ms with a
        // bounce; setFillAfter keeps the end position after it stops.
        Animation animation = new TranslateAnimation(0, 0, 200, 0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setInterpolator(new BounceInterpolator());

        b.a.e content = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo1))
                .b(getResources().getString(R.string.tuto1))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .a(getResources().getColor(R.color.tutoBack))
                .a(true)
                .c(Gravity.CENTER)
                .a(animation);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(content)
                .a(overlay)
                .a(totalInput);
    }

    public void hideTutorial()
    {
        // The null check lets this run before showTutorial has built anything.
        if(tutorial!=null)
        {
            tutorial.a();
        }
    }

    /**
     * Listeners are attached here and not in onCreateView because they need the host activity. The
     * activity must implement RecipeView, ControlView, ItemMoveListener and ResultView, or these
     * casts throw ClassCastException.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callback = (RecipeView) getActivity();
        secondaryCallback = (ControlView) getActivity();
        stateCallback = (ItemMoveListener) getActivity();
        navigator = (ResultView) getActivity();

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        totalInput.setOnFocusChangeListener(this);

        // Tapping the weight box selects mode 2 unless the pesitas image is already shown. In that
        // case only the vibration happens and mode stays as it is.
        pesoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                if (!sameDrawable(dropImage.getDrawable(), getResources().getDrawable(R.drawable.pesitas))) {
                    dropImage.setImageDrawable(getResources().getDrawable(R.drawable.pesitas));
                    mode = 2;
                    stateCallback.setUnitMode(3);
                    dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador));
                    pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador_rojo));
                    totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total));
                }

            }
        });

        // Same pattern for mode 1, with the water drop image and the red drops box.
        dropsBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                if (!sameDrawable(dropImage.getDrawable(), getResources().getDrawable(R.drawable.icono_water_drop))) {
                    dropImage.setImageDrawable(getResources().getDrawable(R.drawable.icono_water_drop));
                    dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador_rojo));
                    pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador));
                    totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total));
                    mode = 1;
                    stateCallback.setUnitMode(2);
                }
                }
        });

        // Cada toque en la imagen pasa al siguiente modo: pipeta -> gotas -> pesos -> pipeta2 -> pipeta
        dropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                // Each branch moves to the next image and sets mode, then calls setUnitMode with
                // mode + 1, the same values onResume uses. Pipeta is 0, water drop 1, pesitas 2,
                // pipeta2 3.
                if (sameDrawable(dropImage.getDrawable(), getResources().getDrawable(R.drawable.pipeta))) {
                    // The drops hint appears only while MainActivity's hint counter is 0.
                    if (MainActivity.getDropsHintCount() == 0) {
                        callback.showDropsHint();
                    }
                    dropImage.setImageDrawable(getResources().getDrawable(R.drawable.icono_water_drop));
                    mode = 1;
                    stateCallback.setUnitMode(2);
                    dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador_rojo));
                    pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador));
                    totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total));
                    // Within this handler, this is the only step that shows containerBox and
                    // restores the wider weights; the pipeta2 branch hides it again.
                    containerBox.setVisibility(View.VISIBLE);
                    setWeights(47, 53, 70, 30);
                } else if (sameDrawable(dropImage.getDrawable(), getResources().getDrawable(R.drawable.icono_water_drop))) {
                    dropImage.setImageDrawable(getResources().getDrawable(R.drawable.pesitas));
                    mode = 2;
                    stateCallback.setUnitMode(3);
                    dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador));
                    pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador_rojo));
                    totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total));
                } else if (sameDrawable(dropImage.getDrawable(), getResources().getDrawable(R.drawable.pesitas))) {
                    dropImage.setImageDrawable(getResources().getDrawable(R.drawable.pipeta2));
                    mode = 3;
                    stateCallback.setUnitMode(4);
                    dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador));
                    pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador));
                    totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total_rojo));
                } else if (sameDrawable(dropImage.getDrawable(), getResources().getDrawable(R.drawable.pipeta2))) {
                    dropImage.setImageDrawable(getResources().getDrawable(R.drawable.pipeta));
                    mode = 0;
                    stateCallback.setUnitMode(1);
                    dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador));
                    pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador));
                    totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total));
                    // Hiding containerBox and giving it weight 0 returns the layout to the mode 0
                    // arrangement that onResume also builds.
                    containerBox.setVisibility(View.GONE);
                    setWeights(0, 100, 84, 16);
                }
            }

        });
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, caches every view the other methods use, and starts in mode 0,
        // which onResume then replaces with the saved mode.
        rootView = inflater.inflate(R.layout.fragment_el_total, container, false);
        totalInput = rootView.findViewById(R.id.frToTvTotal);
        // The decimal filter applies to every text change, including the setText calls in this
        // class.
        totalInput.setFilters(new InputFilter[] {formatter.getDecimalFilter()});
        totalInput.setOnKeyListener(keyListener);
        dropImage = rootView.findViewById(R.id.imageView);
        mode = 0;

        dropsBox = rootView.findViewById(R.id.linearTotalGotas);
        pesoBox = rootView.findViewById(R.id.linearTotalPeso);
        totalBox = rootView.findViewById(R.id.linearTotal);
        containerBox = rootView.findViewById(R.id.linContenedor);
        imageBox = rootView.findViewById(R.id.lLImageView);
        outerBox = rootView.findViewById(R.id.linearTotalAfuera);
        dropsText = rootView.findViewById(R.id.tVTotalesGotas);
        mgText = rootView.findViewById(R.id.tVTotalesMg);

        // Stops the system keyboard from opening when the field gains focus. The method is public
        // from API 21; below that it is looked up by reflection, and any failure is ignored, which
        // leaves the default behaviour.
        if(Build.VERSION.SDK_INT >= 21)
        {
            totalInput.setShowSoftInputOnFocus(false);
        }
        else
        {
            try {
                final Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(totalInput, false);
            } catch (Exception e) {
                // ignore
            }
        }
        return rootView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Reacts only when totalInput gains focus: it hides the soft keyboard and any host dialog,
        // tells the host that field 1 is active, and advances a running tutorial. Losing focus
        // does nothing.
        if (v.getId() == R.id.frToTvTotal && v.hasFocus())
        {
            hideKeyboard();
            callback.hideDialog();
            callback.setActiveField(1);
            resetTutorial();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Persists mode exactly as saveState does, so the selected unit survives leaving the
        // screen; a failed update leaves MainActivity's mode unchanged.
        ConfigDao data = new ConfigDao(getActivity(), 1);
        callback.stopTimer();
        RecipeAmounts recipe = MainActivity.getRecipeAmounts();
        recipe.setAmount3("" + mode);
        long answer = data.updateConfig("1", recipe);
        if (answer != -1) {
            MainActivity.setTotalMode(mode);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Restores the unit from MainActivity and redraws the image, box backgrounds and weights
        // to match, so later taps that read the drawable see the right state. A mode outside 0 to
        // 3 matches no case: mode keeps that value while the views stay as they were.
        mode = MainActivity.getTotalMode();

        switch (mode) {
            case 0:
                dropImage.setImageDrawable(getResources().getDrawable(R.drawable.pipeta));
                stateCallback.setUnitMode(1);
                dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador));
                pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador));
                totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total));
                containerBox.setVisibility(View.GONE);
                setWeights(0, 100, 84, 16);
                break;
            case 1:
                if (MainActivity.getDropsHintCount() == 0) {
                    callback.showDropsHint();
                }
                dropImage.setImageDrawable(getResources().getDrawable(R.drawable.icono_water_drop));
                stateCallback.setUnitMode(2);
                dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador_rojo));
                pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador));
                totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total));
                containerBox.setVisibility(View.VISIBLE);
                setWeights(47, 53, 70, 30);
                break;
            case 2:
                dropImage.setImageDrawable(getResources().getDrawable(R.drawable.pesitas));
                stateCallback.setUnitMode(3);
                dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador));
                pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador_rojo));
                totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total));
                setWeights(47, 53, 70, 30);
                break;
            case 3:
                dropImage.setImageDrawable(getResources().getDrawable(R.drawable.pipeta2));
                stateCallback.setUnitMode(4);
                dropsBox.setBackground(getResources().getDrawable(R.drawable.cajita_gotas_facilitador));
                pesoBox.setBackground(getResources().getDrawable(R.drawable.cajita_pesos_facilitador));
                totalBox.setBackground(getResources().getDrawable(R.drawable.cajita_para_el_total_rojo));
                setWeights(47, 53, 70, 30);
                break;
        }
    }
}
