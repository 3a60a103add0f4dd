/*
 * Fetches the signed-in user's messages of a given type through MessageApi, keyed by the username
 * held in UserInfoModel.
 */
package com.sy277.app.core.vm.message;

import android.app.Application;

import com.bytedance.bdtracker.MessageApi;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.data.model.message.MessageListVo;

/** The signed-in user's messages, through MessageApi (msg_kefumsg). */
public class MessageViewModel extends AbsViewModel<MessageApi> {

    public MessageViewModel(Application application) {
        super(application);
    }

    /** The messages of type (1: customer service) of the signed-in user; nothing when signed out. */
    public void getMessages(int type, DataCallback<MessageListVo> callback) {
        // Both checks come first: without a repository or a signed-in user nothing is sent and the
        // callback is not called, and the username is read only after login is confirmed.
        if (mRepository != null && UserInfoModel.getInstance().isLogin()) {
            mRepository.getKefuMessage(UserInfoModel.getInstance().getUserInfo().getUsername(), type, callback);
        }
    }
}
