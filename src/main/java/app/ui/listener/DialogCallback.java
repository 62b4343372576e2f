package app.ui.listener;

/**
 * Answers DialogHelper's two buttons: onPositive for the positive button, onNegative for the
 * negative one.
 */
public interface DialogCallback {

    void onPositive();
    void onNegative();
}
