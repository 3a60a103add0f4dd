/*
 * Exposes GameRepository's requests to the game pages. Each method passes its arguments straight
 * through in the same order and drops the call when no repository is set. shareInvite's answer
 * comes back as a post under eventKey rather than through a callback. refreshUserState goes
 * through the base class's requestWithUser instead of the repository.
 */
package com.sy277.app.core.vm.game;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentListVo;
import com.sy277.app.core.data.model.game.GameCollectionVo;
import com.sy277.app.core.data.model.game.GameDataVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.game.GetCardInfoVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.vm.BaseViewModel;

/** The game pages' view model: home lists, search, collections and the game detail page. */
public class GameViewModel extends BaseViewModel<GameRepository> {

    public GameViewModel(Application application) {
        super(application);
    }

    public void getGameList(int gameType, int page, int pageCount, RequestCallback<GameListVo> callback) {
        // mRepository can be null, so every forwarding method checks it first; a dropped call
        // never reaches the callback.
        if (mRepository != null) mRepository.getGameList(gameType, page, pageCount, callback);
    }

    public void searchGames(String keyword, int page, int pageCount, RequestCallback<GameListVo> callback) {
        if (mRepository != null) mRepository.searchGames(keyword, page, pageCount, callback);
    }

    public void getGameCollectionList(int collectionId, RequestCallback<GameCollectionVo> callback) {
        // The only method whose repository target has a different name (getGameCollection).
        if (mRepository != null) mRepository.getGameCollection(collectionId, callback);
    }

    public void getGameDetail(int gameId, RequestCallback<GameDataVo> callback) {
        if (mRepository != null) mRepository.getGameDetail(gameId, callback);
    }

    public void getTradeList(int gameId, int page, int pageCount, RequestCallback<TradeGoodInfoListVo> callback) {
        if (mRepository != null) mRepository.getTradeList(gameId, page, pageCount, callback);
    }

    public void getComments(int gameId, int page, int pageCount, RequestCallback<CommentListVo> callback) {
        if (mRepository != null) mRepository.getComments(gameId, page, pageCount, callback);
    }

    public void addFavorite(int gameId, int sourcePage, RequestCallback<BaseVo> callback) {
        // sourcePage is forwarded as is and ends up in the request's source field.
        if (mRepository != null) mRepository.addFavorite(gameId, sourcePage, callback);
    }

    public void removeFavorite(int gameId, RequestCallback<BaseVo> callback) {
        if (mRepository != null) mRepository.removeFavorite(gameId, callback);
    }

    public void getCardInfo(int gameId, int cardId, RequestCallback<GetCardInfoVo> callback) {
        if (mRepository != null) mRepository.getCardInfo(gameId, cardId, callback);
    }

    public void getCardDetail(int gameId, int cardId, RequestCallback<GetCardInfoVo> callback) {
        if (mRepository != null) mRepository.getCardDetail(gameId, cardId, callback);
    }

    public void sendComment(int parentCid, String content, String toName, RequestCallback<BaseVo> callback) {
        // A null toName is allowed; the repository then omits to_name.
        if (mRepository != null) mRepository.sendComment(parentCid, content, toName, callback);
    }

    public void likeComment(int cid, RequestCallback<BaseVo> callback) {
        if (mRepository != null) mRepository.likeComment(cid, callback);
    }

    /** Fetches the invite data and posts it under eventKey (the page's stat tag). */
    public void shareInvite(String eventKey) {
        if (mRepository != null) mRepository.shareInvite(eventKey);
    }

    /** The signed-in user changed: fetch the user again (get_userinfo). */
    public void refreshUserState(int source) {
        // Unlike the other methods, this one does not check mRepository before making its call.
        requestWithUser();
    }
}
