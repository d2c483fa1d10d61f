/*
 * Turns a JSON request spec into an outgoing HTTP call through HttpAccessor. The spec carries a
 * method, a query string and a header array. getResponse reads those three keys, resolves the
 * method, turns the query string into HttpParam and the header array into HttpHeader, then sends
 * the request. customResponse looks up a LinkProxy by flag, adds its fixed parameters to the
 * caller's query and sends a GET to the proxy's URI. getResponseContentType reads the accept
 * header from the same spec. Header names are lowercased when built, so lookups such as "accept"
 * must use lowercase.
 */
package org.elteren.app.logic;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.elteren.app.entity.param.proxyApi.LinkProxy;
import org.elteren.app.entity.type.proxyApi.ProxyApiSpecJsonKey;
import org.elteren.app.util.ProxyApiProperties;
import org.elteren.service.accessor.http.HttpAccessor;
import org.elteren.service.accessor.http.HttpHeader;
import org.elteren.service.accessor.http.HttpParam;
import org.elteren.service.accessor.http.HttpResponse;
import org.elteren.service.accessor.http.Method;
import org.springframework.stereotype.Component;

/**
 * プロキシAPIロジック
 */
@Component
public class ProxyApiLogic {

    /**
     * Manual run: sends one GET with a fixed query and a fixed header array to a fixed URI, then
     * prints the response body.
     */
    public static void main(String[] args) throws KeyManagementException, NoSuchAlgorithmException, ClientProtocolException, IOException, KeyStoreException {

        ProxyApiLogic logic = new ProxyApiLogic();
        HttpAccessor httpAccessor = new HttpAccessor();

        Method method = Method.GET;
        String uri = "https://places.example/api/v1/places";
        // Because the method is GET, each decoded query value is URL-encoded again before it is
        // added.
        HttpParam httpParam = logic.getHttpParamByQueryString("rdf_type=ugx_Sightseeing&target=ucode_00001C0000000000001F00199C82CCEC&lat=35.0116391&lon=135.7680321&radius=500",method);
        HttpHeader httpHeader = logic.getHttpHeaderByQueryString("[{\"Authorization\": \"Basic <BASIC_AUTH_CREDENTIALS>\"}]");
        HttpResponse response = httpAccessor.getHttpResponse(uri, method, httpParam, httpHeader, null);
        System.out.println(response.getContent());

    }

    /**
     * HTTPレスポンスを取得する
     * @param uri 対象URI
     * @param specs リクエスト情報
     * @return HTTPレスポンス
     * @throws KeyManagementException 例外
     * @throws NoSuchAlgorithmException 例外
     * @throws ClientProtocolException 例外
     * @throws IOException 例外
     * @throws KeyStoreException 例外
     */
    public HttpResponse getResponse(String uri,String specs) throws KeyManagementException, NoSuchAlgorithmException, ClientProtocolException, IOException, KeyStoreException {

        //HTTP定義を取得
        ProxyApiProperties.getProxyMap();

        // These start empty, and getJsonStringValue also returns "" for a missing key, so the
        // converters below see a blank string rather than null.
        String methodStr = "";
        String queryStr = "";
        String headerStr = "";

        // 入力値のJSON文字列をオブジェクト化
        JSONObject specJson = getJsonByString(specs);
        // Key matching is case-insensitive, so "method", "Method" or "METHOD" in the spec all
        // match.
        methodStr = getJsonStringValue(specJson, ProxyApiSpecJsonKey.METHOD.getValue());
        queryStr = getJsonStringValue(specJson, ProxyApiSpecJsonKey.PARAMETER.getValue());
        headerStr = getJsonStringValue(specJson, ProxyApiSpecJsonKey.HEADER.getValue());

        //HTTP定義情報に基づいてパラメータ設定を変更
        Method method = getMethod(methodStr);
        // A blank query gives a null HttpParam, and a blank header gives a null HttpHeader; both
        // nulls are passed to HttpAccessor as they are.
        HttpParam httpParam = getHttpParamByQueryString(queryStr,method);
        HttpHeader httpHeader = getHttpHeaderByQueryString(headerStr);

        //アクセス実行
        HttpAccessor httpAccessor = new HttpAccessor();
        return httpAccessor.getHttpResponse(uri, method, httpParam, httpHeader);
    }

