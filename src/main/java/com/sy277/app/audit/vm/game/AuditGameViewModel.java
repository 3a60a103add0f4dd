/*
 * Exposes game requests as named methods. Each passes its arguments unchanged, with the callback,
 * to one of AuditGameRepository's a, b or c overloads. Results arrive only through the callback,
 * and the view model keeps no state of its own.
 */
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

    public void loadGameIndex(int gameType, int page, RequestCallback callback) {
        // A null mRepository means the request is silently dropped and the callback never runs,
        // here and in every method below.
        if (mRepository != null) {
            mRepository.a(gameType, page, callback);
        }
    }

    public void loadGameListByType(int gameType, int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(gameType, page, pageCount, callback);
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


    /**
     * This has the same (int, RequestCallback) shape as loadGameInfo and loadGameExtra; the
     * request sent depends on the repository method name, b here against a and c there.
     */
    public void loadGameCollection(int containerId, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(containerId, callback);
        }
    }

    public void loadGameCollectionPage(int containerId, int page, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(containerId, page, callback);
        }
    }

    public void loadGameCollectionPage(int containerId, int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.b(containerId, page, pageCount, callback);
        }
    }

    public void loadGameExtra(int gameId, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.c(gameId, callback);
        }
    }

    public void loadGameExtraByType(int gameType, int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.c(gameType, page, pageCount, callback);
        }
    }

    /**
     * The caller builds the search parameters, and TreeMap keeps them sorted by key.
     */
    public void searchGames(TreeMap<String, String> params, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(params, callback);
        }
    }
}
