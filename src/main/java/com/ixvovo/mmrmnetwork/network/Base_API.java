package com.ixvovo.mmrmnetwork.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmnetwork.helper.BaseNetworkReflectHelper;
import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.wmaapikit.common.ApiException;
import com.ixvovo.wmaapikit.common.IgnoreException;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.pelmelia.aesjni.Encrypt;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import reactive.ApiObservable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the API clients: builds their Retrofit, signs and encrypts each request body, and checks
 * each response's result code before the callback sees it.
 *
 * Wire format. Every call is a POST of a JSON GeneralSignBody:
 *   application_id, app_id, application_version, device_uuid, timestamp (ms): plain text;
 *   params: Encrypt.encode of the JSON {"member_access_token": token, "request_parameter": {...}}
 *     with the params key, i.e. Base64(16-byte IV || AES-128/CBC/PKCS5 ciphertext), AES key = the
 *     first 16 bytes of SHA-256(params key); a body without a token leaves member_access_token out;
 *   signature: lowercase hex HMAC-SHA256, keyed with the body key, of
 *     application_id|app_id|application_version|device_uuid|timestamp|params.
 * The answer is plain JSON {"rc", "rm", "rmDetail", "results"}; rc "C01" is success.
 */
public abstract class Base_API {

    public static final String SUCCESS = "C01";

    protected abstract Context getContext();

    protected abstract boolean isDebug();

    protected abstract String getServerUrl();

    protected abstract String getNetworkReflectClassName();

    protected abstract void handleResponseCode(String rmCode, String rmMsgContent);

    /** Drops the client's shared instance, so the next one reads the settings again. */
    public abstract void resetInstance();

    protected Retrofit.Builder retrofitBuilder() {
        return new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ObservableAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    protected GeneralSignBody encrypt(Object body) {
        BaseNetworkReflectHelper helper = BaseNetworkReflectHelper.create(getNetworkReflectClassName());
        Map<String, Object> request = new LinkedHashMap<>();
        if (body instanceof BaseParameterBody) {
            request.put("member_access_token", ((BaseParameterBody<?>) body).getMemberAccessToken());
            request.put("request_parameter", ((BaseParameterBody<?>) body).getRequestParameter());
        } else {
            request.put("request_parameter", body);
        }
        String params = Encrypt.encryptIfNotEmpty(getContext(), new Gson().toJson(request), helper.getParamsKey());
        String timestamp = String.valueOf(System.currentTimeMillis());
        String signed = String.join("|", helper.getApplicationID(), helper.getAppId(),
                helper.getApplicationVersion(), helper.getDeviceUUID(), timestamp, params);
        return new GeneralSignBody(helper.getApplicationID(), helper.getAppId(), helper.getApplicationVersion(),
                helper.getDeviceUUID(), timestamp, params, hmacSha256Hex(helper.getBodyKey(), signed));
    }

    private static String hmacSha256Hex(String key, String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void toSubscribe(Observable call, ApiCallback callback) {
        toSubscribe(call, callback, true);
    }

    /**
     * Only "C01" passes. A token code goes to handleResponseCode (when isDealWithException) and
     * ends the call silently; any other code fails the call with an ApiException.
     */
    protected void toSubscribe(Observable call, ApiCallback callback, boolean isDealWithException) {
        call
                .subscribeOn(Schedulers.io())
                .map(result -> checkResult((BaseResponse) result, isDealWithException))
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    private BaseResponse checkResult(BaseResponse response, boolean isDealWithException) {
        String rmCode = response.getRc();
        String rmMsgContent = isDebug()
                ? String.format("%s\n%s", response.getRm(), response.getRmDetail())
                : response.getRm();
        if (SUCCESS.equals(rmCode)) {
            return response;
        }
        if ("TOKEN_IS_EXPIRED".equals(rmCode) || "TOKEN_IS_NOT_EXIST".equals(rmCode)) {
            if (isDealWithException) {
                handleResponseCode(rmCode, rmMsgContent);
            }
            throw new IgnoreException();
        }
        throw new ApiException(rmCode, rmMsgContent);
    }

    /**
     * Lets service methods return ApiObservable: adapts the call with RxJava2's
     * Observable adapter and wraps the Observable it makes.
     */
    private static class ObservableAdapterFactory extends CallAdapter.Factory {
        private final CallAdapter.Factory rxFactory = RxJava2CallAdapterFactory.create();

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            Class<?> rawType = getRawType(returnType);
            if (rawType != ApiObservable.class) {
                return null;
            }
            Type observableType = TypeToken.getParameterized(Observable.class,
                    getParameterUpperBound(0, (java.lang.reflect.ParameterizedType) returnType)).getType();
            CallAdapter<Object, Object> rxAdapter =
                    (CallAdapter<Object, Object>) rxFactory.get(observableType, annotations, retrofit);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return rxAdapter.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    Observable<Object> observable = (Observable<Object>) rxAdapter.adapt(call);
                    return new ApiObservable<>(observable);
                }
            };
        }
    }
}