    /**
     * 特殊対応が必要なURIに遷移する場合
     * @param flag URIパターンの種類
     * @param queryStr リクエスト情報
     * @return HTTPレスポンス
     * @throws KeyManagementException 例外
     * @throws NoSuchAlgorithmException 例外
     * @throws ClientProtocolException 例外
     * @throws IOException 例外
     * @throws KeyStoreException 例外
     */
    public HttpResponse customResponse(String flag,String queryStr) throws KeyManagementException, NoSuchAlgorithmException, ClientProtocolException, IOException, KeyStoreException {

        HttpAccessor httpAccessor = new HttpAccessor();
        // The caller's query is parsed as for GET, so its values arrive URL-encoded; the proxy's
        // own parameters added below are not encoded here.
        HttpParam httpParam = getHttpParamByQueryString(queryStr,Method.GET);

        //特殊対応が必要なプロキシ情報を設定
        if (ProxyApiProperties.getProxyMap().containsKey(flag)) {
          // Only runs for a flag that is a key in the proxy map; any other flag drops to the null
          // return.
          LinkProxy linkProxy = ProxyApiProperties.getProxyMap().get(flag);
          // クエリが空の場合もプロキシ定義のパラメータを設定できるようにする
          if (httpParam == null) {
              // A blank query gives null, so an empty HttpParam is created to hold the
              // proxy-defined parameters.
              httpParam = new HttpParam();
          }
          // Proxy parameters are added after the caller's; what a repeated key does depends on
          // HttpParam.addParam.
          for (Map.Entry<String,String> entry: linkProxy.getParamMap().entrySet()) {
              httpParam.addParam(entry.getKey(), entry.getValue());
          }
          // Sent without headers, always as GET, to the URI stored in the proxy definition.
          return httpAccessor.getHttpResponse(linkProxy.getUri(), Method.GET, httpParam, null);
        }

        // Callers must handle null for a flag with no proxy definition.
        return null;
    }

    /**
     * プロキシ設定のHTTPヘッダから返り値のデータ型を取得する。特に設定がない場合はJSONを設定。
     * @param specs リクエスト情報
     * @return Content-Type
     * @throws UnsupportedEncodingException 例外
     */
    public String getResponseContentType(String specs) throws UnsupportedEncodingException {

        // 入力値のJSON文字列をオブジェクト化
        JSONObject specJson = getJsonByString(specs);
        String headerStr = getJsonStringValue(specJson, ProxyApiSpecJsonKey.HEADER.getValue());

        // ヘッダー情報を取得
        if (StringUtils.isNotBlank(headerStr)) {
            HttpHeader httpHeader = getHttpHeaderByQueryString(headerStr);
            // Names were lowercased when the header was built, so "Accept" in the spec is found
            // here. For example, [{"Accept":"text/xml"}] returns "text/xml".
            if (httpHeader.hasHeader("accept")) {
                return httpHeader.getHeader("accept");
            }
        }
        return "application/json";
    }

    /** JSONを作成する */
    private JSONObject getJsonByString(String jsonStr) {
        return JSONObject.fromObject(jsonStr);
    }
    /** JSONオブジェクトから文字列を取得する */
    private String getJsonStringValue(JSONObject json,String key) {
        // isNullObject catches json-lib's JSON null object, which is not a Java null.
        if (json != null && !json.isNullObject()) {
            // Scans every key because matching ignores case; if two keys differ only by case, the
            // first one in iteration order wins.
            for (Object oKey : json.keySet()) {
                String oKeyStr = (String) oKey;
                if (oKeyStr.equalsIgnoreCase(key)) {
                    // getString returns the value as text, so a non-string value comes back as its
                    // string form.
                    return json.getString(oKeyStr);
                }
            }
        }
        return "";
    }

