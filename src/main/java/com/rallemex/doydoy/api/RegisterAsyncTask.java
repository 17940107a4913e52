/*
 * Submits a registration request off the main thread and reports to a RegisterCallback taken from
 * the Context. The constructor casts the Context to RegisterCallback only when it is a
 * RegisterActivity; otherwise the callback stays null. doInBackground returns
 * ApiService.get(params[0]), or null after an IOException, and onPostExecute parses the body with
 * RegisterResponse.
 */
package com.rallemex.doydoy.api;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rallemex.doydoy.R;
import com.rallemex.doydoy.activities.RegisterActivity;
import com.rallemex.doydoy.callbacks.RegisterCallback;

import java.io.IOException;

import org.json.JSONException;

public class RegisterAsyncTask extends AsyncTask<String, String, String> {

    private Context mContext;
    private RegisterCallback mRegisterCallback;

    /**
     * The context must be a RegisterActivity, because every result path calls mRegisterCallback
     * without a null check.
     */
    public RegisterAsyncTask(Context context) {
        mContext = context;

        if (mContext instanceof RegisterActivity) {
            mRegisterCallback = (RegisterCallback) context;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return ApiService.get(params[0]);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        try {
            RegisterResponse response = new RegisterResponse(s);
            mRegisterCallback.onRegisterResponse(response.getRegister());

        } catch (JSONException e) {
            e.printStackTrace();
            mRegisterCallback.onRegisterFailedResponse(true);
        } catch (NullPointerException e) {
            // A NullPointerException shows a toast before the failure callback, whereas the
            // JSONException path only prints the stack trace.
            Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            mRegisterCallback.onRegisterFailedResponse(true);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mRegisterCallback.onRegisterFailedResponse(true);
    }

}
