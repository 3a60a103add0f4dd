/*
 * Robolectric tests for the audit question detail, comment detail and gaming screens. The question
 * test follows load-more through the page counter field. A failed page leaves the counter
 * unchanged so the next call retries it, and -1 means no more pages, after which no
 * audit_qa_answers request goes out. The comment test checks the header and reply rows and the
 * picture preview. It also checks that tapping a reply's span opens a dialog whose positive button
 * sends audit_comment_reply and appends the new reply. The last test only checks that
 * GamingActivity hosts a GamingFragment with its content view and viewModel.
 */
package com.sy277.app.audit;

import static com.sy277.app.audit.AuditTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.PreviewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.audit.data.model.comment.AuditCommentVo;
import com.sy277.app.audit.data.model.comment.AuditReplyInfoVo;
import com.sy277.app.audit.data.model.qa.AuditQADetailTopVo;
import com.sy277.app.audit.view.comment.AuditCommentDetailFragment;
import com.sy277.app.audit.view.gaming.GamingActivity;
import com.sy277.app.audit.view.gaming.GamingFragment;
import com.sy277.app.audit.view.qa.AuditGameQADetailFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.newproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AuditQaCommentTest {

    @Test
    public void questionShowsItsHeaderAndPagesItsAnswers() {
        AuditGameQADetailFragment page = AuditGameQADetailFragment.newInstance("16");
        FragmentHolderActivity activity = open(page);
        // The question has 15 answers. The 13 items here are the header plus a first page of 12,
        // and 16 later means the header plus all 15.
        until(() -> items(page).size() == 13);
        assertTrue(items(page).get(0) instanceof AuditQADetailTopVo);
        RecyclerView list = list(page);
        layout(list);
        View screen = activity.getWindow().getDecorView();
        for (String text : new String[]{"消消乐", "小七", "新手怎么快速升级？", "15个回答", "回答1：多做日常任务就能升级"}) {
            assertNotNull(text, textView(screen, text));
        }
        // a failed page is asked for again by the next load-more
        JsonObject question = null;
        for (JsonElement q : AppTestRunner.SERVER.seed().getAsJsonArray("qa_questions")) {
            if (q.getAsJsonObject().get("qid").getAsInt() == 16) question = q.getAsJsonObject();
        }
        // Removing answers from the seed makes the next page request fail, so page stays at 1.
        // Putting the array back lets the following load-more fetch that same page again.
        JsonElement answers = question.remove("answers");
        page.onLoadMore();
        until(() -> (int) field(page, "page") == 1);
        question.add("answers", answers);
        page.onLoadMore();
        until(() -> items(page).size() == 16);
        page.onLoadMore();
        // Once all answers are loaded, the next load-more sets page to -1. From then on, load-more
        // sends no request.
        until(() -> (int) field(page, "page") == -1);
        int end = requestCount();
        page.onLoadMore();
        idle();
        assertTrue(sent(end, "audit_qa_answers").isEmpty());

        // a question nobody answered: the header alone, and no paging
        AuditGameQADetailFragment empty = AuditGameQADetailFragment.newInstance("17");
        open(empty);
        until(() -> (int) field(empty, "page") == -1);
        // An unanswered question goes straight to -1 and holds only its header item.
        assertEquals(1, items(empty).size());
    }

    @Test
    public void commentAndReplyRowsAndAnsweringAReply() {
        signIn(1);
        AuditCommentDetailFragment page = AuditCommentDetailFragment.newInstance("1");
        FragmentHolderActivity activity = open(page);
        until(() -> items(page).size() == 4);
        RecyclerView list = list(page);
        layout(list);
        List<String> shown = texts(list);
        for (String text : new String[]{"小七", "画面精美，值得一玩", "回复  3", "（阅读 42）", "回复@玩家二号:回复内容2", "回复内容1"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The reply-count label is shown, but the "赞  3" label must not be.
        assertFalse(shown.contains("赞  3"));
        // a picture opens the preview at its index
        List<View> pictures = views(list.findViewById(R.id.flex_box_layout), View.class);
        // The last picture in flex_box_layout is tapped and must start PreviewActivity.
        tap(pictures.get(pictures.size() - 1));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());

        // tapping a reply's text answers it
        TextView reply = textView(list, "回复@玩家二号:回复内容2");
        // The reply text handles clicks through a ClickableSpan, so the first span is invoked
        // directly instead of simulating a touch.
        ClickableSpan[] spans = ((Spanned) reply.getText()).getSpans(0, reply.length(), ClickableSpan.class);
        spans[0].onClick(reply);
        idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = views(dialog.getWindow().getDecorView(), EditText.class).get(0);
        // The hint addresses the reply's author, not the user that reply was aimed at.
        assertEquals("回复@小七", input.getHint().toString());
        input.setText("说得对");
        int from = requestCount();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> items(page).size() == 5);
        Map<String, String> sentReply = sent(from, "audit_comment_reply").get(0);
        assertEquals("2", sentReply.get("to_rid"));
        // cid matches the comment id passed to newInstance.
        assertEquals("1", sentReply.get("cid"));
        assertEquals("说得对", sentReply.get("content"));
        // The new reply is appended after the four earlier items. In this seed it carries the
        // signed-in user's nickname as both sender and target.
        AuditReplyInfoVo last = (AuditReplyInfoVo) items(page).get(4);
        assertEquals("小七", last.getUser_nickname());
        assertEquals("小七", last.getTonickname());
    }

    @Test
    public void gamingScreenHostsItsPage() {
        started();
        GamingActivity activity = Robolectric.buildActivity(GamingActivity.class).setup().get();
        idle();
        // top must be the GamingFragment the activity added itself; any other fragment fails the
        // cast.
        GamingFragment page = (GamingFragment) top(activity);
        assertNotNull(page);
        assertNotNull(page.getView().findViewById(com.game277.store.R.id.ll_content_layout));
        // viewModel is read directly as a field, so it must already be set once setup and idle
        // finish.
        assertNotNull(page.viewModel);
    }
}
