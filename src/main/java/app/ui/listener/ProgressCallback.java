/*
 * Callbacks for cancelling, and for selecting or confirming an option by index.
 */
package app.ui.listener;

public interface ProgressCallback {

    void onCancel();
    void onOptionSelected(int index);
    void onOptionConfirmed(int index);
}
