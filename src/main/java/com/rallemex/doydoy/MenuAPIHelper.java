/*
 * Builds a Retrofit client for the menu endpoints and fetches the configured restaurant's menu
 * list asynchronously. On success it logs the list size, and on failure it logs the error message.
 */
package com.rallemex.doydoy;

import android.util.Log;

import com.rallemex.doydoy.model.Menu;
import com.rallemex.doydoy.publicdata.PublicData;
import com.rallemex.doydoy.retrofit.APIEndpoints;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MenuAPIHelper {
    private static final String TAG = MenuAPIHelper.class.getSimpleName();
    /**
     * Created once per helper instance. A "/" is appended because Retrofit requires a base URL
     * that ends with a slash.
     */
    public final APIEndpoints mAPIEndpoints = new Retrofit.Builder()
            .baseUrl(PublicData.EndPoints.API_URL + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(APIEndpoints.class);

    public void getJSONArrayMethod(){
        // The restaurant id is sent as text. enqueue returns at once, and one of the two callbacks
        // runs later with the result.
        mAPIEndpoints.getMenus(String.valueOf(PublicData.DOYDOY_RESTAURANT_ID)).enqueue(new Callback<List<Menu>>() {
            @Override
            public void onResponse(Call<List<Menu>> call, Response<List<Menu>> response) {
                if(response.isSuccessful()){
                    List<Menu> list = response.body();
                    Log.i(TAG,list.size() + " kmekmdkemdekf");
                }
            }

            @Override
            public void onFailure(Call<List<Menu>> call, Throwable t) {
                Log.e(TAG,t.getLocalizedMessage());
            }
        });
    }
}
