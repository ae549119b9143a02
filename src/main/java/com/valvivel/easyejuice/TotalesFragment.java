/*
 * Shows the totals of a mix as rows of text and keeps the host activity informed about the total
 * volume field. The host must implement RecipeView, ControlView and ItemMoveListener.
 * onActivityCreated casts it to all three, and the listeners set up in onCreateView call back
 * through those references. setTotals takes eight values in the same order as MixCalculator's
 * totals, formats them, hides rows that read "0" and sets the progress zone weights. The two
 * tutorial methods each build a tutorial tied to the PG or nicotine row, and taps on that row move
 * the tutorial on.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TotalesFragment extends Fragment
{
    TextInputEditText totalInput;
    TextView vgText, pgText, nicotinaText, saboresText, aguaText, vodkaText, otroText;
    LinearLayout nicotinaLayout, vgLayout, pgLayout, saboresLayout, aguaLayout, alcoholLayout, otroLayout;

    View rootView;

    /**
     * All three point at the host activity once onActivityCreated has run, and they are null
     * before then.
     */
    RecipeView mainHost;
    ControlView stepHost;
    ItemMoveListener progressHost;

    /**
     * Supplies the decimal filter for totalInput and the normalizeDecimal step used in setTotals.
     */
    DecimalInputFilters filters = new DecimalInputFilters();

    public final View.OnKeyListener keyListener = new View.OnKeyListener()
    {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent)
        {
            // Runs for each key event the total field receives and sends the parsed total to
            // mainHost.setVolume. Returning false lets the field still handle the key.
            mainHost.setVolume(parseTotalInput());
            return false;
        }
    };

    /* Receives input from the target EditText and returns a Double representation of its contents */
    private Double parseTotalInput()
    {
        String inputString = totalInput.getText().toString();
        // An empty field or a lone dot reads as 0; other text such as "12.5" or ".5" is parsed as
        // a double.
        return (!(inputString.isEmpty() || inputString.equals("."))) ? Double.parseDouble(totalInput.getText().toString()) : 0;
    }

    /**
     * Holds the tutorial built by the most recent show method; each call replaces it, and it stays
     * null until the first call.
     */
    b.a.f tutorial;

    private void onPgTapped()
    {
        // Taps on the row do nothing unless the tutorial is active and a row's step has shown. In
        // that case the overlay's a() runs first, then the step host advances.
        if (MainActivity.isTutorialActive() && tutorial != null)
        {
            tutorial.a();
            stepHost.continueTutorialFromPg();
        }
    }
    private void onNicotinaTapped()
    {
        // Uses the same gate as onPgTapped, but continues from the nicotine step instead.
        if (MainActivity.isTutorialActive() && tutorial != null)
        {
            tutorial.a();
            stepHost.continueTutorialFromNicotina();
        }
    }

    /* Returns the text of each total shown within the fragment, followed by the total input */
    public ArrayList<String> getTotalsTexts()
    {
        // Order: VG, PG, nicotine, flavors, water, alcohol, other, then the raw text of the total
        // field.
        ArrayList<String> values = new ArrayList<>();
        values.add(vgText.getText().toString());
        values.add(pgText.getText().toString());
        values.add(nicotinaText.getText().toString());
        // Unless mainHost reports busy, the flavor text is wrapped between the saborizado label
        // and the inputPorc suffix.
        values.add(mainHost.isBusy() ? saboresText.getText().toString() : getResources().getString(R.string.saborizado) + " " + saboresText.getText().toString() + " " + getActivity().getResources().getString(R.string.inputPorc));
        values.add(aguaText.getText().toString());
        values.add(vodkaText.getText().toString());
        values.add(otroText.getText().toString());
        values.add(totalInput.getText().toString());
        return values;
    }

    public List<String> getOrderedTexts(int position)
    {
        // Uses a different order from getTotalsTexts: VG, PG, water, alcohol, other, nicotine,
        // flavors, and leaves out the total field.
        List<String> orderedList = new ArrayList<>();
        orderedList.add(vgText.getText().toString());
        orderedList.add(pgText.getText().toString());
        orderedList.add(aguaText.getText().toString());
        orderedList.add(vodkaText.getText().toString());
        orderedList.add(otroText.getText().toString());
        orderedList.add(nicotinaText.getText().toString());
        orderedList.add(saboresText.getText().toString());

        return orderedList;
    }

    public void setSaboresText(Double value, int quantity)
    {
        String quantityStr = String.valueOf(quantity);
        DecimalFormat df = new DecimalFormat("#.##");
        String valueStr = df.format(value);

        // A positive value shows the count, the singular or plural flavor label, the saltoDeLinea
        // string and the value with at most two decimals; quantity 2 and 12.5 give "2 " plus the
        // plural label, that string and "12.5 %". A zero or negative value hides the row.
        if(value > 0)
        {
            saboresText.setText(quantity == 1 ? quantityStr + " "+ getActivity().getResources().getString(R.string.unsabor) + getActivity().getResources().getString(R.string.saltoDeLinea) + valueStr + " %" : quantityStr + " " + getActivity().getResources().getString(R.string.sabores) + getActivity().getResources().getString(R.string.saltoDeLinea) + valueStr + " %");

            mainHost.isBusy();
            saboresLayout.setVisibility(View.VISIBLE);
        }
        else { saboresLayout.setVisibility(View.GONE); }
    }

    public void setTotals(List<Double> values)
    {
        // Rounds each value to at most two decimals with no trailing zeros, so 12.3456 shows as
        // "12.35" and 3.0 as "3".
        DecimalFormat df = new DecimalFormat("#.##");

        List<String> valueList = new ArrayList<>();
        valueList.clear();

        valueList.add(df.format(values.get(0)));
        valueList.add(df.format(values.get(1)));
        valueList.add(df.format(values.get(2)));
        valueList.add(df.format(values.get(3)));
        valueList.add(df.format(values.get(4)));
        valueList.add(df.format(values.get(5)));
        valueList.add(df.format(values.get(6)));
        valueList.add(df.format(values.get(7)));

        for(int i = 0; i < valueList.size(); i++)
        {
            // DecimalFormat follows the device locale, so a comma separator is turned back into a
            // dot here. The visibility checks below depend on this normalized text, such as "0".
            valueList.set(i, filters.normalizeDecimal(valueList.get(i)));
        }

        vgText.setText(valueList.get(0));
        pgText.setText(valueList.get(1));
        nicotinaText.setText(valueList.get(2));
        saboresText.setText(valueList.get(3));
        aguaText.setText(valueList.get(4));
        vodkaText.setText(valueList.get(5));
        otroText.setText(valueList.get(6));
        // The eighth value, the total, goes into the editable field rather than into a label.
        totalInput.setText(valueList.get(7));

        // A row is hidden when its text is exactly "0", which also covers values that round to
        // zero, such as 0.001.
        if(vgText.getText().toString().equals("0")) { vgLayout.setVisibility(View.GONE); }
        else {vgLayout.setVisibility(View.VISIBLE); }

        if(pgText.getText().toString().equals("0")) { pgLayout.setVisibility(View.GONE); }
        else { pgLayout.setVisibility(View.VISIBLE); }

        if(nicotinaText.getText().toString().equals("0")) { nicotinaLayout.setVisibility(View.GONE); }
        else  { nicotinaLayout.setVisibility(View.VISIBLE); }

        if(saboresText.getText().toString().equals("0")) { saboresLayout.setVisibility(View.GONE); }
        else { mainHost.isBusy(); saboresLayout.setVisibility(View.VISIBLE); }

        if(aguaText.getText().toString().equals("0")) { aguaLayout.setVisibility(View.GONE); }
        else { aguaLayout.setVisibility(View.VISIBLE); }

        if(vodkaText.getText().toString().equals("0")) { alcoholLayout.setVisibility(View.GONE); }
        else { alcoholLayout.setVisibility(View.VISIBLE); }

        if(otroText.getText().toString().equals("0")) { otroLayout.setVisibility(View.GONE); }
        else { otroLayout.setVisibility(View.VISIBLE); }

        // When all seven ingredient rows read "0", the zone weights become 4 and 96, otherwise 22
        // and 78. The total field is not part of this check.
        if(vgText.getText().toString().equals("0") && pgText.getText().toString().equals("0") && nicotinaText.getText().toString().equals("0") && saboresText.getText().toString().equals("0") && aguaText.getText().toString().equals("0") && vodkaText.getText().toString().equals("0") && otroText.getText().toString().equals("0"))
        {
            progressHost.setZoneWeights(4, 96);
        }
        else { progressHost.setZoneWeights(22, 78); }
    }

    public void notifyValueChanged()
    {
        // Sends the same parsed total as the key listener, but to setWeight instead of setVolume.
        mainHost.setWeight(parseTotalInput());
    }

    public void showPgTutorial()
    {
        b.a.b_2 config = new b.a.b_2()
                .a(Color.parseColor("#AAFF0000"))
                .a(true)
                .a(b.a.b_2.a_2.RECTANGLE);

        // The text slides up from 200 pixels below its place over one second with a bounce, and
        // stays in its final position.
        Animation tutoAnim = new TranslateAnimation(0, 0, 200, 0);
        tutoAnim.setDuration(1000);
        tutoAnim.setFillAfter(true);
        tutoAnim.setInterpolator(new BounceInterpolator());

        // The click listener given here routes to onPgTapped, the same method the PG row's own
        // listener calls.
        b.a.e content = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo19))
                .b(getResources().getString(R.string.tuto19))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onPgTapped();
                    }
                })
                .a(getResources().getColor(R.color.tutoBack))
                .a(true)
                .c(Gravity.END)
                .a(tutoAnim);

        // Storing the result in tutorial is what lets onPgTapped and hideTutorial act; pgLayout is
        // passed as the last builder argument.
        tutorial = b.a.f
                .a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(content)
                .a(config)
                .a(pgLayout);
    }
    public void showNicotinaTutorial()
    {
        // Built the same way as showPgTutorial, but with the nicotine texts,
        // Gravity.CENTER_HORIZONTAL and nicotinaLayout.
        b.a.b_2 config = new b.a.b_2()
                .a(Color.parseColor("#AAFF0000"))
                .a(true)
                .a(b.a.b_2.a_2.RECTANGLE);

        Animation tutoAnim = new TranslateAnimation(0, 0, 200, 0);
        tutoAnim.setDuration(1000);
        tutoAnim.setFillAfter(true);
        tutoAnim.setInterpolator(new BounceInterpolator());

        b.a.e content = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo25))
                .b(getResources().getString(R.string.tuto25))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onNicotinaTapped();
                    }
                })
                .a(getResources().getColor(R.color.tutoBack))
                .a(true)
                .c(Gravity.CENTER_HORIZONTAL)
                .a(tutoAnim);

        tutorial = b.a.f
                .a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(content)
                .a(config)
                .a(nicotinaLayout);
    }

    public void hideTutorial()
    {
        // Does nothing while tutorial is null, and leaves the reference in place afterward.
        if(tutorial != null)
        {
            tutorial.a();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the activity lacks any of the three interfaces. The
        // listeners set in onCreateView only fire after user interaction, by which time these
        // references are set.
        mainHost = (RecipeView)getActivity();
        stepHost = (ControlView)getActivity();
        progressHost = (ItemMoveListener)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_totales, container, false);

        /* Finds and stores the views that will be used */
        totalInput = rootView.findViewById(R.id.frToTvTotal);
        vgText = rootView.findViewById(R.id.tvTVGE);
        pgText = rootView.findViewById(R.id.tvTPGE);
        nicotinaText = rootView.findViewById(R.id.tvTNicotinaE);
        saboresText = rootView.findViewById(R.id.tvTSaboresE);
        aguaText = rootView.findViewById(R.id.tvTAguaE);
        vodkaText = rootView.findViewById(R.id.tvTVodkaE);
        otroText = rootView.findViewById(R.id.tvTOtroE);

        nicotinaLayout = rootView.findViewById(R.id.totalesLinNico);
        saboresLayout = rootView.findViewById(R.id.totalesLinSabores);
        vgLayout = rootView.findViewById(R.id.totalesLinVg);
        pgLayout = rootView.findViewById(R.id.totalesLinPg);
        aguaLayout = rootView.findViewById(R.id.totalesLinAgua);
        alcoholLayout = rootView.findViewById(R.id.totalesLinAlcohol);
        otroLayout = rootView.findViewById(R.id.totalesLinOtro);

        // Taps on the PG and nicotine rows act only during the tutorial, as gated in onPgTapped
        // and onNicotinaTapped.
        pgLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onPgTapped();
            }
        });
        nicotinaLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onNicotinaTapped();
            }
        });

        saboresLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the flavor row asks the host to toggle flavors, whether or not the
                // tutorial is running.
                mainHost.toggleFlavors();
            }
        });

        // Limits the typed total to six integer digits and two decimals.
        totalInput.setFilters(new InputFilter[]{filters.getDecimalFilter()});
        totalInput.setOnKeyListener(keyListener);
        totalInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus moves the progress to 20; losing focus does nothing.
                if(view.hasFocus())
                {
                    stepHost.setProgress(20);
                }
            }
        });

        return rootView;
    }
}
