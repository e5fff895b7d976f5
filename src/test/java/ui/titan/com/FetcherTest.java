/*
 * Tests of the three fetchers without any activity. WeatherFetcher, MarqueeFetcher and
 * CardBalanceFetcher each run once against the stub servers and once with them stopped. The card
 * fetcher also runs against one fixed GBK page served on the card port.
 */
package ui.titan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.net.CardBalanceFetcher;
import app.net.MarqueeFetcher;
import app.net.WeatherFetcher;

import host.Servers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fetchers' rules, against the replacements of stubs/ and with them down. */
@RunWith(RobolectricTestRunner.class)
public class FetcherTest {

  @Test
  public void weatherKeepsFiveDaysInStepAndNothingWhenTheSiteIsDown() throws Exception {
    Servers.weather(true);
    WeatherFetcher fetcher = new WeatherFetcher();
    fetcher.fetch();
    // The fifth day is today plus four, so the check builds month and day from the current date in
    // the form the fetcher writes.
    LocalDate last = LocalDate.now().plusDays(4);
    for (List list : lists(fetcher)) assertEquals(5, list.size());
    assertTrue((String) fetcher.getDays().get(4), ((String) fetcher.getDays().get(4)).startsWith(last.getMonthValue() + "月" + last.getDayOfMonth() + "日 "));
    // A day whose weather changes has two icon URLs, one for each of its conditions.
    assertEquals(Arrays.asList("http://www.soweather.com/images/晴.gif", "http://www.soweather.com/images/多云.gif"), fetcher.getIcons().get(4));
    assertEquals(Arrays.asList("7℃～14℃", "晴转多云", "东风2-3级"),
        Arrays.asList(fetcher.getTemperatures().get(4), fetcher.getConditions().get(4), fetcher.getWinds().get(4)));
    Servers.weather(false);
    fetcher.fetch();
    // The same fetcher, run again with the site down, ends with all five lists empty; it keeps
    // nothing from the earlier fetch.
    for (List list : lists(fetcher)) assertTrue(list.isEmpty());
  }

  private static List[] lists(WeatherFetcher fetcher) {
    return new List[] {fetcher.getDays(), fetcher.getIcons(), fetcher.getTemperatures(), fetcher.getConditions(), fetcher.getWinds()};
  }

  @Test
  public void marqueeJoinsTheTrimmedLinesAndIsEmptyWhenTheSiteIsDown() throws Exception {
    Servers.weather(true);
    MarqueeFetcher fetcher = new MarqueeFetcher();
    fetcher.fetch();
    assertEquals("今日本市有小到中雨，出行请带好雨具。地铁二号线晚间运营延长至23时30分。", fetcher.getText());
    Servers.weather(false);
    fetcher.fetch();
    assertEquals("", fetcher.getText());
  }

  @Test
  public void cardBalanceGivesTheServersDataAndNoDateForUnknownCardsOrServerDown() throws Exception {
    Servers.card(true);
    CardBalanceFetcher known = new CardBalanceFetcher("10012345678");
    known.queryBalance();
    assertEquals("2012年5月27日", known.getDate());
    assertEquals("108.20元", known.getBalance());
    CardBalanceFetcher unknown = new CardBalanceFetcher("12345678901");
    // An unknown card gives an empty date and a balance that is only the unit suffix.
    unknown.queryBalance();
    assertEquals("", unknown.getDate());
    assertEquals("元", unknown.getBalance());
    Servers.card(false);
    CardBalanceFetcher down = new CardBalanceFetcher("10012345678");
    down.queryBalance();
    assertEquals("", down.getDate());
    // With the server stopped, a fixed GBK page on port 8080 puts a year in its heading before the
    // full date line; the fetcher must still return the full date and the balance.
    Servers.page(8080, "GBK", "<p>上海公共交通卡 2012年</p>\n2012年6月28日\n<p>用户余额为 25.60元</p>\n");
    CardBalanceFetcher dated = new CardBalanceFetcher("31104123456");
    dated.queryBalance();
    assertEquals("2012年6月28日", dated.getDate());
    assertEquals("25.60元", dated.getBalance());
  }
}
