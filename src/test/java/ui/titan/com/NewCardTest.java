/*
 * Tests of the add-card screen, opened from the card tab with the card server stub. Save stores a
 * card the server knows and rejects unknown or duplicate ones. Other tests cover the number check,
 * the server test button, and the result code set on leaving.
 */
package ui.titan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;

import host.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Save, server test and back, on the screen the card tab opens, with the card server of stubs/;
 * then the card number rule.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCardTest {

  private static NewActivity openNewCard(boolean serverUp) throws Exception {
    Servers.card(serverUp);
    return Start.openNewCard(Start.open(Start.launch(), R.id.radio_button1));
  }

  /**
   * Types the number, clicks the button, waits for the worker threads and returns the result text
   * the screen shows.
   */
  private static String press(NewActivity screen, int button, String number) throws Exception {
    screen.cardNumberInput.setText(number);
    screen.findViewById(button).performClick();
    Start.settle();
    return screen.resultText.getText().toString();
  }

  @Test
  public void saveStoresAKnownCardAndRejectsTheRest() throws Exception {
    NewActivity screen = openNewCard(true);
    // The server does not know this card, so the query fails, nothing is stored and index 0 is
    // still free for the next save.
    assertEquals("公交卡查询失败，或数据保存失败！可能原因网络连接失败、卡号无效、卡号重复。", press(screen, R.id.save, "12345678901"));
    assertEquals("公交卡查询成功！结果保存成功！请返回查看。", press(screen, R.id.save, "31104654321"));
    assertEquals("31104654321", screen.getSharedPreferences("card", Context.MODE_PRIVATE).getString("0.cardno", ""));
    assertEquals("3.00元", screen.getSharedPreferences("card", Context.MODE_PRIVATE).getString("0.money", ""));
    // Saving the same number again fails the validity check, which shows a toast instead of
    // setting the result text.
    press(screen, R.id.save, "31104654321");
    assertEquals("公交卡号不合法，请输入正确的卡号。", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aValidNumberHasElevenDigitsAndIsNotStoredYet() throws Exception {
    NewActivity screen = openNewCard(false);
    // One stored card makes the last number a duplicate.
    screen.getSharedPreferences("card", Context.MODE_PRIVATE).edit().putInt("num", 1).putString("0.cardno", "31104654321").commit();
    // Full-width digits pass like ASCII ones; ten or twelve digits, a letter, or a number already
    // stored do not.
    String[] numbers = {"31104123456", "３１１０４１２３４５６", "3110412345", "311041234567", "3110412345a", "31104654321"};
    boolean[] valid = {true, true, false, false, false, false};
    for (int i = 0; i < numbers.length; i++) {
      screen.cardNumberInput.setText(numbers[i]);
      assertEquals(numbers[i], valid[i], NewActivity.isCardNumberValid(screen));
    }
  }

  @Test
  public void testButtonTellsWhetherTheServerAnswers() throws Exception {
    NewActivity screen = openNewCard(true);
    assertEquals("公交卡数据服务器连接测试成功！", press(screen, R.id.test, ""));
    Servers.card(false);
    assertEquals("公交卡数据服务器连接测试失败！请稍候重试或更换网络连接重试。", press(screen, R.id.test, ""));
  }

  @Test
  public void backLeavesWithOneAfterASuccessAndOneElevenOtherwise() throws Exception {
    NewActivity screen = openNewCard(true);
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(screen.isFinishing());
    // Back without any successful action finishes the screen with result code 111.
    assertEquals(111, shadowOf(screen).getResultCode());
    screen = openNewCard(true);
    // A successful server test alone is enough to make leaving return result code 1.
    press(screen, R.id.test, "");
    screen.findViewById(R.id.title_bt_left).performClick();
    assertTrue(screen.isFinishing());
    assertEquals(1, shadowOf(screen).getResultCode());
  }
}
