/*
 * Builds one request for each game-screen action. Each method gets a parameter map from api() with
 * the action name, adds its own fields as strings, and passes the map to send() with the class the
 * answer is read into and the caller's callback. The paged calls all send page and pagecount, and
 * the detail, trade, comment, favourite and card calls key on gameid. Only shareInvite takes no
 * caller callback; it passes its result on through postData instead.
 */
package com.sy277.app.core.vm.game;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentListVo;
import com.sy277.app.core.data.model.game.GameCollectionVo;
import com.sy277.app.core.data.model.game.GameDataVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.game.GetCardInfoVo;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.util.TreeMap;

/** The game requests: lists, search, collections, the detail page and what it does. */
public class GameRepository extends BaseRepository {

    /** A page of the home list of one game type (1 BT, 2 discount, 3 H5, 4 single-player). */
    public void getGameList(int gameType, int page, int pageCount, RequestCallback<GameListVo> callback) {
        TreeMap<String, String> params = api("game_list");
        // Numbers are sent as decimal strings; for example, gameType 3 goes out as "3".
        params.put("game_type", String.valueOf(gameType));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, GameListVo.class, callback);
    }

    public void searchGames(String keyword, int page, int pageCount, RequestCallback<GameListVo> callback) {
        TreeMap<String, String> params = api("game_search");
        // The keyword is sent as given, with no trimming here.
        params.put("kw", keyword);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, GameListVo.class, callback);
    }

    public void getGameCollection(int collectionId, RequestCallback<GameCollectionVo> callback) {
        TreeMap<String, String> params = api("game_collection");
        params.put("id", String.valueOf(collectionId));
        send(params, GameCollectionVo.class, callback);
    }

    public void getGameDetail(int gameId, RequestCallback<GameDataVo> callback) {
        TreeMap<String, String> params = api("game_detail");
        params.put("gameid", String.valueOf(gameId));
        send(params, GameDataVo.class, callback);
    }

    /** A page of the goods on sale for one game (the trading list filtered by game). */
    public void getTradeList(int gameId, int page, int pageCount, RequestCallback<TradeGoodInfoListVo> callback) {
        TreeMap<String, String> params = api("trade_goods_list");
        params.put("gameid", String.valueOf(gameId));
        // scene is fixed to normal; TransactionRepository sends the same trade_goods_list action
        // with filters the caller builds, while this call narrows it to one game.
        params.put("scene", "normal");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, TradeGoodInfoListVo.class, callback);
    }

    public void getComments(int gameId, int page, int pageCount, RequestCallback<CommentListVo> callback) {
        TreeMap<String, String> params = api("comment_list");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, CommentListVo.class, callback);
    }

    /** sourcePage: 1 the favourite button, 2 a download. */
    public void addFavorite(int gameId, int sourcePage, RequestCallback<BaseVo> callback) {
        TreeMap<String, String> params = api("game_favorite_add");
        params.put("gameid", String.valueOf(gameId));
        // sourcePage is sent under the key source.
        params.put("source", String.valueOf(sourcePage));
        send(params, BaseVo.class, callback);
    }

    public void removeFavorite(int gameId, RequestCallback<BaseVo> callback) {
        TreeMap<String, String> params = api("game_favorite_cancel");
        params.put("gameid", String.valueOf(gameId));
        send(params, BaseVo.class, callback);
    }

    /** Claims a gift card: the answer carries its code. */
    public void getCardInfo(int gameId, int cardId, RequestCallback<GetCardInfoVo> callback) {
        // card_get claims while card_detail only reads; both send the same gameid and cardid and
        // read into GetCardInfoVo, so callers can share one answer handler.
        TreeMap<String, String> params = api("card_get");
        params.put("gameid", String.valueOf(gameId));
        params.put("cardid", String.valueOf(cardId));
        send(params, GetCardInfoVo.class, callback);
    }

    /** A gift card's content and usage, with the code when the user has claimed it. */
    public void getCardDetail(int gameId, int cardId, RequestCallback<GetCardInfoVo> callback) {
        TreeMap<String, String> params = api("card_detail");
        params.put("gameid", String.valueOf(gameId));
        params.put("cardid", String.valueOf(cardId));
        send(params, GetCardInfoVo.class, callback);
    }

    public void sendComment(int parentCid, String content, String toName, RequestCallback<BaseVo> callback) {
        TreeMap<String, String> params = api("comment_reply");
        // parentCid is sent under cid as the comment being replied to.
        params.put("cid", String.valueOf(parentCid));
        params.put("content", content);
        // to_name is left out of the request entirely when null, rather than sent empty.
        if (toName != null) params.put("to_name", toName);
        send(params, BaseVo.class, callback);
    }

    public void likeComment(int cid, RequestCallback<BaseVo> callback) {
        TreeMap<String, String> params = api("comment_like");
        params.put("cid", String.valueOf(cid));
        send(params, BaseVo.class, callback);
    }

    /** The invite data to share; posted under eventKey. */
    public void shareInvite(String eventKey) {
        // Only a(InviteDataVo) is overridden here, and it posts whatever it receives under
        // eventKey, with no null or state check.
        send(api("share_invite"), InviteDataVo.class, new com.bytedance.bdtracker.DataCallback<InviteDataVo>() {
            @Override
            public void a(InviteDataVo vo) {
                postData(eventKey, vo);
            }
        });
    }
}
