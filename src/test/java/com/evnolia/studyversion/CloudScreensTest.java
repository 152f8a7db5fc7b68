/*
 * Tests the screens that share data through the cloud store by driving them as a user would, then
 * reading results from views, toasts, started intents and preferences. Before each test, device()
 * puts a fresh random ANDROID_ID in place, so that test's rows can be told apart from rows left by
 * earlier tests. A test that calls device() again acts as a second phone. submit goes through
 * SaveActivity, while rows and names read what a screen's list adapter holds.
 */
package com.evnolia.studyversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.AVException;
import com.evnolia.studyversion.bean.Sorce;
import com.evnolia.studyversion.preference.BasePreference;
import com.evnolia.studyversion.preference.DiyPreference;
import com.evnolia.studyversion.preference.SetPreference;
import com.evnolia.studyversion.tools.Configuration;
import com.evnolia.studyversion.tools.Utils;
import com.evnolia.studyversion.ui.ChatActivity;
import com.evnolia.studyversion.ui.DiyActivity;
import com.evnolia.studyversion.ui.DiyCheckActivity;
import com.evnolia.studyversion.ui.DiyListActivity;
import com.evnolia.studyversion.ui.KeepActivity;
import com.evnolia.studyversion.ui.MainActivity;
import com.evnolia.studyversion.ui.SaveActivity;
import com.evnolia.studyversion.ui.SearchActivity;
import com.evnolia.studyversion.ui.SocialActivity;
import com.evnolia.studyversion.ui.custom.PulldownViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The screens that share through the cloud store: DIY sets, score walls and rankings, keep. */
public class CloudScreensTest extends AppTestCase {

    /**
     * The editor's 17 label fields for values 2 up to 131072, in order: index k is the value
     * 2^(k+1), so LABELS[0] is text2 and LABELS[10] is text2048.
     */
    private static final int[] LABELS = {R.id.text2, R.id.text4, R.id.text8, R.id.text16, R.id.text32, R.id.text64,
            R.id.text128, R.id.text256, R.id.text512, R.id.text1024, R.id.text2048, R.id.text4096, R.id.text8192,
            R.id.text16384, R.id.text32768, R.id.text65536, R.id.text131072};

    /** Unique to each test, as the store lives on between tests. */
    private String device;

