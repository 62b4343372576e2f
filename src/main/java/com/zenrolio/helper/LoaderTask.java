/*
 * Loads the categories through CategoryStore.loadCategories on an AsyncTask background thread,
 * then calls the listener's complete method on the main thread. load does nothing while the
 * loading flag is set; onPreExecute sets the flag and onPostExecute clears it before notifying the
 * callback.
 */
package com.zenrolio.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.zenrolio.mehndidesigns.CategoryStore;

import app.ui.listener.CompleteListener;

public class LoaderTask {

    Context context;
    CompleteListener callback;

    boolean loading = false;


    public LoaderTask(Context context, CompleteListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @SuppressLint("StaticFieldLeak")
    public void load() {
        if(!loading) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    loading = true;
                }

                @Override
                protected String doInBackground(Void... params) {
                    CategoryStore.loadCategories(context);
                    // The returned string is ignored; onPostExecute only clears the flag and
                    // signals completion.
                    return "";
                }

                @Override
                protected void onPostExecute(String found) {
                    loading = false;
                    callback.complete();
                }
            }.execute();
        }
    }

}
