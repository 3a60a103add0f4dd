/*
 * Robolectric tests for the audit news list and the customer-service centre, each hosted with open
 * in a FragmentHolderActivity. The news tests page the list to 10, then 15 rows, hit the end
 * toast, refresh back to the first page, and open a row's link in BrowserFragment. They also bind
 * single rows through AuditNewsItemHolder to check how times are formatted. The centre test checks
 * that the contact fields load from the server and that each button starts a chat, a dial or a
 * clipboard copy. It then edits the server's audit_kefu seed in place and restores it in a finally
 * block.
 */
package com.sy277.app.audit;

import static com.sy277.app.audit.AuditTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.audit.data.model.news.AuditNewsVo;
import com.sy277.app.audit.view.kefu.AuditKefuCenterFragment;
import com.sy277.app.audit.view.news.AuditNewsItemHolder;
import com.sy277.app.audit.view.news.AuditNewsListFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserFragment;
import com.sy277.app.newproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AuditNewsKefuTest {

    @Test
    public void newsListPagesUntilNoMoreAndOpensARow() {
        AuditNewsListFragment page = new AuditNewsListFragment();
        FragmentHolderActivity activity = open(page);
        // The first page holds 10 rows and the second adds 5. A third load-more finds nothing,
        // shows the no-more toast, and keeps 15 rows.
        until(() -> items(page).size() == 10);
        page.onLoadMore();
        until(() -> items(page).size() == 15);
        page.onLoadMore();
        untilToast("没有更多资讯了!");
        assertEquals(15, items(page).size());
        // Refresh replaces the rows rather than appending, so the list drops back to the first
        // page's 10.
        page.onRefresh();
        until(() -> items(page).size() == 10);

        AuditNewsVo first = (AuditNewsVo) items(page).get(0);
        RecyclerView list = list(page);
        // Layout is forced so that row views exist before a title is searched for and tapped.
        layout(list);
        tap(textView(list, first.getTitle()));
        until(() -> top(activity) instanceof BrowserFragment);
        // the browser page took the row's url (and the no-pictures flag) from the store
        assertTrue(first.getTitleurl().endsWith("/agreement/privacy?guide=1"));
        assertEquals(first.getTitleurl(), field(top(activity), "url"));
        // url and blockImages are read from the browser fragment by their field names.
        assertTrue((boolean) field(top(activity), "blockImages"));
    }

    /** A news time in seconds shows as yyyy-MM-dd HH:mm; anything else shows no time. */
    @Test
    public void newsTimeIsFormattedOnlyWhenItIsDigits() {
        FragmentHolderActivity activity = open(new AuditNewsListFragment());
        // The seconds value times 1000 gives the millisecond Date. The expected text is built at
        // run time with Locale.CHINA and the default time zone, rather than fixed.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(1574915280000L)), timeOf(activity, "1574915280"));
        // A value that is not all digits, or is empty, must leave the time view blank rather than
        // throw.
        assertEquals("", timeOf(activity, "2019年"));
        assertEquals("", timeOf(activity, ""));
    }

    private static String timeOf(FragmentHolderActivity activity, String newstime) {
        // The holder is created and bound by hand, outside any list, with an empty payload list.
        AuditNewsItemHolder holder = new AuditNewsItemHolder(activity);
        // Gson fills only title and newstime; every other field stays at its default.
        AuditNewsVo vo = new Gson().fromJson("{\"title\":\"t\",\"newstime\":\"" + newstime + "\"}", AuditNewsVo.class);
        AuditNewsItemHolder.ViewHolder row = holder.createViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        holder.bindViewHolder(row, vo, Collections.emptyList());
        return ((TextView) row.itemView.findViewById(R.id.tvTime)).getText().toString();
    }

    @Test
    public void kefuCentreChatsJoinsCallsAndCopies() {
        AuditKefuCenterFragment page = new AuditKefuCenterFragment();
        FragmentHolderActivity activity = open(page);
        View root = page.getView();
        // The test waits until the fetched number appears in tv_fanli_qq, and only then checks the
        // other contact texts.
        until(() -> "800012345".contentEquals(((TextView) root.findViewById(R.id.tv_fanli_qq)).getText()));
        assertNotNull(textView(root, "277玩家群 123456789"));
        assertNotNull(textView(root, "400-800-1234"));
        assertNotNull(textView(root, "kefu@gamehub.example"));

        tap(root.findViewById(R.id.btn_fanli_qq));
        // The chat intent's data URI carries the same number shown in tv_fanli_qq.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", chat.getDataString());
        tap(root.findViewById(R.id.btn_game_qq_group));
        // Only the end of the URI is checked, and there the group key appears URL-encoded.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("k%3DAbCdEf123"));

        tap(root.findViewById(R.id.btn_game_qq_phone));
        // Without telephony the phone button only shows a toast. Turning on the telephony feature
        // and a ready SIM state makes it start ACTION_DIAL instead.
        untilToast("当前设备不支持通话");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        tap(root.findViewById(R.id.btn_game_qq_phone));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        tap(root.findViewById(R.id.btn_copy_email));
        untilToast("复制成功");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kefu@gamehub.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a marketing QQ without its link says so; an answer without the QQ block leaves its buttons inert
        JsonObject kefu = AppTestRunner.SERVER.seed().getAsJsonObject("audit_kefu");
        // The edits below change the live seed the server answers from, so a deep copy is kept
        // first and the finally block puts lhh_kf back.
        JsonObject saved = kefu.deepCopy();
        // Setting is_yinxiao to 1 and removing yinxiao_url makes the chat button show the failure
        // toast instead of starting an activity.
        kefu.getAsJsonObject("lhh_kf").addProperty("is_yinxiao", 1);
        kefu.getAsJsonObject("lhh_kf").remove("yinxiao_url");
        try {
            View marketing = openKefu();
            tap(marketing.findViewById(R.id.btn_fanli_qq));
            untilToast("未安装手Q或安装的版本不支持");
            // With lhh_kf removed entirely, the group button must start nothing.
            kefu.remove("lhh_kf");
            View bare = openKefu();
            tap(bare.findViewById(R.id.btn_game_qq_group));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            kefu.add("lhh_kf", saved.get("lhh_kf"));
        }
    }

    private static View openKefu() {
        AuditKefuCenterFragment page = new AuditKefuCenterFragment();
        open(page);
        // openKefu waits for the telephone text, which both edited answers still carry.
        until(() -> "400-800-1234".contentEquals(((TextView) page.getView().findViewById(R.id.tv_telephone)).getText()));
        return page.getView();
    }
}
