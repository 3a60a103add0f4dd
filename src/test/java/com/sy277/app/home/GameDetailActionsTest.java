/*
 * Robolectric tests of the actions on a game's detail page: writing a review, downloading, playing
 * an H5 game, opening the Q&A and download-manager pages, claiming a gift card and opening a
 * suggested game. Each test opens the page through GameDetailTest.openDetail, which returns once
 * the header shows the game's name. It then clicks views by id and waits with HomeTests.until for
 * the page, toast, dialog or list state that the server reply produces. Most actions are tried
 * first signed out, where they start the login activity, and again after HomeTests.signIn. setUp
 * and tearDown both sign out, so no test inherits another's session.
 */
package com.sy277.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.sy277.app.AppTestRunner;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.community.comment.WriteCommentsFragment;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.game.GameDownloadManagerFragment;
import com.sy277.app.newproject.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class GameDetailActionsTest {

    @Before
    public void setUp() throws Exception {
        HomeTests.startedApp();
        HomeTests.signOut();
        // Storage permissions are granted up front so the download tests meet no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        HomeTests.signOut();
    }

    /**
     * Reads and consumes the next started intent, so each check sees only what was started since
     * the last one. The result is true only when that intent names a class ending in
     * LoginActivity.
     */
    private static boolean loginStarted(FragmentHolderActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().endsWith("LoginActivity");
    }

    private static List<Object> comments(FragmentHolderActivity activity) {
        // Reads the page's commentAdapter field through HomeTests.field and copies its data, so
        // later adapter changes do not alter the returned list.
        com.sy277.app.base.BaseRecyclerAdapter<?> adapter = HomeTests.field(GameDetailTest.detail(activity), "commentAdapter");
        return new ArrayList<>(adapter.getData());
    }

    @Test
    public void writingAReviewNeedsSignInAndThePostedReviewHeadsTheComments() {
        FragmentHolderActivity activity = GameDetailTest.openDetail(103, 1, "三国战记");
        View write = activity.findViewById(R.id.tv_game_detail_share);
        // Signed out, the write button starts login instead of opening the editor.
        write.performClick();
        assertTrue(loginStarted(activity));

        HomeTests.signIn();
        write.performClick();
        HomeTests.until(() -> GameDetailTest.top(activity) instanceof WriteCommentsFragment);
        View page = GameDetailTest.top(activity).getView();
        ((EditText) page.findViewById(R.id.et_comment_content)).setText("好");
        page.findViewById(R.id.tv_comment_submit).performClick();
        HomeTests.until(() -> "点评内容不能少于5个字".equals(HomeTests.lastToast()));

        ((EditText) page.findViewById(R.id.et_comment_content)).setText("画面精美，剧情感人，推荐！");
        page.findViewById(R.id.tv_comment_submit).performClick();
        // The condition is evaluated again and again until it holds, because the post, the return
        // to the detail page and the comment reload each finish asynchronously.
        HomeTests.until(() -> GameDetailTest.top(activity) instanceof GameDetailInfoFragment && !comments(activity).isEmpty()
                && comments(activity).get(0) instanceof CommentInfoVo.DataBean
                && "画面精美，剧情感人，推荐！".equals(((CommentInfoVo.DataBean) comments(activity).get(0)).getContent()));
    }

    @Test
    public void downloadNeedsSignInAndRefusesGamesThatCannotBeDownloaded() {
        // Game 103 offers no download: signed out the click starts login, and signed in it only
        // shows a toast.
        FragmentHolderActivity denied = GameDetailTest.openDetail(103, 1, "三国战记");
        denied.findViewById(R.id.fl_download).performClick();
        assertTrue(loginStarted(denied));

        HomeTests.signIn();
        denied.findViewById(R.id.fl_download).performClick();
        assertEquals("(T ^ T) 亲亲，此游戏暂不提供下载服务呢！", HomeTests.lastToast());
        // Each of these games is refused with its own toast: 111 as an Apple game, 112 as under
        // maintenance and 113 with a download error.
        FragmentHolderActivity ios = GameDetailTest.openDetail(111, 1, "屠龙传说");
        ios.findViewById(R.id.fl_download).performClick();
        assertEquals("此为苹果游戏，请使用苹果手机下载哦！", HomeTests.lastToast());
        FragmentHolderActivity error = GameDetailTest.openDetail(112, 1, "战神无双");
        error.findViewById(R.id.fl_download).performClick();
        assertEquals("该游戏正在维护，暂停下载", HomeTests.lastToast());
        FragmentHolderActivity badUrl = GameDetailTest.openDetail(113, 1, "梦幻西游记");
        badUrl.findViewById(R.id.fl_download).performClick();
        assertEquals("_(:з」∠)_ 下载异常，请重登或联系客服看看哟~", HomeTests.lastToast());
        // The refused game 113 leaves no download record under game_113, the tag pattern the
        // successful case below uses.
        assertEquals(null, DownloadManager.getInstance().get("game_113"));
    }

    @Test
    public void downloadFetchesTheGameFromTheServerAndALoadingDownloadPauses() {
        HomeTests.signIn();
        FragmentHolderActivity activity = GameDetailTest.openDetail(101, 1, "仙剑奇缘");
        TextView text = activity.findViewById(R.id.tv_download);
        // Before any download the label reads 立即下载. After the click the file is fetched from the
        // server, and the label turns to 安装 once it finishes.
        assertEquals("立即下载", text.getText().toString());
        activity.findViewById(R.id.fl_download).performClick();
        HomeTests.until(() -> "安装".contentEquals(text.getText()));
        Progress progress = DownloadManager.getInstance().get("game_101");
        // The record is tagged game_ plus the gameid and is marked finished. It is as long as the
        // served game.apk and saved under the game's name.
        assertEquals(Progress.FINISH, progress.status);
        assertEquals(new File("stubs/server/static/game.apk").length(), new File(progress.filePath).length());
        assertEquals("仙剑奇缘", new File(progress.filePath).getName());

        // A half-done download is planted for game 102 with status LOADING and fraction 0.5, which
        // the page shows as 已下载50.00%.
        Progress loading = new Progress();
        loading.tag = "game_102";
        loading.url = AppTestRunner.SERVER.baseUrl() + "/static/game.apk";
        loading.status = Progress.LOADING;
        loading.fraction = 0.5f;
        loading.extra1 = new com.sy277.app.core.data.model.game.GameExtraVo(102, "龙城霸业", "", "");
        // replace stores the record, so the detail page opened next finds it.
        DownloadManager.getInstance().replace(loading);
        HomeTests.signIn();
        FragmentHolderActivity other = GameDetailTest.openDetail(102, 2, "龙城霸业");
        TextView otherText = other.findViewById(R.id.tv_download);
        assertEquals("已下载50.00%", otherText.getText().toString());
        // Clicking a loading download pauses it. The status on the same Progress object changes at
        // once, while the label follows asynchronously.
        other.findViewById(R.id.fl_download).performClick();
        assertEquals(Progress.PAUSE, loading.status);
        HomeTests.until(() -> "暂停中...".contentEquals(otherText.getText()));
        // The planted task is removed so it does not carry over into other tests.
        OkDownload.restore(loading).remove();
    }

    @Test
    public void anH5GameOpensInTheBrowser() {
        HomeTests.signIn();
        FragmentHolderActivity activity = GameDetailTest.openDetail(301, 3, "消消乐");
        // Game 301 of type 3 shows 开始玩 instead of a download label, and its click starts
        // BrowserActivity rather than a download.
        assertEquals("开始玩", ((TextView) activity.findViewById(R.id.tv_download)).getText().toString());
        activity.findViewById(R.id.fl_download).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The extras are compared in their string form, so the h5_game.html address may sit under
        // any key.
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("/static/h5_game.html"));
    }

    @Test
    public void askQuestionsAndTheDownloadManagerOpenTheirPages() {
        FragmentHolderActivity activity = GameDetailTest.openDetail(101, 1, "仙剑奇缘");
        // Q&A opens without sign-in, and back returns to the detail page.
        activity.findViewById(R.id.tv_ask_questions).performClick();
        HomeTests.until(() -> GameDetailTest.top(activity) instanceof GameQaCollListFragment);
        activity.onBackPressed();
        HomeTests.until(() -> GameDetailTest.top(activity) instanceof GameDetailInfoFragment);

        // The download-manager button, unlike Q&A, needs sign-in.
        activity.findViewById(R.id.iv_download_manager).performClick();
        assertTrue(loginStarted(activity));
        HomeTests.signIn();
        activity.findViewById(R.id.iv_download_manager).performClick();
        HomeTests.until(() -> GameDetailTest.top(activity) instanceof GameDownloadManagerFragment);
    }

    @Test
    public void aGiftCardIsClaimedForItsCodeAndShownAgainFromItsLine() {
        FragmentHolderActivity activity = GameDetailTest.openDetail(101, 1, "仙剑奇缘");
        // Position 6 of the welfare list for game 101 is the gift-card block, following the order
        // theWelfareTabListsTheGamesBlocks checks: try-play, welfare, rebate, activity,
        // description, servers, cards.
        RecyclerView welfare = HomeTests.field(GameDetailTest.detail(activity), "welfareRecycler");
        HomeTests.layout(welfare);
        // The scroll and a second layout bind position 6, so its view holder exists.
        welfare.scrollToPosition(6);
        HomeTests.layout(welfare);
        View cards = welfare.findViewHolderForAdapterPosition(6).itemView;
        // The claim button is the TextView reading 领取 that HomeTests.textView finds in the block.
        TextView claim = HomeTests.textView(cards, "领取");
        claim.performClick();
        assertTrue(loginStarted(activity));

        HomeTests.signIn();
        claim.performClick();
        // The code dialog appears asynchronously, after the claim reply.
        HomeTests.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.tv_card_code)).getText().toString();
        assertTrue(code, code.startsWith("礼包码：XJQY-000"));
        dialog.findViewById(R.id.tv_card_close).performClick();

        ((View) claim.getParent()).performClick();
        HomeTests.until(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(code, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_card_code)).getText().toString());
        // The usage line is compared with its 使用方法： prefix stripped.
        assertEquals("进入游戏后在福利界面兑换", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_card_usage)).getText().toString().replace("使用方法：", ""));
    }

    @Test
    public void aGameYouMayLikeOpensItsOwnDetailPage() {
        FragmentHolderActivity activity = GameDetailTest.openDetail(101, 1, "仙剑奇缘");
        RecyclerView welfare = HomeTests.field(GameDetailTest.detail(activity), "welfareRecycler");
        HomeTests.layout(welfare);
        // Position 7 is the you-may-like block. Its inner grid is a RecyclerView of its own, so it
        // needs its own layout before its rows exist.
        welfare.scrollToPosition(7);
        HomeTests.layout(welfare);
        RecyclerView grid = welfare.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.recyclerView_youlike);
        HomeTests.layout(grid);
        assertEquals("龙城霸业", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_game_name)).getText().toString());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits until a detail page is on top and its view exists, with the header showing the
        // chosen game; the view is null until the fragment has created it.
        HomeTests.until(() -> GameDetailTest.top(activity) instanceof GameDetailInfoFragment
                && GameDetailTest.top(activity).getView() != null
                && "龙城霸业".contentEquals(((TextView) GameDetailTest.top(activity).getView().findViewById(R.id.tv_game_name)).getText()));
    }
}
