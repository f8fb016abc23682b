/*
 * Reports a Volley request's outcome: a boolean result, a JSON array result, or the error.
 */
package com.dalmetra.app.listener;

import com.android.volley.VolleyError;

import org.json.JSONArray;

public interface VolleyCallback {
    void onSuccess(boolean result);

    void onSuccess(JSONArray result);

    void onError(VolleyError error);
}
