package com.galvotor.api;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed API call: a non-2xx answer (with the server's error body), or no answer at all
 * (code 0).
 */
public class GalvotorError extends RuntimeException {
    private final int mCode;
    private final String mErrorBody;

    public GalvotorError(Response<?> response) {
        super("HTTP " + response.code());
        mCode = response.code();
        String body = null;
        try {
            body = response.errorBody() == null ? null : response.errorBody().string();
        } catch (IOException e) {
            // the status alone is known
        }
        mErrorBody = body;
    }

    public GalvotorError(IOException cause) {
        super(cause.toString(), cause);
        mCode = 0;
        mErrorBody = null;
    }

    public int getCode() {
        return mCode;
    }

    public String getErrorBody() {
        return mErrorBody;
    }

    public boolean isClientError() {
        return mCode >= 400 && mCode < 500;
    }

    public boolean isUnauthorizedError() {
        return mCode == 401;
    }

    @Override
    public String toString() {
        return super.toString() + (mErrorBody == null ? "" : ": " + mErrorBody);
    }
}
