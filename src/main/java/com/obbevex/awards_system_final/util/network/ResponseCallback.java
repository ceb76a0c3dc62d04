/*
 * Base callback that accepts every HTTP status code, so error responses also reach parsing.
 */
package com.obbevex.awards_system_final.util.network;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ResponseCallback extends Callback {

    @Override
    public boolean validateReponse(Response response, int id){
        // 接受所有响应码
        return true;
    }
}