    /** Methodを取得する */
    private Method getMethod(String method) {
        // Blank input and names matching no enum constant both fall back to GET. For example,
        // "get" matches GET.
        if (StringUtils.isNotBlank(method)) {
            for (Method m : Method.values()) {
                if (m.toString().equalsIgnoreCase(method)) {
                    return m;
                }
            }
        }
        return Method.GET;
    }

    /** クエリパラメータ文字列からHttpParamに変換する */
    private HttpParam getHttpParamByQueryString(String queryStr,Method method) throws UnsupportedEncodingException {
        if (StringUtils.isNotBlank(queryStr)) {
            HttpParam httpParam = new HttpParam();
            // クエリを取得
            Map<String, List<String>> paramMap = getQueryParams(queryStr);
            // パラメータを設定
            for (Map.Entry<String,List<String>> entry : paramMap.entrySet() ) {
                String key = entry.getKey();
                List<String> valueList = entry.getValue();
                for (String value:valueList) {
                    // GETの場合はパラメータはURLエンコードする
                    if (Method.GET == method) {
                        value = URLEncoder.encode(value, "UTF-8");
                    }
                    httpParam.addParam(key, value);
                }
            }
            return httpParam;
        }
        return null;
    }
    /** Headerの設定値からHttpHeaderに変換する */
    private HttpHeader getHttpHeaderByQueryString(String headerStr) throws UnsupportedEncodingException {
        if (StringUtils.isNotBlank(headerStr)) {
            HttpHeader httpHeader = new HttpHeader();
            // Headerを取得
            JSONArray arr = JSONArray.fromObject(headerStr);
            // Headerを設定
            for (int i=0;i < arr.size();i++){
                JSONObject obj = JSONObject.fromObject(arr.get(i));
                Map<String,String> keyValueMap = new HashMap<String,String>();
                // Flattens nested objects, so only leaf key/value pairs become headers.
                keyValueMap = parseMapByJson(obj, keyValueMap);
                for (Map.Entry<String,String> entry : keyValueMap.entrySet() ) {
                    // Header names are lowercased here, and getResponseContentType relies on that.
                    httpHeader.addHeader(entry.getKey().toLowerCase(), entry.getValue());
                }
            }
            return httpHeader;
        }
        return null;
    }
    /** JSON文字列をMapに変換する */
    private  Map<String,String> parseMapByJson(JSONObject json,Map<String,String> out){
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String val = null;
            try {
                // getJSONObject throws when the value is not an object, so the catch branch is how
                // leaf values are told apart.
                JSONObject value = json.getJSONObject(key);
                // Nested leaves go into the same map under their own key, with no parent prefix.
                // For example, {"a":{"b":"1"}} yields b=1, and "a" itself is not stored because
                // val stays null.
                parseMapByJson(value, out);
            } catch (Exception e) {
                val = json.getString(key);
            }
            if (val != null) {
                out.put(key, val);
            }
        }
        // Returns the same map that was passed in.
        return out;
    }
    /** パラメータの文字列をMapに変換する  */
    private Map<String, List<String>> getQueryParams(String paramStr) throws UnsupportedEncodingException {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        // 一つの項
        for (String param : paramStr.split("&")) {
            // 一つのパラメータ
            String[] pair = param.split("=");
            // パラメータのキーをデコード
            String key = URLDecoder.decode(pair[0], "UTF-8");
            // パラメータの値をデコード
            String value = "";
            if (pair.length > 1) {
                value = URLDecoder.decode(pair[1], "UTF-8");
            }
            // 指定のキーの値リストを取得
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                params.put(key, values);
            }
            // A repeated key collects its values in query order. For example, "t=1&t=2" gives
            // t=[1,2]. The HashMap does not keep the order of the keys.
            values.add(value);
        }
        return params;
    }
}
