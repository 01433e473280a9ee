/*
 * Makes service methods declared as Response<T> run on the caller's thread and return only
 * successful answers, turning transport and HTTP failures into GalvotorError.
 */
package com.galvotor.api;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets GalvotorService methods return Response&lt;T&gt;: the call runs at once on the calling
 * thread, and anything but a 2xx answer throws GalvotorError.
 */
class SyncCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null lets Retrofit try other adapter factories; a raw Response without a type
        // argument is also declined.
        if (getRawType(returnType) != Response.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For Response<List<EventDTO>> this is List<EventDTO>, the type the Gson converter decodes
        // the body into.
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Response<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public Response<Object> adapt(Call<Object> call) {
                Response<Object> response;
                try {
                    response = call.execute();
                } catch (IOException e) {
                    throw new GalvotorError(e);
                }
                // isSuccessful is true only for codes 200 to 299.
                if (!response.isSuccessful()) {
                    throw new GalvotorError(response);
                }
                return response;
            }
        };
    }
}
