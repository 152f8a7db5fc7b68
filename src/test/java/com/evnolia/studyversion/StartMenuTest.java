/*
 * Clicks through the start menu (GameActivity), the SetActivity in this package, SheQuActivity and
 * the ui.SetActivity game settings. For each click it checks what is left behind: the static board
 * size in Utils, the stored switches in SetPreference, the toast shown, the activity started or
 * the intent sent. Two classes named SetActivity are in play: the menu's share button opens the
 * one in this package, while the one in ui holds the toggle buttons and the links to further
 * screens.
 */
package com.evnolia.studyversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ToggleButton;

import com.evnolia.studyversion.preference.SetPreference;
import com.evnolia.studyversion.tools.Configuration;
import com.evnolia.studyversion.tools.Utils;
import com.evnolia.studyversion.ui.AboutActivity;
import com.evnolia.studyversion.ui.DiyActivity;
import com.evnolia.studyversion.ui.MainActivity;
import com.evnolia.studyversion.ui.SocialActivity;
import com.evnolia.studyversion.ui.custom.PulldownViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start menu, both settings screens and the community screen. */
public class StartMenuTest extends AppTestCase {

    @Test
    public void boardButtonsOpenTheGameWithTheirSize() {
        GameActivity menu = Robolectric.setupActivity(GameActivity.class);
        // The five button sets the static size to 5 lines with a TABSIZE of 20 before starting
        // MainActivity; the three button then sets 3 lines.
        click(menu, R.id.game_fiveButton);
        assertEquals(MainActivity.class.getName(), started(menu));
        assertEquals(5, Utils.LINES);
        assertEquals(20, Utils.TABSIZE);
        click(menu, R.id.game_threeButton);
        assertEquals(MainActivity.class.getName(), started(menu));
        assertEquals(3, Utils.LINES);
    }

    @Test
    public void soundButtonFlipsTheEffectsSwitchTheGameReads() {
        GameActivity menu = Robolectric.setupActivity(GameActivity.class);
        // Effects start off, so the first click turns them on, shows its toast and swaps the
        // button background to sound_on. The second click turns them off again.
        click(menu, R.id.game_soundButton);
        assertEquals("音效开", toast());
        assertTrue(SetPreference.isPlay());
        assertEquals(R.drawable.sound_on,
                shadowOf(menu.findViewById(R.id.game_soundButton).getBackground()).getCreatedFromResId());
        click(menu, R.id.game_soundButton);
        assertEquals("音效关", toast());
        assertFalse(SetPreference.isPlay());
    }

    @Test
    public void modeButtonSwitchesTheNextGamesLabels() {
        GameActivity menu = Robolectric.setupActivity(GameActivity.class);
        click(menu, R.id.game_mrButton);
        assertEquals("学霸模式", text(menu, R.id.game_mrButton));
        // The mode reaches Configuration.items only when MainActivity starts, so one is set up
        // after each click. Item 3 holds a mode label after the first click and "16" after the
        // second.
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("小学生", Configuration.items[3]);
        click(menu, R.id.game_mrButton);
        assertEquals("普通模式", text(menu, R.id.game_mrButton));
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("16", Configuration.items[3]);
    }

    @Test
    public void menuOpensSettingsAndCommunityAndBackAsksToQuit() {
        GameActivity menu = Robolectric.setupActivity(GameActivity.class);
        click(menu, R.id.game_shareButton);
        assertEquals(SetActivity.class.getName(), started(menu));
        click(menu, R.id.game_shequButton);
        assertEquals(SheQuActivity.class.getName(), started(menu));
        // The menu handles Back itself, returning true and asking with a dialog. Only the positive
        // button finishes the menu.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(menu.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void rootSettingsFlipSoundShareAndOpenTheStore() {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        // This settings screen shows the stored effects switch, off at the start, and its button
        // flips it.
        assertEquals("音效：关", text(set, R.id.set_soundButton));
        click(set, R.id.set_soundButton);
        assertEquals("音效：开", text(set, R.id.set_soundButton));
        assertTrue(SetPreference.isPlay());

        click(set, R.id.set_shareButton);
        Intent chooser = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser whose wrapped intent carries the share body text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(set.getString(R.string.main_share_body), share.getStringExtra(Intent.EXTRA_TEXT));

        click(set, R.id.set_shequButton);
        assertEquals("market://details?id=com.evnolia.studyversion",
                shadowOf(set).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity fail for an intent that no activity resolves,
        // so the second store click takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(set, R.id.set_shequButton);
        assertEquals("无法打开应用商店，请手动打开", toast());
    }

    @Test
    public void communityCopiesTheNameAndAsksToOpenQqByHand() {
        SheQuActivity shequ = Robolectric.setupActivity(SheQuActivity.class);
        // The open button copies the community name to the clipboard and uses a toast to ask for
        // the app to be opened by hand; the back button finishes the screen.
        click(shequ, R.id.shequ_openButton);
        ClipboardManager clip = (ClipboardManager) shequ.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("学霸社区", clip.getText().toString());
        assertEquals("请手动打开QQ", toast());
        click(shequ, R.id.shequ_backButton);
        assertTrue(shequ.isFinishing());
    }

    @Test
    public void gameSettingsStartFromAndFlipTheStoredSwitchesAndOpenTheirScreens() {
        // The toggles take their state from SetPreference when the screen starts. Effects are
        // stored as on beforehand, and Led is left at its default of off.
        SetPreference.saveIsPlay(true);
        com.evnolia.studyversion.ui.SetActivity set = Robolectric.setupActivity(com.evnolia.studyversion.ui.SetActivity.class);
        assertTrue(((ToggleButton) set.findViewById(R.id.is_play_tbtn)).isChecked());
        assertFalse(((ToggleButton) set.findViewById(R.id.is_led_tbtn)).isChecked());
        // Clicking each toggle flips it and stores the new value.
        click(set, R.id.is_play_tbtn);
        click(set, R.id.is_led_tbtn);
        assertFalse(SetPreference.isPlay());
        assertTrue(SetPreference.isLed());

        // The four entries are paired by index with the screens they must start.
        int[] ids = {R.id.user, R.id.social, R.id.diy, R.id.help};
        Class<?>[] screens = {PulldownViewActivity.class, SocialActivity.class, DiyActivity.class, AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(set, ids[i]);
            assertEquals(screens[i].getName(), started(set));
        }
    }
}
