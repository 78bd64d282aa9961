/*
 * Shows at most one dialog across all instances, because the open dialog lives in a static field
 * that every show replaces. Each dialog also stores a Runnable that rebuilds it. release can then
 * take the dialog away with the view, and start, after attach, can show it again. Answering or
 * cancelling clears that Runnable. attach must run before save or edit: both do nothing without a
 * root, and the buttons call the listener set there.
 */
package com.drarerio.android.savedSearches;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.network.api.models.search.SavedSearchModel;
import com.drarerio.android.network.api.models.search.SearchFilters;

/**
 * The dialogs of saving a search (naming it) and of a saved one (unsaving it), and signing in to
 * save. The choices go to a {@link SavedSearchListener}. One dialog is open at a time.
 */
public class SavedSearchInteractions {

    /** The request code the sign-in to save a search answers with. */
    public static final int REQUEST_CODE_LOGIN = 8014;

    /** Receives what the user chose in the dialogs. */
    public interface SavedSearchListener {
        void onSaveSearchRequested(String name, SearchFilters filters);

        /** The user chose to unsave the saved search. */
        void onSavedSearchOpened(SavedSearchModel model);

        /** The dialog closed without a change. */
        void onSavedSearchDeleted(SavedSearchModel model);
    }

    /**
     * The field is static, so a dialog opened by one instance is closed by the next show or
     * release from any instance.
     */
    private static Dialog currentDialog;

    private ViewGroup root;
    private SavedSearchListener listener;
    /** Opens the dialog that was taken away with the screen's view, if the user had not answered. */
    private Runnable pendingDialog;

    public void attach(ViewGroup root, SavedSearchListener listener) {
        this.root = root;
        this.listener = listener;
    }

    /** Shows the dialog that release() took away before it was answered. */
    public void start() {
        Runnable dialog = pendingDialog;
        // Requiring currentDialog to be null keeps start from opening a second copy over a dialog
        // that is still showing.
        if (dialog != null && currentDialog == null && root != null) {
            dialog.run();
        }
    }

    /** Asks for the name to save the search with, [name] suggested. */
    public void save(String name, SearchFilters filters) {
        if (root == null) {
            return;
        }
        // The Runnable is stored before showing. If release then takes the dialog away unanswered,
        // start can rebuild it with the same suggested name.
        pendingDialog = () -> save(name, filters);
        Context context = root.getContext();
        EditText nameInput = new EditText(context);
        nameInput.setId(R.id.srp_save_search_name);
        nameInput.setSingleLine(true);
        nameInput.setText(name);
        show(new AlertDialog.Builder(context)
                .setTitle(R.string.srp_save_search_title)
                .setView(nameInput)
                .setPositiveButton(R.string.srp_save_search_save, (dialog, which) -> {
                    pendingDialog = null;
                    String entered = nameInput.getText().toString().trim();
                    // A blank entry falls back to the suggested name. For example, "  " trims to
                    // empty and saves as name, while " Lake " saves as "Lake".
                    listener.onSaveSearchRequested(entered.isEmpty() ? name : entered, filters);
                })
                .setNegativeButton(R.string.srp_save_search_cancel, (dialog, which) -> cancelled(null))
                .setOnCancelListener(dialog -> cancelled(null))
                .create());
    }

    /** Offers to unsave the saved search [model]. */
    public void edit(SavedSearchModel model) {
        if (root == null) {
            return;
        }
        pendingDialog = () -> edit(model);
        show(new AlertDialog.Builder(root.getContext())
                .setTitle(R.string.srp_saved_search_title)
                .setMessage(R.string.srp_unsave_search_message)
                .setPositiveButton(R.string.srp_unsave_search, (dialog, which) -> {
                    pendingDialog = null;
                    listener.onSavedSearchOpened(model);
                })
                .setNegativeButton(R.string.srp_save_search_cancel, (dialog, which) -> cancelled(model))
                .setOnCancelListener(dialog -> cancelled(model))
                .create());
    }

    private void cancelled(SavedSearchModel model) {
        pendingDialog = null;
        listener.onSavedSearchDeleted(model);
    }

    private static void show(Dialog dialog) {
        release();
        currentDialog = dialog;
        // Clears the field only if it still holds this dialog, so a late dismiss of an older
        // dialog cannot drop the newer one.
        dialog.setOnDismissListener(d -> {
            if (currentDialog == d) {
                currentDialog = null;
            }
        });
        dialog.show();
    }

    /** Opens the sign-in screen; the fragment gets its answer with REQUEST_CODE_LOGIN. */
    @SuppressWarnings("deprecation")
    public static void requestLogin(Fragment fragment, LoginActivity.LoginSource source) {
        // requireContext throws when the fragment is not attached.
        fragment.startActivityForResult(LoginActivity.createIntent(fragment.requireContext(), source), REQUEST_CODE_LOGIN);
    }

    /** Takes the open dialog away, e.g. with the screen's view. */
    public static void release() {
        Dialog dialog = currentDialog;
        currentDialog = null;
        if (dialog != null) {
            // pendingDialog is left untouched, so start can show this dialog again. dismiss does
            // not fire the cancel listener, so the SavedSearchListener hears nothing.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
