/*
 * Shows one step at a time of a guided input panel inside a platform Fragment, driven by the host
 * activity through updateFlavorView with a title, a group number 1–92, a mode and a variant. The
 * selected group is kept as text in countText and the title in headerText. onClick, appendDigit,
 * the desiredInput listeners and the tutorial helpers read both back, so each tap or keypad token
 * reaches the activity tagged with its group. While MainActivity reports an active tutorial, taps
 * close the current step and start the next one. onCreateView must run before onActivityCreated
 * casts the activity to its four interfaces.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import b.a.b_2;
import b.a.c;
import b.a.e;
import b.a.f;

import java.lang.reflect.Method;
import java.util.List;

public class FacilitatorFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated fragment_facilitador layout; onCreateView looks up every view field
     * below from it.
     */
    private View rootView;
    /**
     * The host activity seen as ControlView. The tutorial helpers call its continue...Tutorial
     * methods to hand a tutorial step over. It is assigned in onActivityCreated and is null before
     * that.
     */
    private ControlView presenter;
    /**
     * The host activity seen as ResultView. Taps, the sum switch, updateFlavorView and
     * showFlavorCountPanel all report through it. It is null until onActivityCreated runs, so no
     * click handler may fire before then.
     */
    private ResultView listener;
    /**
     * sumMlText, sumDropsText and sumMgText hold the three totals that setSumLabels receives in
     * list order ml, drops, mg; setSumMode and showSumPanel pick which of their rows is visible.
     */
    private TextView sumDropsText;
    /**
     * Title bar panel. updateFlavorView shows it on the choice steps of the nicotine and flavor
     * groups and on the VG and PG entry step, and hides it on the flavor info step.
     */
    private LinearLayout headerLayout;
    /**
     * baseLayout, nicoNicoLayout, nicoSaborLayout, infoLayout, desiredLayout, flavorCountLayout
     * and sumLayout are the panels the methods below switch between. The checks assume each one is
     * either GONE or VISIBLE: a panel left INVISIBLE would be skipped by the 'if GONE then
     * VISIBLE' steps and so would not be shown.
     */
    private LinearLayout baseLayout;
    private LinearLayout nicoNicoLayout;
    private LinearLayout nicoSaborLayout;
    private LinearLayout infoLayout;
    /**
     * Amount field. onCreateView stops focus from opening the soft keyboard and its focus listener
     * also hides it; appendDigit edits the text only while this field has focus.
     */
    private TextInputEditText desiredInput;
    private TextInputLayout desiredInputLayout;
    private LinearLayout desiredLayout;
    private TextView sumMgText;
    private TextView sumMlText;
    private LinearLayout sumMlLayout;
    private LinearLayout sumMgLayout;
    private LinearLayout sumDropsLayout;
    private LinearLayout sumLayout;
    /**
     * Line under the title. updateFlavorView writes a step prompt here, and on info steps
     * applyInfoForSelection replaces it with the unit prompt of the cell in the same call.
     */
    private TextView subHeaderText;
    /**
     * The three 'mas' buttons open the base list through showBaseList: baseMasButton with kind 1,
     * nicoMasButton and nicoSaborMasButton with kind 2.
     */
    private TextView baseMasButton;
    /**
     * Preset cells for the selected group. onClick sends the four plain linFacEspacio cells with
     * kind 1; the first three pick fixed presets and the fourth opens the base list.
     */
    private LinearLayout space1Layout;
    private LinearLayout space2Layout;
    private LinearLayout space3Layout;
    private LinearLayout space4Layout;
    /**
     * The NN and NF rows are the kind 2 counterparts of the plain cells; the fourth cell of each
     * row opens the base list, and both share one case in onClick.
     */
    private LinearLayout space1NNLayout;
    private LinearLayout layoutSpace2NN;
    private LinearLayout layoutSpace3NN;
    private LinearLayout layoutSpace4NN;
    private LinearLayout layoutSpace1NF;
    private LinearLayout layoutSpace2NF;
    private LinearLayout layoutSpace3NF;
    private LinearLayout layoutSpace4NF;
    private PositionListener saborActions;
    private LinearLayout flavorCountLayout;
    /**
     * Prompt that updateFlavorView fills with quieresNombrarTuSabor, the flavor name and a
     * question mark; a tap asks the activity to rename the selected group.
     */
    private TextView flavorNameText;
    /**
     * tVSabor1 to tVSabor10: a tap on icon N sends N to notifySelection. The second icon also
     * anchors tutorial step 4, and tapping it moves the flavor-count tutorial on.
     */
    private ImageView flavor1Icon;
    private ImageView flavor2Icon;
    private ImageView flavor3Icon;
    private ImageView flavor4Icon;
    private ImageView flavor5Icon;
    private ImageView flavor6Icon;
    private ImageView flavor7Icon;
    private ImageView flavor8Icon;
    private ImageView flavor9Icon;
    private ImageView flavor10Icon;
    /**
     * Gives a 20 ms buzz on each handled tap and on every switch change, and 50 ms when
     * appendDigit gets a backspace on an empty field.
     */
    private Vibrator vibrator;
    private TextView nicoSaborMasButton;
    private TextView nicoMasButton;
    private MixCalculator mixCalculator;
    private RecipeView recipeView;
    /**
     * Holds the selected group as text. updateFlavorView writes it before anything else, even
     * while sums are on. onClick, the desiredInput listeners, the sum switch and the tutorial
     * helpers read it back, and blank text counts as group 0.
     */
    private TextView countText;
    /**
     * Shows the current title. onClick passes its text to showBaseList, and appendDigit compares
     * it with the vg, pg and nicotineB strings to choose the RecipeView component.
     */
    private TextView headerText;
    /**
     * While checked, updateFlavorView only records the group and leaves every panel as setSumMode
     * arranged it. Turning it off clears the ml total and calls hideSums.
     */
    private Switch sumSwitch;
    /**
     * Warning icon that updateDesiredWarning shows with masfac for 1 or menosfac for 2, and hides
     * for 0.
     */
    private ImageView desiredWarningIcon;
    private int selectedMode;
    /**
     * tVSaborMas opens the activity's flavor picker; tVSaborMenos swaps moreFlavorsLayout for
     * lessFlavorsLayout, as showLessFlavors does.
     */
    private ImageView flavorMoreIcon;
    private ImageView flavorLessIcon;
    /**
     * The object returned by the f.a(...) chain in the latest showTutorialN call. Each tutorial
     * follow-up calls a() on it before moving on; releaseTutorial does the same but first checks
     * it for null.
     */
    f tutorial;
    int clickCount;
    private LinearLayout moreFlavorsLayout;
    private LinearLayout lessFlavorsLayout;
    /**
     * Supplies the two input filters for desiredInput and turns its text into the double sent to
     * RecipeView.setAmountAt.
     */
    private DecimalInputFilters filterFactory = new DecimalInputFilters();
    /**
     * The last token passed to appendDigit, kept after the call. The append branch inserts this
     * field, which at that point holds the same string as the parameter.
     */
    String pendingInput;

    /**
     * Routes every tap registered in onCreateView. The group and label are read from the views at
     * tap time, so a tap acts on the group most recently set by updateFlavorView. A preset cell
     * calls setBaseOrNicotine, then selectGroup with the same text, then any tutorial follow-up,
     * so the follow-up sees the state left by those calls.
     */
    @Override
    public void onClick(View view) {

        // The header title is the label passed to showBaseList.
        String selectedLabel = headerText.getText().toString();
        int selectedGroup;
        // Blank text means no group yet and maps to 0. Any other text is parsed as it stands,
        // which fits the String.valueOf(group) that updateFlavorView writes.
        String strSelectedGroup = countText.getText().toString();
        if(strSelectedGroup.trim().equals("")) {
            selectedGroup = 0;
        }
        else {
            selectedGroup = Integer.parseInt(strSelectedGroup);
        }

        // Each handled case vibrates for 20 ms, calls the activity and returns. Ids not listed
        // reach default and do nothing, not even the vibration.
        switch (view.getId()) {
            // While a tutorial is active, a tap here leads to step 22 on linFacEspacio2NN, built
            // 100 ms later.
            case R.id.linFacEspacio1:
            {
                vibrator.vibrate(20);
                // setBaseOrNicotine receives the raw countText string, while showBaseList receives
                // the parsed int. The second argument is 1 for the plain linFacEspacio views and 2
                // for the NN and NF ones.
                listener.setBaseOrNicotine(strSelectedGroup, 1, 1);
                // String.valueOf on a String returns the same text, so selectGroup receives
                // exactly what countText holds.
                listener.selectGroup(String.valueOf(strSelectedGroup));
                showTutorial22Delayed();
            }
                return;
            // While a tutorial is active, the follow-up for this cell is step 17 on
            // linFacEspacio3NF.
            case R.id.linFacEspacio2:
            {
                vibrator.vibrate(20);
                listener.setBaseOrNicotine(strSelectedGroup, 1, 2);
                listener.selectGroup(String.valueOf(strSelectedGroup));
                showTutorial17Delayed();
            }
                return;
            // While a tutorial is active, the follow-up for this cell is step 12 on
            // linFacEspacio2NF.
            case R.id.linFacEspacio3:{
                vibrator.vibrate(20);
                listener.setBaseOrNicotine(strSelectedGroup, 1, 55);
                listener.selectGroup(String.valueOf(strSelectedGroup));
                showTutorial12Delayed();
            }
                return;
            // The fourth plain cell opens the base list with kind 1 instead of picking a preset,
            // the same call that ivBasemasBases makes.
            case R.id.linFacEspacio4:{
                vibrator.vibrate(20);
                listener.showBaseList(selectedLabel, selectedGroup, 1);
                listener.selectGroup(String.valueOf(strSelectedGroup));
            }
                return;
            // linFacEspacio1NN and linFacEspacio2NF send the same arguments, kind 2 and 19, so
            // setBaseOrNicotine receives identical calls for the two cells.
            case R.id.linFacEspacio1NN:{
                vibrator.vibrate(20);
                listener.setBaseOrNicotine(strSelectedGroup, 2, 19);
                listener.selectGroup(String.valueOf(strSelectedGroup));
            }
                return;
            case R.id.linFacEspacio1NF:{
                vibrator.vibrate(20);
                listener.setBaseOrNicotine(strSelectedGroup, 2, 7);
                listener.selectGroup(String.valueOf(strSelectedGroup));
            }
                return;
            // This cell's follow-up does not name a fixed step. showSelectionTutorial picks 23, 27
            // or 31 from the group that is current when the delayed runnable runs.
            case R.id.linFacEspacio2NN:{
                vibrator.vibrate(20);
                listener.setBaseOrNicotine(strSelectedGroup, 2, 101);
                listener.selectGroup(String.valueOf(strSelectedGroup));
                showSelectionTutorialDelayed();
            }
                return;
            // The follow-up goes to ControlView.continueSpace2NfTutorial at once, with no 100 ms
            // delay.
            case R.id.linFacEspacio2NF:{
                vibrator.vibrate(20);
                listener.setBaseOrNicotine(strSelectedGroup, 2, 19);
                listener.selectGroup(String.valueOf(strSelectedGroup));
                runSpace2NfTutorial();
            }
                return;
            case R.id.linFacEspacio3NN:{
                vibrator.vibrate(20);
                listener.setBaseOrNicotine(strSelectedGroup, 2, 37);
                listener.selectGroup(String.valueOf(strSelectedGroup));
            }
                return;
            // The follow-up goes to ControlView.continueSpace3NfTutorial at once, with no delay.
            case R.id.linFacEspacio3NF:{
                vibrator.vibrate(20);
                listener.setBaseOrNicotine(strSelectedGroup, 2, 1);
                listener.selectGroup(String.valueOf(strSelectedGroup));
                runSpace3NfTutorial();
            }
                return;
            // Both fourth cells share this case, and the two nicotine 'mas' buttons below share
            // another; all four open the base list with kind 2.
            case R.id.linFacEspacio4NN:
            case R.id.linFacEspacio4NF:{
                vibrator.vibrate(20);
                listener.showBaseList(selectedLabel, selectedGroup, 2);
                listener.selectGroup(String.valueOf(strSelectedGroup));
            }
                return;
            // The rename request gets the parsed group number, not the text. updateFlavorView
            // fills this prompt on the info step of a flavor group 13–92.
            case R.id.tVNombraTuSabor:{
                vibrator.vibrate(20);
                listener.onResultRenameRequested(selectedGroup);
            }
                return;
            case R.id.ivBasemasBases:{
                vibrator.vibrate(20);
                listener.showBaseList(selectedLabel, selectedGroup, 1);
                listener.selectGroup(String.valueOf(strSelectedGroup));
            }
                return;
            case R.id.ivNicoNicomasNico:
            case R.id.ivNicoSabormasNico:{
                vibrator.vibrate(20);
                listener.showBaseList(selectedLabel, selectedGroup, 2);
                listener.selectGroup(String.valueOf(strSelectedGroup));
            }
                return;
            // The ten count icons differ only in the number they pass on. Only tVSabor2 also moves
            // the tutorial on, after the count has been sent.
            case R.id.tVSabor1:{
                vibrator.vibrate(20);
                // Flavor count taps pass the chosen count, 1 to 10, straight to setFlavorCount.
                notifySelection(1);
            }
                return;
            case R.id.tVSabor2:{
                vibrator.vibrate(20);
                notifySelection(2);
                runFlavorCountTutorial();
            }
                return;
            case R.id.tVSabor3:{
                vibrator.vibrate(20);
                notifySelection(3);
            }
                return;

            case R.id.tVSabor4:{
                vibrator.vibrate(20);
                notifySelection(4);
            }
                return;

            case R.id.tVSabor5:{
                vibrator.vibrate(20);
                notifySelection(5);
            }
                return;

            case R.id.tVSabor6:{
                vibrator.vibrate(20);
                notifySelection(6);
            }
                return;

            case R.id.tVSabor7:{
                vibrator.vibrate(20);
                notifySelection(7);
                return;
            }

            case R.id.tVSabor8:{
                vibrator.vibrate(20);
                notifySelection(8);
                return;
            }

            case R.id.tVSabor9:{
                vibrator.vibrate(20);
                notifySelection(9);
            }
                return;

            case R.id.tVSabor10:{
                vibrator.vibrate(20);
                notifySelection(10);
            }
                return;
            // Switches the icon rows without calling the activity; these are the same two steps as
            // showLessFlavors, plus the vibration.
            case R.id.tVSaborMenos: {
                vibrator.vibrate(20);
                moreFlavorsLayout.setVisibility(View.GONE);
                lessFlavorsLayout.setVisibility(View.VISIBLE);
            }
                return;
            // Leaves every layout unchanged and asks the activity to show its flavor picker.
            case R.id.tVSaborMas: {
                vibrator.vibrate(20);
                listener.showFlavorPicker();
            }
                return;

            default:
                return;
        }

    }

    /**
     * Follow-up for linFacEspacio2NN. It calls a() on the current step, then posts a runnable that
     * shows the step fitting the selected group. The Handler is created on the thread running
     * onClick, the main thread, so the runnable runs there at least 100 ms later, after onClick
     * and the activity calls before it have returned.
     */
    private void showSelectionTutorialDelayed() {
        if (MainActivity.isTutorialActive()) {
            if (MainActivity.isTutorialActive()) {
                tutorial.a();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showSelectionTutorial();
                    }
                }, 100L);
            }
        }
    }

    /**
     * Called when desiredInput gains focus. Groups 9, 1 and 5, the first cells of blocks 9–12, 1–4
     * and 5–8, hand the tutorial to ControlView. Any other group, including blank text read as 0,
     * does nothing. Example: after updateFlavorView(title, 5, ...), focus on the field leads to
     * continuePgTutorial while a tutorial is active.
     */
    private void runSelectionAction() {
        String strSelectedGroup = this.countText.getText().toString();
        int selectedGroup = (strSelectedGroup.trim().equals("")) ? 0 : Integer.parseInt(strSelectedGroup);
        if (selectedGroup == 9) {
            runSelectionNine();
        } else {
            if (selectedGroup == 1) {
                runSelectionOne();
            } else {
                if (selectedGroup == 5) {
                    runSelectionFive();
                }
            }
        }

    }

    /**
     * Does anything only while a tutorial is active: it calls a() on the current step, then asks
     * ControlView to continue with continuePgTutorial.
     */
    private void runSelectionFive() {
        if (MainActivity.isTutorialActive()) {
            this.tutorial.a();
            this.presenter.continuePgTutorial();
        }
    }

    /**
     * Reached for group 9. While a tutorial is active, it calls a() on the current step and hands
     * over to continueNicotineTutorial.
     */
    private void runSelectionNine() {
        if (MainActivity.isTutorialActive()) {
            this.tutorial.a();
            this.presenter.continueNicotineTutorial();
        }
    }

    /**
     * Reached for group 1. While a tutorial is active, it calls a() on the current step and hands
     * over to continueVgTutorial.
     */
    private void runSelectionOne() {
        if (MainActivity.isTutorialActive()) {
            this.tutorial.a();
            this.presenter.continueVgTutorial();
        }
    }

    /**
     * Hides the soft keyboard from the window of whatever view the activity has focused. It is
     * called from desiredInput's focus listener, when that view is desiredInput itself, and does
     * nothing if no input method service is returned.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Hides every panel this fragment switches, sumLayout and flavorCountLayout included, but
     * leaves the text of desiredInput alone. onActivityCreated calls it so the fragment starts
     * with all panels hidden; hideSumAndInfoPanels hides the same eight.
     */
    private void hideAllPanels() {
        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
            nicoNicoLayout.setVisibility(View.GONE);
        }
        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
            nicoSaborLayout.setVisibility(View.GONE);
        }
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        }
        if (baseLayout.getVisibility() == View.VISIBLE) {
            baseLayout.setVisibility(View.GONE);
        }
        if (desiredLayout.getVisibility() == View.VISIBLE) {
            desiredLayout.setVisibility(View.GONE);
        }
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        }
        if (sumLayout.getVisibility() == View.VISIBLE) {
            sumLayout.setVisibility(View.GONE);
        }
        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
            flavorCountLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Runs after a tap on tVSabor2 has sent count 2. While a tutorial is active, it calls a() on
     * the current step and lets ControlView continue the flavor-count part, which follows step 4
     * on that same icon.
     */
    private void runFlavorCountTutorial() {
        if (MainActivity.isTutorialActive()) {
            tutorial.a();
            presenter.continueFlavorCountTutorial();
        }
    }

    /**
     * Follow-up for linFacEspacio3. While a tutorial is active, it calls a() on the current step
     * and builds step 12 on linFacEspacio2NF 100 ms later, once the click handling has finished.
     */
    private void showTutorial12Delayed() {
        if (MainActivity.isTutorialActive()) {
            tutorial.a();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showTutorial12();
                }
            }, 100L);
        }
    }

    /**
     * Follow-up for linFacEspacio2NF. Unlike the Delayed helpers, it gets the next step from
     * ControlView right away.
     */
    private void runSpace2NfTutorial() {
        if (MainActivity.isTutorialActive()) {
            tutorial.a();
            presenter.continueSpace2NfTutorial();
        }
    }

    /**
     * Follow-up for linFacEspacio2. While a tutorial is active, step 17 on linFacEspacio3NF is
     * built 100 ms after the current step gets its a() call.
     */
    private void showTutorial17Delayed() {
        if (MainActivity.isTutorialActive()) {
            tutorial.a();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showTutorial17();
                }
            }, 100L);
        }
    }

    /**
     * Follow-up for linFacEspacio3NF, handed to ControlView.continueSpace3NfTutorial without a
     * delay.
     */
    private void runSpace3NfTutorial() {
        if (MainActivity.isTutorialActive()) {
            tutorial.a();
            presenter.continueSpace3NfTutorial();
        }
    }

    /**
     * Follow-up for linFacEspacio1. While a tutorial is active, step 22 on linFacEspacio2NN is
     * built 100 ms after the current step gets its a() call.
     */
    private void showTutorial22Delayed() {
        if (MainActivity.isTutorialActive()) {
            if (MainActivity.isTutorialActive()) {
                tutorial.a();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showTutorial22();
                    }
                }, 100L);
            }
        }
    }

    /**
     * Runs from the runnable in showSelectionTutorialDelayed. The group read at that moment picks
     * the step anchored on desiredInput: 9 gives step 23, 1 gives 27 and 5 gives 31. Any other
     * group builds no new step, while the earlier step already got its a() call before the delay.
     */
    private void showSelectionTutorial() {
        String strSelectedGroup = this.countText.getText().toString();
        int selectedGroup = (strSelectedGroup.trim().equals("")) ? 0 : Integer.parseInt(strSelectedGroup);
        if (selectedGroup == 9) {
            this.showTutorial23();
        } else {
            if (selectedGroup == 1) {
                this.showTutorial27();
            } else if (selectedGroup == 5) {
                this.showTutorial31();
            }
        }

    }

    /**
     * Hides every input panel except the flavor count, shows the flavor count and empties
     * desiredInput. It leaves sumLayout, the sum switch and countText alone, so the selected group
     * is kept. resetFlavorPanels does the same but also hides the flavor count.
     */
    public void resetInputPanels() {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        }
        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
            nicoNicoLayout.setVisibility(View.GONE);
        }
        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
            nicoSaborLayout.setVisibility(View.GONE);
        }
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        }
        if (desiredLayout.getVisibility() == View.VISIBLE) {
            desiredLayout.setVisibility(View.GONE);
        }
        if (baseLayout.getVisibility() == View.VISIBLE) {
            baseLayout.setVisibility(View.GONE);
        }
        if (flavorCountLayout.getVisibility() == View.GONE) {
            flavorCountLayout.setVisibility(View.VISIBLE);
        }
        desiredInput.setText("");
    }

    /**
     * Maps result to the warning icon: 0 hides it, 1 shows masfac, 2 shows menosfac, and any other
     * value leaves the icon as it was. The drawable is swapped before the icon is made visible, so
     * it does not appear showing the previous picture.
     */
    public void updateDesiredWarning(int result) {
        if (result == 0) {
            if (desiredWarningIcon.getVisibility() == View.VISIBLE) {
                desiredWarningIcon.setVisibility(View.GONE);
            }
        } else {
            if (result == 1) {
                desiredWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.masfac));
                if (desiredWarningIcon.getVisibility() == View.GONE) {
                    desiredWarningIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (result == 2) {
                    desiredWarningIcon.setImageDrawable(getResources().getDrawable(R.drawable.menosfac));
                    if (desiredWarningIcon.getVisibility() == View.GONE) {
                        desiredWarningIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Gives desiredInput focus. If the field did not already have focus, its focus listener runs:
     * the keyboard is hidden and, for groups 1, 5 and 9, the tutorial moves on. Having focus is
     * what lets appendDigit edit the field.
     */
    public void focusInputField(int mode, int variant) {
        desiredInput.setFocusableInTouchMode(true);
        desiredInput.requestFocus();
    }

    /**
     * Applies one keypad token to desiredInput and sends the new value to the recipe: 'retro'
     * deletes the last character, 'next' changes nothing and any other token is appended. Without
     * focus the field and the recipe are left alone, though pendingInput is still updated.
     * Example: text '1' plus token '5' gives '15', and setAmountAt receives parseDouble of '15'.
     */
    public void appendDigit(String token) {
        pendingInput = token;
        if(desiredInput.hasFocus()) {
            // Backspace. On an empty field it only gives a 50 ms buzz; otherwise the last
            // character goes, so '12.5' becomes '12.'.
            if (token.equals("retro")) {
                if (desiredInput.getText().toString().equals("")) {
                    vibrator.vibrate(50);
                } else {
                    // delete changes the field's own Editable and returns it. Writing it back with
                    // setText and moving the cursor to the end makes the next token land after the
                    // last character.
                    desiredInput.setText(desiredInput.getText().delete(desiredInput.getText().length()-1, desiredInput.getText().length()));
                    desiredInput.setSelection(desiredInput.getText().length());
                }
            } else{
                // 'next' skips the edit but still falls through to the update below, so the recipe
                // is sent the unchanged value again.
                if (!token.equals("next")){
                    desiredInput.setText(desiredInput.getText().insert(desiredInput.getText().length(), pendingInput));
                    desiredInput.setSelection(desiredInput.getText().length());
                }
            }
            // The component number follows the title: 1 for the vg string, 2 for pg, 3 for
            // nicotineB. Any other title, such as a flavor name, keeps 0. The match is exact
            // against the resource text.
            int component = 0;
            String title = headerText.getText().toString();
            if (title.equals(getResources().getString(R.string.vg))) {
                component = 1;
            } else  if (title.equals(getResources().getString(R.string.pg))) {
                component = 2;
            } else  if (title.equals(getResources().getString(R.string.nicotineB))) {
                component = 3;
            }
            // Runs after every token handled with focus, a no-op backspace and 'next' included, so
            // the recipe is sent the field's current value.
            recipeView.setAmountAt(filterFactory.parseDouble(desiredInput.getText().toString()), component);
        }

    }

    /**
     * Main entry from the activity. It records group in countText, then, unless the sum switch is
     * on, sets the title and shows the panel that fits group, mode and variant. The outcome goes
     * to onResultRemovedAt: 0 for the VG and PG base and nicotine choices and for groups outside
     * 1–92, 1 for everything else. Nothing is reported while the switch is on.
     */
    public void updateFlavorView(String title, int group, int mode, int variant) {

        // Written before the switch test, so the group still changes in sum mode, where hideSums
        // and showSums read it back.
        countText.setText(String.valueOf(group));


        // While sums are shown, the panels stay as setSumMode left them; all other work, the
        // callback included, is skipped.
        if (sumSwitch.isChecked() == false) {

            // The title is set for every group, even one outside 1–92; each branch below sets the
            // same text again.
            headerText.setText(title);
            // Starts at 1. Only the VG and PG choice branches and the out-of-range else lower it
            // to 0.
            int resultState = 1;

            // Groups 1–4 get vgContenido text on textoEncabezadoVg. Here, unlike in the nicotine
            // and flavor blocks, variant 0 leads to the entry or nicotine step and any other
            // variant to the base list.
            if (group >= 1 && group <= 4) {
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.vgContenido));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoVg));
                if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                    flavorCountLayout.setVisibility(View.GONE);
                }
                // variant 0 with mode 0 is the entry step; with any other mode the nicotine choice
                // in nicoSaborLayout is shown instead.
                if (variant == 0) {
                    if (mode == 0) {
                        // applyInfoForSelection replaces this text in the same call with the unit
                        // prompt of the cell; group 2, for example, ends with infoFacilitadorMl.
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // The field is cleared before applyInfoForSelection installs the filter
                        // for this cell, so text typed for another cell does not carry over.
                        desiredInput.setText("");
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (desiredLayout.getVisibility() == View.GONE) {
                            desiredLayout.setVisibility(View.VISIBLE);
                        }
                        // Sets the filter and the unit prompt before the header is shown. Group 1
                        // gets the percent filter because (1 - 1) % 4 is 0; groups 2 to 4 get the
                        // decimal filter.
                        applyInfoForSelection(group);
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Nicotine choice for a VG cell. headerLayout keeps whatever visibility it
                        // had, and the outcome reported is 0.
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (desiredLayout.getVisibility() == View.VISIBLE) {
                            desiredLayout.setVisibility(View.GONE);
                        }
                        resultState = 0;
                    }
                } else {
                    // Any non-zero variant, a negative one included, leads here to the base list,
                    // reported as 0.
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (desiredLayout.getVisibility() == View.VISIBLE) {
                        desiredLayout.setVisibility(View.GONE);
                    }
                    resultState = 0;
                }
            } else if (group >= 5 && group <= 8) {
                //PG
                headerText.setText(title);
                // Groups 5–8 repeat the VG steps with the PG colours. For example, group 7 with
                // variant 0 and mode 0 shows desiredLayout and, through applyInfoForSelection, the
                // drops prompt.
                headerText.setTextColor(getResources().getColor(R.color.pgContenido));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoPg));
                if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                    flavorCountLayout.setVisibility(View.GONE);
                }
                if (variant == 0) {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Emptied before the new filter goes in, as in the VG entry step.
                        desiredInput.setText("");
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (desiredLayout.getVisibility() == View.GONE) {
                            desiredLayout.setVisibility(View.VISIBLE);
                        }
                        // Group 5 gets the percent filter because (5 - 1) % 4 is 0; groups 6 to 8
                        // get the decimal one.
                        applyInfoForSelection(group);
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Nicotine choice for a PG cell; like the VG one, it leaves headerLayout
                        // as it was and reports 0.
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (desiredLayout.getVisibility() == View.VISIBLE) {
                            desiredLayout.setVisibility(View.GONE);
                        }
                        resultState = 0;
                    }
                } else {
                    // Base list for a PG cell with any non-zero variant; reported as 0.
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (desiredLayout.getVisibility() == View.VISIBLE) {
                        desiredLayout.setVisibility(View.GONE);
                    }
                    resultState = 0;
                }


            } else if (group >= 9 && group <= 12) {


                //NICO
                headerText.setText(title);
                // Groups 9–12 show headerLayout in every case and report 1. variant 0 shows the
                // base list; otherwise mode 0 shows nicoNicoLayout and any other mode the entry
                // step.
                headerText.setTextColor(getResources().getColor(R.color.nicoContenido));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoNico));
                if (headerLayout.getVisibility() == View.GONE) {
                    headerLayout.setVisibility(View.VISIBLE);
                }
                if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                    flavorCountLayout.setVisibility(View.GONE);
                }
                if (variant == 0) {
                    // Base choice for a nicotine cell. The other panels are hidden first, then
                    // baseLayout is shown.
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (desiredLayout.getVisibility() == View.VISIBLE) {
                        desiredLayout.setVisibility(View.GONE);
                    }
                    baseLayout.setVisibility(View.VISIBLE);
                } else {
                    // Non-zero variant with mode 0: the nicotine choice in nicoNicoLayout rather
                    // than nicoSaborLayout, which the VG, PG and flavor blocks use.
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (desiredLayout.getVisibility() == View.VISIBLE) {
                            desiredLayout.setVisibility(View.GONE);
                        }
                        nicoNicoLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Entry step for a nicotine cell. desiredLayout is shown and then kept
                        // only for a mode above 1. Example: mode 1 hides it again and clears the
                        // field, mode 2 keeps it, and a negative mode takes the mode 1 path.
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        desiredInput.setText("");
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (desiredLayout.getVisibility() == View.GONE) {
                            desiredLayout.setVisibility(View.VISIBLE);
                        }
                        if (mode > 1) {
                            if (desiredLayout.getVisibility() == View.GONE) {
                                desiredLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            desiredLayout.setVisibility(View.GONE);
                            desiredInput.setText("");
                        }
                        // Called in both cases, so the filter and unit prompt change even when the
                        // entry panel is hidden; group 11 ends with infoFacilitadorGotas.
                        applyInfoForSelection(group);


                    }
                }


            } else if (group >= 13 && group <= 16) {


                //SABOR1
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Groups 13–92 form twenty blocks of four, block k running from 13 + 4(k - 1)
                    // to 16 + 4(k - 1); this is block 1. Each flavor block hides desiredLayout
                    // first, and no flavor branch shows it again.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                // Block 1 uses textoEncabezado for the header; blocks 3 and 5 do too, and every
                // other flavor block uses textoEncabezado2.
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado));
                // In the flavor blocks, variant 0 shows the base list; any other variant goes on
                // to mode, with 0 giving the nicotine choice and anything else the info step. All
                // these paths report 1.
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // The info step checks whether the title is still the sabor1 text. If it
                        // is, the naming prompt is shown instead of the flavor count; any other
                        // title, such as a renamed flavor, shows flavorCountLayout.
                        if (title.equals(getResources().getString(R.string.sabor1))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            // The prompt is quieresNombrarTuSabor, a space, the sabor1 text and a
                            // question mark; a tap on it requests a rename of this group.
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor1) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }

                        // The info step hides headerLayout, while the base and nicotine steps
                        // above show it.
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Example: group 14 gives (14 - 1) % 4 = 1, so the decimal filter and
                        // infoFacilitadorMl, which replaces the infoFacil text set above.
                        applyInfoForSelection(group);
                    }
                }


            } else if (group >= 17 && group <= 20) {
                //SABOR 2
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 2, groups 17–20; (17 - 13) / 4 + 1 = 2 with integer division.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                // The header uses textoEncabezado2, while applyInfoForSelection still paints
                // infoLayout with textoEncabezado for every flavor group.
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor2 text. Equal shows the naming prompt; anything
                        // else shows the flavor count.
                        if (title.equals(getResources().getString(R.string.sabor2))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor2) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 17 is this block's percent cell: (17 - 1) % 4 = 0 gives the
                        // percent filter and infoFacilitadorPorc.
                        applyInfoForSelection(group);
                    }
                }


            } else if (group >= 21 && group <= 24) {
                //SABOR 3
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 3, groups 21–24; for group 24, (24 - 13) / 4 + 1 = 3.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                // textoEncabezado again, like blocks 1 and 5, so the header backgrounds of blocks
                // 1 to 5 take turns.
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // If the title still equals the sabor3 text, the naming prompt replaces
                        // the flavor count.
                        if (title.equals(getResources().getString(R.string.sabor3))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor3) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 23 gives (23 - 1) % 4 = 2, so infoFacilitadorGotas with the
                        // decimal filter.
                        applyInfoForSelection(group);
                    }
                }
            } else if (group >= 25 && group <= 28) {
                //SABOR 4
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 4, groups 25–28; for its last cell, (28 - 13) / 4 + 1 = 4.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The nicotine choice for a flavor shows headerLayout and keeps the outcome at
                    // 1, unlike the VG and PG nicotine choice, which reports 0.
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor4 text, in the same way as the earlier blocks.
                        if (title.equals(getResources().getString(R.string.sabor4))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor4) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 28 gives (28 - 1) % 4 = 3, so infoFacilitadorMg with the decimal
                        // filter.
                        applyInfoForSelection(group);
                    }
                }


            } else if (group >= 29 && group <= 32) {
                //SABOR 5
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 5, groups 29–32, the last flavor block whose header uses
                    // textoEncabezado.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado));
                // variant 0: the base list with the flavor count hidden and the header shown.
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor5 text; equal shows the naming prompt built
                        // below.
                        if (title.equals(getResources().getString(R.string.sabor5))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor5) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 30: (30 - 13) / 4 + 1 = 5 confirms the block, and (30 - 1) % 4 = 1
                        // gives the ml prompt.
                        applyInfoForSelection(group);
                    }
                }
            } else if (group >= 33 && group <= 36) {
                //SABOR 6
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 6, groups 33–36; from here on, every flavor header uses
                    // textoEncabezado2.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Nicotine choice: nicoSaborLayout is shown before the other panels are
                    // hidden, and the header is shown last.
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor6 text to choose between the naming prompt and
                        // the flavor count.
                        if (title.equals(getResources().getString(R.string.sabor6))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor6) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 35 gives (35 - 1) % 4 = 2, so the drops prompt; group 33 gets the
                        // percent filter.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 37 && group <= 40) {
                //SABOR 7
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 7, groups 37–40; for group 37, (37 - 13) / 4 + 1 = 7.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-zero variant with mode 0 shows the nicotine choice; any other mode
                    // falls to the info step.
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Checked against the sabor7 text; an equal title shows the naming prompt.
                        if (title.equals(getResources().getString(R.string.sabor7))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor7) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 40 gives (40 - 1) % 4 = 3, so infoFacilitadorMg.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 41 && group <= 44) {
                //SABOR 8
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 8, groups 41–44.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                // variant 0 shows baseLayout and hides the two nicotine panels, the info panel and
                // the flavor count.
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor8 text; any other title brings back the flavor
                        // count.
                        if (title.equals(getResources().getString(R.string.sabor8))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor8) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 41 gives (41 - 1) % 4 = 0, so the percent filter and
                        // infoFacilitadorPorc.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 45 && group <= 48) {
                //SABOR 9
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 9, groups 45–48; for group 48, (48 - 13) / 4 + 1 = 9.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The nicotine choice keeps the outcome at 1, like every other flavor path.
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor9 text to decide whether the naming prompt is
                        // offered.
                        if (title.equals(getResources().getString(R.string.sabor9))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor9) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 46 gives (46 - 1) % 4 = 1, so the ml prompt with the decimal
                        // filter.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 49 && group <= 52) {
                //SABOR 10
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 10, groups 49–52.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                // variant 0: the base choice, the same panels as in every flavor block.
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Equal to the sabor10 text shows the naming prompt; otherwise the flavor
                        // count appears.
                        if (title.equals(getResources().getString(R.string.sabor10))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor10) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 51 gives (51 - 1) % 4 = 2, so infoFacilitadorGotas.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 53 && group <= 56) {
                //SABOR 11
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 11, groups 53–56; for group 56, (56 - 13) / 4 + 1 = 11.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor11 text; the prompt below repeats that name.
                        if (title.equals(getResources().getString(R.string.sabor11))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor11) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 56 gives (56 - 1) % 4 = 3, so the mg prompt.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 57 && group <= 60) {
                //SABOR 12
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 12, groups 57–60.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The nicotine choice shows nicoSaborLayout and the header and hides the
                    // flavor count.
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Checked against the sabor12 text to choose between naming prompt and
                        // flavor count.
                        if (title.equals(getResources().getString(R.string.sabor12))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor12) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 57 gives (57 - 1) % 4 = 0, so the percent filter.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 61 && group <= 64) {
                //SABOR 13
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 13, groups 61–64; for group 61, (61 - 13) / 4 + 1 = 13.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor13 text; a title the user has changed shows the
                        // flavor count instead.
                        if (title.equals(getResources().getString(R.string.sabor13))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor13) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 62 gives (62 - 1) % 4 = 1, so infoFacilitadorMl on
                        // textoEncabezado.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 65 && group <= 68) {
                //SABOR 14
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 14, groups 65–68.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                // variant 0 leads to the base list, with the header shown and the outcome left at
                // 1.
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor14 text; equal brings up the naming prompt.
                        if (title.equals(getResources().getString(R.string.sabor14))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor14) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 67 gives (67 - 1) % 4 = 2, so the drops prompt.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 69 && group <= 72) {
                //SABOR 15
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 15, groups 69–72; for group 72, (72 - 13) / 4 + 1 = 15.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor15 text to pick naming prompt or flavor count.
                        if (title.equals(getResources().getString(R.string.sabor15))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor15) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 72 gives (72 - 1) % 4 = 3, so infoFacilitadorMg.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 73 && group <= 76) {
                //SABOR 16
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 16, groups 73–76.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Nicotine choice for this block; the panels change in the same order as in
                    // block 1.
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Checked against the sabor16 text; equal shows the naming prompt.
                        if (title.equals(getResources().getString(R.string.sabor16))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor16) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 73 gives (73 - 1) % 4 = 0, so the percent filter and
                        // infoFacilitadorPorc.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 77 && group <= 80) {
                //SABOR 17
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 17, groups 77–80; for group 80, (80 - 13) / 4 + 1 = 17.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor17 text; any other title shows the flavor count.
                        if (title.equals(getResources().getString(R.string.sabor17))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor17) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 78 gives (78 - 1) % 4 = 1, so the ml prompt.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 81 && group <= 84) {
                //SABOR 18
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 18, groups 81–84.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor18 text to decide whether to offer naming.
                        if (title.equals(getResources().getString(R.string.sabor18))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor18) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 83 gives (83 - 1) % 4 = 2, so infoFacilitadorGotas.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 85 && group <= 88) {
                //SABOR 19
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 19, groups 85–88; for group 88, (88 - 13) / 4 + 1 = 19.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Checked against the sabor19 text; equal shows the naming prompt.
                        if (title.equals(getResources().getString(R.string.sabor19))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor19) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 88 gives (88 - 1) % 4 = 3, so the mg prompt.
                        applyInfoForSelection(group);
                    }
                }

            } else if (group >= 89 && group <= 92) {
                //SABOR 20
                if (desiredLayout.getVisibility() == View.VISIBLE) {
                    // Block 20, groups 89–92, the last range updateFlavorView handles; group 93
                    // and above fall to the final else.
                    desiredLayout.setVisibility(View.GONE);
                }
                headerText.setText(title);
                headerText.setTextColor(getResources().getColor(R.color.todoContenidoSabores));
                headerText.setBackgroundColor(getResources().getColor(R.color.textoEncabezado2));
                if (variant == 0) {
                    subHeaderText.setText(getResources().getString(R.string.escogeBaseFacil));
                    baseLayout.setVisibility(View.VISIBLE);
                    if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                        nicoNicoLayout.setVisibility(View.GONE);
                    }
                    if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                        nicoSaborLayout.setVisibility(View.GONE);
                    }
                    if (infoLayout.getVisibility() == View.VISIBLE) {
                        infoLayout.setVisibility(View.GONE);
                    }
                    if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                        flavorCountLayout.setVisibility(View.GONE);
                    }
                    if (headerLayout.getVisibility() == View.GONE) {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mode == 0) {
                        subHeaderText.setText(getResources().getString(R.string.escogeNicoFacil));
                        nicoSaborLayout.setVisibility(View.VISIBLE);
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (infoLayout.getVisibility() == View.VISIBLE) {
                            infoLayout.setVisibility(View.GONE);
                        }
                        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                            flavorCountLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.GONE) {
                            headerLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        subHeaderText.setText(getResources().getString(R.string.infoFacil));
                        // Compared with the sabor20 text, as in the other nineteen blocks.
                        if (title.equals(getResources().getString(R.string.sabor20))) {
                            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                                flavorCountLayout.setVisibility(View.GONE);
                            }
                            infoLayout.setVisibility(View.VISIBLE);
                            flavorNameText.setText(getResources().getString(R.string.quieresNombrarTuSabor) + " " + getResources().getString(R.string.sabor20) + "?");
                        } else {
                            if (infoLayout.getVisibility() == View.VISIBLE) {
                                infoLayout.setVisibility(View.GONE);
                            }
                            flavorCountLayout.setVisibility(View.VISIBLE);
                        }
                        if (baseLayout.getVisibility() == View.VISIBLE) {
                            baseLayout.setVisibility(View.GONE);
                        }
                        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                            nicoNicoLayout.setVisibility(View.GONE);
                        }
                        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                            nicoSaborLayout.setVisibility(View.GONE);
                        }
                        if (headerLayout.getVisibility() == View.VISIBLE) {
                            headerLayout.setVisibility(View.GONE);
                        }
                        // Group 92, the highest handled, gives (92 - 1) % 4 = 3, so
                        // infoFacilitadorMg.
                        applyInfoForSelection(group);
                    }
                }

            } else {
                // Any group outside 1–92, such as 0, 93 or a negative number, gets only the title
                // and no panel change, and reports 0.
                resultState = 0;
            }

            // Reached from every branch while the switch is off, so the activity hears once per
            // call.
            listener.onResultRemovedAt(resultState);
        }

    }

    /**
     * Fills the totals by position: index 0 ml, 1 drops, 2 mg. The list must hold at least three
     * entries, or get throws IndexOutOfBoundsException once it reaches a missing index, after the
     * labels before it have been set.
     */
    public void setSumLabels(List<String> labels) {
        this.sumMlText.setText((labels.get(0).toString()));
        this.sumDropsText.setText((labels.get(1).toString()));
        this.sumMgText.setText((labels.get(2).toString()));

    }

    /**
     * Switches the sums display on or off. Turning it on checks the switch, which makes later
     * updateFlavorView calls leave the panels alone, reports 1 through onResultRemovedAt, hides
     * every input panel and shows sumLayout with one row: updateId 1 ml, 2 drops, 3 mg. Other ids
     * leave the rows as they were.
     */
    public void setSumMode(boolean enabled, int updateId) {

        if (enabled) {
            // If the switch was off, checking it runs its listener, which only vibrates for a
            // check; when it is already on, nothing runs.
            sumSwitch.setChecked(true);
            listener.onResultRemovedAt(1);
            if (headerLayout.getVisibility() == View.VISIBLE) {
                headerLayout.setVisibility(View.GONE);
            }
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
            }
            if (baseLayout.getVisibility() == View.VISIBLE) {
                baseLayout.setVisibility(View.GONE);
            }
            if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
                nicoNicoLayout.setVisibility(View.GONE);
            }
            if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
                nicoSaborLayout.setVisibility(View.GONE);
            }
            if (desiredLayout.getVisibility() == View.VISIBLE) {
                desiredLayout.setVisibility(View.GONE);
            }
            if (flavorCountLayout.getVisibility() == View.VISIBLE) {
                flavorCountLayout.setVisibility(View.GONE);
            }
            if (sumLayout.getVisibility() == View.GONE) {
                sumLayout.setVisibility(View.VISIBLE);
            }

            // Example: updateId 2 hides the ml and mg rows and shows the drops row.
            switch (updateId) {
                case 1:
                    if (sumMgLayout.getVisibility() == View.VISIBLE) {
                        sumMgLayout.setVisibility(View.GONE);
                    }
                    if (sumDropsLayout.getVisibility() == View.VISIBLE) {
                        sumDropsLayout.setVisibility(View.GONE);
                    }
                    if (sumMlLayout.getVisibility() == View.GONE) {
                        sumMlLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                case 2:
                    if (sumMlLayout.getVisibility() == View.VISIBLE) {
                        sumMlLayout.setVisibility(View.GONE);
                    }
                    if (sumMgLayout.getVisibility() == View.VISIBLE) {
                        sumMgLayout.setVisibility(View.GONE);
                    }
                    if (sumDropsLayout.getVisibility() == View.GONE) {
                        sumDropsLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                case 3: {
                    if (sumDropsLayout.getVisibility() == View.VISIBLE) {
                        sumDropsLayout.setVisibility(View.GONE);
                    }
                    if (sumMlLayout.getVisibility() == View.VISIBLE) {
                        sumMlLayout.setVisibility(View.GONE);
                    }
                    if (sumMgLayout.getVisibility() == View.GONE) {
                        sumMgLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                default:
                    return;
            }
        } else {
            // The panel is hidden before the switch is cleared. Clearing the switch runs its
            // listener, which empties the ml total and calls hideSums with the current
            // group text.
            if (sumLayout.getVisibility() == View.VISIBLE) {
                sumLayout.setVisibility(View.GONE);
            }
                sumSwitch.setChecked(false);
            }

    }

    /**
     * Hides all seven input panels, the flavor count included, and empties desiredInput; sumLayout
     * and the switch are left as they are.
     */
    public void resetFlavorPanels() {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        }
        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
            nicoNicoLayout.setVisibility(View.GONE);
        }
        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
            nicoSaborLayout.setVisibility(View.GONE);
        }
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        }
        if (desiredLayout.getVisibility() == View.VISIBLE) {
            desiredLayout.setVisibility(View.GONE);
        }
        if (baseLayout.getVisibility() == View.VISIBLE) {
            baseLayout.setVisibility(View.GONE);
        }
        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
            flavorCountLayout.setVisibility(View.GONE);
        }
        desiredInput.setText("");
    }

    /**
     * flavorCount is the flavor count that was tapped, 1 to 10.
     */
    public void notifySelection(int flavorCount) {
        listener.setFlavorCount(flavorCount);
    }

    /**
     * Hides the header, base, entry, both nicotine panels and the info panel, then shows the
     * flavor count. The text of flavorNameText is not changed here.
     */
    public void showFlavorNamePanel(String flavorName) {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        }
        if (baseLayout.getVisibility() == View.VISIBLE) {
            baseLayout.setVisibility(View.GONE);
        }
        if (desiredLayout.getVisibility() == View.VISIBLE) {
            desiredLayout.setVisibility(View.GONE);
        }
        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
            nicoNicoLayout.setVisibility(View.GONE);
        }
        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
            nicoSaborLayout.setVisibility(View.GONE);
        }
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        }
        flavorCountLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the same set of panels as showFlavorNamePanel, then reports 1 through
     * onResultRemovedAt, the value updateFlavorView reports for the flavor info step.
     */
    public void showFlavorCountPanel() {
        if (desiredLayout.getVisibility() == View.VISIBLE) {
            desiredLayout.setVisibility(View.GONE);
        }
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        }
        flavorCountLayout.setVisibility(View.VISIBLE);
        if (baseLayout.getVisibility() == View.VISIBLE) {
            baseLayout.setVisibility(View.GONE);
        }
        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
            nicoNicoLayout.setVisibility(View.GONE);
        }
        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
            nicoSaborLayout.setVisibility(View.GONE);
        }

        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        }

        listener.onResultRemovedAt(1);
    }

    /**
     * group is a group number, as passed by updateFlavorView. For groups 1–12, the position in the
     * block picks the subheader: first percent, then ml, drops and mg. The block picks the colour:
     * VG, PG or nicotine. Group 7 is the third PG entry, so it gets infoFacilitadorGotas on
     * textoEncabezadoPg.
     */
    public void applyInfoForSelection(int group) {
        // The percent filter (at most 100) for a % cell, the decimal filter for ml, drops and mg
        desiredInput.setFilters(new InputFilter[]{(group - 1) % 4 == 0 ? filterFactory.getPercentFilter() : filterFactory.getDecimalFilter()});
        // For groups 13–92, only the position within the block matters, and every flavor group
        // gets textoEncabezado on infoLayout. Groups below 1 or above 92 reach default and keep
        // the previous prompt and colour, though the filter above is still replaced: for group 0,
        // (0 - 1) % 4 is -1 in Java, so the decimal filter.
        switch (group) {
            case 1:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorPorc));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoVg));
                break;
            case 2:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorMl));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoVg));
                break;
            case 3:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorGotas));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoVg));
                break;
            case 4:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorMg));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoVg));
                break;
            case 5:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorPorc));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoPg));
                break;
            case 6:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorMl));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoPg));
                break;
            case 7:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorGotas));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoPg));
                break;
            case 8:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorMg));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoPg));
                break;
            case 9:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorPorc));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoNico));
                break;
            case 10:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorMl));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoNico));
                break;
            case 11:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorGotas));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoNico));
                break;
            case 12:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorMg));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezadoNico));
                break;
            // Percent cells of the twenty flavor blocks, 13 + 4k for k from 0 to 19.
            case 13:
            case 17:
            case 21:
            case 25:
            case 29:
            case 33:
            case 37:
            case 41:
            case 45:
            case 49:
            case 53:
            case 57:
            case 61:
            case 65:
            case 69:
            case 73:
            case 77:
            case 81:
            case 85:
            case 89:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorPorc));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezado));
                break;
            // ml cells of the flavor blocks, 14 + 4k.
            case 14:
            case 18:
            case 22:
            case 26:
            case 30:
            case 34:
            case 38:
            case 42:
            case 46:
            case 50:
            case 54:
            case 58:
            case 62:
            case 66:
            case 70:
            case 74:
            case 78:
            case 82:
            case 86:
            case 90:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorMl));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezado));
                break;
            // Drops cells of the flavor blocks, 15 + 4k.
            case 15:
            case 19:
            case 23:
            case 27:
            case 31:
            case 35:
            case 39:
            case 43:
            case 47:
            case 51:
            case 55:
            case 59:
            case 63:
            case 67:
            case 71:
            case 75:
            case 79:
            case 83:
            case 87:
            case 91:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorGotas));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezado));
                break;
            // mg cells of the flavor blocks, 16 + 4k.
            case 16:
            case 20:
            case 24:
            case 28:
            case 32:
            case 36:
            case 40:
            case 44:
            case 48:
            case 52:
            case 56:
            case 60:
            case 64:
            case 68:
            case 72:
            case 76:
            case 80:
            case 84:
            case 88:
            case 92:
                subHeaderText.setText(getResources().getString(R.string.infoFacilitadorMg));
                infoLayout.setBackgroundColor(getResources().getColor(R.color.textoEncabezado));
                break;

            default:
                break;
        }

    }

    /**
     * Hides all eight panels, sumLayout included. The switch keeps its state, so if it is checked,
     * later updateFlavorView calls still leave the panels alone.
     */
    public void hideSumAndInfoPanels() {
        if (headerLayout.getVisibility() == View.VISIBLE) {
            headerLayout.setVisibility(View.GONE);
        }
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        }
        if (baseLayout.getVisibility() == View.VISIBLE) {
            baseLayout.setVisibility(View.GONE);
        }
        if (nicoNicoLayout.getVisibility() == View.VISIBLE) {
            nicoNicoLayout.setVisibility(View.GONE);
        }
        if (nicoSaborLayout.getVisibility() == View.VISIBLE) {
            nicoSaborLayout.setVisibility(View.GONE);
        }
        if (desiredLayout.getVisibility() == View.VISIBLE) {
            desiredLayout.setVisibility(View.GONE);
        }
        if (flavorCountLayout.getVisibility() == View.VISIBLE) {
            flavorCountLayout.setVisibility(View.GONE);
        }
        if (sumLayout.getVisibility() == View.VISIBLE) {
            sumLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the visible sums row without touching sumLayout or the switch: 1 and 4 show ml, 2
     * drops, 3 mg, and other ids change nothing. Each case hides the other two rows first, so one
     * row is left visible.
     */
    public void showSumPanel(int updateId) {
        switch (updateId) {
            case 1:
                if (sumMgLayout.getVisibility() == View.VISIBLE) {
                    sumMgLayout.setVisibility(View.GONE);
                }
                if (sumDropsLayout.getVisibility() == View.VISIBLE) {
                    sumDropsLayout.setVisibility(View.GONE);
                }
                if (sumMlLayout.getVisibility() == View.GONE) {
                    sumMlLayout.setVisibility(View.VISIBLE);
                }
                return;
            case 2:
                if (sumMlLayout.getVisibility() == View.VISIBLE) {
                    sumMlLayout.setVisibility(View.GONE);
                }
                if (sumMgLayout.getVisibility() == View.VISIBLE) {
                    sumMgLayout.setVisibility(View.GONE);
                }
                if (sumDropsLayout.getVisibility() == View.GONE) {
                    sumDropsLayout.setVisibility(View.VISIBLE);
                }
                return;
            case 3:
                if (sumDropsLayout.getVisibility() == View.VISIBLE) {
                    sumDropsLayout.setVisibility(View.GONE);
                }
                if (sumMlLayout.getVisibility() == View.VISIBLE) {
                    sumMlLayout.setVisibility(View.GONE);
                }
                if (sumMgLayout.getVisibility() == View.GONE) {
                    sumMgLayout.setVisibility(View.VISIBLE);
                }
                return;
            case 4:
                if (sumMgLayout.getVisibility() == View.VISIBLE) {
                    sumMgLayout.setVisibility(View.GONE);
                }
                if (sumDropsLayout.getVisibility() == View.VISIBLE) {
                    sumDropsLayout.setVisibility(View.GONE);
                }
                if (sumMlLayout.getVisibility() == View.GONE) {
                    sumMlLayout.setVisibility(View.VISIBLE);
                }
                return;
            default:{
                return;
            }
        }

    }

    /**
     * Hides the sums panel along with every input panel, through hideSumAndInfoPanels.
     */
    public void hideSumPanel() {
        hideSumAndInfoPanels();
    }

    /**
     * Hides the info panel alone; every other panel keeps its state.
     */
    public void hideInfoPanel(int updateId) {
        if (infoLayout.getVisibility() == View.VISIBLE) {
            infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all eight panels, then shows flavorCountLayout. Unlike resetInputPanels, it keeps the
     * text of desiredInput.
     */
    public void resetToFlavorCount() {
        hideSumAndInfoPanels();
        flavorCountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds tutorial step 4 on the tVSabor2 icon and stores it in tutorial, in place of any
     * earlier step. The tutoTitulo4 and tuto4 strings, the tutoText and tutoBack colours and a
     * click listener with an empty body go to the e chain. Each showTutorialN below follows this
     * pattern, differing in step strings, anchor view and shape.
     */
    public void showTutorial4() {
        b_2 config = new b_2();
        // RECTANGLE for steps 4 to 17; steps 21 and up pass CIRCLE.
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.RECTANGLE);
        // The animation starts 200 px below its resting place and rises to it over 1000 ms;
        // setFillAfter keeps the end position and BounceInterpolator bounces it on arrival.
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo4))
                .b(getResources().getString(R.string.tuto4))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        // Assigning the result to tutorial lets the next tap's a() call, and releaseTutorial,
        // reach this step.
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(flavor2Icon);
    }

    /**
     * Step 11, a rectangle on linFacEspacio3; a tutorial tap on that cell then leads to step 12.
     */
    public void showTutorial11() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.RECTANGLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo11))
                .b(getResources().getString(R.string.tuto11))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(space3Layout);
    }

    /**
     * Step 12 on linFacEspacio2NF, built 100 ms after a tutorial tap on linFacEspacio3; tapping
     * this cell hands over to continueSpace2NfTutorial.
     */
    public void showTutorial12() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.RECTANGLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo12))
                .b(getResources().getString(R.string.tuto12))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(layoutSpace2NF);
    }

    /**
     * Step 16, a rectangle on linFacEspacio2; a tutorial tap there leads to step 17.
     */
    public void showTutorial16() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.RECTANGLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo16))
                .b(getResources().getString(R.string.tuto16))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(space2Layout);
    }

    /**
     * Step 17 on linFacEspacio3NF; tapping it hands over to continueSpace3NfTutorial.
     */
    public void showTutorial17() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.RECTANGLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo17))
                .b(getResources().getString(R.string.tuto17))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(layoutSpace3NF);
    }

    /**
     * Step 21, a circle on linFacEspacio1; a tutorial tap on that cell leads to step 22.
     */
    public void showTutorial21() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.CIRCLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo21))
                .b(getResources().getString(R.string.tuto21))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(space1Layout);
    }

    /**
     * Step 22 on linFacEspacio2NN; tapping it picks step 23, 27 or 31 from the selected group.
     */
    public void showTutorial22() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.CIRCLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo22))
                .b(getResources().getString(R.string.tuto22))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(layoutSpace2NN);
    }



    /**
     * Shown when the group is 9: a circle on desiredInput. Focusing the field then leads to
     * continueNicotineTutorial through runSelectionAction.
     */
    public void showTutorial23() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.CIRCLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo23))
                .b(getResources().getString(R.string.tuto23))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(desiredInput);
    }

    /**
     * Shown when the group is 1, on desiredInput; focusing the field then leads to
     * continueVgTutorial.
     */
    public void showTutorial27() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.CIRCLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo27))
                .b(getResources().getString(R.string.tuto27))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(desiredInput);
    }

    /**
     * Shown when the group is 5, on desiredInput; focusing the field then leads to
     * continuePgTutorial.
     */
    public void showTutorial31() {
        b_2 config = new b_2();
        config.a(Color.parseColor("#AAFF0000")).a(true).a(b_2.a_2.CIRCLE);
        Animation anim = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
        anim.setDuration(1000L);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());
        e content = new e()
                .a(getResources().getString(R.string.tutoTitulo31))
                .b(getResources().getString(R.string.tuto31))
                .b(getResources().getColor(R.color.tutoText)).
                        a(new View.OnClickListener() {
                            public void onClick(View view) {

                            }
                        }).
                        a(getResources().getColor(R.color.tutoBack)).
                        a(true)
                .c(53)
                .a(anim);
        tutorial = f.a(getActivity())
                .a(f.b_2.CLICK)
                .a(new c())
                .a(content)
                .a(config)
                .a(desiredInput);
    }

    /**
     * Runs after onCreateView, so the views exist when hideAllPanels hides them. The host activity
     * is cast to four interfaces, and one that lacks any of them makes this throw
     * ClassCastException. listener, presenter, recipeView and vibrator stay null until this runs.
     */
    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        listener = (ResultView) getActivity();
        presenter = (ControlView) getActivity();
        recipeView = (RecipeView) getActivity();
        saborActions = (PositionListener) getActivity();
        // Gives the 20 ms buzz of every handled tap and the 50 ms buzz of an empty backspace.
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        this.hideAllPanels();
    }


    /**
     * Inflates the layout without attaching it, since the platform attaches the returned view,
     * finds every view, sets up desiredInput and registers this fragment as click listener for the
     * tappable views. The activity interfaces are not fetched here; onActivityCreated does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        rootView = inflater.inflate(R.layout.fragment_facilitador, container, false);
        selectedMode = 0;
        mixCalculator = new MixCalculator();
        clickCount = 0;
        headerText = rootView.findViewById(R.id.tvFacilitadorEncabezado);
        subHeaderText = rootView.findViewById(R.id.tvFacilitadorEncabezado2);
        baseLayout = rootView.findViewById(R.id.linearSetBase);
        nicoNicoLayout = rootView.findViewById(R.id.linearSetNicoNico);
        nicoSaborLayout = rootView.findViewById(R.id.linearSetNicoSabor);
        infoLayout = rootView.findViewById(R.id.linearInfoGeneral);
        baseMasButton = rootView.findViewById(R.id.ivBasemasBases);
        nicoMasButton = rootView.findViewById(R.id.ivNicoNicomasNico);
        nicoSaborMasButton = rootView.findViewById(R.id.ivNicoSabormasNico);
        space1Layout = rootView.findViewById(R.id.linFacEspacio1);
        space2Layout = rootView.findViewById(R.id.linFacEspacio2);
        space3Layout = rootView.findViewById(R.id.linFacEspacio3);
        space4Layout = rootView.findViewById(R.id.linFacEspacio4);
        space1NNLayout = rootView.findViewById(R.id.linFacEspacio1NN);
        layoutSpace2NN = rootView.findViewById(R.id.linFacEspacio2NN);
        layoutSpace3NN = rootView.findViewById(R.id.linFacEspacio3NN);
        layoutSpace4NN = rootView.findViewById(R.id.linFacEspacio4NN);
        layoutSpace1NF = rootView.findViewById(R.id.linFacEspacio1NF);
        layoutSpace2NF = rootView.findViewById(R.id.linFacEspacio2NF);
        layoutSpace3NF = rootView.findViewById(R.id.linFacEspacio3NF);
        layoutSpace4NF = rootView.findViewById(R.id.linFacEspacio4NF);


        sumMlText = rootView.findViewById(R.id.tVSumandoMl);
        sumMgText = rootView.findViewById(R.id.tVSumandoMg);
        sumDropsText = rootView.findViewById(R.id.tVSumandoGotas);
        sumMlLayout = rootView.findViewById(R.id.lLSumandoMl);
        sumMgLayout = rootView.findViewById(R.id.lLSumandoMg);
        sumDropsLayout = rootView.findViewById(R.id.lLSumandoGotas);
        sumLayout = rootView.findViewById(R.id.linearSumarCantidades);
        sumSwitch = rootView.findViewById(R.id.sWSumandoControl);
        headerLayout = rootView.findViewById(R.id.linFacilitadorEncabezado);

        desiredLayout = rootView.findViewById(R.id.lLFacilitadorDeseados);

        desiredInputLayout = rootView.findViewById(R.id.tILFacilitadorDeseados);
        desiredInput = rootView.findViewById(R.id.tETFacilitadorDeseados);

        flavorCountLayout = rootView.findViewById(R.id.lLCuantosSabores);
        flavor1Icon = rootView.findViewById(R.id.tVSabor1);
        flavor2Icon = rootView.findViewById(R.id.tVSabor2);
        flavor3Icon = rootView.findViewById(R.id.tVSabor3);
        flavor4Icon = rootView.findViewById(R.id.tVSabor4);
        flavor5Icon = rootView.findViewById(R.id.tVSabor5);
        flavor6Icon = rootView.findViewById(R.id.tVSabor6);
        flavor7Icon = rootView.findViewById(R.id.tVSabor7);
        flavor8Icon = rootView.findViewById(R.id.tVSabor8);
        flavor9Icon = rootView.findViewById(R.id.tVSabor9);
        flavor10Icon = rootView.findViewById(R.id.tVSabor10);
        flavorMoreIcon = rootView.findViewById(R.id.tVSaborMas);
        flavorLessIcon = rootView.findViewById(R.id.tVSaborMenos);
        flavorNameText = rootView.findViewById(R.id.tVNombraTuSabor);
        desiredWarningIcon = rootView.findViewById(R.id.iVAvisoDeseados);
        moreFlavorsLayout = rootView.findViewById(R.id.linearMasSabores);
        lessFlavorsLayout = rootView.findViewById(R.id.linearMenosSabores);
        // From API 21 the public setter stops focus from opening the keyboard.
        if (Build.VERSION.SDK_INT >= 21) {
            desiredInput.setShowSoftInputOnFocus(false);
        } else {
            // Older APIs hide this setter, so it is reached via reflection
            try {
                final Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
                setShowSoftInputOnFocus.setAccessible(true);
                // Any failure of this lookup or call is caught and ignored; the focus listener
                // below still hides the keyboard each time the field gains focus.
                setShowSoftInputOnFocus.invoke(desiredInput, new Object[]{false});
            } catch (Exception e) {
            }
        }

        // On gaining focus, hides the keyboard, then lets runSelectionAction move the tutorial on
        // for groups 1, 5 and 9. Losing focus does nothing.
        desiredInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(view.hasFocus()) {
                    hideKeyboard();
                    runSelectionAction();
                }
            }
        });
        // A tap on the focused field asks the activity for the sums of the selected group, but
        // only when MainActivity.getTutorialMode() returns 0; other taps are ignored.
        desiredInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.hasFocus() && MainActivity.getTutorialMode() == 0) {
                    ++clickCount;
                    // clickCount is reset to 0 below, so every qualifying tap reaches
                    // showSums.
                    if (clickCount >= 1) {
                        String strSelectedGroup = countText.getText().toString();
                        int selectedGroup;
                        if(strSelectedGroup.trim().equals("")) {
                            selectedGroup = 0;
                        }
                        else {
                            selectedGroup = Integer.parseInt(strSelectedGroup);
                        }
                        listener.showSums(selectedGroup);
                        clickCount = 0;
                    }

                }
            }
        });
        // setFilters replaces any filters from the layout XML, such as a maxLength, with the
        // percent filter alone, until applyInfoForSelection picks the filter of the cell's unit.
        // The setText calls in appendDigit also pass through it.
        desiredInput.setFilters(new InputFilter[]{filterFactory.getPercentFilter()});

        // Vibrates on every change, whether from a tap or from setSumMode. Only turning the switch
        // off clears the ml total and passes the current group text to hideSums.
        sumSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                vibrator.vibrate(20);
                if (!isChecked) {
                    sumMlText.setText("");
                    String strSelectedGroup = countText.getText().toString();
                    listener.hideSums(strSelectedGroup);
                }
            }
        });

        // Looked up after the listeners are set; they read countText only when they fire, after
        // onCreateView has returned.
        countText = rootView.findViewById(R.id.tvQuienFacilitador);
        // Every view below goes to onClick, which tells them apart by id; desiredInput and the sum
        // switch keep their own listeners.
        baseMasButton.setOnClickListener(this);
        nicoMasButton.setOnClickListener(this);
        nicoSaborMasButton.setOnClickListener(this);
        space1Layout.setOnClickListener(this);
        space2Layout.setOnClickListener(this);
        space3Layout.setOnClickListener(this);
        space4Layout.setOnClickListener(this);
        space1NNLayout.setOnClickListener(this);
        layoutSpace2NN.setOnClickListener(this);
        layoutSpace3NN.setOnClickListener(this);
        layoutSpace4NN.setOnClickListener(this);
        layoutSpace1NF.setOnClickListener(this);
        layoutSpace2NF.setOnClickListener(this);
        layoutSpace3NF.setOnClickListener(this);
        layoutSpace4NF.setOnClickListener(this);
        flavor1Icon.setOnClickListener(this);
        flavor2Icon.setOnClickListener(this);
        flavor3Icon.setOnClickListener(this);
        flavor4Icon.setOnClickListener(this);
        flavor5Icon.setOnClickListener(this);
        flavor6Icon.setOnClickListener(this);
        flavor7Icon.setOnClickListener(this);
        flavor8Icon.setOnClickListener(this);
        flavor9Icon.setOnClickListener(this);
        flavor10Icon.setOnClickListener(this);
        flavorMoreIcon.setOnClickListener(this);
        flavorLessIcon.setOnClickListener(this);
        flavorNameText.setOnClickListener(this);


        return rootView;
    }

    /**
     * Calls a() on the last built step; does nothing when no step has been built yet.
     */
    public void releaseTutorial() {
        if (tutorial != null) {
            tutorial.a();
        }
    }

    /**
     * Swaps the flavor icon rows, hiding moreFlavorsLayout and showing lessFlavorsLayout; these
     * are the steps of a tap on tVSaborMenos, without the vibration.
     */
    public void showLessFlavors() {
        moreFlavorsLayout.setVisibility(View.GONE);
        lessFlavorsLayout.setVisibility(View.VISIBLE);
    }
}
