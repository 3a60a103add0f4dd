package com.sy277.app.audit.vm.game;

import android.app.Application;

import com.bytedance.bdtracker.AuditGameRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

import java.util.TreeMap;

/**
 * 审核游戏 ViewModel
 */
public class AuditGameViewModel extends AbsViewModel<AuditGameRepository> {

    public AuditGameViewModel(Application application) {
        super(application);
    }

    /**
     * Each loader forwards only when mRepository is set; otherwise the callback never runs.
     */
    public void loadGameList(int size, int page, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(size, page, callback);
        }
    }

    public void loadGameListByType(int type, int size, int page, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(type, size, page, callback);
        }
    }


    /**
     * a, b and c are overloads told apart by parameter count. (int, RequestCallback) and (int, int, RequestCallback) reach
     * different methods.
     */
    public void loadGameInfo(int gameId, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(gameId, callback);
        }
    }


    public void loadGameSettings(int gameId, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(gameId, callback);
        }
    }

    public void loadGameSettingsPage(int size, int page, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(size, page, callback);
        }
    }

    public void loadGameSettingsByType(int type, int size, int page, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(type, size, page, callback);
        }
    }

    public void loadGameExtra(int gameId, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.c(gameId, callback);
        }
    }

    public void loadGameExtraByType(int type, int size, int page, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.c(type, size, page, callback);
        }
    }

    /**
     * A TreeMap keeps the parameters ordered by key before they are passed on.
     */
    public void searchGames(TreeMap<String, String> stringHashMap, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(stringHashMap, callback);
        }
    }
}
