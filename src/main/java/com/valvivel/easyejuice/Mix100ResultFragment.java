/*
 * Shows the finished result of a recipe and lets the user share it as a PNG. The result has an
 * ingredient table for VG, PG, nicotine and up to twenty flavors, a base-mix summary, drop and
 * weight lists, and a pie chart of the base liquids. onCreateView inflates the layout and
 * bindViews caches every view. onActivityCreated then casts the host to RecipeView and calls
 * fillResultViews, which copies the calculated lists into the views and hides empty rows through
 * updateRowVisibility, and then setupPieChart, which draws MainActivity's pie values.
 * applyColorTheme stores the chosen theme as a digit in the static colorStateText, which
 * captureScrollView reads so the captured image carries the same background. Sharing calls
 * captureScrollView, saveBitmap and shareScreenshot in that order, all on one file in external
 * storage.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be two things at once. It must be an OnFragmentInteractionListener, which
 * onAttach checks, and a RecipeView, which onActivityCreated casts to. A host missing the first
 * fails while attaching. A host missing the second fails with a ClassCastException once the
 * activity is created, before any result is shown.
 */
public class Mix100ResultFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach. The interface declares no methods, so holding this
     * reference only enforces the host's type and is never called.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Read from the "param1" and "param2" arguments in onCreate when arguments were supplied. Both
     * stay null when the fragment is created without a Bundle.
     */
    private String firstArgument;
    private String secondArgument;
    /**
     * Bound in onCreateView before bindViews runs. setupPieChart needs it non-null, which the
     * lifecycle gives because onActivityCreated runs after onCreateView.
     */
    PieChart pieChart;
    /**
     * Static, so that the static captureScrollView and setRowBackground can read it without an
     * instance. It holds the theme digit as text, "1" to "4", and points at the view of whichever
     * instance last ran bindViews.
     */
    private static TextView colorStateText;
    /**
     * Inflated root kept so that bindViews can look up every child by id after onCreateView.
     */
    private View rootView;

    /**
     * Renders the scroll content into a new ARGB_8888 bitmap. The height is the sum of the
     * children's laid-out heights rather than the visible viewport. Example: a ScrollView 1080 px
     * wide whose one child is 3200 px tall gives a 1080 by 3200 bitmap, about 13.8 MB at four
     * bytes per pixel. Before drawing, each child's background is set from the current theme. A
     * PNG copy also goes to a fixed path; failures there are ignored and the bitmap is still
     * returned.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        Bitmap bitmap;
        int scrollViewHeight = 0;
        // The views must already be laid out. If every child height is zero, Bitmap.createBitmap
        // gets a height of 0 and throws IllegalArgumentException.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            scrollViewHeight += scrollView.getChildAt(i).getHeight();
            // The background set here stays on the child after the capture. shareMixImage resets
            // the section backgrounds afterwards, but it does not undo this call.
            setRowBackground(scrollView, i);
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(),
                scrollViewHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // draw() paints the view tree's current state onto the canvas synchronously. Any change
        // made just before this call, such as the share icon swap in shareMixImage, is already in
        // the image.
        scrollView.draw(canvas);
        FileOutputStream out = null;
        try {
            // If this path cannot be opened, the exception is printed, out stays null and the side
            // copy is skipped without affecting the returned bitmap.
            out = new FileOutputStream("/sdcard/screen_test.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (out != null) {
            try {
                // PNG is lossless, so the quality argument of 100 has no effect. An IOException
                // from compress, flush or close is swallowed, and the file may be left partly
                // written.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                // Do nothing we failed
            }

        }
        return bitmap;
    }

    /**
     * Picks the background colour resource for child i from the theme digit in colorStateText.
     * "2", "3" and "4" choose fondo100MixSection2, 3 and 4. Anything else, including "1", an empty
     * text or any text applyColorTheme never writes, falls to the base fondo100MixSection.
     * Example: after applyColorTheme(3) the child gets fondo100MixSection3. colorStateText is null
     * until some instance has run bindViews, so calling this earlier throws NullPointerException.
     */
    private static void setRowBackground(ScrollView scrollView, int i) {
        switch(colorStateText.getText().toString()){
            case "2":
                scrollView.getChildAt(i).setBackgroundResource(R.color.fondo100MixSection2);
                break;
            case "3":
                scrollView.getChildAt(i).setBackgroundResource(R.color.fondo100MixSection3);
                break;
            case "4":
                scrollView.getChildAt(i).setBackgroundResource(R.color.fondo100MixSection4);
                break;
            default:
                scrollView.getChildAt(i).setBackgroundResource(R.color.fondo100MixSection);
                break;
        }
    }

    /**
     * Decides visibility from the text already shown, not from the data lists, so it must run
     * after fillResultViews has written every cell. Rows are handled first, then the share button
     * and warning, then the base-mix lines. The quantities argument is the totals list from
     * fillResultViews, whose element 0 is the total millilitres.
     */
    private void updateRowVisibility(ArrayList<String> quantities) {
        /*ASIGNAMOS VISIBILIDAD DE LINEAS DE SUSTANCIAS*/
        if (vgPercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            // A row is hidden when its percentage cell equals the trimmed saltoDeLinea resource.
            // The divider under the row is hidden with it, so no stray separator line is left.
            vgRow.setVisibility(View.GONE);
            separator1.setVisibility(View.GONE);
        } else {
            vgRow.setVisibility(View.VISIBLE);
            separator1.setVisibility(View.VISIBLE);
        }
        // Row-to-divider pairing: VG goes with separator1, PG with separator2 and nicotine with
        // separator3. The flavor rows follow from separator4.
        if (pgPercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            pgRow.setVisibility(View.GONE);
            separator2.setVisibility(View.GONE);
        } else {
            pgRow.setVisibility(View.VISIBLE);
            separator2.setVisibility(View.VISIBLE);
        }
        if (nicoPercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            nicoRow.setVisibility(View.GONE);
            separator3.setVisibility(View.GONE);
        } else {
            nicoRow.setVisibility(View.VISIBLE);
            separator3.setVisibility(View.VISIBLE);
        }
        // Flavor k pairs with separator k+3. Flavor 1 uses separator4 and flavor 20 uses
        // separator23, the last divider bound in bindViews.
        if (flavor1PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor1Row.setVisibility(View.GONE);
            separator4.setVisibility(View.GONE);
        } else {
            flavor1Row.setVisibility(View.VISIBLE);
            separator4.setVisibility(View.VISIBLE);
        }
        if (flavor2PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor2Row.setVisibility(View.GONE);
            separator5.setVisibility(View.GONE);
        } else {
            flavor2Row.setVisibility(View.VISIBLE);
            separator5.setVisibility(View.VISIBLE);
        }
        if (flavor3PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor3Row.setVisibility(View.GONE);
            separator6.setVisibility(View.GONE);
        } else {
            flavor3Row.setVisibility(View.VISIBLE);
            separator6.setVisibility(View.VISIBLE);
        }
        if (flavor4PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor4Row.setVisibility(View.GONE);
            separator7.setVisibility(View.GONE);
        } else {
            flavor4Row.setVisibility(View.VISIBLE);
            separator7.setVisibility(View.VISIBLE);
        }
        if (flavor5PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor5Row.setVisibility(View.GONE);
            separator8.setVisibility(View.GONE);
        } else {
            flavor5Row.setVisibility(View.VISIBLE);
            separator8.setVisibility(View.VISIBLE);
        }
        if (flavor6PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor6Row.setVisibility(View.GONE);
            separator9.setVisibility(View.GONE);
        } else {
            flavor6Row.setVisibility(View.VISIBLE);
            separator9.setVisibility(View.VISIBLE);
        }
        if (flavor7PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor7Row.setVisibility(View.GONE);
            separator10.setVisibility(View.GONE);
        } else {
            flavor7Row.setVisibility(View.VISIBLE);
            separator10.setVisibility(View.VISIBLE);
        }
        if (flavor8PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor8Row.setVisibility(View.GONE);
            separator11.setVisibility(View.GONE);
        } else {
            flavor8Row.setVisibility(View.VISIBLE);
            separator11.setVisibility(View.VISIBLE);
        }
        if (flavor9PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor9Row.setVisibility(View.GONE);
            separator12.setVisibility(View.GONE);
        } else {
            flavor9Row.setVisibility(View.VISIBLE);
            separator12.setVisibility(View.VISIBLE);
        }
        // Each flavor block compares the same trimmed string. A percentage cell holding anything
        // else, even whitespace around that value, keeps the row visible.
        if (flavor10PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor10Row.setVisibility(View.GONE);
            separator13.setVisibility(View.GONE);
        } else {
            flavor10Row.setVisibility(View.VISIBLE);
            separator13.setVisibility(View.VISIBLE);
        }
        if (flavor11PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor11Row.setVisibility(View.GONE);
            separator14.setVisibility(View.GONE);
        } else {
            flavor11Row.setVisibility(View.VISIBLE);
            separator14.setVisibility(View.VISIBLE);
        }
        if (flavor12PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor12Row.setVisibility(View.GONE);
            separator15.setVisibility(View.GONE);
        } else {
            flavor12Row.setVisibility(View.VISIBLE);
            separator15.setVisibility(View.VISIBLE);
        }
        if (flavor13PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor13Row.setVisibility(View.GONE);
            separator16.setVisibility(View.GONE);
        } else {
            flavor13Row.setVisibility(View.VISIBLE);
            separator16.setVisibility(View.VISIBLE);
        }
        if (flavor14PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor14Row.setVisibility(View.GONE);
            separator17.setVisibility(View.GONE);
        } else {
            flavor14Row.setVisibility(View.VISIBLE);
            separator17.setVisibility(View.VISIBLE);
        }
        if (flavor15PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor15Row.setVisibility(View.GONE);
            separator18.setVisibility(View.GONE);
        } else {
            flavor15Row.setVisibility(View.VISIBLE);
            separator18.setVisibility(View.VISIBLE);
        }
        if (flavor16PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor16Row.setVisibility(View.GONE);
            separator19.setVisibility(View.GONE);
        } else {
            flavor16Row.setVisibility(View.VISIBLE);
            separator19.setVisibility(View.VISIBLE);
        }
        if (flavor17PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor17Row.setVisibility(View.GONE);
            separator20.setVisibility(View.GONE);
        } else {
            flavor17Row.setVisibility(View.VISIBLE);
            separator20.setVisibility(View.VISIBLE);
        }
        if (flavor18PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor18Row.setVisibility(View.GONE);
            separator21.setVisibility(View.GONE);
        } else {
            flavor18Row.setVisibility(View.VISIBLE);
            separator21.setVisibility(View.VISIBLE);
        }
        if (flavor19PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor19Row.setVisibility(View.GONE);
            separator22.setVisibility(View.GONE);
        } else {
            flavor19Row.setVisibility(View.VISIBLE);
            separator22.setVisibility(View.VISIBLE);
        }
        if (flavor20PercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            flavor20Row.setVisibility(View.GONE);
            separator23.setVisibility(View.GONE);
        } else {
            flavor20Row.setVisibility(View.VISIBLE);
            separator23.setVisibility(View.VISIBLE);
        }
        // The totals row has no divider of its own, so only the row itself is toggled.
        if (totalsPercentText.getText().toString().equals(getActivity().getString(R.string.saltoDeLinea).trim())) {
            totalsRow.setVisibility(View.GONE);
        } else {
            totalsRow.setVisibility(View.VISIBLE);
        }
        // The total percentage is parsed back from the displayed text. fillResultViews fills that
        // text from mixNames element 1, not from the percentages list.
        Double total = 0.0;
        DecimalInputFilters df = new DecimalInputFilters();
        total = df.parseDouble(totalsPercentText.getText().toString().trim());
        // The state is chosen by exact double comparisons. 99.5 gives the first warning and 100.5
        // gives the second. Only exactly 100 can reach the share branch, so a rounded total such
        // as 99.999 still counts as under 100.
        if (total < 100) {
            shareImage.setVisibility(View.GONE);
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText(getResources().getString(R.string
                    .mix100AdvertenciaSinTerminar));
        } else if (total > 100) {
            // Over 100 percent also hides the share button. Sharing is therefore blocked whichever
            // way the total misses 100.
            shareImage.setVisibility(View.GONE);
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText(getResources().getString(R.string
                    .mix100AdvertenciaSinTerminar2));
        } else if (df.parseDouble(quantities.get(0)) != 0) {
            // At exactly 100 percent, sharing is offered only when the total millilitres parse to
            // non-zero. A recipe at 100 percent with "0" total millilitres falls through to the
            // third warning.
            shareImage.setVisibility(View.VISIBLE);
            warningLayout.setVisibility(View.GONE);
            // The warning text is cleared as well as hidden, so no stale message remains in the
            // hidden layout.
            warningText.setText("");
        } else {
            shareImage.setVisibility(View.GONE);
            warningLayout.setVisibility(View.VISIBLE);
            warningText.setText(getResources().getString(R.string
                    .mix100AdvertenciaSinTerminar3));
        }
        // Each base line is hidden when its text matches the exact pattern fillResultViews writes
        // for a value of "0": label, space, 0, space, percent unit. A value written as "0.0" or
        // "0,0" does not match, and that line stays visible.
        String baseNameString = "";
        // Builds the expected text from the same resources and spacing that fillResultViews uses.
        // A change to the format there must be mirrored here, or zero lines stop being hidden.
        if (mixVgText.getText().toString().equals(getActivity().getResources().getString(R.string.baseVg) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            vgMixLayout.setVisibility(View.GONE);
        } else {
            vgMixLayout.setVisibility(View.VISIBLE);
            baseNameString += getResources().getString(R.string.saltoDeLinea) + mixVgText.getText().toString();
        }
        if (mixPgText.getText().toString().equals(getActivity().getResources().getString(R.string.basePg) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            pgMixLayout.setVisibility(View.GONE);
        } else {
            pgMixLayout.setVisibility(View.VISIBLE);
            baseNameString += getResources().getString(R.string.saltoDeLinea) + mixPgText.getText().toString();
        }
        if (mixAguaText.getText().toString().equals(getActivity().getResources().getString(R.string.baseAgua) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            aguaMixLayout.setVisibility(View.GONE);
        } else {
            aguaMixLayout.setVisibility(View.VISIBLE);
            baseNameString += getResources().getString(R.string.saltoDeLinea) + mixAguaText.getText().toString();
        }
        if (mixAlcoholText.getText().toString().equals(getActivity().getResources().getString(R.string.baseAlcohol) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            alcoholMixLayout.setVisibility(View.GONE);
        } else {
            alcoholMixLayout.setVisibility(View.VISIBLE);
            baseNameString += getResources().getString(R.string.saltoDeLinea) + mixAlcoholText.getText().toString();
        }
        if (mixOtroText.getText().toString().equals(getActivity().getResources().getString(R.string.baseOtro) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            otroMixLayout.setVisibility(View.GONE);
        } else {
            otroMixLayout.setVisibility(View.VISIBLE);
            baseNameString += getResources().getString(R.string.saltoDeLinea) + mixOtroText.getText().toString();
        }

        baseNameString.trim();
    }

    /**
     * Copies the calculation results from the host RecipeView into the table, the mix summary and
     * the drops and weights lists, then calls updateRowVisibility. getCalculatedFlavors must
     * return at least ten lists. The per-row lists use index 0 for VG, 1 for PG, 2 for nicotine
     * and 3 to 22 for flavors 1 to 20. A list with fewer than 23 entries throws
     * IndexOutOfBoundsException partway through, leaving the views partly filled.
     */
    private void fillResultViews(){
        ArrayList<String> flavorsInserted = new ArrayList<>();
        ArrayList<String> mixData = new ArrayList<>();
        ArrayList<ArrayList<String>> flavorsCalculated = dataRepository.getCalculatedFlavors();
        // getHighlights must hold at least 21 entries. Entries 0 to 19 flag flavors 1 to 20, and
        // entry 20 flags whether the result is a mix.
        ArrayList<Integer> resaltars = dataRepository.getHighlights();
        // Entry 20 is stored as text in mixCheckText. showNameEditor later compares that text with
        // "1" to allow renaming only for mixes.
        mixCheckText.setText(resaltars.get(20).toString());
        //Definir el color del resaltador
        if(resaltars.get(0) == 1){
            // A flag of exactly 1 paints flavor 1's name, percentage and extra-percentage cells in
            // textoEncabezadoRecetaTot. Any other value, 0 or 2 alike, gives textoEncabezadoTot.
            // The Integer is unboxed for the comparison, so a null entry throws
            // NullPointerException.
            flavor1NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor1PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor1PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor1NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor1PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor1PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        // Flavor k reads entry k-1: flavor 2 uses entry 1 and flavor 20 uses entry 19. Every block
        // sets the colour in both branches, so a recycled view never keeps a highlight from an
        // earlier fill.
        if(resaltars.get(1) == 1){
            flavor2NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor2PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor2PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor2NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor2PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor2PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(2) == 1){
            flavor3NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor3PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor3PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor3NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor3PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor3PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(3) == 1){
            flavor4NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor4PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor4PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor4NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor4PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor4PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(4) == 1){
            flavor5NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor5PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor5PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor5NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor5PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor5PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(5) == 1){
            flavor6NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor6PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor6PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor6NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor6PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor6PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(6) == 1){
            flavor7NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor7PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor7PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor7NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor7PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor7PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(7) == 1){
            flavor8NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor8PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor8PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor8NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor8PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor8PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(8) == 1){
            flavor9NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor9PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor9PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor9NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor9PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor9PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(9) == 1){
            flavor10NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor10PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor10PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor10NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor10PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor10PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(10) == 1){
            flavor11NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor11PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor11PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor11NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor11PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor11PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(11) == 1){
            flavor12NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor12PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor12PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor12NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor12PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor12PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(12) == 1){
            flavor13NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor13PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor13PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor13NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor13PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor13PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(13) == 1){
            flavor14NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor14PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor14PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor14NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor14PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor14PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(14) == 1){
            flavor15NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor15PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor15PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor15NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor15PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor15PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(15) == 1){
            flavor16NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor16PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor16PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor16NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor16PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor16PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(16) == 1){
            flavor17NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor17PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor17PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor17NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor17PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor17PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(17) == 1){
            flavor18NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor18PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor18PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor18NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor18PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor18PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        if(resaltars.get(18) == 1){
            flavor19NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor19PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor19PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor19NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor19PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor19PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }
        // Last flavor flag. Entry 20 is not a flavor and was read above as the mix marker.
        if(resaltars.get(19) == 1){
            flavor20NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor20PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
            flavor20PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoRecetaTot));
        } else{
            flavor20NameText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor20PercentText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
            flavor20PercentExtraText.setTextColor(getActivity().getResources().getColor(R.color.textoEncabezadoTot));
        }

        // The lists by position: 0 names, 1 base labels, 2 nicotine labels, 3 percentages, 4
        // millilitres, 5 drops, 6 milligrams, 7 column totals, 8 recipe name and total percentage,
        // 9 mix summary values.
        ArrayList<String> flavorNames = flavorsCalculated.get(0);
        ArrayList<String> baseNames = flavorsCalculated.get(1);
        ArrayList<String> nicoNames = flavorsCalculated.get(2);
        ArrayList<String> percentages = flavorsCalculated.get(3);
        ArrayList<String> mililiters = flavorsCalculated.get(4);
        ArrayList<String> drops = flavorsCalculated.get(5);
        ArrayList<String> miligrams = flavorsCalculated.get(6);
        ArrayList<String> totals = flavorsCalculated.get(7);
        ArrayList<String> mixNames = flavorsCalculated.get(8);
        ArrayList<String> mixDataCalculated = flavorsCalculated.get(9);
        // Read here, before any view is written. Elements 0 to 9 are used further down for the
        // weights and drops lists.
        ArrayList<String> ingredients = buildIngredientList();
        // Name precedence: a mix always shows the nombraTuMezclaMezclada title, which the user can
        // then replace. Otherwise a non-empty stored name is shown, otherwise
        // mix100recetaSinNombre. Example: flag 0 with an empty stored name shows
        // mix100recetaSinNombre.
        if (resaltars.get(20) == 1)
            recipeNameText.setText(getActivity().getResources().getString(R.string.nombraTuMezclaMezclada));
        else if (!mixNames.get(0).equals(""))
                recipeNameText.setText(mixNames.get(0).toString());
        else
            recipeNameText.setText(getResources().getString(R.string.mix100recetaSinNombre));

        //Ahora relleno las secciones INGREDIENTES y GOTAS Y PESOS
        vgNameText.setText(flavorNames.get(0).toString());
        // The name column follows the shared index layout: VG at 0, set just above, PG at 1,
        // nicotine at 2 and flavor k at k+2.
        pgNameText.setText(flavorNames.get(1).toString());
        nicoNameText.setText(flavorNames.get(2).toString());
        flavor1NameText.setText(flavorNames.get(3).toString());
        flavor2NameText.setText(flavorNames.get(4).toString());
        flavor3NameText.setText(flavorNames.get(5).toString());
        flavor4NameText.setText(flavorNames.get(6).toString());
        flavor5NameText.setText(flavorNames.get(7).toString());
        flavor6NameText.setText(flavorNames.get(8).toString());
        flavor7NameText.setText(flavorNames.get(9).toString());
        flavor8NameText.setText(flavorNames.get(10).toString());
        flavor9NameText.setText(flavorNames.get(11).toString());
        flavor10NameText.setText(flavorNames.get(12).toString());
        flavor11NameText.setText(flavorNames.get(13).toString());
        flavor12NameText.setText(flavorNames.get(14).toString());
        flavor13NameText.setText(flavorNames.get(15).toString());
        flavor14NameText.setText(flavorNames.get(16).toString());
        flavor15NameText.setText(flavorNames.get(17).toString());
        flavor16NameText.setText(flavorNames.get(18).toString());
        flavor17NameText.setText(flavorNames.get(19).toString());
        flavor18NameText.setText(flavorNames.get(20).toString());
        flavor19NameText.setText(flavorNames.get(21).toString());
        flavor20NameText.setText(flavorNames.get(22).toString());
        // The totals row gets a fixed label. Its percentage comes from mixNames element 1, and
        // updateRowVisibility later parses that text to decide whether sharing is allowed.
        totalsNameText.setText(getActivity().getResources().getString(R.string.totales));
        vgPercentText.setText(percentages.get(0).toString());
        pgPercentText.setText(percentages.get(1).toString());
        nicoPercentText.setText(percentages.get(2).toString());
        flavor1PercentText.setText(percentages.get(3).toString());
        flavor2PercentText.setText(percentages.get(4).toString());
        flavor3PercentText.setText(percentages.get(5).toString());
        flavor4PercentText.setText(percentages.get(6).toString());
        flavor5PercentText.setText(percentages.get(7).toString());
        flavor6PercentText.setText(percentages.get(8).toString());
        flavor7PercentText.setText(percentages.get(9).toString());
        flavor8PercentText.setText(percentages.get(10).toString());
        flavor9PercentText.setText(percentages.get(11).toString());
        flavor10PercentText.setText(percentages.get(12).toString());
        flavor11PercentText.setText(percentages.get(13).toString());
        flavor12PercentText.setText(percentages.get(14).toString());
        flavor13PercentText.setText(percentages.get(15).toString());
        flavor14PercentText.setText(percentages.get(16).toString());
        flavor15PercentText.setText(percentages.get(17).toString());
        flavor16PercentText.setText(percentages.get(18).toString());
        flavor17PercentText.setText(percentages.get(19).toString());
        flavor18PercentText.setText(percentages.get(20).toString());
        flavor19PercentText.setText(percentages.get(21).toString());
        flavor20PercentText.setText(percentages.get(22).toString());
        totalsPercentText.setText(mixNames.get(1).toString());
        // Millilitres use the same index layout. Their total is totals element 0, which
        // updateRowVisibility also receives as the non-zero check before sharing is offered.
        vgMlText.setText(mililiters.get(0).toString());
        pgMlText.setText(mililiters.get(1).toString());
        nicoMlText.setText(mililiters.get(2).toString());
        flavor1MlText.setText(mililiters.get(3).toString());
        flavor2MlText.setText(mililiters.get(4).toString());
        flavor3MlText.setText(mililiters.get(5).toString());
        flavor4MlText.setText(mililiters.get(6).toString());
        flavor5MlText.setText(mililiters.get(7).toString());
        flavor6MlText.setText(mililiters.get(8).toString());
        flavor7MlText.setText(mililiters.get(9).toString());
        flavor8MlText.setText(mililiters.get(10).toString());
        flavor9MlText.setText(mililiters.get(11).toString());
        flavor10MlText.setText(mililiters.get(12).toString());
        flavor11MlText.setText(mililiters.get(13).toString());
        flavor12MlText.setText(mililiters.get(14).toString());
        flavor13MlText.setText(mililiters.get(15).toString());
        flavor14MlText.setText(mililiters.get(16).toString());
        flavor15MlText.setText(mililiters.get(17).toString());
        flavor16MlText.setText(mililiters.get(18).toString());
        flavor17MlText.setText(mililiters.get(19).toString());
        flavor18MlText.setText(mililiters.get(20).toString());
        flavor19MlText.setText(mililiters.get(21).toString());
        flavor20MlText.setText(mililiters.get(22).toString());
        // The column totals come from list 7, in the order millilitres 0, drops 1, milligrams 2,
        // and not from summing the row cells here.
        totalsMlText.setText(totals.get(0).toString());
        // Drops follow the same 0 to 22 layout, and their total is totals element 1.
        vgDropsText.setText(drops.get(0).toString());
        pgDropsText.setText(drops.get(1).toString());
        nicoDropsText.setText(drops.get(2).toString());
        flavor1DropsText.setText(drops.get(3).toString());
        flavor2DropsText.setText(drops.get(4).toString());
        flavor3DropsText.setText(drops.get(5).toString());
        flavor4DropsText.setText(drops.get(6).toString());
        flavor5DropsText.setText(drops.get(7).toString());
        flavor6DropsText.setText(drops.get(8).toString());
        flavor7DropsText.setText(drops.get(9).toString());
        flavor8DropsText.setText(drops.get(10).toString());
        flavor9DropsText.setText(drops.get(11).toString());
        flavor10DropsText.setText(drops.get(12).toString());
        flavor11DropsText.setText(drops.get(13).toString());
        flavor12DropsText.setText(drops.get(14).toString());
        flavor13DropsText.setText(drops.get(15).toString());
        flavor14DropsText.setText(drops.get(16).toString());
        flavor15DropsText.setText(drops.get(17).toString());
        flavor16DropsText.setText(drops.get(18).toString());
        flavor17DropsText.setText(drops.get(19).toString());
        flavor18DropsText.setText(drops.get(20).toString());
        flavor19DropsText.setText(drops.get(21).toString());
        flavor20DropsText.setText(drops.get(22).toString());
        totalsDropsText.setText(totals.get(1).toString());
        // Milligrams follow the same 0 to 22 layout, and their total is totals element 2.
        vgMgText.setText(miligrams.get(0).toString());
        pgMgText.setText(miligrams.get(1).toString());
        nicoMgText.setText(miligrams.get(2).toString());
        flavor1MgText.setText(miligrams.get(3).toString());
        flavor2MgText.setText(miligrams.get(4).toString());
        flavor3MgText.setText(miligrams.get(5).toString());
        flavor4MgText.setText(miligrams.get(6).toString());
        flavor5MgText.setText(miligrams.get(7).toString());
        flavor6MgText.setText(miligrams.get(8).toString());
        flavor7MgText.setText(miligrams.get(9).toString());
        flavor8MgText.setText(miligrams.get(10).toString());
        flavor9MgText.setText(miligrams.get(11).toString());
        flavor10MgText.setText(miligrams.get(12).toString());
        flavor11MgText.setText(miligrams.get(13).toString());
        flavor12MgText.setText(miligrams.get(14).toString());
        flavor13MgText.setText(miligrams.get(15).toString());
        flavor14MgText.setText(miligrams.get(16).toString());
        flavor15MgText.setText(miligrams.get(17).toString());
        flavor16MgText.setText(miligrams.get(18).toString());
        flavor17MgText.setText(miligrams.get(19).toString());
        flavor18MgText.setText(miligrams.get(20).toString());
        flavor19MgText.setText(miligrams.get(21).toString());
        flavor20MgText.setText(miligrams.get(22).toString());
        totalsMgText.setText(totals.get(2).toString());
        // Base labels are set without toString(), but the index layout is the same. The totals
        // cell of this column is built below from the mix summary rather than from this list.
        vgBaseText.setText(baseNames.get(0));
        pgBaseText.setText(baseNames.get(1));
        nicoBaseText.setText(baseNames.get(2));
        flavor1BaseText.setText(baseNames.get(3));
        flavor2BaseText.setText(baseNames.get(4));
        flavor3BaseText.setText(baseNames.get(5));
        flavor4BaseText.setText(baseNames.get(6));
        flavor5BaseText.setText(baseNames.get(7));
        flavor6BaseText.setText(baseNames.get(8));
        flavor7BaseText.setText(baseNames.get(9));
        flavor8BaseText.setText(baseNames.get(10));
        flavor9BaseText.setText(baseNames.get(11));
        flavor10BaseText.setText(baseNames.get(12));
        flavor11BaseText.setText(baseNames.get(13));
        flavor12BaseText.setText(baseNames.get(14));
        flavor13BaseText.setText(baseNames.get(15));
        flavor14BaseText.setText(baseNames.get(16));
        flavor15BaseText.setText(baseNames.get(17));
        flavor16BaseText.setText(baseNames.get(18));
        flavor17BaseText.setText(baseNames.get(19));
        flavor18BaseText.setText(baseNames.get(20));
        flavor19BaseText.setText(baseNames.get(21));
        flavor20BaseText.setText(baseNames.get(22));
        // Nicotine labels use the same layout. Their totals cell takes mixDataCalculated element
        // 2, the same value shown in the nicotine summary line.
        vgNicoText.setText(nicoNames.get(0));
        pgNicoText.setText(nicoNames.get(1));
        nicoNicoText.setText(nicoNames.get(2));
        flavor1NicoText.setText(nicoNames.get(3));
        flavor2NicoText.setText(nicoNames.get(4));
        flavor3NicoText.setText(nicoNames.get(5));
        flavor4NicoText.setText(nicoNames.get(6));
        flavor5NicoText.setText(nicoNames.get(7));
        flavor6NicoText.setText(nicoNames.get(8));
        flavor7NicoText.setText(nicoNames.get(9));
        flavor8NicoText.setText(nicoNames.get(10));
        flavor9NicoText.setText(nicoNames.get(11));
        flavor10NicoText.setText(nicoNames.get(12));
        flavor11NicoText.setText(nicoNames.get(13));
        flavor12NicoText.setText(nicoNames.get(14));
        flavor13NicoText.setText(nicoNames.get(15));
        flavor14NicoText.setText(nicoNames.get(16));
        flavor15NicoText.setText(nicoNames.get(17));
        flavor16NicoText.setText(nicoNames.get(18));
        flavor17NicoText.setText(nicoNames.get(19));
        flavor18NicoText.setText(nicoNames.get(20));
        flavor19NicoText.setText(nicoNames.get(21));
        flavor20NicoText.setText(nicoNames.get(22));

        // Layout of mixDataCalculated: 0 VG percent, 1 PG percent, 2 nicotine strength, 3 flavor
        // summary text, 4 agua, 5 alcohol, 6 otro. Element 3 is shown as-is, with no label or
        // unit.
        totalsNicoText.setText(mixDataCalculated.get(2));
        // Each summary line is label, space, value, space, percent unit. updateRowVisibility and
        // the checks just below rely on this exact spacing when they detect zero values with the "
        // 0 " pattern.
        mixVgText.setText(getActivity().getResources().getString(R.string.baseVg) + " " + mixDataCalculated.get(0) + " " + getActivity().getResources().getString(R.string.inputPorc));
        mixPgText.setText(getActivity().getResources().getString(R.string.basePg) + " " + mixDataCalculated.get(1) + " " + getActivity().getResources().getString(R.string.inputPorc));
        mixAguaText.setText(getActivity().getResources().getString(R.string.baseAgua) + " " + mixDataCalculated.get(4) + " " + getActivity().getResources().getString(R.string.inputPorc));
        mixAlcoholText.setText(getActivity().getResources().getString(R.string.baseAlcohol) + " " + mixDataCalculated.get(5) + " " + getActivity().getResources().getString(R.string.inputPorc));
        mixOtroText.setText(getActivity().getResources().getString(R.string.baseOtro) + " " + mixDataCalculated.get(6) + " " + getActivity().getResources().getString(R.string.inputPorc));
        // Builds the multi-line base text for the totals row. For each base whose summary line is
        // not the zero pattern, it appends saltoDeLinea, the label, saltoDeLinea again, then the
        // value and unit. Example: VG 70 and PG 30, all others 0, yields two such groups in the
        // order VG, PG, agua, alcohol, otro.
        String baseNameString = "";
        if (!mixVgText.getText().toString().equals(getActivity().getResources().getString(R.string.baseVg) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            baseNameString += getActivity().getResources().getString(R.string.saltoDeLinea) + getActivity().getResources().getString(R.string.baseVg) + getActivity().getResources().getString(R.string.saltoDeLinea) + mixDataCalculated.get(0) + getActivity().getResources().getString(R.string.inputPorc);
        }
        if (!mixPgText.getText().toString().equals(getActivity().getResources().getString(R.string.basePg) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            baseNameString += getActivity().getResources().getString(R.string.saltoDeLinea) + getActivity().getResources().getString(R.string.basePg) + getActivity().getResources().getString(R.string.saltoDeLinea) + mixDataCalculated.get(1) + getActivity().getResources().getString(R.string.inputPorc);
        }
        if (!mixAguaText.getText().toString().equals(getActivity().getResources().getString(R.string.baseAgua) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            baseNameString += getActivity().getResources().getString(R.string.saltoDeLinea) + getActivity().getResources().getString(R.string.baseAgua) + getActivity().getResources().getString(R.string.saltoDeLinea) + mixDataCalculated.get(4) + getActivity().getResources().getString(R.string.inputPorc);
        }
        if (!mixAlcoholText.getText().toString().equals(getActivity().getResources().getString(R.string.baseAlcohol) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            baseNameString += getActivity().getResources().getString(R.string.saltoDeLinea) + getActivity().getResources().getString(R.string.baseAlcohol) + getActivity().getResources().getString(R.string.saltoDeLinea) + mixDataCalculated.get(5) + getActivity().getResources().getString(R.string.inputPorc);
        }
        if (!mixOtroText.getText().toString().equals(getActivity().getResources().getString(R.string.baseOtro) + " 0 " + getActivity().getResources().getString(R.string.inputPorc))) {
            baseNameString += getActivity().getResources().getString(R.string.saltoDeLinea) + getActivity().getResources().getString(R.string.baseOtro) + getActivity().getResources().getString(R.string.saltoDeLinea) + mixDataCalculated.get(6) + getActivity().getResources().getString(R.string.inputPorc);
        }
        // trim() removes leading and trailing whitespace from the joined text. If every base is
        // zero, the cell is set to an empty string.
        totalsBaseText.setText(baseNameString.trim());
        // Uses the mg-per-ml unit rather than the percent unit. Nicotine has no zero check here,
        // so its line always gets text.
        mixNicoText.setText(getActivity().getResources().getString(R.string.nicotine) + " " + mixDataCalculated.get(2) + " " + getActivity().getResources().getString(R.string.unidadmgPorMl));
        mixFlavorText.setText(mixDataCalculated.get(3));

        ValuesDatabase valuesDb = new ValuesDatabase();
        valuesDb.openReadable(getActivity());
        DecimalInputFilters df = new DecimalInputFilters();
        //Cargamos las viejad gotas en un ArrayList
        ArrayList<String> oldDrops = valuesDb.readRow();
        // Drops list: ingredients elements 5 to 9 in the order VG, PG, alcohol, agua, otro. This
        // differs from the agua-before-alcohol order of the summary lines, so index edits must
        // follow this mapping and not the view order.
        vgDropsMixText.setText(getActivity().getResources().getString(R.string.baseVg) + " " + ingredients.get(5));
        pgDropsMixText.setText(getActivity().getResources().getString(R.string.basePg) + " " + ingredients.get(6));
        alcoholDropsMixText.setText(getActivity().getResources().getString(R.string.baseAlcohol) + " " + ingredients.get(7));
        aguaDropsMixText.setText(getActivity().getResources().getString(R.string.baseAgua) + " " + ingredients.get(8));
        otroDropsMixText.setText(getActivity().getResources().getString(R.string.baseOtro) + " " + ingredients.get(9));

        // Weights list: ingredients elements 0 to 4 in the same VG, PG, alcohol, agua, otro order.
        // Each text is the label, a space and the raw database value, with no unit added here.
        vgWeightText.setText(getActivity().getResources().getString(R.string.baseVg) + " " + ingredients.get(0));
        pgWeightText.setText(getActivity().getResources().getString(R.string.basePg) + " " + ingredients.get(1));
        alcoholWeightText.setText(getActivity().getResources().getString(R.string.baseAlcohol) + " " + ingredients.get(2));
        aguaWeightText.setText(getActivity().getResources().getString(R.string.baseAgua) + " " + ingredients.get(3));
        otroWeightText.setText(getActivity().getResources().getString(R.string.baseOtro) + " " + ingredients.get(4));

        // Must stay last, because it reads back the texts written above. Passing totals gives it
        // the total millilitres as element 0 for its share check.
        updateRowVisibility(totals);
    }

    /**
     * Sends the PNG that saveBitmap writes through an ACTION_SEND chooser. The file is exposed
     * through FileProvider with authority com.valvivel.easyejuice.provider. That authority must
     * match a provider declared for the app whose paths include the external storage root, or
     * getUriForFile throws IllegalArgumentException. The chooser title comes from
     * compartirATRavesDe.
     */
    private void shareScreenshot() {
        // Same path as saveBitmap writes. shareMixImage calls this method only after saveBitmap
        // reports success, so the file shared is the one just written.
        File file = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.valvivel.easyejuice.provider", file);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // The wildcard image type lets any app that accepts images handle the send. EXTRA_STREAM
        // below carries the content URI rather than a file path.
        intent.setType("image/*");
        // The message body joins two string resources with a newline. The subject line is fixed
        // text.
        String mensaje = getResources().getString(R.string.comparteAvailable) + '\n' + getResources().getString(R.string.linkMiAppPlay);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "easy eJuice");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, mensaje);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.compartirATRavesDe)));
    }

    /**
     * Draws a pie of the base liquids from MainActivity's static pie values, with the nicotine
     * strength as the centre text. List positions: 0 VG, 1 PG, 2 nicotine, 4 agua, 5 alcohol, 6
     * otro. Position 3 and anything past 6 are never charted. Worked example: [60, 30, 3, 0, 0,
     * 10, 0] gives slices VG 60, PG 30 and alcohol 10, shown as 60, 30 and 10 percent, with 3 and
     * the mg/ml unit in the centre.
     */
    public void setupPieChart() {
        Double sumPie = MainActivity.getPieTotal();
        // The list must have at least three elements, because element 2 is read unconditionally
        // for the centre text.
        List<Double> ingredientWeights = MainActivity.getPieValues();
        DecimalFormat percentageFormat = new DecimalFormat("#.##");
        final String percentagePie = percentageFormat.format(sumPie);
        // '#.##' rounds to at most two decimals using DecimalFormat's default HALF_EVEN mode and
        // drops trailing zeros. 12.0 becomes "12" and 3.456 becomes "3.46".
        final String totalNicotinaString = percentageFormat.format(ingredientWeights.get(2));
        // Taps do not highlight slices, but the chart can still be turned by dragging.
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationEnabled(true);

        // Percent mode shows each slice as its share of the charted total, not of sumPie. With VG
        // 60 and PG 20 alone, VG shows 75 percent even if other values are positive outside the
        // charted positions.
        pieChart.setUsePercentValues(true);
        pieChart.setHoleColor(getResources().getColor(R.color.textoEncabezadoNicoTot));
        pieChart.setCenterTextColor(getResources().getColor(R.color.rojo_acentuado));
        // The hole radius is 35 percent of the chart radius. Transparent circle alpha 0 removes
        // the translucent ring that would otherwise surround the hole.
        pieChart.setHoleRadius(35f);
        pieChart.setTransparentCircleAlpha(0);
        // The centre text is the nicotine value, saltoDeLinea, then the mg/ml unit, so value and
        // unit are joined by that resource.
        pieChart.setCenterText(totalNicotinaString + getResources().getString(R.string
                .saltoDeLinea) + getResources().getString(R.string.unidadmgPorMl));
        // This second centre-text colour call replaces the rojo_acentuado colour set a few calls
        // earlier, so vgContenido is the colour shown.
        pieChart.setCenterTextColor(getResources().getColor(R.color.vgContenido));
        pieChart.setCenterTextSize(15f);
        // Disabling the description removes the chart's corner caption.
        pieChart.getDescription().setEnabled(false);

        // Entry labels are the substance names from the switch below, drawn in white on the
        // slices.
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setDrawEntryLabels(true);

        // Solo VG, PG, agua, alcohol y otro con cantidad positiva
        ArrayList<Integer> subsPresentes = new ArrayList<>();
        // subsPresentes keeps each kept value's source position so the switch below can pick its
        // colour and label. sustanciasPresentes holds the values in the same order, so both lists
        // must stay parallel.
        ArrayList<Double> sustanciasPresentes = new ArrayList<>();
        int numItems = 0;
        for (int i = 0; i < ingredientWeights.size(); i++) {
            // Only the five base positions are considered. Nicotine at 2 and position 3 are
            // skipped even when positive.
            if (i == 0 || i == 1 || i == 4 || i == 5 || i == 6) {
                // Zero and negative values are dropped, so an absent base leaves no empty slice
                // and no legend entry.
                if (ingredientWeights.get(i) > 0) {
                    numItems++;
                    subsPresentes.add(i);
                    sustanciasPresentes.add(ingredientWeights.get(i));
                }
            }
        }
        // The arrays are sized to the number of kept values. With none kept they are empty, and
        // the chart is given an empty data set.
        double[] value = new double[numItems];
        float[] values = new float[value.length];
        String[] labels = new String[value.length];
        // Colours are collected in slice order, so the data set pairs the nth colour with the nth
        // entry.
        ArrayList<Integer> chartColors = new ArrayList<>();

        int sliceColor = 0;
        String sliceLabel = "";

        //Ahora voy a llenar lo necesario para armar el chart
        //values (que es el overall)
        //labels (que son todas aquellas sustancias que aparecen)
        //chartColors (los colores de la grafica)
        DecimalFormat formateo = new DecimalFormat("#.##");

        for (int i = 0; i < sustanciasPresentes.size(); i++) {
            value[i] = sustanciasPresentes.get(i);
            // The switch covers exactly the positions the filter admits, so sliceColor and
            // sliceLabel are reassigned on every pass and never carry over from the previous
            // slice.
            switch (subsPresentes.get(i)) {
                case 0:
                    sliceColor = getResources().getColor(R.color.textoEncabezadoVg);
                    sliceLabel = getResources().getString(R.string.baseVg);
                    break;
                case 1:
                    sliceColor = getResources().getColor(R.color.textoEncabezadoPg);
                    sliceLabel = getResources().getString(R.string.basePg);
                    break;
                // agua, alcohol and otro all use the negrete colour, so on the chart they can be
                // told apart only by their labels.
                case 4:
                    sliceColor = getResources().getColor(R.color.negrete);
                    sliceLabel = getResources().getString(R.string.baseAgua);
                    break;
                case 5:
                    sliceColor = getResources().getColor(R.color.negrete);
                    sliceLabel = getResources().getString(R.string.baseAlcohol);
                    break;
                case 6:
                    sliceColor = getResources().getColor(R.color.negrete);
                    sliceLabel = getResources().getString(R.string.baseOtro);
                    break;
            }

            labels[i] = sliceLabel;
            chartColors.add(sliceColor);
            // The value is narrowed to float for PieEntry. Two-decimal pie values lose nothing
            // visible in the cast.
            values[i] = (float) value[i];
        }

        ArrayList<PieEntry> yVals = new ArrayList<PieEntry>();

        ArrayList xVals = new ArrayList();
        // Each entry pairs a value with its label, in the same order as the colour list.
        for (int i = 0; i < values.length; i++) {
            yVals.add(new PieEntry(values[i], labels[i]));
        }
        for (int i = 0; i < labels.length; i++) {
            xVals.add(labels[i]);
        }
        //create pie data set
        PieDataSet dataSet = new PieDataSet(yVals, "Bases");
        dataSet.c(2f);
        dataSet.a(14f);

        dataSet.a(chartColors);

        dataSet.a(false);

        // The legend draws circle markers placed inside the chart area on its left side.
        Legend l = pieChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setPosition(Legend.LegendPosition.LEFT_OF_CHART_INSIDE);
        l.a(16f);
        l.a(false);
        //create pie data object
        PieData pieData = new PieData(dataSet);

        // invalidate() forces a redraw, so the new data appears without waiting for another layout
        // pass.
        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    /**
     * Recolours 13 containers with the section colour for themes 1 to 4 and records the digit in
     * colorStateText for later captures. ingredientsSection is not among the recoloured
     * containers. Any other theme value falls through the switch, changing nothing and keeping the
     * previous digit.
     */
    public void applyColorTheme(int theme) {
        switch (theme) {
            // Theme 1 uses the same base colour that shareMixImage and resetBackgrounds restore.
            case 1:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                allLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                mixSection.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                dropsSection.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                chartLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                chartTextLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                vgMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                pgMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                aguaMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                alcoholMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                otroMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                weightsLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));
                dropsLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection));

                // Stored as text so that setRowBackground can switch on it. "1" reaches that
                // method's default branch, which is the same base colour set here.
                colorStateText.setText("1");
                break;
            case 2:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                allLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                mixSection.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                dropsSection.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                chartLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                chartTextLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                vgMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                pgMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                aguaMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                alcoholMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                otroMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                weightsLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));
                dropsLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection2));

                // Recording "2" is what makes captureScrollView give the scroll child
                // fondo100MixSection2. Without it, the shared image would fall back to the base
                // colour.
                colorStateText.setText("2");
                break;
            case 3:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                allLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                mixSection.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                dropsSection.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                chartLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                chartTextLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                vgMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                pgMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                aguaMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                alcoholMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                otroMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                weightsLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));
                dropsLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection3));

                colorStateText.setText("3");
                break;
            case 4:
                mainLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                allLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                mixSection.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                dropsSection.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                chartLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                chartTextLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                vgMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                pgMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                aguaMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                alcoholMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                otroMixLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                weightsLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));
                dropsLayout.setBackgroundColor(getResources().getColor(R.color.
                        fondo100MixSection4));

                colorStateText.setText("4");
                break;
        }
    }

    /**
     * Writes the bitmap to screenshot.png in the external storage root, the same file
     * shareScreenshot hands out. Errors are logged under the tag GREC and give false, so no
     * share goes ahead with whatever file is at that path.
     */
    public boolean saveBitmap(Bitmap bitmap) {
        // The path is built the same way in shareScreenshot. Changing one without the other makes
        // the share send a different file from the one written here.
        File imagePath = new File(Environment.getExternalStorageDirectory()
                + "/screenshot.png");
        FileOutputStream fos;
        try {
            // Opening the stream replaces any earlier screenshot at this path.
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // The stream is closed only on the success path. Both exception branches return false
            // before close runs.
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
            return false;
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden section takes no space and the captured bitmap
     * loses its height. shareMixImage shows it again afterwards when its flag says it was hidden.
     */
    public void setMixSectionVisible(boolean visible) {
        if (visible == false) {
            mixSection.setVisibility(View.GONE);
        } else {
            mixSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Captures, saves and shares the screen, then restores the default look. The flags give the
     * state the caller set for the capture: false means that section was hidden and is shown again
     * here. Sharing goes ahead only when saveBitmap returns true; the cleanup runs either way.
     * Backgrounds return to the theme 1 colour, but colorStateText keeps its last digit, so the
     * next capture still uses that theme for the scroll child.
     */
    public void shareMixImage(boolean mixVisible, boolean ingredientVisible, boolean dropVisible) {
        // The icon is swapped before the capture so the image shows boteder where the share button
        // sits. It is restored right after sharing is launched.
        shareImage.setImageResource(R.drawable.boteder);
        Bitmap bitmap = captureScrollView(mixScrollView);
        // When saving fails, no chooser opens and the method goes straight on to restore the
        // views.
        if (saveBitmap(bitmap))
            shareScreenshot();
        shareImage.setImageResource(R.drawable.compartirblanco);
        // A true flag leaves the section alone. A section that was visible before the capture is
        // not touched.
        if(mixVisible == false)
            mixSection.setVisibility(View.VISIBLE);
        if(ingredientVisible == false)
            ingredientsSection.setVisibility(View.VISIBLE);
        if(dropVisible == false)
            dropsSection.setVisibility(View.VISIBLE);
        // The same 13 containers that applyColorTheme recolours are reset to the theme 1 colour,
        // whatever theme was active for the capture.
        mainLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        allLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        mixSection.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        dropsSection.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        chartLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        chartTextLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        vgMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        pgMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        aguaMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        alcoholMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        otroMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        weightsLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        dropsLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
    }

    /**
     * separator1 to separator23 sit under the VG, PG, nicotine and twenty flavor rows in that
     * order. updateRowVisibility hides each one together with its row.
     */
    private LinearLayout mainLayout, separator1,
            separator2,
            separator3,
            separator4,
            separator5,
            separator6,
            separator7,
            separator8,
            separator9,
            separator10,
            separator11,
            separator12,
            separator13,
            separator14,
            separator15,
            separator16,
            separator17,
            separator18,
            separator19,
            separator20,
            separator21,
            separator22,
            separator23,
            aguaMixLayout, alcoholMixLayout, otroMixLayout, vgMixLayout, pgMixLayout, flavorMixLayout, nicoMixLayout;

    //secciones
    private LinearLayout mixSection, ingredientsSection, dropsSection, chartLayout, chartTextLayout, weightsLayout, dropsLayout;
    /**
     * shareImage is both the share button and the icon swapped during a capture.
     * updateRowVisibility shows it only when the totals allow sharing.
     */
    private ImageView logoImage, shareImage;
    /**
     * One container per table row, plus totalsRow, the warning box and the name editor row. All
     * are bound in bindViews.
     */
    private LinearLayout vgRow, pgRow, nicoRow, flavor1Row, flavor2Row, flavor3Row, flavor4Row,
            flavor5Row, flavor6Row, flavor7Row, flavor8Row, flavor9Row, flavor10Row, flavor11Row,
            flavor12Row, flavor13Row, flavor14Row, flavor15Row, flavor16Row,
            flavor17Row, flavor18Row, flavor19Row, flavor20Row,
            totalsRow, warningLayout, nameEditLayout;
    /**
     * The table cells for each column follow the VG, PG, nicotine, flavor 1 to 20, totals order
     * used by fillResultViews.
     */
    private TextView vgNameText, pgNameText, nicoNameText, recipeNameText, flavor1NameText,
                flavor2NameText, flavor3NameText, flavor4NameText, flavor5NameText, flavor6NameText,
                flavor7NameText, flavor8NameText, flavor9NameText, flavor10NameText,
                flavor11NameText, flavor12NameText, flavor13NameText, flavor14NameText,
                flavor15NameText, flavor16NameText,
                flavor17NameText, flavor18NameText, flavor19NameText, flavor20NameText,
                totalsNameText, mixVgText, mixPgText, mixAguaText, mixAlcoholText, mixOtroText, mixNicoText, mixFlavorText;
    /**
     * Base, nicotine, millilitre, percentage, drops and milligram cells, each with a totals cell.
     * flavorNPercentExtraText cells only receive a colour, never text.
     */
    private TextView vgBaseText, pgBaseText, nicoBaseText, flavor1BaseText, flavor2BaseText, flavor3BaseText, flavor4BaseText, flavor5BaseText, flavor6BaseText,
                flavor7BaseText, flavor8BaseText, flavor9BaseText, flavor10BaseText,
                flavor11BaseText, flavor12BaseText, flavor13BaseText, flavor14BaseText,
                flavor15BaseText, flavor16BaseText,
                flavor17BaseText, flavor18BaseText, flavor19BaseText, flavor20BaseText,
                totalsBaseText, vgNicoText, pgNicoText, nicoNicoText, flavor1NicoText, flavor2NicoText, flavor3NicoText, flavor4NicoText, flavor5NicoText,
                flavor6NicoText, flavor7NicoText, flavor8NicoText, flavor9NicoText, flavor10NicoText,
                flavor11NicoText, flavor12NicoText, flavor13NicoText, flavor14NicoText,
                flavor15NicoText, flavor16NicoText,
                flavor17NicoText, flavor18NicoText, flavor19NicoText, flavor20NicoText,
                totalsNicoText, vgMlText, pgMlText, nicoMlText, flavor1MlText, flavor2MlText, flavor3MlText, flavor4MlText, flavor5MlText,
                flavor6MlText, flavor7MlText, flavor8MlText, flavor9MlText, flavor10MlText,
                flavor11MlText, flavor12MlText, flavor13MlText, flavor14MlText,
                flavor15MlText, flavor16MlText,
                flavor17MlText, flavor18MlText, flavor19MlText, flavor20MlText,
                totalsMlText, vgPercentText, pgPercentText, nicoPercentText, flavor1PercentText, flavor2PercentText, flavor3PercentText, flavor4PercentText, flavor5PercentText,
                flavor6PercentText, flavor7PercentText, flavor8PercentText, flavor9PercentText, flavor10PercentText,
                flavor11PercentText, flavor12PercentText, flavor13PercentText, flavor14PercentText,
                flavor15PercentText, flavor16PercentText,
                flavor17PercentText, flavor18PercentText, flavor19PercentText, flavor20PercentText,
                totalsPercentText, flavor1PercentExtraText, flavor2PercentExtraText, flavor3PercentExtraText, flavor4PercentExtraText, flavor5PercentExtraText, flavor6PercentExtraText,
                flavor7PercentExtraText, flavor8PercentExtraText, flavor9PercentExtraText, flavor10PercentExtraText,
                flavor11PercentExtraText, flavor12PercentExtraText, flavor13PercentExtraText, flavor14PercentExtraText,
                flavor15PercentExtraText, flavor16PercentExtraText,
                flavor17PercentExtraText, flavor18PercentExtraText, flavor19PercentExtraText, flavor20PercentExtraText,
                vgDropsText, pgDropsText, nicoDropsText, flavor1DropsText, flavor2DropsText, flavor3DropsText, flavor4DropsText, flavor5DropsText,
                flavor6DropsText, flavor7DropsText, flavor8DropsText, flavor9DropsText, flavor10DropsText,
                flavor11DropsText, flavor12DropsText, flavor13DropsText, flavor14DropsText,
                flavor15DropsText, flavor16DropsText,
                flavor17DropsText, flavor18DropsText, flavor19DropsText, flavor20DropsText,
                totalsDropsText, vgMgText, pgMgText, nicoMgText, flavor1MgText, flavor2MgText, flavor3MgText, flavor4MgText, flavor5MgText,
                flavor6MgText, flavor7MgText, flavor8MgText, flavor9MgText, flavor10MgText,
                flavor11MgText, flavor12MgText, flavor13MgText, flavor14MgText,
                flavor15MgText, flavor16MgText,
                flavor17MgText, flavor18MgText, flavor19MgText, flavor20MgText,
                totalsMgText, vgDropsMixText, pgDropsMixText, aguaDropsMixText, alcoholDropsMixText, otroDropsMixText, vgWeightText, pgWeightText,
                aguaWeightText, alcoholWeightText, otroWeightText, warningText;
    /**
     * Outer container recoloured by applyColorTheme, shareMixImage and resetBackgrounds.
     */
    private LinearLayout allLayout;
    /**
     * Holds highlight entry 20 as text. "1" marks a mix and unlocks renaming in showNameEditor.
     */
    private TextView mixCheckText;
    private EditText nameEditText;
    private ImageButton nameConfirmButton;
    private ScrollView mixScrollView;
    /**
     * Obtained in onActivityCreated. Every vibrate call in the click handlers needs it set by
     * then.
     */
    private Vibrator vibrator;
    /**
     * The host activity seen as a RecipeView. Set in onActivityCreated and used both for the
     * calculated lists and to forward share taps.
     */
    private RecipeView dataRepository;

    /**
     * Declares no methods. onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {

    }

    /**
     * GONE removes the section's space entirely, so a capture taken while it is hidden is shorter
     * by its height.
     */
    public void setIngredientsVisible(boolean visible) {
        if (visible == false) {
            ingredientsSection.setVisibility(View.GONE);
        } else {
            ingredientsSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same restore shareMixImage does after sharing, but it shows every GONE section without
     * relying on caller flags. An INVISIBLE section is left as it is.
     */
    public void resetBackgrounds() {
        if (mixSection.getVisibility() == View.GONE) {
            mixSection.setVisibility(View.VISIBLE);
        }
        if (ingredientsSection.getVisibility() == View.GONE) {
            ingredientsSection.setVisibility(View.VISIBLE);
        }
        if (dropsSection.getVisibility() == View.GONE) {
            dropsSection.setVisibility(View.VISIBLE);
        }
        // Backgrounds go back to the theme 1 colour while colorStateText keeps the last digit,
        // matching shareMixImage's cleanup.
        mainLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        allLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        mixSection.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        dropsSection.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        chartLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        chartTextLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        vgMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        pgMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        aguaMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        alcoholMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        otroMixLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        weightsLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
        dropsLayout.setBackgroundColor(getResources().getColor(R.color.fondo100MixSection));
    }

    /**
     * Hides or shows the drops and weights section. Like the other toggles, it uses GONE so the
     * capture shrinks.
     */
    public void setDropsVisible(boolean visible) {
        if (visible == false) {
            dropsSection.setVisibility(View.GONE);
        } else {
            dropsSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the recipe title for the name editor, with a 20 ms vibration, only when mixCheckText
     * reads "1". For any other recipe a tap on the title does nothing, not even a vibration.
     */
    public void showNameEditor() {
        if (mixCheckText.getText().toString().equals("1")) {
            //Solo se puede nombrar si es una mezcla
            vibrator.vibrate(20);
            recipeNameText.setVisibility(View.GONE);
            nameEditLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the typed name, or nombraTuMezclaMezclada when the field is empty, and switches back
     * to the title view. Whitespace-only input is not treated as empty and becomes the title as
     * typed.
     */
    public void saveMixName() {
        vibrator.vibrate(20);
        // The name is only shown in recipeNameText. Nothing here stores it anywhere else.
        if (nameEditText.getText().toString().equals("")) {
            recipeNameText.setText(getActivity().getResources().getString(R.string.nombraTuMezclaMezclada));
        } else {
            recipeNameText.setText(nameEditText.getText().toString());
        }
        recipeNameText.setVisibility(View.VISIBLE);
        nameEditLayout.setVisibility(View.GONE);
    }

    /**
     * Same outcome as saveMixName, but without vibrating and only while the editor is open. The
     * share tap calls it so a name still being typed is applied before the image is taken.
     */
    public void confirmNameEdit() {
        if (nameEditLayout.getVisibility() == View.VISIBLE) {
            if (nameEditText.getText().toString().equals("")) {
                recipeNameText.setText(getActivity().getResources().getString(R.string.nombraTuMezclaMezclada));
            } else {
                recipeNameText.setText(nameEditText.getText().toString());
            }
            recipeNameText.setVisibility(View.VISIBLE);
            nameEditLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a ShareImageDialog through this fragment's FragmentManager under the tag
     * dialogoCompartirImagen.
     */
    public void showShareDialog() {
        ShareImageDialog newFragment = new ShareImageDialog();
        newFragment.show(getFragmentManager(), "dialogoCompartirImagen");
        Fragment fragment = getFragmentManager().findFragmentByTag("dialogoCompartirImagen");
        if (fragment != null)
            getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    /**
     * Returns the values-database row from index 2 onward. The two loops copy indices 2 to 6 and
     * then 7 to the end, so result element k is row element k+2. fillResultViews reads result
     * elements 0 to 9, so the row needs at least 12 entries. A row shorter than 7 throws
     * IndexOutOfBoundsException in the first loop, and elements 0 and 1 are never returned.
     */
    public ArrayList<String> buildIngredientList() {
        //Lo vamos a enviar para llenar las vistas
        ArrayList<String> readyIngredientList = new ArrayList<>();
        ArrayList<String> composedExtras = new ArrayList<>();
        //La base de datos de multiplicadores
        ValuesDatabase valuesDatabase = new ValuesDatabase();
        //Le pasamos el contexto
        valuesDatabase.openReadable(getActivity());
        //Para el formateado de numeritos si es que se requirio
        DecimalInputFilters df = new DecimalInputFilters();
        //Agarro los multis
        composedExtras = valuesDatabase.readRow();
        // The first five copied values become the weights read at result indices 0 to 4.
        for(int i = 2; i<7;i++){
            readyIngredientList.add(composedExtras.get(i));
        }
        // Values from row index 7 onward follow directly, so row 7 lands at result index 5, the
        // first of the drops values.
        for(int i = 7; i<composedExtras.size();i++){
            readyIngredientList.add(composedExtras.get(i));
        }

        return readyIngredientList;
    }

    /**
     * Runs after onCreateView, so every view is bound before fillResultViews writes to it. The
     * RecipeView cast throws ClassCastException if the host is not one. The order matters:
     * dataRepository must be set before fillResultViews, and the vibrator must exist before any
     * click handler vibrates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataRepository = (RecipeView) getActivity();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        fillResultViews();
        // The chart is drawn after the table and reads MainActivity's static values, not the
        // RecipeView lists, so the two can only disagree if those sources do.
        setupPieChart();

    }

    /**
     * Fails fast with a RuntimeException naming the host when it does not implement
     * OnFragmentInteractionListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and nothing else in the fragment changes.
        if (getArguments() != null) {
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment__mezcla__hecha, container, false);
        // The chart is looked up before bindViews, so setupPieChart can rely on it once
        // onActivityCreated runs.
        pieChart = rootView.findViewById(R.id.chartGrande);
        bindViews();
        return rootView;
    }

    /**
     * Dropping the host reference on detach avoids holding the activity after the fragment leaves
     * it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Looks up every view in rootView by id and installs the click handlers, so rootView must
     * already be inflated. It also repoints the static colorStateText at this instance's view,
     * which later captures then read.
     */
    public void bindViews() {
        mainLayout = rootView.findViewById(R.id.linearTodoDeVerdad);
        // Divider ids linSepa1 to linSepa23 are bound in row order, matching the row-to-divider
        // pairing in updateRowVisibility.
        separator1 = rootView.findViewById(R.id.linSepa1);
        separator2 = rootView.findViewById(R.id.linSepa2);
        separator3 = rootView.findViewById(R.id.linSepa3);
        separator4 = rootView.findViewById(R.id.linSepa4);
        separator5 = rootView.findViewById(R.id.linSepa5);
        separator6 = rootView.findViewById(R.id.linSepa6);
        separator7 = rootView.findViewById(R.id.linSepa7);
        separator8 = rootView.findViewById(R.id.linSepa8);
        separator9 = rootView.findViewById(R.id.linSepa9);
        separator10 = rootView.findViewById(R.id.linSepa10);
        separator11 = rootView.findViewById(R.id.linSepa11);
        separator12 = rootView.findViewById(R.id.linSepa12);
        separator13 = rootView.findViewById(R.id.linSepa13);
        separator14 = rootView.findViewById(R.id.linSepa14);
        separator15 = rootView.findViewById(R.id.linSepa15);
        separator16 = rootView.findViewById(R.id.linSepa16);
        separator17 = rootView.findViewById(R.id.linSepa17);
        separator18 = rootView.findViewById(R.id.linSepa18);
        separator19 = rootView.findViewById(R.id.linSepa19);
        separator20 = rootView.findViewById(R.id.linSepa20);
        separator21 = rootView.findViewById(R.id.linSepa21);
        separator22 = rootView.findViewById(R.id.linSepa22);
        separator23 = rootView.findViewById(R.id.linSepa23);
        logoImage = rootView.findViewById(R.id.loguitopruebas);
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The three sections that setMixSectionVisible, setIngredientsVisible and setDropsVisible
        // toggle before a capture.
        mixSection = rootView.findViewById(R.id.seccionMezcla1);
        ingredientsSection = rootView.findViewById(R.id.seccionIngredientes2);
        dropsSection = rootView.findViewById(R.id.seccionGotasPesos3);
        recipeNameText = rootView.findViewById(R.id.textViewMezcla100NombreReceta);
        shareImage = rootView.findViewById(R.id.imageCompartir);
        // Row containers hidden or shown by updateRowVisibility according to their percentage
        // cell.
        vgRow = rootView.findViewById(R.id.linear100VgSustancias);
        pgRow = rootView.findViewById(R.id.linear100PgSustancias);
        nicoRow = rootView.findViewById(R.id.linear100NicoSustancias);
        flavor1Row = rootView.findViewById(R.id.linear100Sabor1Sustancias);
        flavor2Row = rootView.findViewById(R.id.linear100Sabor2Sustancias);
        flavor3Row = rootView.findViewById(R.id.linear100Sabor3Sustancias);
        flavor4Row = rootView.findViewById(R.id.linear100Sabor4Sustancias);
        flavor5Row = rootView.findViewById(R.id.linear100Sabor5Sustancias);
        flavor6Row = rootView.findViewById(R.id.linear100Sabor6Sustancias);
        flavor7Row = rootView.findViewById(R.id.linear100Sabor7Sustancias);
        flavor8Row = rootView.findViewById(R.id.linear100Sabor8Sustancias);
        flavor9Row = rootView.findViewById(R.id.linear100Sabor9Sustancias);
        flavor10Row = rootView.findViewById(R.id.linear100Sabor10Sustancias);
        flavor11Row = rootView.findViewById(R.id.linear100Sabor11Sustancias);
        flavor12Row = rootView.findViewById(R.id.linear100Sabor12Sustancias);
        flavor13Row = rootView.findViewById(R.id.linear100Sabor13Sustancias);
        flavor14Row = rootView.findViewById(R.id.linear100Sabor14Sustancias);
        flavor15Row = rootView.findViewById(R.id.linear100Sabor15Sustancias);
        flavor16Row = rootView.findViewById(R.id.linear100Sabor16Sustancias);
        flavor17Row = rootView.findViewById(R.id.linear100Sabor17Sustancias);
        flavor18Row = rootView.findViewById(R.id.linear100Sabor18Sustancias);
        flavor19Row = rootView.findViewById(R.id.linear100Sabor19Sustancias);
        flavor20Row = rootView.findViewById(R.id.linear100Sabor20Sustancias);
        totalsRow = rootView.findViewById(R.id.linear100TotalesSustancias);
        // Name cells. The flavor name cells are also recoloured by the highlight flags.
        vgNameText = rootView.findViewById(R.id.textView100VgNombre);
        pgNameText = rootView.findViewById(R.id.textView100PgNombre);
        nicoNameText = rootView.findViewById(R.id.textView100NicoNombre);
        flavor1NameText = rootView.findViewById(R.id.textView100Sabor1Nombre);
        flavor2NameText = rootView.findViewById(R.id.textView100Sabor2Nombre);
        flavor3NameText = rootView.findViewById(R.id.textView100Sabor3Nombre);
        flavor4NameText = rootView.findViewById(R.id.textView100Sabor4Nombre);
        flavor5NameText = rootView.findViewById(R.id.textView100Sabor5Nombre);
        flavor6NameText = rootView.findViewById(R.id.textView100Sabor6Nombre);
        flavor7NameText = rootView.findViewById(R.id.textView100Sabor7Nombre);
        flavor8NameText = rootView.findViewById(R.id.textView100Sabor8Nombre);
        flavor9NameText = rootView.findViewById(R.id.textView100Sabor9Nombre);
        flavor10NameText = rootView.findViewById(R.id.textView100Sabor10Nombre);
        flavor11NameText = rootView.findViewById(R.id.textView100Sabor11Nombre);
        flavor12NameText = rootView.findViewById(R.id.textView100Sabor12Nombre);
        flavor13NameText = rootView.findViewById(R.id.textView100Sabor13Nombre);
        flavor14NameText = rootView.findViewById(R.id.textView100Sabor14Nombre);
        flavor15NameText = rootView.findViewById(R.id.textView100Sabor15Nombre);
        flavor16NameText = rootView.findViewById(R.id.textView100Sabor16Nombre);
        flavor17NameText = rootView.findViewById(R.id.textView100Sabor17Nombre);
        flavor18NameText = rootView.findViewById(R.id.textView100Sabor18Nombre);
        flavor19NameText = rootView.findViewById(R.id.textView100Sabor19Nombre);
        flavor20NameText = rootView.findViewById(R.id.textView100Sabor20Nombre);
        totalsNameText = rootView.findViewById(R.id.textView100TotalesNombre);
        vgBaseText = rootView.findViewById(R.id.textView100VgBase);
        pgBaseText = rootView.findViewById(R.id.textView100PgBase);
        nicoBaseText = rootView.findViewById(R.id.textView100NicoBase);
        flavor1BaseText = rootView.findViewById(R.id.textView100Sabor1Base);
        flavor2BaseText = rootView.findViewById(R.id.textView100Sabor2Base);
        flavor3BaseText = rootView.findViewById(R.id.textView100Sabor3Base);
        flavor4BaseText = rootView.findViewById(R.id.textView100Sabor4Base);
        flavor5BaseText = rootView.findViewById(R.id.textView100Sabor5Base);
        flavor6BaseText = rootView.findViewById(R.id.textView100Sabor6Base);
        flavor7BaseText = rootView.findViewById(R.id.textView100Sabor7Base);
        flavor8BaseText = rootView.findViewById(R.id.textView100Sabor8Base);
        flavor9BaseText = rootView.findViewById(R.id.textView100Sabor9Base);
        flavor10BaseText = rootView.findViewById(R.id.textView100Sabor10Base);
        flavor11BaseText = rootView.findViewById(R.id.textView100Sabor11Base);
        flavor12BaseText = rootView.findViewById(R.id.textView100Sabor12Base);
        flavor13BaseText = rootView.findViewById(R.id.textView100Sabor13Base);
        flavor14BaseText = rootView.findViewById(R.id.textView100Sabor14Base);
        flavor15BaseText = rootView.findViewById(R.id.textView100Sabor15Base);
        flavor16BaseText = rootView.findViewById(R.id.textView100Sabor16Base);
        flavor17BaseText = rootView.findViewById(R.id.textView100Sabor17Base);
        flavor18BaseText = rootView.findViewById(R.id.textView100Sabor18Base);
        flavor19BaseText = rootView.findViewById(R.id.textView100Sabor19Base);
        flavor20BaseText = rootView.findViewById(R.id.textView100Sabor20Base);
        totalsBaseText = rootView.findViewById(R.id.textView100TotalesBase);
        vgNicoText = rootView.findViewById(R.id.textView100VgNico);
        pgNicoText = rootView.findViewById(R.id.textView100PgNico);
        nicoNicoText = rootView.findViewById(R.id.textView100NicoNico);
        flavor1NicoText = rootView.findViewById(R.id.textView100Sabor1Nico);
        flavor2NicoText = rootView.findViewById(R.id.textView100Sabor2Nico);
        flavor3NicoText = rootView.findViewById(R.id.textView100Sabor3Nico);
        flavor4NicoText = rootView.findViewById(R.id.textView100Sabor4Nico);
        flavor5NicoText = rootView.findViewById(R.id.textView100Sabor5Nico);
        flavor6NicoText = rootView.findViewById(R.id.textView100Sabor6Nico);
        flavor7NicoText = rootView.findViewById(R.id.textView100Sabor7Nico);
        flavor8NicoText = rootView.findViewById(R.id.textView100Sabor8Nico);
        flavor9NicoText = rootView.findViewById(R.id.textView100Sabor9Nico);
        flavor10NicoText = rootView.findViewById(R.id.textView100Sabor10Nico);
        flavor11NicoText = rootView.findViewById(R.id.textView100Sabor11Nico);
        flavor12NicoText = rootView.findViewById(R.id.textView100Sabor12Nico);
        flavor13NicoText = rootView.findViewById(R.id.textView100Sabor13Nico);
        flavor14NicoText = rootView.findViewById(R.id.textView100Sabor14Nico);
        flavor15NicoText = rootView.findViewById(R.id.textView100Sabor15Nico);
        flavor16NicoText = rootView.findViewById(R.id.textView100Sabor16Nico);
        flavor17NicoText = rootView.findViewById(R.id.textView100Sabor17Nico);
        flavor18NicoText = rootView.findViewById(R.id.textView100Sabor18Nico);
        flavor19NicoText = rootView.findViewById(R.id.textView100Sabor19Nico);
        flavor20NicoText = rootView.findViewById(R.id.textView100Sabor20Nico);
        totalsNicoText = rootView.findViewById(R.id.textView100TotalesNico);
        vgMlText = rootView.findViewById(R.id.textView100VgMililitros);
        pgMlText = rootView.findViewById(R.id.textView100PgMililitros);
        nicoMlText = rootView.findViewById(R.id.textView100NicoMililitros);
        flavor1MlText = rootView.findViewById(R.id.textView100Sabor1Mililitros);
        flavor2MlText = rootView.findViewById(R.id.textView100Sabor2Mililitros);
        flavor3MlText = rootView.findViewById(R.id.textView100Sabor3Mililitros);
        flavor4MlText = rootView.findViewById(R.id.textView100Sabor4Mililitros);
        flavor5MlText = rootView.findViewById(R.id.textView100Sabor5Mililitros);
        flavor6MlText = rootView.findViewById(R.id.textView100Sabor6Mililitros);
        flavor7MlText = rootView.findViewById(R.id.textView100Sabor7Mililitros);
        flavor8MlText = rootView.findViewById(R.id.textView100Sabor8Mililitros);
        flavor9MlText = rootView.findViewById(R.id.textView100Sabor9Mililitros);
        flavor10MlText = rootView.findViewById(R.id.textView100Sabor10Mililitros);
        flavor11MlText = rootView.findViewById(R.id.textView100Sabor11Mililitros);
        flavor12MlText = rootView.findViewById(R.id.textView100Sabor12Mililitros);
        flavor13MlText = rootView.findViewById(R.id.textView100Sabor13Mililitros);
        flavor14MlText = rootView.findViewById(R.id.textView100Sabor14Mililitros);
        flavor15MlText = rootView.findViewById(R.id.textView100Sabor15Mililitros);
        flavor16MlText = rootView.findViewById(R.id.textView100Sabor16Mililitros);
        flavor17MlText = rootView.findViewById(R.id.textView100Sabor17Mililitros);
        flavor18MlText = rootView.findViewById(R.id.textView100Sabor18Mililitros);
        flavor19MlText = rootView.findViewById(R.id.textView100Sabor19Mililitros);
        flavor20MlText = rootView.findViewById(R.id.textView100Sabor20Mililitros);
        totalsMlText = rootView.findViewById(R.id.textView100TotalesMililitros);
        // Percentage cells double as the emptiness test for their rows, so their text decides row
        // visibility.
        vgPercentText = rootView.findViewById(R.id.textView100VgPorcentaje);
        pgPercentText = rootView.findViewById(R.id.textView100PgPorcentaje);
        nicoPercentText = rootView.findViewById(R.id.textView100NicoPorcentaje);
        flavor1PercentText = rootView.findViewById(R.id.textView100Sabor1Porcentaje);
        flavor2PercentText = rootView.findViewById(R.id.textView100Sabor2Porcentaje);
        flavor3PercentText = rootView.findViewById(R.id.textView100Sabor3Porcentaje);
        flavor4PercentText = rootView.findViewById(R.id.textView100Sabor4Porcentaje);
        flavor5PercentText = rootView.findViewById(R.id.textView100Sabor5Porcentaje);
        flavor6PercentText = rootView.findViewById(R.id.textView100Sabor6Porcentaje);
        flavor7PercentText = rootView.findViewById(R.id.textView100Sabor7Porcentaje);
        flavor8PercentText = rootView.findViewById(R.id.textView100Sabor8Porcentaje);
        flavor9PercentText = rootView.findViewById(R.id.textView100Sabor9Porcentaje);
        flavor10PercentText = rootView.findViewById(R.id.textView100Sabor10Porcentaje);
        flavor11PercentText = rootView.findViewById(R.id.textView100Sabor11Porcentaje);
        flavor12PercentText = rootView.findViewById(R.id.textView100Sabor12Porcentaje);
        flavor13PercentText = rootView.findViewById(R.id.textView100Sabor13Porcentaje);
        flavor14PercentText = rootView.findViewById(R.id.textView100Sabor14Porcentaje);
        flavor15PercentText = rootView.findViewById(R.id.textView100Sabor15Porcentaje);
        flavor16PercentText = rootView.findViewById(R.id.textView100Sabor16Porcentaje);
        flavor17PercentText = rootView.findViewById(R.id.textView100Sabor17Porcentaje);
        flavor18PercentText = rootView.findViewById(R.id.textView100Sabor18Porcentaje);
        flavor19PercentText = rootView.findViewById(R.id.textView100Sabor19Porcentaje);
        flavor20PercentText = rootView.findViewById(R.id.textView100Sabor20Porcentaje);
        totalsPercentText = rootView.findViewById(R.id.textView100TotalesPorcentaje);
        // Extra percentage cells only get their colour from the highlight flags. fillResultViews
        // writes no text to them.
        flavor1PercentExtraText = rootView.findViewById(R.id.textView100Sabor1PorcentajeCosita);
        flavor2PercentExtraText = rootView.findViewById(R.id.textView100Sabor2PorcentajeCosita);
        flavor3PercentExtraText = rootView.findViewById(R.id.textView100Sabor3PorcentajeCosita);
        flavor4PercentExtraText = rootView.findViewById(R.id.textView100Sabor4PorcentajeCosita);
        flavor5PercentExtraText = rootView.findViewById(R.id.textView100Sabor5PorcentajeCosita);
        flavor6PercentExtraText = rootView.findViewById(R.id.textView100Sabor6PorcentajeCosita);
        flavor7PercentExtraText = rootView.findViewById(R.id.textView100Sabor7PorcentajeCosita);
        flavor8PercentExtraText = rootView.findViewById(R.id.textView100Sabor8PorcentajeCosita);
        flavor9PercentExtraText = rootView.findViewById(R.id.textView100Sabor9PorcentajeCosita);
        flavor10PercentExtraText = rootView.findViewById(R.id.textView100Sabor10PorcentajeCosita);
        flavor11PercentExtraText = rootView.findViewById(R.id.textView100Sabor11PorcentajeCosita);
        flavor12PercentExtraText = rootView.findViewById(R.id.textView100Sabor12PorcentajeCosita);
        flavor13PercentExtraText = rootView.findViewById(R.id.textView100Sabor13PorcentajeCosita);
        flavor14PercentExtraText = rootView.findViewById(R.id.textView100Sabor14PorcentajeCosita);
        flavor15PercentExtraText = rootView.findViewById(R.id.textView100Sabor15PorcentajeCosita);
        flavor16PercentExtraText = rootView.findViewById(R.id.textView100Sabor16PorcentajeCosita);
        flavor17PercentExtraText = rootView.findViewById(R.id.textView100Sabor17PorcentajeCosita);
        flavor18PercentExtraText = rootView.findViewById(R.id.textView100Sabor18PorcentajeCosita);
        flavor19PercentExtraText = rootView.findViewById(R.id.textView100Sabor19PorcentajeCosita);
        flavor20PercentExtraText = rootView.findViewById(R.id.textView100Sabor20PorcentajeCosita);
        vgDropsText = rootView.findViewById(R.id.textView100VgGotas);
        pgDropsText = rootView.findViewById(R.id.textView100PgGotas);
        nicoDropsText = rootView.findViewById(R.id.textView100NicoGotas);
        flavor1DropsText = rootView.findViewById(R.id.textView100Sabor1Gotas);
        flavor2DropsText = rootView.findViewById(R.id.textView100Sabor2Gotas);
        flavor3DropsText = rootView.findViewById(R.id.textView100Sabor3Gotas);
        flavor4DropsText = rootView.findViewById(R.id.textView100Sabor4Gotas);
        flavor5DropsText = rootView.findViewById(R.id.textView100Sabor5Gotas);
        flavor6DropsText = rootView.findViewById(R.id.textView100Sabor6Gotas);
        flavor7DropsText = rootView.findViewById(R.id.textView100Sabor7Gotas);
        flavor8DropsText = rootView.findViewById(R.id.textView100Sabor8Gotas);
        flavor9DropsText = rootView.findViewById(R.id.textView100Sabor9Gotas);
        flavor10DropsText = rootView.findViewById(R.id.textView100Sabor10Gotas);
        flavor11DropsText = rootView.findViewById(R.id.textView100Sabor11Gotas);
        flavor12DropsText = rootView.findViewById(R.id.textView100Sabor12Gotas);
        flavor13DropsText = rootView.findViewById(R.id.textView100Sabor13Gotas);
        flavor14DropsText = rootView.findViewById(R.id.textView100Sabor14Gotas);
        flavor15DropsText = rootView.findViewById(R.id.textView100Sabor15Gotas);
        flavor16DropsText = rootView.findViewById(R.id.textView100Sabor16Gotas);
        flavor17DropsText = rootView.findViewById(R.id.textView100Sabor17Gotas);
        flavor18DropsText = rootView.findViewById(R.id.textView100Sabor18Gotas);
        flavor19DropsText = rootView.findViewById(R.id.textView100Sabor19Gotas);
        flavor20DropsText = rootView.findViewById(R.id.textView100Sabor20Gotas);
        totalsDropsText = rootView.findViewById(R.id.textView100TotalesGotas);
        vgMgText = rootView.findViewById(R.id.textView100VgMiligramos);
        pgMgText = rootView.findViewById(R.id.textView100PgMiligramos);
        nicoMgText = rootView.findViewById(R.id.textView100NicoMiligramos);
        flavor1MgText = rootView.findViewById(R.id.textView100Sabor1Miligramos);
        flavor2MgText = rootView.findViewById(R.id.textView100Sabor2Miligramos);
        flavor3MgText = rootView.findViewById(R.id.textView100Sabor3Miligramos);
        flavor4MgText = rootView.findViewById(R.id.textView100Sabor4Miligramos);
        flavor5MgText = rootView.findViewById(R.id.textView100Sabor5Miligramos);
        flavor6MgText = rootView.findViewById(R.id.textView100Sabor6Miligramos);
        flavor7MgText = rootView.findViewById(R.id.textView100Sabor7Miligramos);
        flavor8MgText = rootView.findViewById(R.id.textView100Sabor8Miligramos);
        flavor9MgText = rootView.findViewById(R.id.textView100Sabor9Miligramos);
        flavor10MgText = rootView.findViewById(R.id.textView100Sabor10Miligramos);
        flavor11MgText = rootView.findViewById(R.id.textView100Sabor11Miligramos);
        flavor12MgText = rootView.findViewById(R.id.textView100Sabor12Miligramos);
        flavor13MgText = rootView.findViewById(R.id.textView100Sabor13Miligramos);
        flavor14MgText = rootView.findViewById(R.id.textView100Sabor14Miligramos);
        flavor15MgText = rootView.findViewById(R.id.textView100Sabor15Miligramos);
        flavor16MgText = rootView.findViewById(R.id.textView100Sabor16Miligramos);
        flavor17MgText = rootView.findViewById(R.id.textView100Sabor17Miligramos);
        flavor18MgText = rootView.findViewById(R.id.textView100Sabor18Miligramos);
        flavor19MgText = rootView.findViewById(R.id.textView100Sabor19Miligramos);
        flavor20MgText = rootView.findViewById(R.id.textView100Sabor20Miligramos);
        totalsMgText = rootView.findViewById(R.id.textView100TotalesMiligramos);
        // Summary lines whose exact text updateRowVisibility compares against the " 0 " pattern.
        mixVgText = rootView.findViewById(R.id.text100VgMix);
        mixPgText = rootView.findViewById(R.id.text100PgMix);
        mixAguaText = rootView.findViewById(R.id.text100AguaMix);
        mixAlcoholText = rootView.findViewById(R.id.text100AlcoholMix);
        mixOtroText = rootView.findViewById(R.id.text100OtroMix);
        mixNicoText = rootView.findViewById(R.id.text100NicoMix);
        mixFlavorText = rootView.findViewById(R.id.text100VSaborizaoMix);

        // Containers of those summary lines. nicoMixLayout and flavorMixLayout also carry the show
        // and hide click handlers below.
        vgMixLayout = rootView.findViewById(R.id.linear100VgMix);
        pgMixLayout = rootView.findViewById(R.id.linear100PgMix);
        aguaMixLayout = rootView.findViewById(R.id.linear100AguaMix);
        alcoholMixLayout = rootView.findViewById(R.id.linear100AlcoholMix);
        otroMixLayout = rootView.findViewById(R.id.linear100OtroMix);
        nicoMixLayout = rootView.findViewById(R.id.linear100NicoMix);
        flavorMixLayout = rootView.findViewById(R.id.linear100SaborizadoMix);

        vgDropsMixText = rootView.findViewById(R.id.textView100GotasVg);
        pgDropsMixText = rootView.findViewById(R.id.textView100GotasPg);
        aguaDropsMixText = rootView.findViewById(R.id.textView100GotasAgua);
        alcoholDropsMixText = rootView.findViewById(R.id.textView100GotasAlcohol);
        otroDropsMixText = rootView.findViewById(R.id.textView100GotasOtro);

        vgWeightText = rootView.findViewById(R.id.textView100PesosVg);
        pgWeightText = rootView.findViewById(R.id.textView100PesosPg);
        aguaWeightText = rootView.findViewById(R.id.textView100PesosAgua);
        alcoholWeightText = rootView.findViewById(R.id.textView100PesosAlcohol);
        otroWeightText = rootView.findViewById(R.id.textView100PesosOtro);

        // Warning box and text filled by updateRowVisibility when the total percentage is not
        // exactly 100 or the total volume is zero.
        warningText = rootView.findViewById(R.id.textViewMix100advertencia);
        warningLayout = rootView.findViewById(R.id.linearMix100Advertencia);

        // The view captured by shareMixImage through captureScrollView.
        mixScrollView = rootView.findViewById(R.id.mix100Scroll);

        allLayout = rootView.findViewById(R.id.linearTodoTodoTodo);
        chartLayout = rootView.findViewById(R.id.linear100ConChart);
        chartTextLayout = rootView.findViewById(R.id.linear100ConChartTexto);
        weightsLayout = rootView.findViewById(R.id.linearMix100Pesos);
        dropsLayout = rootView.findViewById(R.id.linearMix100Gotas);
        nameEditLayout = rootView.findViewById(R.id.lLnombraTuMezclaMezclada);
        nameEditText = rootView.findViewById(R.id.eTnombraTuMezclaMezclada);
        nameConfirmButton = rootView.findViewById(R.id.iBnombraTuMezclaMezclada);
        // Holds the mix marker text written by fillResultViews.
        mixCheckText = rootView.findViewById(R.id.tVsaberSiEsMixONo);
        // Rebinding the static field here makes the newest bound instance's view the one
        // setRowBackground reads.
        colorStateText = rootView.findViewById(R.id.paraElQueColor);

        // Tapping the title opens the name editor, but only for mixes; showNameEditor checks that.
        recipeNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showNameEditor();
            }
        });
        // The confirm button saves the name and vibrates, unlike the silent confirmNameEdit used
        // on share.
        nameConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMixName();
            }
        });
        // Tapping the nicotine line only reveals a hidden flavor line and never hides one. A
        // visible flavor line makes the tap do nothing, not even vibrate.
        nicoMixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flavorMixLayout.getVisibility() == View.INVISIBLE) {
                    vibrator.vibrate(20);
                    flavorMixLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the flavor line hides it with INVISIBLE, which keeps its space in the layout,
        // and shows a toast. The nicotine-line handler above brings it back.
        flavorMixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                if (flavorMixLayout.getVisibility() == View.VISIBLE) {
                    flavorMixLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(getActivity(), getResources()
                            .getString(R.string.mostratNoMostrarFlavorized), Toast.LENGTH_SHORT).show();
                } else {
                    flavorMixLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The share tap first applies any pending name edit, so the title is final, then hands
        // control to the host through onShareClicked.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                confirmNameEdit();
                dataRepository.onShareClicked();

            }
        });
    }


}
