/*
 * Counts unread messages by comparing a list fetched through MessageApi with a per-user, per-type
 * set of read ids stored as JSON. getUnreadCount refreshes the shared list only when called off
 * the main thread, blocking up to 10 s, then counts the ids missing from the stored set. a(type,
 * list) adds ids to that set and saves it. The shared list is guarded by its own monitor because
 * fetches and counts may run on different threads.
 */
package com.bytedance.bdtracker;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.App;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The signed-in user's messages: getInstance() the instance; getUnreadCount(type) asks the server for the
 * messages of type (MessageApi, msg_kefumsg) and counts those not read yet; a(type, list) marks the
 * listed messages read. getUnreadCount waits for the answer, so it is called off the main thread; on the main
 * thread it counts the list it last fetched. Read marks are kept per user in the "message_store" file.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    private static final String STORE_NAME = "message_store";
    /**
     * One list for all users and types; each successful fetch replaces it whole, and main-thread
     * counts read whatever it holds.
     */
    private final List<MessageListVo.DataBean> lastFetched = new ArrayList<>();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount(int type) {
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        // With no signed-in user there is no uid to key read marks by, so the count is 0 and no
        // request is made.
        if (user == null) return 0;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            List<MessageListVo.DataBean> fetched = fetch(user, type);
            // A null fetch from a failure or a timeout keeps the previous list, so an error does
            // not drop the count to 0.
            if (fetched != null) {
                synchronized (lastFetched) {
                    lastFetched.clear();
                    lastFetched.addAll(fetched);
                }
            }
        }
        // The read ids are loaded and parsed before the lock is taken, so the JSON work holds up
        // no other thread.
        Set<Integer> read = readIds(user, type);
        int unread = 0;
        synchronized (lastFetched) {
            for (MessageListVo.DataBean message : lastFetched) {
                // Fetched ids 1, 2 and 3 with a stored read set of {2} give a count of 2.
                if (!read.contains(message.getId())) unread++;
            }
        }
        return unread;
    }

    /** Marks messages of type read for the signed-in user. */
    public void a(int type, List<MessageListVo.DataBean> messages) {
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        if (user == null || messages == null) return;
        Set<Integer> read = readIds(user, type);
        // Because read is a Set, marking a message that is already read changes nothing.
        for (MessageListVo.DataBean message : messages) read.add(message.getId());
        // The whole set is written back, so read marks only ever grow.
        store().putString(key(user, type), new Gson().toJson(read));
    }

    /** The server's list, or null when it does not answer within 10 s. */
    private List<MessageListVo.DataBean> fetch(UserInfoVo.DataBean user, int type) {
        // The latch turns the callback request into a blocking call; both the success and the
        // failure callback count it down.
        CountDownLatch done = new CountDownLatch(1);
        List<MessageListVo.DataBean> result = new ArrayList<>();
        // A one-element array lets the anonymous callback set a flag, since it can only capture
        // effectively final locals.
        boolean[] ok = {false};
        MessageApi api = new MessageApi();
        api.getKefuMessage(user.getUsername(), type, new DataCallback<MessageListVo>() {
            @Override
            public void a(MessageListVo vo) {
                if (vo != null && vo.isStateOK()) {
                    ok[0] = true;
                    if (vo.getData() != null) result.addAll(vo.getData());
                }
                done.countDown();
            }

            @Override
            public void a(String msg) {
                done.countDown();
            }
        });
        try {
            // The await result is ignored; after a timeout with no answer ok[0] is still false,
            // and null is returned.
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it.
            Thread.currentThread().interrupt();
        } finally {
            // close is called however the wait ended: answer, timeout or interrupt.
            api.close();
        }
        // An OK answer with no data gives an empty list, which then counts as 0 unread; any other
        // outcome gives null.
        return ok[0] ? result : null;
    }

    private Set<Integer> readIds(UserInfoVo.DataBean user, int type) {
        String json = store().getString(key(user, type));
        Set<Integer> ids = json == null ? null : new Gson().fromJson(json, new TypeToken<Set<Integer>>() {
        }.getType());
        // An absent key or stored JSON null gives an empty mutable set that a(type, list) can add
        // to.
        return ids == null ? new HashSet<>() : ids;
    }

    private static KeyValueStore store() {
        // A new wrapper on the application context each call, so the manager holds no context of
        // its own.
        return new KeyValueStore(App.getInstance(), STORE_NAME);
    }

    private static String key(UserInfoVo.DataBean user, int type) {
        // uid 42 and type 1 give read_42_1, so users of one device keep separate read marks.
        return "read_" + user.getUid() + "_" + type;
    }
}
