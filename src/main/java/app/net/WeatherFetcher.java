/*
 * Downloads a forecast page and splits it into five parallel lists, with one entry per day for the
 * date, icon URLs, temperature, condition and wind. fetch makes a fresh client, decodes the UTF-8
 * reply, strips carriage returns and hands it to parseHtml. parseHtml clears the lists and refills
 * them by scanning lines for CSS class markers. A non-200 reply or an exception leaves every list
 * empty. The getters return the lists themselves, so what a caller holds is cleared and refilled
 * by the next fetch.
 */
package app.net;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 天气预报信息查询
 *
 */
public final class WeatherFetcher {

    private HttpClient httpClient;
    private HttpGet httpGet;
    /**
     * 日期列表、图标列表、气温列表、天气状态列表、风力风向
     */
    private ArrayList days;
    /**
     * Each entry is itself an ArrayList of image URL strings taken from one t2 line, and it may be
     * empty.
     */
    private ArrayList icons;
    private ArrayList temperatures;
    private ArrayList conditions;
    private ArrayList winds;

    public WeatherFetcher() {
        this.days = new ArrayList();
        this.icons = new ArrayList();
        this.temperatures = new ArrayList();
        this.conditions = new ArrayList();
        this.winds = new ArrayList();
    }

    /**
     * Parsing is line-based. A line containing class="sh5dayb opens a day record, and the lines
     * after it are checked for the t1 to t5 markers. One line may match several markers, and each
     * match adds to its own list. If a day lacks a field, the lists end up with different lengths.
     */
    private void parseHtml(String html) {
        String[] lines = html.split("\n");
        boolean recordFlag = false;
        String s;
        int flagCount = 0;  // 每个循环中已经有了几个数据
        int dayCount = 0;  //已经处理的天数
        this.days.clear();
        this.icons.clear();
        this.temperatures.clear();
        this.conditions.clear();
        this.winds.clear();
        for (int i = 0; i < lines.length; i++) {
            s = lines[i];
            // Fields from at most five days are collected: the sixth record start sets dayCount to
            // 6 and continues, and the very next line ends the loop here.
            if (dayCount == 6) {
                break;
            }
            // 检测到记录，有记录的行，是每天的天气记录
            if (s.contains("class=\"sh5dayb")) {
                recordFlag = true;
                flagCount = 0;
                dayCount++;
                continue;
            }
            // 找到记录，开始分析记录
            if (recordFlag) {
                String text;
                int pos;
                if (s.contains("class=\"t1")) {
                    // Keeps the text between the last '>' and the last '<', so `<td
                    // class="t1">Mon&nbsp;12</td>` gives "Mon 12". The t3, t4 and t5 branches
                    // below do the same.
                    int nPos = s.lastIndexOf("<");
                    if (nPos != -1) {
                        text = s.substring(0, nPos);
                    } else {
                        text = s;
                    }
                    nPos = text.lastIndexOf(">");
                    if (nPos != -1) {
                        text = text.substring(nPos + 1);
                    }
                    text = text.trim().replace("&nbsp;", " ");
                    this.days.add(text);
                    flagCount++;
                }
                if (s.contains("class=\"t2")) {
                    // Splitting on img src=" puts each image URL at the start of a later piece,
                    // and each piece containing "http" is cut at its first quote. For example, two
                    // tags with absolute sources on one line yield two URLs, and sources without
                    // "http" are skipped. A piece with "http" but no quote makes substring throw,
                    // and fetch handles that by clearing all lists.
                    String[] iconLines = s.split("img src=\"");
                    ArrayList iconUrls = new ArrayList();
                    boolean iconFlag = false;
                    for (int j = 0; j < iconLines.length; j++) {
                        if (iconLines[j].contains("http")) {
                            iconFlag = true;
                        }
                        if (iconFlag) {
                            pos = iconLines[j].indexOf("\"");
                            String temp = iconLines[j].substring(0, pos);
                            iconUrls.add(temp);
                            iconFlag = false;
                        }
                    }
                    this.icons.add(iconUrls);
                    flagCount++;
                }
                if (s.contains("class=\"t3")) {
                    pos = s.lastIndexOf("<");
                    if (pos != -1) {
                        text = s.substring(0, pos);
                    } else {
                        text = s;
                    }
                    pos = text.lastIndexOf(">");
                    if (pos != -1) {
                        text = text.substring(pos + 1);
                    }
                    text = text.trim().replace("&nbsp;", " ");
                    this.temperatures.add(text);
                    flagCount++;
                }
                if (s.contains("class=\"t4")) {
                    pos = s.lastIndexOf("<");
                    if (pos != -1) {
                        text = s.substring(0, pos);
                    } else {
                        text = s;
                    }
                    pos = text.lastIndexOf(">");
                    if (pos != -1) {
                        text = text.substring(pos + 1);
                    }
                    text = text.trim().replace("&nbsp;", " ");
                    this.conditions.add(text);
                    flagCount++;
                }
                if (s.contains("class=\"t5")) {
                    pos = s.lastIndexOf("<");
                    if (pos != -1) {
                        text = s.substring(0, pos);
                    } else {
                        text = s;
                    }
                    pos = text.lastIndexOf(">");
                    if (pos != -1) {
                        text = text.substring(pos + 1);
                    }
                    text = text.trim().replace("&nbsp;", " ");
                    this.winds.add(text);
                    flagCount++;
                }
                //一个记录处理完毕，recordFlag设置为false
                if (flagCount == 5) {
                    recordFlag = false;
                }
            }
        }
    }

    /**
     * Returns the field itself; the next fetch clears and refills this same list.
     */
    public final ArrayList getDays() {
        return this.days;
    }

    public final ArrayList getIcons() {
        return this.icons;
    }

    public final ArrayList getTemperatures() {
        return this.temperatures;
    }

    public final ArrayList getConditions() {
        return this.conditions;
    }

    public final ArrayList getWinds() {
        return this.winds;
    }

    /**
     * Uses a 2 s wait for a pooled connection, 6 s to connect and 8 s to read; a timeout is
     * handled by the catch below.
     */
    public final void fetch() {
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setUserAgent(params,
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727)");
            ConnManagerParams.setTimeout(params, 2000L);
            HttpConnectionParams.setConnectionTimeout(params, 6000);
            HttpConnectionParams.setSoTimeout(params, 8000);

            this.httpClient = new DefaultHttpClient(params);
            this.httpGet = new HttpGet("http://www.soweather.com/Default.aspx?m=todayweather");
            HttpResponse response = this.httpClient.execute(httpGet);
            final int resStatus = response.getStatusLine().getStatusCode();  //返回码
            if (resStatus == HttpStatus.SC_OK) {
                String html = EntityUtils.toString(response.getEntity(), "UTF-8");
                html = html.replaceAll("\r", "");
                this.parseHtml(html);
            } else {
                // A non-200 reply empties the lists instead of keeping the previous forecast.
                this.days.clear();
                this.icons.clear();
                this.temperatures.clear();
                this.conditions.clear();
                this.winds.clear();
            }
            this.httpGet.abort();
        } catch (Exception e) {
            // Also reached when parseHtml throws midway, so no half-filled forecast is left
            // behind.
            this.days.clear();
            this.icons.clear();
            this.temperatures.clear();
            this.conditions.clear();
            this.winds.clear();
            e.printStackTrace();
            return;
        } finally {
            try {
                if (this.httpGet != null) {
                    this.httpGet.abort();
                }
                if (this.httpClient != null) {
                    this.httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.httpGet = null;
            this.httpClient = null;
        }
    }
}
