/*
 * Keeps one shared, size-bounded cache of JsonNode values keyed by work ID and JSON file name, and
 * every public operation locks the cache list. add first purges entries older than EXPIRE_TIME and
 * skips entries equal to a cached one. When the list is full, add sorts it by JsonNodeCache's
 * natural ordering and drops entries from the front before appending. get scans for an equal entry
 * and raises its use count, and it purges expired entries only when nothing matched.
 */
package org.elteren.app.entity.result.jsapi.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.elteren.app.util.SystemProperties;

/**
 * JsonNodeCacheManager
 * 
 * JsonNodeのキャッシュを行うクラス。キャッシュキャパシティの許す限り保持しておきます。<br>
 * キャパシティは SystemProperties.getInstance().getJsonCacheLimit() の値<br>
 * <br>
 * キャッシュの期間は EXPIRE_TIME で設定 存在期間が切れたものは削除されます<br>
 * キャパシティがいっぱいになると、ソート順で先頭のものから削除されます<br>
 */
public class JsonNodeCacheManager {
    
    /** ログ */
    private static final Logger LOGGER = Logger
            .getLogger(JsonNodeCacheManager.class);
    
    /** インスタンス */
    private static final JsonNodeCacheManager INSTANCE = new JsonNodeCacheManager();

    /** プロパティファイルに設定した、キャッシュの有効時間 */
    private static final long EXPIRE_TIME = SystemProperties.getInstance()
            .getJsonCacheExpire();

    /** プロパティファイルに設定した、キャッシュの最大量 */
    private static final int MAX_CACHE_LIMIT = SystemProperties.getInstance()
            .getJsonCacheLimit();

    /** キャッシュのリスト */
    private final List<JsonNodeCache> cache = new ArrayList<JsonNodeCache>();

    /**
     * コンストラクタ
     */
    private JsonNodeCacheManager() {
        super();
    }

    /**
     * インスタンス取得。
     * 
     * @return	インスタンス
     */
    public static JsonNodeCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * キャッシュを追加する。
     * 
     * @param workId	ワークID
     * @param fileName	JSONファイル名
     * @param jsonNode	JsonNode
     */
    public void add(final long workId, final String fileName,
            final JsonNode jsonNode) {
        /** synchronized で、追加する時にリストをロックする **/
        synchronized (cache) {

            /** 期限切れキャッシュの削除 **/
            removeExpiredCacheFromList();

            // Equality between this entry and those in the list decides whether it is a duplicate;
            // a duplicate leaves the existing entry and its timestamp unchanged.
            final JsonNodeCache jCache = new JsonNodeCache(workId, fileName,
                    jsonNode);
            /** キャッシュされていないモノのみ追加 **/
            if (cache.contains(jCache) == true) {
                return;
            }

            /** キャパシティが、最大キャッシュ数に達した場合には、ソート順で先頭のものから削除 */
            if (cache.size() >= MAX_CACHE_LIMIT) {
                // Removing size minus limit plus one entries leaves one free slot. With a limit of
                // 100 and 100 entries, num is 0, so one entry goes and the add brings the size
                // back to 100.
                int num = cache.size() - MAX_CACHE_LIMIT;
                removeLessUseCache(num + 1);
            }

            cache.add(jCache);

            LOGGER.info("addCache : Cache Size : " + cache.size());
        }
    }

    /**
     * キャッシュを取得します。
     * 
     * @param workId	ワークID
     * @param fileName	JSONファイル名
     * 
     * @return			JsonNode (見つからない場合はnull)
     */
    public JsonNode get(final long workId, final String fileName) {

        /** synchronized で、取得する時にリストをロックする **/
        synchronized (cache) {

            LOGGER.info("getJsonNode : Cache Size : " + cache.size());

            // The probe carries a null node and is matched against each cached entry with equals.
            final JsonNodeCache tmpCache = new JsonNodeCache(workId, fileName,
                    null);

            for (JsonNodeCache jsonNodeCache : cache) {

                if (jsonNodeCache.equals(tmpCache) == true) {
                    /** 取り出したタイミングで、使用回数をあげる **/
                    jsonNodeCache.increaseUseCount();
                    // A hit returns without purging, so an entry older than EXPIRE_TIME can still
                    // be returned until a later add, miss or removeExpiredCache call removes it.
                    return jsonNodeCache.getJsonNode();
                }
            }

            /** 期限切れキャッシュの削除 **/
            removeExpiredCacheFromList();
            return null;
        }
    }

    /**
     * 期間切れのキャッシュを削除する
     */
    public void removeExpiredCache() {
        synchronized (cache) {

            /** 期限切れキャッシュの削除 **/
            removeExpiredCacheFromList();
        }

    }

    /**
     * キャッシュから期間切れのキャッシュを除去します。
     * 
     */
    private void removeExpiredCacheFromList() {

        // Called only while the lock on cache is held.
        for (int i = 0; i < cache.size(); i++) {

            // An entry expires only when its age is strictly greater than EXPIRE_TIME, so an entry
            // exactly EXPIRE_TIME ms old is kept.
            JsonNodeCache jCache = cache.get(i);

            /** 登録時間から現時点の時間の差分が有効期間を超えた場合には無効にする **/
            if (System.currentTimeMillis() - jCache.getTimeStamp() > EXPIRE_TIME) {
                cache.remove(i);
                /** 削除で後ろの要素が詰まるため、同じ位置を再度確認する **/
                i--;
                LOGGER.info("removed expired cache : Cache Size : "
                        + cache.size());
            }
        }
    }

    /**
     * ソート順で先頭のキャッシュから削除していく
     * 
     * @param		num 削除する数
     */
    private void removeLessUseCache(int num) {

        /** 削除する数がリストの全長を超える場合は何もしない **/
        if (cache.size() < num)
            return;

        /** ソートする */
        Collections.sort(cache);

        /** 先頭から順に削除する **/
        for (int i = 0; i < num; i++) {
            // Each removal at index 0 shifts the rest of the list left, so num passes drop the
            // first num entries in sorted order.
            cache.remove(0);
        }

        LOGGER.info("removed less use cache [" + num + "] : Cache Size : "
                + cache.size());
    }
}
