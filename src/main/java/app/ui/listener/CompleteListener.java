/*
 * Declares a single no-argument callback, complete(), for signalling completion.
 */
package app.ui.listener;

public interface CompleteListener {
    void complete();
}
