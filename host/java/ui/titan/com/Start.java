package ui.titan.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import host.Servers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its users do, on Android's host here (Robolectric): the launcher activity,
 * its logo animation, then MainActivity and each of its tabs in turn, with the replacements of
 * stubs/ running, printing what each tab shows. Cards listed in -Dcards=NUMBER,... are first added
 * on the card tab through its "新增卡号" screen. Run: mvn -q test -Dtest=Start
 * Its helpers start the app the same way for the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  /**
   * Opens the launcher activity on a touch screen, as the app's users hold it, and lets its
   * animation run; returns the activity it opened.
   */
  public static MainActivity launch() {
    ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
    LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Intent next = shadowOf(logo).getNextStartedActivity();
    return Robolectric.buildActivity(MainActivity.class, next).setup().get();
  }

  /** Checks the tab's radio button and returns the tab's activity. */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T open(MainActivity main, int radioButton) throws Exception {
    ((RadioGroup) main.findViewById(R.id.main_radio)).check(radioButton);
    settle();
    return (T) main.getCurrentActivity();
  }

  /** Waits for the app's worker threads to end, then delivers what they posted and lays out. */
  public static void settle() throws InterruptedException {
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread.getClass().getName().startsWith("ui.titan.com.")) thread.join();
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /** Opens the card tab's "新增卡号" screen as the tab starts it for a result. */
  public static NewActivity openNewCard(CardActivity cards) {
    cards.findViewById(R.id.title_bt_left).performClick();
    Intent request = shadowOf(cards).getNextStartedActivityForResult().intent;
    return Robolectric.buildActivity(NewActivity.class, request).setup().get();
  }

  /**
   * Adds a card through the "新增卡号" screen and its "save" button, then goes back; returns the
   * screen's result text, or its toast.
   */
  public static String addCard(CardActivity cards, String number) throws Exception {
    NewActivity add = openNewCard(cards);
    add.cardNumberInput.setText(number);
    add.findViewById(R.id.save).performClick();
    settle();
    String result = add.resultText.getText().toString();
    if (result.isEmpty()) result = ShadowToast.getTextOfLatestToast();
    add.findViewById(R.id.title_bt_left).performClick();
    shadowOf(cards).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
    settle();
    return result;
  }

  /** The texts of each row of the list, as its adapter makes them, with [icon] for each image. */
  public static List<String> rows(ListView list) {
    List<String> rows = new ArrayList<>();
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      rows.add(texts(adapter.getView(i, null, list)).trim());
    }
    return rows;
  }

  private static String texts(View view) {
    if (view instanceof TextView) return ((TextView) view).getText() + " ";
    ImageView image = view instanceof ImageView ? (ImageView) view : null;
    if (image != null && image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0) return "[icon] ";
    String texts = "";
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      texts += texts(((ViewGroup) view).getChildAt(i));
    }
    return texts;
  }

  @Test
  public void start() throws Exception {
    Servers.weather(true);
    Servers.card(true);
    MainActivity main = launch();
    System.out.println("LogoActivity showed the logo; when its animation ended it opened " + main.getLocalClassName());
    HomeActivity home = open(main, R.id.radio_button0);
    show(home, "notice: " + home.recentInfo, home.dayList);
    CardActivity cards = open(main, R.id.radio_button1);
    for (String number : System.getProperty("cards", "").split(",")) {
      if (!number.isEmpty()) System.out.println("adding card " + number + ": " + addCard(cards, number));
    }
    show(cards, "", cards.cardList);
    AboutActivity about = open(main, R.id.radio_button2);
    show(about, "", (ListView) about.findViewById(R.id.about_list));
  }

  private static void show(Activity tab, String notice, ListView list) {
    System.out.println("== " + ((TextView) tab.findViewById(R.id.title_text)).getText() + " ==  " + notice);
    for (String row : rows(list)) System.out.println("  " + row);
  }
}
