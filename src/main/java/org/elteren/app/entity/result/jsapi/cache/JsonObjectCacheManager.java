/*
 * Keeps one shared, size-bounded cache of LinkJsonObject values keyed by work ID and JSON file
 * name, with a fixed lifetime of 120000 ms, and every public operation locks the cache list. add
 * purges entries older than that and skips entries equal to a cached one. When the list is full,
 * add sorts it by JsonObjectCache's natural ordering and drops entries from the front. get raises
 * the use count of a hit and never purges, so expired entries leave only through add or
 * removeExpiredCache.
 */
package org.elteren.app.entity.result.jsapi.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.elteren.app.entity.result.jsapi.LinkJsonObject;
import org.elteren.app.util.SystemProperties;

/**
 * JsonObjectCacheManager
 * 
 * LinkJsonObjectのキャッシュを行うクラス。キャッシュキャパシティの許す限り保持しておきます。<br>
 * キャパシティは SystemProperties.getInstance().getJsonCacheLimit() の値<br>
 * <br>
 * キャッシュの期間は EXPIRE_TIME で設定 存在期間が切れたものは削除されます<br>
 * キャパシティがいっぱいになると、ソート順で先頭のものから削除されます<br>
 */
public class JsonObjectCacheManager {

    /** ログ */
    private static final Logger LOGGER = Logger
            .getLogger(JsonObjectCacheManager.class);

    /** インスタンス */
    private static final JsonObjectCacheManager INSTANCE = new JsonObjectCacheManager();

    /** キャッシュの有効時間 (2分) */
    private static final long EXPIRE_TIME = 2 * 60 * 1000;

    /** プロパティファイルに設定した、キャッシュの最大量 */
    private static final int MAX_CACHE_LIMIT = SystemProperties.getInstance()
            .getJsonCacheLimit();

    /** キャッシュのリスト */
    private final List<JsonObjectCache> cache = new ArrayList<JsonObjectCache>();

    /**
     * コンストラクタ
     * 
     */
    private JsonObjectCacheManager() {
        super();
    }

    /**
     * インスタンス取得
     * 
     * @return	インスタンス
     */
    public static JsonObjectCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * キャッシュを追加する。
     * 
     * @param workId				work Id
     * @param fileName				JSONファイル名
     * @param jsonObject			JSONオブジェクト
     */
    public void add(final long workId, final String fileName,
            final LinkJsonObject jsonObject) {

        /** synchronized で、追加する時にリストをロックする **/
        synchronized (cache) {

            /** 期限切れキャッシュの削除 **/
            removeExpiredCacheFromList();

            // A new entry equal to a cached one is dropped, which leaves the cached object and its
            // timestamp in place.
            JsonObjectCache jCache = new JsonObjectCache(workId, fileName,
                    jsonObject);

            /** キャッシュされていないモノのみ追加 **/
            if (cache.contains(jCache))
                return;

            /** キャパシティが、最大キャッシュ数に達した場合には、ソート順で先頭のものから削除 */
            if (cache.size() >= MAX_CACHE_LIMIT) {
                // With a limit of 50 and 50 entries, num is 0, so one entry is evicted and the add
                // brings the size back to 50.
                int num = (cache.size() - MAX_CACHE_LIMIT);
                removeLessUseCache(num + 1);
            }

            cache.add(jCache);

            LOGGER.info("addCache : Cache Size : " + cache.size());
        }
    }

    /**
     * キャッシュを取得します。
     * 
     * @param workId		work Id
     * @param fileName		JSONファイル名
     * 
     * @return				JSONオブジェクト (見つからない場合はnull)
     */
    public LinkJsonObject get(final long workId, final String fileName) {

        /** synchronized で、取得する時にリストをロックする **/
        synchronized (cache) {

            LOGGER.info("getJsonNode : Cache Size : " + cache.size());

            // The probe has a null object; only equals against each cached entry decides a hit.
            JsonObjectCache tmpCache = new JsonObjectCache(workId, fileName,
                    null);

            for (JsonObjectCache jsonNodeCache : cache) {
                if (jsonNodeCache.equals(tmpCache)) {
                    /** 取り出したタイミングで、使用回数をあげる **/
                    jsonNodeCache.increaseUseCount();
                    return jsonNodeCache.getJsonObject();
                }
            }

            return null;
        }
    }

    /**
     * 期間切れのキャッシュを削除する
     */
    public void removeExpiredCache() {
        // Lets callers purge expired entries between adds, since get never removes them.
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
            // An entry exactly 120000 ms old is kept; it expires only once its age exceeds
            // EXPIRE_TIME.
            JsonObjectCache jCache = cache.get(i);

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
     * @param num			削除する数
     */
    private void removeLessUseCache(int num) {

        /** 削除する数がリストの全長を超える場合は何もしない **/
        if (cache.size() < num)
            return;

        /** ソートする */
        Collections.sort(cache);

        /** 先頭から順に削除する **/
        for (int i = 0; i < num; i++) {
            // Each removal at index 0 shifts the list left, so num passes drop the first num
            // entries in sorted order.
            cache.remove(0);
        }

        // Logged only when entries were evicted; the early return skips this when num exceeds the
        // list size.
        LOGGER.info("removed less use cache [" + num + "] : Cache Size : "
                + cache.size());
    }

}
