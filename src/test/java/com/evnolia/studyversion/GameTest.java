/*
 * Drives the game screen under Robolectric. Tests build a GameView either directly or through
 * MainActivity, write a board straight into its grid with setBoard, and swipe with synthetic touch
 * events. They then read the result back from the grid with board, or from the drawn Cards with
 * shown. Tests that go through MainActivity call settle, so its background InitTask has finished
 * and the board shows what it wrote. Exit choices go through exitWith, which runs ExitActivity and
 * hands its result code back to the game.
 */
package com.evnolia.studyversion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnolia.studyversion.preference.BasePreference;
import com.evnolia.studyversion.preference.SetPreference;
import com.evnolia.studyversion.tools.Utils;
import com.evnolia.studyversion.ui.DiyActivity;
import com.evnolia.studyversion.ui.ExitActivity;
import com.evnolia.studyversion.ui.MainActivity;
import com.evnolia.studyversion.view.GameView;
import com.evnolia.studyversion.view.Tile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The game screen, its rules and its joins to the start menu, ExitActivity and the saves. */
public class GameTest extends AppTestCase {

    /**
     * Utils.LINES and Utils.TABSIZE are static, so a value left by an earlier test (others set 3,
     * 5 or 6 lines) would change the next board. Resetting them here makes every test start from a
     * 4-line board.
     */
    @Before
    public void fourLines() {
        Utils.LINES = 4;
        Utils.TABSIZE = 28;
    }

