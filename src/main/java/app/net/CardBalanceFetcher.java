/*
 * Queries a card balance by posting the card number to a servlet and reading the date and balance
 * out of the GBK reply. queryBalance builds a short-lived client and sends the form with the
 * current address from a static server list. On a 200 reply it hands the body to parseResponse,
 * which fills the fields read by the getters. On a non-200 reply or an exception the static index
 * moves to the next address, so the next call from any instance uses another one.
 * isServerReachable is a separate probe that only checks for a 200 from the index page.
 */
package app.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 一卡通余额查询
 *
 */
public final class CardBalanceFetcher {

    /**
     * 查询请求地址
     */
    private HttpPost httpPost;
    /**
     * 网络请求
     */
    private HttpClient httpClient;
    private String tempText = "";
    private String cardId;
    /**
     * Stays empty until parseResponse finds a match; parseResponse never resets date or balance,
     * so a later query that matches nothing keeps the earlier values.
     */
    private String date = "";
    private String balance = "";
    /**
     * 通信状态
     */
    private int status = 0;
    private static String[] serverAddresses = {"203.0.113.1", "203.0.113.2", "203.0.113.3"}; // 设置服务器列表
    /**
     * Moves forward by one after each failed query and wraps from the last entry (2 with three
     * addresses) back to 0; a successful reply leaves it where it is.
     */
    private static int serverIndex = 0;  // 服务器列表的序号，从0开始

    public CardBalanceFetcher(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Every line is scanned, and a later match overwrites an earlier one. The date runs from five
     * characters before "年" (or the line's start) through "日". With "年" at index 9 and "日" at 14,
     * this is substring(4, 15). A line with "年" but no "日" after it gives no date.
     */
    private void parseResponse(String html) {
        // queryBalance strips "\r" before calling, so splitting on "\n" leaves no trailing
        // carriage returns.
        String[] lines = html.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i];
            if (s.contains("年")) {
                int startIndex = s.indexOf("年");
                int endIndex = s.indexOf("日", startIndex);
                if (endIndex != -1) {
                    this.date = s.substring(Math.max(0, startIndex - 5), endIndex + "日".length());
                    this.date = this.date.trim();
                }
            }
            // The balance is the text before the first "元", starting after "用户余额为" when that
            // phrase is on the line, else from the line start; for example "用户余额为 12.50元" gives
            // substring(5, ynIndex) = " 12.50", trimmed to "12.50".
            if (s.contains("元")) {

                int ynIndex = s.indexOf("元");
                if (s.contains("用户余额为")) {
                    int startIndex = s.indexOf("用户余额为");
                    this.balance = s.substring(startIndex + "用户余额为".length(), ynIndex);
                } else {
                    this.balance = s.substring(0, ynIndex);
                }
                this.balance = this.balance.trim();
            }
        }
    }

    /**
     * Sends one GET with default client settings and returns true only for status 200; any
     * exception yields false, and the request and connection manager are released either way.
     */
    public static boolean isServerReachable() {
        boolean success = false;
        DefaultHttpClient httpClient = null;
        HttpGet httpGet = null;
        try {
            httpClient = new DefaultHttpClient();
            httpGet = new HttpGet("http://jtk.sptcc.com:8080/index.jsp");
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int resStatus = httpResponse.getStatusLine().getStatusCode();  //返回码
            if (resStatus == HttpStatus.SC_OK) {
                success = true;
            }
        } catch (Exception exception) {
        } finally {
            if (httpGet != null) {
                httpGet.abort();
            }
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return success;

    }

    /**
     * Builds a fresh client on every call. status ends at 10 when the request throws and 0 when
     * the method runs to its end.
     */
    public final void queryBalance() {
        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setUserAgent(params,
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 2.0.50727)");
            // Waits up to 2 s for a pooled connection, 6 s to connect and 8 s for data; a timeout
            // lands in the catch, which rotates the server.
            ConnManagerParams.setTimeout(params, 2000L);
            HttpConnectionParams.setConnectionTimeout(params, 6000);
            HttpConnectionParams.setSoTimeout(params, 8000);
            this.httpClient = new DefaultHttpClient(params);
            this.httpPost = new HttpPost("http://jtk.sptcc.com:8080/servlet");

            // Math.random() is in [0,1), so ceil(r*40) is 0 only when r is exactly 0; the guard
            // lifts that to 1, keeping x and y in 1..40 (r=0.013 gives 1, r=0.99 gives 40).
            int x = (int) Math.ceil(Math.random() * 40);
            if (x <= 0) {
                x = 1;
            }
            int y = (int) Math.ceil(Math.random() * 40);
            if (y <= 0) {
                y = 1;
            }
            Log.i("ip,x,y", "ip=" + serverAddresses[serverIndex] + ",x=" + x + ",y=" + y);
            List formparams = new ArrayList();
            formparams.add(new BasicNameValuePair("Card_id", this.cardId));
            formparams.add(new BasicNameValuePair("hiddentype", "index"));
            formparams.add(new BasicNameValuePair("addr", serverAddresses[serverIndex]));
            formparams.add(new BasicNameValuePair("x", String.valueOf(x)));
            formparams.add(new BasicNameValuePair("y", String.valueOf(y)));
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, "GBK");

            this.httpPost.setEntity(entity);
            HttpResponse response = this.httpClient.execute(httpPost);
            int resStatus = response.getStatusLine().getStatusCode();  //返回码  
            if (resStatus == HttpStatus.SC_OK) {
                String html = EntityUtils.toString(response.getEntity(), "GBK");
                html = html.replaceAll("\r", "");
                parseResponse(html);
            } else {
                // A non-200 reply rotates to the next address but leaves date and balance
                // untouched.
                if (serverIndex < serverAddresses.length - 1) {
                    serverIndex += 1;
                } else {
                    serverIndex = 0;
                }
            }
            httpPost.abort();
        } catch (Exception e) {
            e.printStackTrace();

            if (serverIndex < serverAddresses.length - 1) { // 防止越界
                serverIndex += 1;
            } else {
                serverIndex = 0; // 如果测试完了，重新再来
            }
            // The return skips the final status = 0, so status stays 10; the finally block still
            // releases the request and client first.
            this.status = 10;
            return;
        } finally {
            try {
                if (httpPost != null) {
                    httpPost.abort();
                }
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.status = 10;
            }
        }
        this.status = 0;
    }

    public final String getDate() {
        return this.date;
    }

    /**
     * "元" is always appended, so an empty balance comes back as just "元".
     */
    public final String getBalance() {
        return this.balance + "元";
    }
}
