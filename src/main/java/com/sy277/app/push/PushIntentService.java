/*
 * IntentService runs onHandleIntent on one worker thread, handling one intent after another. Each
 * intent that carries the clientid extra overwrites the stored id. An intent without that extra,
 * or a null intent, changes nothing.
 */
package com.sy277.app.push;

import android.app.IntentService;
import android.content.Intent;

import com.bytedance.bdtracker.KeyValueStore;

/**
 * Receives the push client id and keeps it under KEY_CLIENT_ID in the STORE_NAME store, where every
 * request reads it (RequestParamBuilder).
 */
public class PushIntentService extends IntentService {
    public static final String STORE_NAME = "push_store";
    public static final String KEY_CLIENT_ID = "client_id";
    public static final String EXTRA_CLIENT_ID = "clientid";

    public PushIntentService() {
        // This name is given to the service's worker thread.
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String clientId = intent == null ? null : intent.getStringExtra(EXTRA_CLIENT_ID);
        if (clientId != null) {
            new KeyValueStore(this, STORE_NAME).putString(KEY_CLIENT_ID, clientId);
        }
    }
}
