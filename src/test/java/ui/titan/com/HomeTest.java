/*
 * Home tab tests with the weather site stub. They cover the five-day forecast with icons and its
 * saved copy, the notice and its kept value when the site is down, refresh into the same adapter,
 * and row highlighting shared with the card list. They then test the placeholders and saved lists
 * used after a failed fetch, the icon chosen for each weather word, and the line wrapping of
 * WeatherView.
 */
package ui.titan.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;

import host.Servers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Forecast, notice, refresh and row highlight, with the weather site of stubs/; then the rules
 * under them: the saved forecast, the icons and the notice's layout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

  private static final String NOTICE = "今日本市有小到中雨，出行请带好雨具。地铁二号线晚间运营延长至23时30分。";

  private static HomeActivity openHome(boolean siteUp) throws Exception {
    Servers.weather(siteUp);
    return Start.open(Start.launch(), R.id.radio_button0);
  }

  @Test
  public void forecastShowsFiveDaysWithIconsAndIsSaved() throws Exception {
    HomeActivity home = openHome(true);
    List<String> rows = Start.rows(home.dayList);
    LocalDate today = LocalDate.now();
    assertEquals(5, rows.size());
    // The first row is today, written as the month and day numbers followed by the characters the
    // rows use.
    assertTrue(rows.get(0), rows.get(0).startsWith(today.getMonthValue() + "月" + today.getDayOfMonth() + "日 "));
    assertTrue(rows.get(0), rows.get(0).endsWith(" [icon] [icon] 8℃～12℃，多云转小雨"));
    // A day with a single condition has one icon, so its row shows one [icon] where the others
    // show two.
    assertTrue(rows.get(1), rows.get(1).matches(".*日 星期. \\[icon\\] 7℃～10℃，中雨"));
    assertTrue(rows.get(4), rows.get(4).endsWith(" [icon] [icon] 7℃～14℃，晴转多云"));
    assertEquals(5, home.getSharedPreferences("weather", Context.MODE_PRIVATE).getInt("t1.num", 0));
  }

  @Test
  public void noticeComesFromTheSiteAndStaysWhenItIsDown() throws Exception {
    HomeActivity home = openHome(true);
    assertEquals(NOTICE, home.recentInfo);
    assertTrue(home.weatherView.getLayoutHeight() > 10);
    // The site is stopped before refresh to check that the notice is kept, both on screen and in
    // the weather preferences.
    Servers.weather(false);
    home.findViewById(R.id.title_bt_right).performClick();
    Start.settle();
    assertEquals(NOTICE, home.recentInfo);
    assertEquals(NOTICE, home.getSharedPreferences("weather", Context.MODE_PRIVATE).getString("recentInfo", ""));
  }

  @Test
  public void refreshFetchesAgainIntoTheSameList() throws Exception {
    HomeActivity home = openHome(false);
    // When the tab opens with the site down, the day, temperature and condition slots of a row all
    // hold the placeholder.
    assertEquals("数据刷新失败！ 数据刷新失败！，数据刷新失败！", Start.rows(home.dayList).get(0));
    assertEquals("数据刷新失败！", home.recentInfo);
    ListAdapter adapter = home.dayList.getAdapter();
    Servers.weather(true);
    home.findViewById(R.id.title_bt_right).performClick();
    Start.settle();
    // Refresh must fill the existing adapter, not install a new one, and must leave the progress
    // dialog field null.
    assertSame(adapter, home.dayList.getAdapter());
    assertTrue(Start.rows(home.dayList).get(1).endsWith(" 7℃～10℃，中雨"));
    assertEquals(NOTICE, home.recentInfo);
    assertNull(home.progressDialog);
  }

  @Test
  public void tappingARowHighlightsItInTheForecastAndCardLists() throws Exception {
    MainActivity main = Start.launch();
    main.getSharedPreferences("card", Context.MODE_PRIVATE).edit()
        .putInt("num", 2).putString("0.cardno", "31104123456").putString("1.cardno", "31104654321").commit();
    HomeActivity home = Start.open(main, R.id.radio_button0);
    CardActivity card = Start.open(main, R.id.radio_button1);
    for (ListView list : new ListView[] {home.dayList, card.cardList}) {
      // Clicking position 1 gives it the rgb 0xFF, 0xA0, 0x7A background while row 0 stays white,
      // in both lists.
      list.performItemClick(list.getChildAt(1), 1, 1);
      assertEquals(Color.WHITE, background(list, 0));
      assertEquals(Color.rgb(0xFF, 0xA0, 0x7A), background(list, 1));
    }
  }

  private static int background(ListView list, int position) {
    // A fresh view from the adapter shows the highlight, so the selection is kept by the adapter
    // and not only on the clicked child.
    return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
  }

  @Test
  public void failedFetchReadsTheSavedListsBackOrFiveRowsOfPlaceholders() throws Exception {
    HomeActivity home = openHome(false);
    // With nothing saved yet, a failed fetch leaves five placeholder days and two placeholder icon
    // URLs for each day.
    assertEquals(Collections.nCopies(5, "数据刷新失败！"), home.days);
    assertEquals(Collections.nCopies(5, Arrays.asList("数据刷新失败！", "数据刷新失败！")), home.iconUrls);
    Servers.weather(true);
    HomeActivity.loadWeatherData(home);
    // The clones hold this good fetch's values, to compare with the fields after the two failing
    // loads below.
    List<Object> saved = Arrays.asList(home.days.clone(), home.iconUrls.clone(), home.temperatures.clone(),
        home.conditions.clone(), home.winds.clone());
    Servers.weather(false);
    HomeActivity.loadWeatherData(home);
    assertEquals(saved, Arrays.asList(home.days, home.iconUrls, home.temperatures, home.conditions, home.winds));
    // A page with only one day's cells also counts as a failed fetch, so the saved lists come back
    // again.
    Servers.page(80, "UTF-8", "<table class=\"sh5dayb\">\n<td class=\"t1\">1月1日</td>\n"
        + "<td class=\"t2\"><img src=\"http://www.soweather.com/images/晴.gif\" /></td>\n<td class=\"t3\">5℃～13℃</td>\n<td class=\"t4\">晴</td>\n");
    HomeActivity.loadWeatherData(home);
    assertEquals(saved, Arrays.asList(home.days, home.iconUrls, home.temperatures, home.conditions, home.winds));
  }

  @Test
  public void iconsFollowTheLastMatchingWordAndAWordlessEntryRepeatsThePrevious() throws Exception {
    HomeActivity home = openHome(false);
    // One day with five weather words; 无 has no known word.
    home.iconUrls = new ArrayList(Arrays.asList(new ArrayList(Arrays.asList("无", "晴转多云", "无", "小雨", "阴转雷阵雨"))));
    home.refreshIcons();
    List icons = (List) home.iconBitmaps.get(0);
    assertNull(icons.get(0));
    // For 晴转多云 the icon follows the last matched word, 多云; pixels at (16,16) are compared because
    // each bitmap is decoded separately.
    assertEquals(pixel(home, R.drawable.duoyun), ((Bitmap) icons.get(1)).getPixel(16, 16));
    assertSame(icons.get(1), icons.get(2));
    assertEquals(pixel(home, R.drawable.xiaoyu), ((Bitmap) icons.get(3)).getPixel(16, 16));
    assertEquals(pixel(home, R.drawable.leizhenyu), ((Bitmap) icons.get(4)).getPixel(16, 16));
  }

  private static int pixel(Context context, int drawable) {
    return BitmapFactory.decodeResource(context.getResources(), drawable).getPixel(16, 16);
  }

  /**
   * Native graphics mode gives real text measurement, so the heights and widths below come from
   * actual glyph metrics.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void noticeWrapsBeforeTheOverflowingCharacterAndDropsLineBreaks() {
    WeatherView view = new WeatherView(RuntimeEnvironment.getApplication(), null);
    view.layoutText("");
    int empty = view.getLayoutHeight();
    view.layoutText("W");
    int line = view.getLayoutHeight() - empty;
    view.layoutText("W\nW");
    assertEquals(empty + 2 * line, view.getLayoutHeight());
    // A break between characters starts a new line, but a trailing break adds no empty line.
    view.layoutText("W\n");
    assertEquals(empty + line, view.getLayoutHeight());
    Paint paint = new Paint();
    paint.setTextSize(18);
    // perLine is how many W fit in the layout width less 10 px at 18 px text, each W rounded up to
    // whole pixels; for example a 300 px width and 12 px glyphs give 290 / 12 = 24.
    int perLine = (view.getLayoutWidth() - 10) / (int) Math.ceil(paint.measureText("W"));
    view.layoutText("W".repeat(perLine));
    assertEquals(empty + line, view.getLayoutHeight());
    // One W more than fits wraps before that character onto a second line.
    view.layoutText("W".repeat(perLine + 1));
    assertEquals(empty + 2 * line, view.getLayoutHeight());
  }
}
