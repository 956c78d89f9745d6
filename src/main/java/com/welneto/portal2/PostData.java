/*
 * Runs one HTTP GET off the main thread while a progress dialog shows the given message, then
 * reads the reply as a login answer. doInBackground keeps any exception in error, because only
 * onPostExecute runs on the main thread where dialogs may be shown. onPostExecute then shows an
 * error, or the reply's msg, or saves every reply field to Function's shared preferences and opens
 * MainActivity.
 */
package com.welneto.portal2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class PostData extends AsyncTask<String, Void, String> {
    Activity activity;
    Function fn;
    String message;
    ProgressDialog dialog;
    Exception error;

    public PostData(Activity a, String message) {
        activity = a;
        this.message = message;
        fn = new Function(a);
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Only the first URL is used, with the connection's default GET.
            HttpURLConnection con = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toString("UTF-8");
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        dialog.dismiss();
        try {
            // Rethrowing sends a failed request to the catch below, which shows e.toString() under
            // "Error"; a null result never reaches the JSON parser.
            if (error != null) throw error;
            JSONObject json = new JSONObject(result);
            // A reply without an id is a rejection, and its msg is shown instead.
            if (!json.has("id")) {
                fn.showMsg("Login", json.optString("msg"));
                return;
            }
            SharedPreferences.Editor edit = fn.sharedpreferences.edit();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each top-level key is stored as a string, so the saved preferences mirror the
                // reply field for field.
                edit.putString(key, json.getString(key));
            }
            edit.apply();
            activity.startActivity(new Intent(activity, MainActivity.class));
        } catch (Exception e) {
            fn.showMsg("Error", e.toString());
        }
    }
}
