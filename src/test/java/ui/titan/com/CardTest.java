/*
 * Card tab tests against the card server stub. Opening the tab queries each stored card and saves
 * the changed balances, refresh queries again, the long-press menu deletes a card and renumbers
 * the rest, and adding a card reloads the list. Cards are written straight into the "card"
 * preferences before the tab opens.
 */
package ui.titan.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import host.Servers;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Balances, refresh, delete and add, with the card server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

  /** Stores the cards as the app does, each with an old balance and date, and opens the card tab. */
  private static CardActivity openCards(boolean serverUp, String... numbers) throws Exception {
    Servers.card(serverUp);
    MainActivity main = Start.launch();
    SharedPreferences.Editor editor = main.getSharedPreferences("card", Context.MODE_PRIVATE).edit();
    for (int i = 0; i < numbers.length; i++) {
      // Keys follow the app's layout, with an index prefix on cardno, money and lastdate for each
      // card; the balance and date are old values that a server answer must replace.
      editor.putString(i + ".cardno", numbers[i]).putString(i + ".money", "1.00元").putString(i + ".lastdate", "2012年1月1日");
    }
    // num is the card count; commit writes synchronously, so the tab opened next reads every card.
    editor.putInt("num", numbers.length).commit();
    return Start.open(main, R.id.radio_button1);
  }

  private static String progress() {
    // The latest dialog is the tab's progress dialog; its message names the last card queried and
    // whether its update worked.
    return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
  }

  @Test
  public void openingQueriesEachBalanceAndStoresTheChangedOnes() throws Exception {
    CardActivity card = openCards(true, "31104123456", "12345678901");
    // The server does not know 12345678901, so that card keeps its old values while the known
    // card's balance and date change.
    assertEquals("卡号12345678901更新数据失败！", progress());
    assertEquals(Arrays.asList("31104123456 25.60元 2012年6月28日", "12345678901 1.00元 2012年1月1日"), Start.rows(card.cardList));
    SharedPreferences cards = card.getSharedPreferences("card", Context.MODE_PRIVATE);
    assertEquals("25.60元", cards.getString("0.money", ""));
    assertEquals("2012年6月28日", cards.getString("0.lastdate", ""));
  }

  @Test
  public void refreshQueriesTheBalancesAgain() throws Exception {
    // With the server down the opening query fails and the old values show; refresh after starting
    // the server replaces them.
    CardActivity card = openCards(false, "31104654321");
    assertEquals(Arrays.asList("31104654321 1.00元 2012年1月1日"), Start.rows(card.cardList));
    Servers.card(true);
    card.findViewById(R.id.title_bt_right).performClick();
    Start.settle();
    assertEquals("卡号31104654321更新数据成功！", progress());
    assertEquals(Arrays.asList("31104654321 3.00元 2012年6月30日"), Start.rows(card.cardList));
  }

  @Test
  public void deleteFromTheContextMenuRenumbersTheRest() throws Exception {
    CardActivity card = openCards(false, "31104123456", "31104654321", "10012345678");
    // Long-pressing the second row opens a menu whose first item deletes; the third card then
    // moves from index 2 to index 1.
    card.cardList.getChildAt(1).performLongClick();
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("删除", String.valueOf(menu.getListView().getAdapter().getItem(0)));
    shadowOf(menu).clickOnItem(0);
    Start.settle();
    SharedPreferences cards = card.getSharedPreferences("card", Context.MODE_PRIVATE);
    assertEquals(2, cards.getInt("num", 0));
    assertEquals("10012345678", cards.getString("1.cardno", ""));
    assertEquals(Arrays.asList("31104123456 1.00元 2012年1月1日", "10012345678 1.00元 2012年1月1日"), Start.rows(card.cardList));
  }

  @Test
  public void addingACardReloadsTheListOnReturn() throws Exception {
    CardActivity card = openCards(true, "31104123456");
    assertEquals("公交卡查询成功！结果保存成功！请返回查看。", Start.addCard(card, "10012345678"));
    assertEquals(Arrays.asList("31104123456 25.60元 2012年6月28日", "10012345678 108.20元 2012年5月27日"), Start.rows(card.cardList));
  }
}