    /**
     * Runs before each test. The UUID becomes the ANDROID_ID, so PublicUtil.getDeviceId() returns
     * it for the rows this test submits. Utils.LINES is static, so it is set back to a 4x4 board
     * each time.
     */
    @Before
    public void device() {
        device = UUID.randomUUID().toString();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        Utils.LINES = 4;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass points the caller's intent at the activity, so extras built on a bare new
        // Intent() reach it; setup() takes the activity through resume.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Submits a score as a user would; returns SaveActivity's toast. */
    private static String submit(long score, String level, String name, String address, String declaration) {
        // Opens SaveActivity with the score and level as extras, fills the three fields, presses
        // add and returns the latest toast.
        SaveActivity save = open(SaveActivity.class, new Intent().putExtra("score", score).putExtra("level", level));
        type(save, R.id.name_et, name);
        type(save, R.id.address_et, address);
        type(save, R.id.declaration_et, declaration);
        click(save, R.id.add_btn);
        return toast();
    }

    private static List<Sorce> rows(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.list)).getAdapter();
        List<Sorce> rows = new ArrayList<Sorce>();
        // A list that has not been filled yet has no adapter, and then the result is an empty
        // list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add((Sorce) adapter.getItem(i));
        }
        return rows;
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<String>();
        for (Sorce row : rows(activity)) {
            names.add(row.getName());
        }
        return names;
    }

    @Test
    public void diyEditorChecksSavesUsesAndSubmitsForAShareCode() {
        DiyActivity diy = Robolectric.setupActivity(DiyActivity.class);
        // The share-and-use bar stays hidden until a set has been saved.
        assertEquals(View.GONE, diy.findViewById(R.id.bottom_layout).getVisibility());
        click(diy, R.id.ok_btn);
        // With nothing typed, the test expects the toast that asks for the version and author
        // names.
        assertEquals("请输入版本名称和作者名称", toast());
        type(diy, R.id.name_et, "小明");
        type(diy, R.id.version_et, "水果版");
        type(diy, R.id.text2, "苹果");
        click(diy, R.id.ok_btn);
        // Names plus only the first label is not enough: the test expects a toast until all 17
        // labels are filled.
        assertEquals("请填满小矩形", toast());
        // Starts at 1 because text2 already holds 苹果; text2048 is index 10, so it gets 果10.
        for (int i = 1; i < LABELS.length; i++) {
            type(diy, LABELS[i], "果" + i);
        }
        click(diy, R.id.ok_btn);
        assertEquals("保存成功", toast());
        assertEquals(View.VISIBLE, diy.findViewById(R.id.bottom_layout).getVisibility());

        // A freshly opened editor must show the saved set and the bar, so the set outlived the
        // first screen.
        DiyActivity reopened = Robolectric.setupActivity(DiyActivity.class);
        assertEquals("苹果", text(reopened, R.id.text2));
        assertEquals("果10", text(reopened, R.id.text2048));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.bottom_layout).getVisibility());

        click(reopened, R.id.btn_sumbit);
        idle();
        // The share code is read from the counter label after its 分享码: prefix is stripped.
        int first = Integer.parseInt(text(reopened, R.id.diy_counter).replace("分享码:", ""));
        click(reopened, R.id.btn_sumbit);
        idle();
        int second = Integer.parseInt(text(reopened, R.id.diy_counter).replace("分享码:", ""));
        // A second submit may give the same code or a higher one, never a lower one; the saved
        // diyCounter must equal the latest code.
        assertTrue(second >= first);
        assertEquals(String.valueOf(second), DiyPreference.findDiy().get("diyCounter"));

        // Using the set switches to model 2 and opens the game. GameView then takes its labels
        // from the saved set, so Configuration.items[0], the label for 2, is 苹果.
        click(reopened, R.id.btn_use);
        assertEquals(MainActivity.class.getName(), started(reopened));
        assertEquals(2, SetPreference.findModel());
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("苹果", Configuration.items[0]);

        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        // The first code is searched with the keyboard's search action instead of the button.
        type(search, R.id.sharecode_et, String.valueOf(first));
        ((EditText) search.findViewById(R.id.sharecode_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A found code closes the search screen and starts DiyCheckActivity; the test then opens
        // that screen from the same intent.
        idle();
        assertTrue(search.isFinishing());
        Intent found = shadowOf(search).getNextStartedActivity();
        DiyCheckActivity check = open(DiyCheckActivity.class, found);
        assertEquals("作者@小明", text(check, R.id.name_tv));
        // The test expects 2 users after the two presses of submit above.
        assertEquals("2人使用", text(check, R.id.amount_tv));
        assertEquals("苹果", text(check, R.id.text2));
    }

    @Test
    public void unknownShareCodeAsksToSearchAgain() {
        // A code that no set has gives 请重新搜索 and leaves the screen open for another try.
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        type(search, R.id.sharecode_et, "no such code");
        click(search, R.id.search_btn);
        assertEquals("请重新搜索", toast());
        assertFalse(search.isFinishing());
    }

    private DiyCheckActivity checkedSet(String code) {
        // Builds the extras for a found set by hand: author, version, share code, user count, and
        // a label under each value's key.
        Intent intent = new Intent().putExtra("name", "小红").putExtra("version", "动物版")
                .putExtra("diyCounter", code).putExtra("amount", 3);
        // v doubles from 2, giving the 17 keys "2" through "131072".
        for (int v = 2; v <= 131072; v *= 2) {
            intent.putExtra(String.valueOf(v), "兽" + v);
        }
        return open(DiyCheckActivity.class, intent);
    }

    @Test
    public void checkedSetIsUsedRankedSharedAndClosed() throws Exception {
        // Stores an init record under key "2"; after the set is used, the test expects its sroce
        // to be 0.
        BasePreference.saveInit(30, 30, false, false, "2");
        DiyCheckActivity check = checkedSet("777");
        click(check, R.id.ok_btn);
        assertEquals(MainActivity.class.getName(), started(check));
        // Using a checked set is expected to copy its code and labels into the saved DIY set and
        // to switch to model 2.
        assertEquals("777", DiyPreference.findDiy().get("diyCounter"));
        assertEquals("兽2048", DiyPreference.findDiy().get("2048"));
        assertEquals(0L, BasePreference.getInit("2").get("sroce"));
        assertEquals(2, SetPreference.findModel());

        click(check, R.id.list_btn);
        Intent list = shadowOf(check).getNextStartedActivity();
        assertEquals(DiyListActivity.class.getName(), list.getComponent().getClassName());
        // The ranking screen receives the set's share code as its diyCounter extra.
        assertEquals("777", list.getStringExtra("diyCounter"));

        click(check, R.id.share_btn);
        // The share intent is looked for among the activities the application started.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // The receiving app can read the picture only through this read grant on the content Uri.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The Uri must open and decode as an image.
        assertNotNull(android.graphics.BitmapFactory.decodeStream(check.getContentResolver().openInputStream(picture)));

        click(check, R.id.back_btn);
        // Back only closes the check screen.
        assertTrue(check.isFinishing());
    }

    @Test
    public void scoreSubmissionChecksAndOpensTheWalls() {
        // A score of 0 is refused with its own toast, and so is an empty nickname.
        assertEquals("学渣，你的分数为零！", submit(0, "学渣", "阿强", "北京", "加油"));
        assertEquals("昵称不能为空", submit(64, "高中生", "", "北京", "加油"));
        // Address and declaration may stay empty. A good submit closes the screen and opens the
        // score walls.
        SaveActivity save = open(SaveActivity.class, new Intent().putExtra("score", 2048L).putExtra("level", "学霸"));
        type(save, R.id.name_et, "阿强");
        click(save, R.id.add_btn);
        assertEquals("提交成功", toast());
        assertTrue(save.isFinishing());
        assertEquals(SocialActivity.class.getName(), started(save));
        // A new SaveActivity with no extras already shows the nickname typed last.
        assertEquals("阿强", text(open(SaveActivity.class, new Intent()), R.id.name_et));
    }

    @Test
    public void wallsShowNewestFirstSplitBy学霸WithoutEmptyRows() {
        // The first eight characters of the UUID mark this test's names, because rows from earlier
        // tests stay in the store.
        String tag = device.substring(0, 8);
        submit(100, "学霸", "old" + tag, "上海", "冲");
        submit(90, "学霸", "new" + tag, "上海", "冲");
        submit(80, "学渣", "other" + tag, "上海", "冲");
        // An empty address keeps a row off the wall, as the check below shows.
        submit(70, "学霸", "quiet" + tag, "", "冲");
        SocialActivity social = Robolectric.setupActivity(SocialActivity.class);
        click(social, R.id.study_btn);
        Intent studyWall = shadowOf(social).getNextStartedActivity();
        assertTrue(studyWall.getBooleanExtra("study", false));
        ChatActivity study = open(ChatActivity.class, studyWall);
        idle();
        // new was submitted after old with a lower score, so seeing it first shows that the wall
        // sorts newest first, not by score.
        List<String> names = names(study);
        assertTrue(names.indexOf("new" + tag) >= 0);
        assertTrue(names.indexOf("new" + tag) < names.indexOf("old" + tag));
        assertFalse(names.contains("other" + tag));
        assertFalse(names.contains("quiet" + tag));
        // Every row on the study wall is 学霸; the 学渣 row goes to the others wall instead.
        for (Sorce row : rows(study)) {
            assertEquals("学霸", row.getLevel());
        }
        click(social, R.id.others_btn);
        ChatActivity others = open(ChatActivity.class, shadowOf(social).getNextStartedActivity());
        idle();
        assertTrue(names(others).contains("other" + tag));
        assertFalse(names(others).contains("new" + tag));
    }

    @Test
    public void rankingListsASharedSetsBestScoreOfEachDeviceAndRefreshes() {
        // A code unique to this device's UUID keeps this ranking apart from other tests' rows.
        String code = "code-" + device;
        // With model 2 and this code saved, the submits below are expected to count toward this
        // set's ranking.
        SetPreference.saveModel(2);
        DiyPreference.saveDiyCounter(code);
        submit(300, "学霸", "me", "", "");
        submit(500, "学霸", "me", "", "");
        DiyListActivity list = open(DiyListActivity.class, new Intent().putExtra("diyCounter", code));
        idle();
        // Two scores from one device give one row, and that row holds the better score, 500.
        assertEquals(1, rows(list).size());
        assertEquals(500, rows(list).get(0).getSorce());

        // A new ANDROID_ID acts as a second device that submits for the same code.
        device();
        SetPreference.saveModel(2);
        DiyPreference.saveDiyCounter(code);
        submit(400, "学霸", "friend", "", "");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh);
        // The listener is read from the private mListener field so that a pull-down can run
        // without a gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        idle();
        assertEquals(2, rows(list).size());
        // friend's 400 is below 500, so friend ranks second.
        assertEquals("friend", rows(list).get(1).getName());
        // The spinner must be off once the refresh has finished.
        assertFalse(swipe.isRefreshing());
        // friend's 900 is expected to replace their 400 instead of adding a row, and so it now
        // ranks first.
        submit(900, "学霸", "friend", "", "");
        refresh.onRefresh();
        idle();
        assertEquals(2, rows(list).size());
        assertEquals(900, rows(list).get(0).getSorce());
    }

    @Test
    public void userScreenShowsThisDevicesScoresBestFirst() {
        // Two scores come from this device and one from another; switching the ANDROID_ID back
        // makes the screen query this device's rows only.
        submit(128, "大学生", "小白", "", "");
        submit(512, "博士", "小白", "", "");
        String mine = device;
        device();
        submit(4096, "学霸", "别人", "", "");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, mine);
        PulldownViewActivity user = Robolectric.setupActivity(PulldownViewActivity.class);
        idle();
        // The nickname shown is the one typed in the latest submit, 别人, even though that submit
        // came from the other ANDROID_ID.
        assertEquals("别人", text(user, R.id.name_tv));
        // Only this device's two rows are listed, with 512 first.
        assertEquals(2, rows(user).size());
        assertEquals(512, rows(user).get(0).getSorce());
        assertEquals(128, rows(user).get(1).getSorce());
    }

    @Test
    public void keepLoadsTheKeptBoardOnlyWithTheRightPassword() throws Exception {
        // A Keep row with password 4321 is saved first, so the keep screen has a cloud row whose
        // password it can check.
        AVObject kept = new AVObject("Keep");
        kept.put("pwd", 4321);
        kept.saveInBackground();
        // A 4x4 PNG in the cache dir is the kept board's picture, passed to the screen as a file
        // Uri.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kept.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // MainActivity stays open, because the kept board is expected to load into its GameView.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GameTest.settle();
        // Each line extra holds four cell values, each followed by #, with 0 for an empty cell;
        // line3 8#8#0#0# becomes the row {8, 8, 0, 0} checked below.
        Intent intent = new Intent().putExtra("showurl", Uri.fromFile(picture).toString()).putExtra("keepName", "期末存档")
                .putExtra("name", "老王").putExtra("pwd", 4321).putExtra("score", "256").putExtra("objectId", kept.getObjectId())
                .putExtra("line1", "2#0#4#0#").putExtra("line2", "0#0#0#0#").putExtra("line3", "8#8#0#0#").putExtra("line4", "0#0#0#2#");
        final KeepActivity keep = open(KeepActivity.class, intent);
        // The picture loads off the main thread, so the test waits until show_iv has a drawable.
        waitFor(() -> ((ImageView) keep.findViewById(R.id.show_iv)).getDrawable() != null);
        assertEquals("@老王", text(keep, R.id.name_tv));

        // A wrong password gives the failure toast and leaves the saved sroce at 0.
        type(keep, R.id.pwd_et, "1234");
        click(keep, R.id.ok_btn);
        assertEquals("对接失败，请加QQ群：123456789", toast());
        assertEquals(0L, BasePreference.getInit("").get("sroce"));

        // Model 1 is set first, so the switch to model 0 after a good load can be seen.
        SetPreference.saveModel(1);
        type(keep, R.id.pwd_et, "4321");
        click(keep, R.id.ok_btn);
        assertEquals(MainActivity.class.getName(), started(keep));
        assertEquals(0, SetPreference.findModel());
        GameTest.settle();
        // The board and the score 256 from the extras must now be in the running game.
        int[][] board = {{2, 0, 4, 0}, {0, 0, 0, 0}, {8, 8, 0, 0}, {0, 0, 0, 2}};
        assertArrayEquals(board, GameTest.board(GameTest.view(main)));
        assertEquals(256, GameTest.view(main).game.score);
        final int[] pwd = new int[1];
        // Reads the Keep row back; after the correct load, its pwd is expected to be at least
        // 8642, twice the old 4321.
        AVQuery.getQuery("Keep").getInBackground(kept.getObjectId(), new GetCallback<AVObject>() {
            public void done(AVObject object, AVException e) {
                pwd[0] = object.getInt("pwd");
            }
        });
        idle();
        assertTrue(pwd[0] > 4321 * 2 - 1);
    }
}
