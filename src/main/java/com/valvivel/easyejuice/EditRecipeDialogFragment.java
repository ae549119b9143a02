/*
 * Dialog that asks whether to overwrite the current recipe or save it as a new one, with a
 * checkbox to delete the recipe's comment. onCreate reads the comment from the arguments,
 * onCreateView wires the buttons, and onActivityCreated, which runs after both, hides the comment
 * row when the comment is blank. Both save buttons pass the checkbox state to the host's
 * EditRecipeListener and then dismiss; all three buttons vibrate for 20 ms first.
 */
package com.valvivel.easyejuice;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditRecipeDialogFragment extends DialogFragment {
    ImageView botonGuardar;
    ImageView botonNueva;
    Button botonCancel;
    TextView textoComment;
    CheckBox checkComment;
    LinearLayout layoutComment;
    String comentario;
    Vibrator vibrator;

    /**
     * Read at click time, so the flag reported is the checkbox state at the moment a save button
     * is pressed.
     */
    private boolean isDeleteCommentChecked() {
        return checkComment.isChecked();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // trim() makes a whitespace-only comment count as empty and hides the row; comentario
        // comes from the arguments, so the "elCometin" argument must be set.
        if (comentario.trim().equals("")) {
            layoutComment.setVisibility(View.GONE);
        } else {
            layoutComment.setVisibility(View.VISIBLE);
            textoComment.setText(comentario);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comentario = getArguments().getString("elCometin");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogo_editar_receta, container);
        // The title feature has to be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        botonGuardar = view.findViewById(R.id.imageViewSobreescribirReceta);
        botonNueva = view.findViewById(R.id.imageViewSalvarRecetaComoNueva);
        botonCancel = view.findViewById(R.id.botonCancelarGuardarOModificarReceta);
        layoutComment = view.findViewById(R.id.linearDelComent);
        checkComment = view.findViewById(R.id.checkDelComent);
        textoComment = view.findViewById(R.id.textoDelComent);
        botonGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is cast to EditRecipeListener on every click, so a host that
                // does not implement it throws ClassCastException here.
                vibrator.vibrate(20);
                ((EditRecipeListener) getActivity()).onOverwriteRecipe(isDeleteCommentChecked());
                dismiss();
            }
        });
        botonNueva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                ((EditRecipeListener) getActivity()).onSaveAsNewRecipe(isDeleteCommentChecked());
                dismiss();
            }
        });
        botonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(20);
                // Cancel only dismisses, so the host is told nothing.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after the dialog window exists, and the width is reapplied on each resume.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Let the dialog fill the full screen width
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    public interface EditRecipeListener {
        void onOverwriteRecipe(boolean deleteComment);
        void onSaveAsNewRecipe(boolean deleteComment);
    }
}
