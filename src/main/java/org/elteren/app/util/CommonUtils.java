/*
 * Static helpers for English ordinal suffixes, a date-based application name, and HTTP GET calls
 * sent with the HTTP credentials from SystemProperties, including a check of whether a page allows
 * being shown in an iframe.
 */
package org.elteren.app.util;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.elteren.common.util.LinkCommonUtils;

public final class CommonUtils {

    private static final String APP_NAME_DATE_FORMAT = "yyyy-MM-dd|HH-mm-ss";

    /**
     * The tens digit is 1 exactly when hundredRemainder - tenRemainder is 10, which gives "th" for
     * 11 to 13: 112 gives 12 - 2 = 10 and "th", while 21 gives 20 and "st". For negative input
     * tenRemainder is 0 or below, so the result is always "th".
     */
    public static String getOrdinalFor(int value) {
        int hundredRemainder = value % 100;
        int tenRemainder = value % 10;
        if (hundredRemainder - tenRemainder == 10) {
            return "th";
        }
        switch (tenRemainder) {
        case 1:
            return "st";
        case 2:
            return "nd";
        case 3:
            return "rd";
        default:
            return "th";
        }
    }

    /**
     * Formats with an English-locale pattern that puts a vertical bar between the date part and
     * the time part; null gives an empty string.
     */
    public static String getAppNameByDate(Date date){
        if(date == null){
        return StringUtils.EMPTY;
    }
        DateFormat df = new DateFormat(APP_NAME_DATE_FORMAT);
        return df.format(date);
    }

    /**
     * HTTP API経由のコマンド実行
     * @param url
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @deprecated FIXME 実装済みのLinkCommonUtilsのexecuteHttpCommandを使用する
     */
    @Deprecated
    public static HttpResponse executeHttpCommand(String url) throws ClientProtocolException, IOException{
        DefaultHttpClient client = new DefaultHttpClient();
        String userName = SystemProperties.getInstance().getHttpCredentialUsername();
        String pwd = SystemProperties.getInstance().getHttpCredentialPassword();
        HttpGet request = new HttpGet(url);
        // The configured credentials are offered only to the host and port of the URL.
        client.getCredentialsProvider().setCredentials(new AuthScope(request.getURI().getHost(), request.getURI().getPort()),
                new UsernamePasswordCredentials(userName, pwd));
        return client.execute(request);
    }

    /**
     * iframe表示がサポートされているか確認する
     * @param url
     * @return true サポートこみ
     * @throws ClientProtocolException
     * @throws IOException
     */
    public static boolean isIframeSupportUrl(String url) throws ClientProtocolException, IOException{
        // Returns true only for a non-blank, well-formed URL whose response carries no
        // X-Frame-Options header at all; any such header, whatever its value, gives false. An
        // invalid URL is never requested, and I/O failures propagate.
        if(StringUtils.isNotBlank(url) && LinkCommonUtils.isFormalUrl(url)){
            String userName = SystemProperties.getInstance().getHttpCredentialUsername();
            String pwd = SystemProperties.getInstance().getHttpCredentialPassword();
            HttpResponse response = LinkCommonUtils.executeHttpCommand(url, userName, pwd);
            Header[] headers = response.getHeaders("X-Frame-Options");
            if (headers == null || headers.length <= 0) {
                return true;
            }
        }
        return false;
    }
}
