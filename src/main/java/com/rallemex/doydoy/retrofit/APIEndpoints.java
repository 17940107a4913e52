package com.rallemex.doydoy.retrofit;

import com.rallemex.doydoy.model.Menu;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Retrofit side of the API, resolved against PublicData.EndPoints.API_URL + "/".
 */
public interface APIEndpoints {

    @GET("?action=get_menus")
    Call<List<Menu>> getMenus(@Query("res_id") String restaurantId);
}
