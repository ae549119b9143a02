/*
 * Custom numeric keypad fragment: each of thirteen buttons vibrates the device and sends a key
 * string ("0" to "9", ".", "next", "retro") to the hosting activity, cast to ControlView. On top
 * of that it drives a step-by-step tutorial. Each show...Tutorial method builds a tutorial object
 * from the b.a types around one key and stores it in tutorial. When that key is pressed while
 * MainActivity.isTutorialActive() is true, a() is called on the stored tutorial, and then either
 * the next tutorial is built or the host is notified. key6Step and key0Step record which stage of
 * the two multi-stage keys is in progress. Views are bound in onCreateView, but the host and
 * vibrator are set only in onActivityCreated, and onClick needs both.
 */
package com.valvivel.easyejuice;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class TecladoFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled in onCreate from the "param1" and "param2" arguments when arguments were supplied,
     * otherwise left null.
     */
    private String firstArgument;
    private String secondArgument;


    ImageButton key1Button;
    ImageButton key2Button;
    ImageButton key3Button;
    ImageButton key4Button;
    ImageButton key5Button;
    ImageButton key6Button;
    ImageButton key7Button;
    ImageButton key8Button;
    ImageButton key9Button;
    ImageButton key0Button;
    ImageButton dotButton;
    ImageButton nextButton;
    ImageButton backButton;

    LinearLayout customKeyboardLayout;
    LinearLayout mainKeyboardLayout;

    View rootView;

    private Vibrator vibrator;

    /**
     * The hosting activity, cast in onActivityCreated; every key press and every tutorial step is
     * reported through it.
     */
    ControlView keyListener;

    /**
     * The tutorial built by the most recent show method; each show call replaces it, and the
     * dismissAnd helpers call a() on it.
     */
    b.a.f tutorial;
    /**
     * Stage of the key-6 tutorial: 0 none, 1 after showKey6Tutorial, 2 after
     * showKey6SecondTutorial. handleKey6Press reads it to choose which key-0 tutorial follows.
     */
    int key6Step = 0;
    /**
     * Stage of the key-0 tutorial, set to 1, 2 or 3 by the first, second and third key-0 show
     * methods; handleKey0Press picks the matching host notification from it.
     */
    int key0Step = 0;



    private int mode=0;


    /**
     * Looks up every key button and both keyboard layouts in rootView. It must run after the
     * layout is inflated and before setListeners, which dereferences these fields.
     */
    public void bindViews() {

        key1Button = rootView.findViewById(R.id.iBKey1);
        key2Button = rootView.findViewById(R.id.iBKey2);
        key3Button = rootView.findViewById(R.id.iBKey3);
        key4Button = rootView.findViewById(R.id.iBKey4);
        key5Button = rootView.findViewById(R.id.iBKey5);
        key6Button = rootView.findViewById(R.id.iBKey6);
        key7Button = rootView.findViewById(R.id.iBKey7);
        key8Button = rootView.findViewById(R.id.iBKey8);
        key9Button = rootView.findViewById(R.id.iBKey9);
        key0Button = rootView.findViewById(R.id.iBKey0);
        dotButton =  rootView.findViewById(R.id.iBKeyPunto);
        nextButton =  rootView.findViewById(R.id.iBKeyNext);
        backButton =  rootView.findViewById(R.id.iBKeyPatras);

        customKeyboardLayout = rootView.findViewById(R.id.lLTecladoPersonalizado);
        mainKeyboardLayout = rootView.findViewById(R.id.lLTecladoPersonalizadoPrincipal);

    }

    /**
     * Applies the same drawable to both the custom and main keyboard layouts for bgKey 1 to 6; any
     * other value leaves the backgrounds unchanged. bindViews must have run first, or the layout
     * fields are null.
     */
    public void setKeyboardBackground(int bgKey) {

        switch (bgKey) {
            case 1:
                customKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi));
                mainKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi));
                break;
            case 2:
                customKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_sabor));
                mainKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_sabor));
                break;
            case 3:
                customKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_nico));
                mainKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_nico));
                break;
            case 4:
                customKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_v));
                mainKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_v));
                break;
            case 5:
                customKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_pg));
                mainKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_pg));
                break;
            case 6:
                customKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_receta));
                mainKeyboardLayout.setBackground(this.getResources()
                        .getDrawable(R.drawable.cajita_facilitador_abajoi_marco_receta));

                break;
        }

    }

    /**
     * Routes all thirteen buttons to this fragment's onClick, which tells them apart by view id.
     */
    public void setListeners() {

        key1Button.setOnClickListener(this);
        key2Button.setOnClickListener(this);
        key3Button.setOnClickListener(this);
        key4Button.setOnClickListener(this);
        key5Button.setOnClickListener(this);
        key6Button.setOnClickListener(this);
        key7Button.setOnClickListener(this);
        key8Button.setOnClickListener(this);
        key9Button.setOnClickListener(this);
        key0Button.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);


    }

    public void setMode(int mode){

        this.mode = mode;

    }

    /**
     * Sets the key-6 stage to 1, then builds a tutorial targeted at key6Button. Every
     * show...Tutorial method below follows this same recipe with a different string pair and
     * target button; only the key-6 and key-0 variants also record a stage.
     */
    public void showKey6Tutorial() {

        key6Step = 1;

        // Configured with a colour parsed from an ARGB hex string, a true flag and the RECTANGLE
        // value of b.a.b_2.a_2.
        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        // Moves from 200 px below to the resting position over 1000 ms; BounceInterpolator makes
        // it settle with bounces, and fillAfter keeps the end position once it finishes.
        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        // Title and body come from the tutoTitulo2 and tuto2 string resources and the colours from
        // the tutoText and tutoBack resources; the click listener passed in has an empty body, and
        // the animation above is attached last.
        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo2))
                .b(getResources().getString(R.string.tuto2))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        // Built for the current activity and anchored to key6Button; storing it in tutorial lets a
        // later key press call a() on it.
        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key6Button);
    }


    /**
     * Stage 1 of the key-0 sequence, reached from a key-6 press at stage 1; targets key0Button
     * with the tutoTitulo3 and tuto3 texts.
     */
    public void showKey0Tutorial() {

        key0Step = 1;

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo3))
                .b(getResources().getString(R.string.tuto3))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key0Button);

    }

    /**
     * Targets key2Button with the tutoTitulo8 and tuto8 texts and records no stage, because key
     * 2's handler goes on to the key-5 tutorial without checking one.
     */
    public void showKey2Tutorial() {

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo8))
                .b(getResources().getString(R.string.tuto8))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key2Button);


    }

    /**
     * Targets key5Button with the tutoTitulo9 and tuto9 texts; a later key-5 press in tutorial
     * mode notifies the host through onTutorialKey5Pressed.
     */
    public void showKey5Tutorial() {

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo9))
                .b(getResources().getString(R.string.tuto9))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key5Button);

    }

    /**
     * Targets key3Button with the tutoTitulo18 and tuto18 texts; key 3's handler then reports
     * onTutorialKey3Pressed.
     */
    public void showKey3Tutorial() {

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo18))
                .b(getResources().getString(R.string.tuto18))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key3Button);

    }

    /**
     * Targets key9Button with the tutoTitulo24 and tuto24 texts; key 9's handler then reports
     * onTutorialKey9Pressed.
     */
    public void showKey9Tutorial() {

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo24))
                .b(getResources().getString(R.string.tuto24))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key9Button);

    }

    /**
     * Second key-6 stage: setting key6Step to 2 makes the next key-6 press lead to the second
     * key-0 tutorial instead of the first.
     */
    public void showKey6SecondTutorial() {

        key6Step = 2;

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo28))
                .b(getResources().getString(R.string.tuto28))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key6Button);

    }

    /**
     * Second key-0 stage, reached from key 6 at stage 2; a key-0 press at this stage reports
     * onTutorialKey0SecondPressed.
     */
    public void showKey0SecondTutorial() {

        key0Step = 2;

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo29))
                .b(getResources().getString(R.string.tuto29))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key0Button);

    }

    /**
     * Targets key4Button with the tutoTitulo32 and tuto32 texts; key 4's handler follows with the
     * third key-0 tutorial.
     */
    public void showKey4Tutorial() {

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo32))
                .b(getResources().getString(R.string.tuto32))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key4Button);


    }

    /**
     * Third key-0 stage, shown after key 4 is pressed; the next key-0 press reports
     * onTutorialKey0ThirdPressed.
     */
    public void showKey0ThirdTutorial() {

        key0Step = 3;

        b.a.b_2 shCfg = new b.a.b_2();
        shCfg.a(Color.parseColor("#AAFF0000")).a(true).a(b.a.b_2.a_2.RECTANGLE);

        Animation anim = new TranslateAnimation(0, 0, 200, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        anim.setInterpolator(new BounceInterpolator());

        b.a.e tuto = new b.a.e()
                .a(getResources().getString(R.string.tutoTitulo33))
                .b(getResources().getString(R.string.tuto33))
                .b(getResources().getColor(R.color.tutoText))
                .a(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).
                        a(getResources().getColor(R.color.tutoBack)).a(true).c(51).a(anim);

        tutorial = b.a.f.a(getActivity())
                .a(b.a.f.b_2.CLICK)
                .a(new b.a.c())
                .a(tuto)
                .a(shCfg)
                .a(key0Button);


    }



    /**
     * Does nothing when no show method has run yet and tutorial is still null.
     */
    public void dismissTutorial(){

        if(tutorial != null) tutorial.a();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public TecladoFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The host activity must implement ControlView, or this cast throws ClassCastException.
        // keyListener and vibrator stay null until this runs.
        keyListener = (ControlView) getActivity();
        vibrator = (Vibrator) this.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void onClick(View v) {

        // Every key vibrates before it reports: digits and the dot for 15 ms, next and back for 20
        // ms. Keys 2, 3, 4, 5, 6, 9 and 0 then also advance the tutorial, which acts only while
        // MainActivity.isTutorialActive() is true.
        switch (v.getId()) {
            case R.id.iBKey1:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("1");
                break;
            case R.id.iBKey2:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("2");
                // Example: during the tutorial, pressing 2 sends "2", calls a() on the key-2
                // tutorial and shows the key-5 one.
                dismissAndShowKey5Tutorial();
                break;
            case R.id.iBKey3:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("3");
                dismissAndNotifyKey3();

                break;
            case R.id.iBKey4:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("4");
                // Pressing 4 leads to the third key-0 stage, so key0Step becomes 3 only through
                // this path.
                dismissAndShowKey0ThirdTutorial();

                break;
            case R.id.iBKey5:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("5");
                dismissAndNotifyKey5();

                break;
            case R.id.iBKey6:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("6");
                handleKey6Press();
                break;
            case R.id.iBKey7:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("7");

                break;
            case R.id.iBKey8:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("8");

                break;
            case R.id.iBKey9:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("9");
                dismissAndNotifyKey9();
                break;
            case R.id.iBKey0:
                vibrator.vibrate(15);
                keyListener.onKeyPressed("0");

                // Runs after "0" has been sent, so the host receives the digit before any tutorial
                // notification.
                handleKey0Press();

                break;

            case R.id.iBKeyPunto:
                vibrator.vibrate(15);
                keyListener.onKeyPressed(".");
                break;
            case R.id.iBKeyNext:
                vibrator.vibrate(20);
                keyListener.onKeyPressed("next");
                break;
            case R.id.iBKeyPatras:
                vibrator.vibrate(20);
                keyListener.onKeyPressed("retro");
                break;



        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            firstArgument = getArguments().getString("param1");
            secondArgument = getArguments().getString("param2");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated without attaching, because the fragment attaches the view it gets back from
        // onCreateView.
        rootView = inflater.inflate(
                R.layout.fragment_mi_teclado, container, false);

        bindViews();
        setListeners();

        // Both tutorial stages restart at 0 each time the view is recreated, so key-6 and key-0
        // presses do nothing tutorial-related until a show method sets a stage again.
        key0Step = 0;
        key6Step = 0;

        return rootView;

    }

    //region Handle Click Actions

    private void dismissAndShowKey5Tutorial(){



        // Runs only while MainActivity reports the tutorial active; in that state tutorial must
        // already be built, because a() is called on it with no null check.
        if (MainActivity.isTutorialActive()){

            this.tutorial.a();
            this.showKey5Tutorial();
        }
    }

    private void dismissAndNotifyKey5(){



        // After a() on the key-5 tutorial, control passes to the host, which decides what comes
        // next.
        if (MainActivity.isTutorialActive()){

            this.tutorial.a();
            keyListener.onTutorialKey5Pressed();
        }
    }

    /**
     * Completes key-0 stage 1 by calling a() on the current tutorial and reporting
     * onTutorialKey0FirstPressed to the host.
     */
    private void dismissAndNotifyStep1(){



        if (MainActivity.isTutorialActive()){

            this.tutorial.a();
            keyListener.onTutorialKey0FirstPressed();
        }
    }

    /**
     * Stage-2 counterpart; the host gets onTutorialKey0SecondPressed.
     */
    private void dismissAndNotifyStep2(){



        if (MainActivity.isTutorialActive()){

            this.tutorial.a();
            keyListener.onTutorialKey0SecondPressed();
        }
    }

    /**
     * Stage-3 counterpart; the host gets onTutorialKey0ThirdPressed.
     */
    private void dismissAndNotifyStep3(){



        if (MainActivity.isTutorialActive()){

            this.tutorial.a();
            keyListener.onTutorialKey0ThirdPressed();
        }
    }

    /**
     * Reached from key 6 at stage 1: replaces the key-6 tutorial with the first key-0 tutorial,
     * which sets key0Step to 1.
     */
    private void dismissAndShowKey0Tutorial(){

        if (MainActivity.isTutorialActive()){
            this.tutorial.a();
            this.showKey0Tutorial();
        }
    }

    /**
     * Key 3 ends its own step: after a(), the host is told through onTutorialKey3Pressed.
     */
    private void dismissAndNotifyKey3(){

        if (MainActivity.isTutorialActive()){

            this.tutorial.a();
            keyListener.onTutorialKey3Pressed();
        }
    }

    /**
     * Key 9 ends its own step the same way, through onTutorialKey9Pressed.
     */
    private void dismissAndNotifyKey9(){

        if (MainActivity.isTutorialActive()) {

            this.tutorial.a();
            keyListener.onTutorialKey9Pressed();
        }
    }

    /**
     * Reached from key 6 at stage 2: moves on to the second key-0 tutorial, which sets key0Step to
     * 2.
     */
    private void dismissAndShowKey0SecondTutorial(){

        if (MainActivity.isTutorialActive()) {
            this.tutorial.a();
            this.showKey0SecondTutorial();
        }

    }

    /**
     * Reached from key 4: moves on to the third key-0 tutorial, which sets key0Step to 3.
     */
    private void dismissAndShowKey0ThirdTutorial(){

        if (MainActivity.isTutorialActive()) {
            this.tutorial.a();
            this.showKey0ThirdTutorial();

        }

    }

    /**
     * Example: after showKey6SecondTutorial, key6Step is 2, so a key-6 press in tutorial mode
     * calls a() and shows the second key-0 tutorial; at stage 0 the press only sends "6". The
     * stage is not changed here.
     */
    private void handleKey6Press(){

        if (key6Step == 1){
            this.dismissAndShowKey0Tutorial();

        }else if (key6Step == 2){

            this.dismissAndShowKey0SecondTutorial();
        }
    }

    /**
     * Stages map one-to-one: key0Step 1, 2 and 3 call the first, second and third notify helper,
     * and 0 does nothing. key0Step is not reset here, so it moves only when the next key-0 show
     * method runs or the view is recreated.
     */
    private void handleKey0Press(){

        if (key0Step == 1){

            this.dismissAndNotifyStep1();

        }else if (key0Step == 2){

                this.dismissAndNotifyStep2();

        }else if (key0Step == 3){

                this.dismissAndNotifyStep3();

        }


    }

    //endregion
}