    /**
     * The GameView is taken as the first child of the content frame, so it must be the view the
     * activity sets as its content.
     */
    static GameView view(Activity main) {
        return (GameView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Writes straight into the grid, bypassing the game's own tile placement; a 0 leaves the cell
     * null. Both loops run to values.length, so the array must be square and no larger than the
     * grid.
     */
    static void setBoard(GameView view, int[][] values) {
        for (int i = 0; i < values.length; i++) {
            for (int j = 0; j < values.length; j++) {
                view.game.grid.field[i][j] = values[i][j] == 0 ? null : new Tile(i, j, values[i][j]);
            }
        }
    }

    /**
     * The inverse of setBoard: each cell's value is read, with 0 for an empty cell, so a board
     * written by setBoard reads back equal.
     */
    static int[][] board(GameView view) {
        Tile[][] field = view.game.grid.field;
        int[][] values = new int[field.length][field.length];
        for (int i = 0; i < field.length; i++) {
            for (int j = 0; j < field.length; j++) {
                values[i][j] = field[i][j] == null ? 0 : field[i][j].getValue();
            }
        }
        return values;
    }

    /**
     * Counts the non-empty cells; tests use it to see whether a move added a tile.
     */
    static int tiles(GameView view) {
        int count = 0;
        for (int[] line : board(view)) {
            for (int value : line) {
                count += value == 0 ? 0 : 1;
            }
        }
        return count;
    }

    /**
     * The touch is pressed at (100, 100) and lifted at (100 + dx, 100 + dy), so a negative dx is a
     * left swipe and a positive dy a downward one, as eachSwipeSlidesTowardsItsSide checks. idle
     * then runs whatever the move posted to the main looper before the test reads the board.
     */
    static void swipe(GameView view, float dx, float dy) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        idle();
    }

    /** The Cards, line by line, and the texts the screen shows. */
    static void collect(View view, List<Card> cards, List<String> texts) {
        // Cards are gathered in depth-first child order, which is the order shown maps to rows and
        // columns.
        if (view instanceof Card) {
            cards.add((Card) view);
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cards, texts);
            }
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, new ArrayList<Card>(), texts);
        return texts;
    }

    /**
     * Clicks every TextView in the tree whose text matches exactly, not just the first one. idle
     * runs at each level, so the work a click posts has finished before this returns.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        idle();
    }

    /** Lets MainActivity's InitTask end, then the board show what it wrote. */
    static void settle() throws InterruptedException {
        // AsyncTask.SERIAL_EXECUTOR runs one task at a time in submit order, so this countdown
        // runs only after tasks queued before it, such as InitTask, have finished. The await fails
        // the test if that takes more than five seconds.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Then 200 ms of main-looper time lets what the task posted reach the Cards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The board as the Cards show it. */
    static int[][] shown(GameView view) {
        List<Card> cards = new ArrayList<Card>();
        collect(view, cards, new ArrayList<String>());
        int n = view.game.grid.field.length;
        int[][] values = new int[n][n];
        // Cards are laid out row by row: with n = 4, card k = 6 goes to row 1, column 2. More than
        // n * n Cards would overrun the array.
        for (int k = 0; k < cards.size(); k++) {
            values[k / n][k % n] = cards.get(k).getNum();
        }
        return values;
    }

    /**
     * Checks every cell the expected board fills, and lets exactly one extra tile, of value 2 or
     * 4, appear in a cell that is expected to be empty.
     */
    static void assertBoardWithOneNewTile(int[][] expected, GameView view) {
        int added = 0;
        int[][] actual = board(view);
        for (int i = 0; i < expected.length; i++) {
            for (int j = 0; j < expected.length; j++) {
                // This parses as expected != 0 || (actual != 0 && (...)). For an empty expected
                // cell that holds a tile, added++ counts it. The first tile of 2 or 4 passes
                // unchecked (added goes from 0 to 1). A second extra tile, or one above 4, reaches
                // assertEquals, which then fails against the expected 0.
                if (expected[i][j] != 0 || actual[i][j] != 0 && (added++ > 0 || actual[i][j] > 4)) {
                    assertEquals("cell " + i + "," + j, expected[i][j], actual[i][j]);
                }
            }
        }
        // Zero extra tiles fails as well, so the move must have added one.
        assertEquals(1, added);
    }

    /**
     * Built with the application context and no activity, so a test that uses it runs no InitTask.
     */
    private GameView newView() {
        return new GameView(RuntimeEnvironment.getApplication(), 0);
    }

    @Test
    public void tilesSlideAndEqualOnesMergeOnceIntoTheScore() {
        GameView view = newView();
        // Moving left, {2,2,4,0} becomes {4,4,0,0}, because the new 4 doesn't merge again with the
        // old 4. {2,2,2,2} becomes two 4s, and {4,0,0,4} becomes 8. The score is 4 + 8 + 8 = 20,
        // and the best score follows it up from 0.
        setBoard(view, new int[][] {{2, 2, 4, 0}, {2, 2, 2, 2}, {0, 0, 0, 0}, {4, 0, 0, 4}});
        swipe(view, -100, 0);
        assertBoardWithOneNewTile(new int[][] {{4, 4, 0, 0}, {4, 4, 0, 0}, {0, 0, 0, 0}, {8, 0, 0, 0}}, view);
        assertEquals(20, view.game.score);
        assertEquals(20, view.game.highScore);
        assertTrue(texts(view).contains("分数: 20"));
    }

    @Test
    public void eachSwipeSlidesTowardsItsSide() {
        GameView view = newView();
        // Each swipe is paired with the cell where a lone 8 at row 1, column 1 should end: right
        // to column 3, down to row 3, left to column 0, up to row 0.
        float[][] swipes = {{100, 0}, {0, 100}, {-100, 0}, {0, -100}};
        int[][] ends = {{1, 3}, {3, 1}, {1, 0}, {0, 1}};
        for (int k = 0; k < swipes.length; k++) {
            int[][] start = new int[4][4];
            start[1][1] = 8;
            setBoard(view, start);
            swipe(view, swipes[k][0], swipes[k][1]);
            assertEquals(8, board(view)[ends[k][0]][ends[k][1]]);
        }
    }

    @Test
    public void onlyAMoveThatChangesTheBoardAddsATileAndSendsTheEffect() {
        GameView view = newView();
        setBoard(view, new int[][] {{2, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        // The lone tile already sits in the top left corner, so moving left or up changes nothing.
        // No tile is added, no undo state is kept in bundle and no broadcast is sent.
        swipe(view, -100, 0);
        swipe(view, 0, -100);
        assertEquals(1, tiles(view));
        assertTrue(view.game.bundle.isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        // Moving right does change the board, so a tile is added and the effect broadcast goes
        // out.
        swipe(view, 100, 0);
        assertEquals(2, tiles(view));
        assertEquals("com.evnolia.studyversion.soundida",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void making2048WinsAndPlayGoesOn() {
        GameView view = newView();
        // The two 1024s merge into 2048 on a left move.
        setBoard(view, new int[][] {{1024, 1024, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        swipe(view, -100, 0);
        assertTrue(view.game.won);
        assertTrue(texts(view).contains("你赢了！"));
        int[][] won = board(view);
        // After the win, a downward swipe still changes the board, so play doesn't stop at 2048.
        swipe(view, 0, 100);
        assertFalse(java.util.Arrays.deepEquals(won, board(view)));
    }

    @Test
    public void aFullBoardWithNoMergeLoses() {
        GameView view = newView();
        // Moving right turns the top row into {x, 8, 16, 8}, with the new tile x (2 or 4) in the
        // only empty cell. Either value leaves a full board with no equal neighbours, so the game
        // is lost whatever tile comes.
        setBoard(view, new int[][] {{8, 16, 8, 0}, {32, 16, 8, 16}, {16, 8, 16, 8}, {8, 16, 8, 16}});
        swipe(view, 100, 0);
        assertTrue(view.game.lose);
        assertTrue(texts(view).contains("游戏结束"));
    }

    @Test
    public void aMoveKeepsTheStateBeforeItAndNewGameKeepsTheBest() {
        GameView view = newView();
        // After the left move, the board holds the 4 made from 2 + 2, the 4 in the bottom right
        // and one new tile, and the score is 4.
        setBoard(view, new int[][] {{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 4}});
        swipe(view, -100, 0);
        int[][] before = board(view);
        swipe(view, 0, 100);
        // The undo state holds the board as it was before the latest move, one int array per row
        // under the keys "0" to "3", plus both scores.
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(before[i], view.game.bundle.getIntArray(String.valueOf(i)));
        }
        assertEquals(4, view.game.bundle.getLong("score"));
        assertEquals(4, view.game.bundle.getLong("high score"));
        long best = view.game.highScore;
        // A new game keeps the best score and empties the undo state, so undo then has nothing to
        // restore.
        clickText(view, "新游戏");
        assertEquals(0, view.game.score);
        assertEquals(best, view.game.highScore);
        assertEquals(2, tiles(view));
        assertTrue(view.game.bundle.isEmpty());
    }

    @Test
    public void startMenuBoardsOpenAsChosen() {
        GameActivity menu = Robolectric.setupActivity(GameActivity.class);
        // Each button's start intent is run through MainActivity, which must open a board of the
        // chosen size with two starting tiles.
        int[] buttons = {R.id.game_fourButton, R.id.game_sixButton};
        for (int button : buttons) {
            click(menu, button);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            GameView view = view(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
            assertEquals(button == R.id.game_fourButton ? 4 : 6, view.game.grid.field.length);
            assertEquals(2, tiles(view));
        }
        List<Card> cards = new ArrayList<Card>();
        // Started with no intent after the six button, MainActivity opens a 6 by 6 board of 36
        // Cards, because the size the button set stays in the static field. The first Card's label
        // must also be 18 sp.
        collect(view(Robolectric.setupActivity(MainActivity.class)), cards, new ArrayList<String>());
        assertEquals(36, cards.size());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, menu.getResources().getDisplayMetrics()),
                cards.get(0).getLabel().getTextSize(), 0.01);
    }

    @Test
    public void undoBringsBackTheBoardBeforeTheLastMove() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Settling first means the board is written only after InitTask has finished setting it
        // up.
        settle();
        int[][] before = {{2, 2, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
        setBoard(view(main), before);
        swipe(view(main), -100, 0);
        assertEquals(4, view(main).game.score);
        // Undo restores both the board and the score from before the move.
        clickText(view(main), "撤销");
        assertArrayEquals(before, board(view(main)));
        assertEquals(0, view(main).game.score);
        // A second settle lets the redraw reach the Cards, so the shown board matches the restored
        // grid too.
        settle();
        assertArrayEquals(before, shown(view(main)));
    }

    @Test
    public void moveEffectPlaysOnlyWhenEffectsAreOn() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The activity's private soundPool is read by reflection; its shadow records which sounds
        // were played.
        SoundPool pool = ReflectionHelpers.getField(main, "soundPool");
        setBoard(view(main), new int[][] {{2, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        swipe(view(main), 100, 0);
        // The right move changes the board, but effects are off here, so nothing plays.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.i_clave_b));
        // With effects on, the next move (left, back from column 3) plays the clave sound.
        SetPreference.saveIsPlay(true);
        swipe(view(main), -100, 0);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.i_clave_b));
    }

    @Test
    public void musicPlaysWhenOnAndStopsOnPause() {
        // Registers the bg_music resource with the media shadow as 100 ms long with no prepare
        // delay, so the player can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.evnolia.studyversion/" + R.raw.bg_music),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Music plays only with the stored Led switch on, so the switch is set before the activity
        // starts.
        SetPreference.saveIsLed(true);
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        // The MediaPlayer is read from the static musicPlayer's private player field before
        // pausing, because pause sets musicPlayer to null.
        MediaPlayer player = ReflectionHelpers.getField(MainActivity.musicPlayer, "player");
        assertTrue(player.isPlaying());
        main.pause();
        assertNull(MainActivity.musicPlayer);
        assertFalse(player.isPlaying());
    }

    /** Back opens ExitActivity; its choice comes back to the game as the result code. */
    static int exitWith(MainActivity main, int choice) {
        // Back is sent as a full press, down then up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The game must start ExitActivity for a result.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        click(exit, choice);
        assertTrue(exit.isFinishing());
        int code = shadowOf(exit).getResultCode();
        // The code is handed back to the game as if ExitActivity had returned, and idle runs what
        // the game does with it.
        shadowOf(main).receiveResult(intent, code, null);
        idle();
        return code;
    }

    @Test
    public void keptGameComesBackOnlyOnABoardOfItsSize() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        int[][] kept = {{2, 4, 8, 16}, {0, 0, 0, 0}, {32, 0, 0, 0}, {0, 0, 0, 2}};
        setBoard(view(main), kept);
        // The score is set directly so the test can check that the save keeps it.
        view(main).game.score = 120;
        assertEquals(1, exitWith(main, R.id.btn_keep));
        assertEquals("保存成功", toast());

        // A new MainActivity at the same 4 lines restores the kept board, its Cards and the score
        // once InitTask has run.
        GameView again = view(Robolectric.setupActivity(MainActivity.class));
        settle();
        assertArrayEquals(kept, board(again));
        assertArrayEquals(kept, shown(again));
        assertEquals(120, again.game.score);

        // At 3 lines the kept game doesn't fit. A fresh board with two tiles and score 0 opens,
        // and the stored row under key "0" reads back with no entries.
        Utils.LINES = 3;
        GameView small = view(Robolectric.setupActivity(MainActivity.class));
        settle();
        assertEquals(3, small.game.grid.field.length);
        assertEquals(2, tiles(small));
        assertEquals(0, small.game.score);
        assertEquals(0, BasePreference.getSharedPreference("0", "never saved").length);
    }

    @Test
    public void exitChoicesSwitchTheLabelsQuitContinueAndOpenDiy() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        settle();
        // The switch choice answers 4 when moving to model 1 and 5 when moving back to 0.
        assertEquals(4, exitWith(main, R.id.btn_switch));
        assertEquals(1, SetPreference.findModel());
        // With model 1 on, the tiles 2 and 16 must show the texts the test looks for.
        setBoard(view(main), new int[][] {{2, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 16}});
        settle();
        assertTrue(texts(view(main)).contains("学渣"));
        assertTrue(texts(view(main)).contains("小学生"));
        assertEquals(5, exitWith(main, R.id.btn_switch));
        assertEquals(0, SetPreference.findModel());
        // Tapping the top layout answers 2 and the game keeps running; the exit choice answers 6
        // and finishes the game.
        assertEquals(2, exitWith(main, R.id.top_layout));
        assertFalse(main.isFinishing());
        assertEquals(6, exitWith(main, R.id.btn_exit));
        assertTrue(main.isFinishing());

        // Built on its own, ExitActivity's DIY choice starts DiyActivity.
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        click(exit, R.id.btn_diy);
        assertEquals(DiyActivity.class.getName(), started(exit));
    }
}
