/*
 * Robolectric tests of the app's start and its tab shell. The logo leads to MainActivity, and the
 * radio group switches three tabs and reuses their activities. Back on any tab asks before
 * exiting, recreating the main screen swaps the entries in AppExitManager's list, and About lists
 * fixed rows. Each test starts from Start.launch or from a fresh MainActivity controller.
 */
package ui.titan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.net.AppExitManager;

import java.util.Arrays;

import net.youmi.android.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start, tabs, exit, About and ads. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void logoAnimationOpensMainAndFinishesLogo() {
    LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
    // Three seconds of main-looper time covers the 2000 ms fade, so its end callback has run
    // before the started intent is read.
    shadowOf(logo.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    assertEquals(MainActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    assertTrue(logo.isFinishing());
  }

  @Test
  public void radioButtonsSwitchTabsAndHomeAndCardShowAds() throws Exception {
    MainActivity main = Start.launch();
    HomeActivity home = Start.open(main, R.id.radio_button0);
    assertTrue(((LinearLayout) home.findViewById(R.id.adViewLayout1)).getChildAt(0) instanceof AdView);
    CardActivity card = Start.open(main, R.id.radio_button1);
    assertEquals("TAB_CARD", main.getTabHost().getCurrentTabTag());
    assertTrue(((LinearLayout) card.findViewById(R.id.adViewLayout2)).getChildAt(0) instanceof AdView);
    assertTrue(Start.open(main, R.id.radio_button2) instanceof AboutActivity);
    assertEquals("TAB_ABOUT", main.getTabHost().getCurrentTabTag());
    // Reopening the home tab returns the same instance, because the TabActivities shadow starts
    // each tab id only once and keeps its controller.
    assertSame(home, Start.open(main, R.id.radio_button0));
  }

  @Test
  public void backOnEachTabAsksExitAndOnlyPositiveFinishesAll() throws Exception {
    MainActivity main = Start.launch();
    Activity[] tabs = new Activity[3];
    int[] buttons = {R.id.radio_button1, R.id.radio_button2, R.id.radio_button0};
    for (int i = 0; i < 3; i++) {
      tabs[i] = Start.open(main, buttons[i]);
      // The dialog must exist right after ACTION_DOWN; the ACTION_UP that follows must not open a
      // second one, which the assertSame below checks.
      main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
      AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
      main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      assertSame(dialog, ShadowAlertDialog.getLatestDialog());
      assertTrue(dialog.isShowing());
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      Start.settle();
      assertFalse(dialog.isShowing());
      assertFalse(tabs[i].isFinishing() || main.isFinishing());
    }
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Start.settle();
    // The positive button finishes MainActivity and all three tab activities, and leaves
    // AppExitManager's list empty.
    for (Activity activity : new Activity[] {main, tabs[0], tabs[1], tabs[2]}) assertTrue(activity.isFinishing());
    assertTrue(AppExitManager.activities.isEmpty());
  }

  @Test
  public void aRecreatedMainScreenAndItsTabsLeaveTheExitList() throws Exception {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    HomeActivity home = Start.open(main, R.id.radio_button0);
    // recreate destroys the old MainActivity, and with it its tab group, then builds a new one;
    // only the new instance may stay in the exit list.
    controller.recreate();
    assertFalse(AppExitManager.activities.contains(main) || AppExitManager.activities.contains(home));
    assertTrue(AppExitManager.activities.contains(controller.get()));
  }

  @Test
  public void aboutListsNameVersionDateAndDeveloper() throws Exception {
    AboutActivity about = Start.open(Start.launch(), R.id.radio_button2);
    // Rows come from Start.rows, so each row's label and value TextViews are joined with one
    // space.
    assertEquals(Arrays.asList("软件名称： 上海公交卡余额查询系统", "版本号： V1.4", "发布日期： 2012年6月30日", "开发者： 示例工作室"),
        Start.rows((ListView) about.findViewById(R.id.about_list)));
  }
}
