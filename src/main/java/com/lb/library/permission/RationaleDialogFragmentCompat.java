/*
 * Dialog fragment that shows a rationale dialog built by a RationaleDialogFactory. In onCreate the
 * factory is registered in ObjectRegistry under the class name key, and onCreateDialog fetches it
 * back from there. If nothing is found under that key, the default dialog is created instead. The
 * hosting activity is held from onAttach until onDetach clears it.
 */
package com.lb.library.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

import base.BaseActivity;

import rationale.LrcFileOperation;
import rationale.RationaleDialogFactory;

import app.core2.ObjectRegistry;

public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    public RationaleDialogFactory dialogFactory;
    public BaseActivity activity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            // Stays null when the host context is not a BaseActivity.
            activity = (BaseActivity) context;
        }
    }

    // drops the reference taken in onAttach
    @Override
    public final void onDetach() {
        super.onDetach();
        activity = null;
    }

    // puts the factory into the registry, from where onCreateDialog fetches it
    @Override
    public final void onCreate(Bundle bundle) {
        ObjectRegistry.register(dialogFactory, "RationaleDialogFragmentCompat");
        super.onCreate(bundle);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        dialogFactory = (RationaleDialogFactory) ObjectRegistry.fetch("RationaleDialogFragmentCompat", true);
        // With no factory in the registry, the superclass builds its plain dialog.
        if (dialogFactory == null) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            // May be null if onAttach saw a context that is not a BaseActivity.
            final BaseActivity activity = this.activity;
            // A single LrcFileOperation carries the host, the activity and the factory. It is
            // passed to createDialog in both of the last two argument positions.
            final LrcFileOperation manager = new LrcFileOperation();
            manager.host = getParentFragment() == null ? requireActivity() : getParentFragment();
            manager.activity = activity;
            manager.factory = dialogFactory;
            return dialogFactory.builder.createDialog(requireActivity(), false, manager,
                    manager);
        }
    }
}
