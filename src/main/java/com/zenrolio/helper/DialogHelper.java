/*
 * Shows AlertDialogs with a tinted title from one shared instance: a confirm dialog built from a
 * string map, and a list dialog for picking one option. buildDialogParams fills the four keys that
 * showDialog reads, so both must use the same key names. Both show methods tint the title with
 * colorPrimary and store the dialog they create in the dialog field. They report button presses or
 * taps through the caller's callback, which may be null.
 */
package com.zenrolio.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.ui.adapter.OptionListAdapter;
import app.ui.listener.DialogCallback;
import app.ui.listener.ProgressCallback;

import com.zenrolio.mehndidesigns.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DialogHelper {

    /**
     * Created on the first call to getInstance and reused after that, so dialog and selectedOption
     * are shared by every caller.
     */
    private static DialogHelper instance;
    /**
     * Holds the most recently shown dialog; each show call replaces it.
     */
    private AlertDialog dialog;
    private int selectedOption = 0;

    public static DialogHelper getInstance() {
        if (instance == null)
            instance = new DialogHelper();
        return instance;
    }

    public HashMap<String, String> buildDialogParams(String positiveValue, String negativeValue, String dialogTitle, String dialogMessage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("positive_value", positiveValue);
        params.put("negative_value", negativeValue);
        params.put("dialog_title", dialogTitle);
        params.put("dialog_message", dialogMessage);
        return params;
    }

    /**
     * Shows nothing when the context is null or when the message or positive text is null or
     * empty; the title and the negative button are optional. For example, params from
     * buildDialogParams("OK", "", "Title", "Sure?") give a dialog with a tinted title, the message
     * and only an OK button.
     */
    public void showDialog(Context c, boolean cancellable, HashMap<String, String> params, DialogCallback callback) {
        if (c == null)
            return;
        String dTitle = params.get("dialog_title");
        String dMessage = params.get("dialog_message");
        String pButtonText = params.get("positive_value");
        String nButtonText = params.get("negative_value");
        if (TextUtils.isEmpty(dMessage) || TextUtils.isEmpty(pButtonText))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setCancelable(cancellable);
         if (!TextUtils.isEmpty(dTitle)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(c, R.color.colorPrimary));
            SpannableStringBuilder spannable = new SpannableStringBuilder(dTitle);
            // The colour span covers the whole title, from 0 to its length.
            spannable.setSpan(colorSpan, 0, dTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setTitle(spannable);
        }
        if (!TextUtils.isEmpty(dMessage))
            builder.setMessage(dMessage);
        if (!TextUtils.isEmpty(pButtonText)) {
            builder.setPositiveButton(pButtonText, (dialog, which) -> {
                if (callback != null)
                    callback.onPositive();
            });
        }
        // An empty negative text leaves the dialog with just the positive button.
        if (!TextUtils.isEmpty(nButtonText)) {
            builder.setNegativeButton(nButtonText, (dialog, which) -> {
                if (callback != null)
                    callback.onNegative();
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns early on a null context, an empty title, or null or empty options. The
     * selectedOption argument is the index the adapter starts with as marked.
     */
    public void showOptionsDialog(Context c, boolean cancellable, boolean showButtons, String title, int selectedOption, String[] options, final ProgressCallback callback) {
        if (c == null || TextUtils.isEmpty(title) || options == null || options.length == 0)
            return;
        this.selectedOption = selectedOption;
        View view = LayoutInflater.from(c).inflate(R.layout.options_selection_view, null);
        if (view == null)
            return;
        ListView lvOptions = view.findViewById(R.id.options_lv);
        // Copied into an ArrayList because the adapter takes a list rather than an array.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(options));
        OptionListAdapter adapter = new OptionListAdapter(c, this.selectedOption, list);
        lvOptions.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setCancelable(cancellable);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(c,R.color.colorPrimary));
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);
        spannable.setSpan(colorSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setTitle(spannable);
        // With buttons, a choice is reported only when OK is pressed (onOptionConfirmed with the
        // adapter's index); Cancel reports onCancel. Without buttons, each tap reports
        // onOptionSelected at once and closes the dialog.
        if (showButtons) {
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                // Reads the adapter's current choice at the moment OK is pressed and keeps it as
                // the new selectedOption.
                this.selectedOption = adapter.getSelectedIndex();
                if (callback != null)
                    callback.onOptionConfirmed(this.selectedOption);
            });
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                if (callback != null)
                    callback.onCancel();
    });
} else {
// The listener reads the dialog field only when a tap happens, which is after the assignment below
// has run, so it dismisses this dialog.
adapter.setOnOptionSelectedListener(index -> {
        if (callback != null)
        callback.onOptionSelected(index);
        if (dialog != null)
        dialog.dismiss();
        });
        }
        // The inflated list is the dialog body, while the tinted title stays on the builder.
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
        }
}
