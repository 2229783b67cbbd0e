/*
 * Builds one GET or POST to the server and runs it asynchronously on a shared OkHttp client. The
 * setters fill in the path, the listener with an optional DATA class, and a refresh view; get or
 * post then build the request and hand it to send. send may show a loading dialog and enqueues the
 * call. The OkHttp thread parses the body into an XModel, and deliver moves to the main thread to
 * dismiss the dialog, stop the spinner and route the model through NetStateHandler. Set the
 * interface and the listener before calling get or post.
 */
package com.dorvevia.loversign.service.core.network.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.service.core.network.helper.BaseListener;
import com.dorvevia.loversign.service.core.network.helper.NetStateHandler;
import com.dorvevia.loversign.service.core.network.helper.RequestState;
import com.dorvevia.loversign.service.core.network.helper.XInterceptor;
import com.dorvevia.loversign.service.core.network.model.NetState;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to the app's server (ConfigConstant.getServerUrl() + the interface path): GET with
 * the parameters as query, or POST with them as a form. The answer is read into XModel, its DATA
 * as the class given to setListener, and handed through NetStateHandler to the listener on the
 * main thread. With showDialog, a loading dialog covers the current screen until the answer comes.
 */
public class LoverLoad<T> {
    /**
     * One client serves every request, so connections and the XInterceptor are shared; a connect
     * that takes over 15 s or a read over 30 s ends in onFailure.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(new XInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * OkHttp runs its callbacks on its own threads, so results are posted through this handler to
     * the main looper before touching views.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public interface IListener<T> {
        void onCallBack(XModel<T> aT);

        /**
         * The request did not reach a model to read (transport failure, token expiry…).
         */
        default void onError(RequestState aState) {
        }
    }

    /**
     * Null, or a context that is not an Activity, makes send look up the current activity at the
     * moment the request is sent.
     */
    private final Context mContext;
    private String mInterface;
    private Class<T> mClass;
    private IListener<T> mListener;
    private SwipeRefreshLayout mRefreshView;

    public LoverLoad() {
        this(null);
    }

    /**
     * aContext: the screen whose loading dialog shows; by default the current screen.
     */
    public LoverLoad(Context aContext) {
        mContext = aContext;
    }

    public LoverLoad<T> setInterface(String aInterface) {
        mInterface = aInterface;
        return this;
    }

    public LoverLoad<T> setListener(IListener<T> aListener) {
        mListener = aListener;
        return this;
    }

    /**
     * aClass: the entity that DATA is read into; the request takes its type.
     */
    @SuppressWarnings("unchecked")
    public <E> LoverLoad<E> setListener(Class<E> aClass, IListener<E> aListener) {
        // The cast only retypes this same object, which generic erasure allows, so path and
        // refresh view set earlier are kept.
        LoverLoad<E> load = (LoverLoad<E>) this;
        load.mClass = aClass;
        load.mListener = aListener;
        return load;
    }

    /**
     * A pull-to-refresh view whose spinner stops when the answer comes.
     */
    public LoverLoad<T> bindRefreshView(SwipeRefreshLayout aRefreshView) {
        mRefreshView = aRefreshView;
        return this;
    }

    public void get(boolean showDialog) {
        get(Collections.<String, Object>emptyMap(), showDialog);
    }

    public void get(Map<String, ?> aParams, boolean showDialog) {
        HttpUrl.Builder url = HttpUrl.get(ConfigConstant.getServerUrl() + mInterface).newBuilder();
        for (Map.Entry<String, ?> e : aParams.entrySet()) {
            // Each value goes through String.valueOf, so a null value is sent as the text "null";
            // the builder encodes it for the query.
            url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        send(new Request.Builder().url(url.build()).get().build(), showDialog);
    }

    public void post(Map<String, ?> aParams) {
        post(aParams, false);
    }

    public void post(Map<String, ?> aParams, boolean showDialog) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> e : aParams.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        send(new Request.Builder().url(ConfigConstant.getServerUrl() + mInterface).post(form.build()).build(), showDialog);
    }

    private void send(Request aRequest, boolean showDialog) {
        // The activity is chosen when the request is sent, not when this object was built.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : ActivityManager.getInstance().currentActivity();
        // No dialog when none was asked for, when there is no activity, or when it is finishing,
        // so the dialog never opens on a closing screen.
        XDialog dialog = showDialog && activity != null && !activity.isFinishing() ? XDialog.create(activity) : null;
        if (dialog != null) dialog.show();
        sClient.newCall(aRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XModel<T> model = new XModel<>();
                // A transport failure yields an empty model: CODE, DESC and DATA stay null, and
                // only the net state carries the network-error code, -2.
                model.setNetState(new NetState(RequestState.STATE_NETWORK_ERROR.code));
                deliver(model, dialog);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                XModel<T> model;
                // try-with-resources closes the response whether the body parses or not.
                try (Response r = response) {
                    model = parse(r.body().string());
                } catch (RuntimeException e) {
                    // A body that is not a JSON object, or that Gson cannot read, gives a null
                    // model, which is still delivered so the dialog and spinner stop.
                    model = null;
                } catch (IOException e) {
                    // An IOException while reading the body is treated like a transport failure.
                    onFailure(call, e);
                    return;
                }
                if (model != null) model.setNetState(new NetState(RequestState.STATE_REQUEST_SUCCESS.code));
                deliver(model, dialog);
            }
        });
    }

    private XModel<T> parse(String aBody) {
        // DATA is taken out first because XModel.class carries no type argument, so Gson could not
        // read DATA into the caller's entity. It is read separately into mClass instead. For
        // example, {"CODE":"200","DESC":"ok","DATA":{…}} becomes a model with code "200" and data
        // of the type mClass.
        JsonObject json = JsonParser.parseString(aBody).getAsJsonObject();
        JsonElement data = json.remove("DATA");
        XModel<T> model = ConfigConstant.buildGson().fromJson(json, XModel.class);
        // A missing or JSON-null DATA leaves data null, and so does a listener set without a
        // class.
        if (data != null && !data.isJsonNull()) {
            model.setData(mClass == null ? null : ConfigConstant.buildGson().fromJson(data, mClass));
        }
        return model;
    }

    private void deliver(XModel<T> aModel, XDialog aDialog) {
        sHandler.post(() -> {
            // isShowing skips a dialog that was already dismissed elsewhere.
            if (aDialog != null && aDialog.isShowing()) aDialog.dismiss();
            if (mRefreshView != null) mRefreshView.setRefreshing(false);
            // A null listener goes to NetStateHandler as null; otherwise this adapter forwards
            // both callbacks, so IListener's empty default onError applies when the caller did not
            // override it.
            NetStateHandler.Companion.proxy(mListener == null ? null : new BaseListener<T>() {
                @Override public void onCallBack(XModel<T> aT) {
                    mListener.onCallBack(aT);
                }
                @Override public void onError(RequestState aState) {
                    mListener.onError(aState);
                }
            }, aModel);
        });
    }
}
