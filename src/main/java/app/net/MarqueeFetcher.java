/*
 * Downloads a web page and keeps the text inside its marquee element as a single line. fetch sends
 * a GET with a fresh client, decodes the reply as UTF-8, strips carriage returns and passes it to
 * parseMarquee, which fills text. getText trims the stored text and returns it. A non-200 reply or
 * an exception leaves text empty.
 */
package app.net;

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
 * 滚动条信息获取
 *
 */
public final class MarqueeFetcher {
    /**
     * String对象，不换行，用于来接收滚动条中的信息。
     */
    private String text;
    /**
     * 请求地址
     */
    private HttpGet httpGet;
    /**
     * 网络请求
     */
    private HttpClient httpClient;

    public MarqueeFetcher() {
        this.text = "";
    }

    /**
     * Joins the lines between a line containing "<marquee" and the first line containing
     * "</marquee>", each trimmed and added with no separator. Text on the opening and closing
     * lines is dropped, and a closing line seen before any opening line also ends the scan. For
     * example, the lines "<marquee>", " A ", " B", "</marquee>" give "AB".
     */
    private void parseMarquee(String html) {
        boolean hasMarqueeTag = false;
        String[] lines = html.split("\n");
        // Reset first so text from an earlier fetch never carries over when no marquee is found.
        this.text = "";
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.contains("<marquee")) {
                hasMarqueeTag = true;
            } else {
                if (s.contains("</marquee>")) {
                    return;
                }
                if (hasMarqueeTag) {
                    s = s.trim();
                    this.text += s;
                }
            }
        }
    }

    /**
     * Trims in place, so the stored text stays trimmed after this call.
     */
    public final String getText() {
        this.text = this.text.trim();
        return this.text;
    }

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
            this.httpGet = new HttpGet("http://www.soweather.com/");
            HttpResponse response = this.httpClient.execute(httpGet);
            final int resStatus = response.getStatusLine().getStatusCode();  //返回码  

            if (resStatus == HttpStatus.SC_OK) {
                String html = EntityUtils.toString(response.getEntity(), "UTF-8");
                html = html.replaceAll("\r", "");
                this.parseMarquee(html);
            } else {
                this.text = "";
            }
            this.httpGet.abort();
        } catch (Exception e) {
            this.text = "";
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
            // The finally block also runs on the catch's early return, so both fields are null
            // after every fetch and the next fetch builds new ones.
            this.httpGet = null;
            this.httpClient = null;
        }
    }
}
