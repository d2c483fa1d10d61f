/*
 * Each constructed object makes itself the static instance, so getProxyMap returns the map set on
 * the newest object and fails if none was ever constructed.
 */
package org.elteren.app.util;

import java.util.Map;

import org.elteren.app.entity.param.proxyApi.LinkProxy;

/**
 * ProxyApiプロパティを握るクラス
 */
public class ProxyApiProperties {
    private static ProxyApiProperties instance;

    private Map<String, LinkProxy> proxyMap;

    private ProxyApiProperties() {
        instance = this;
    }

    public static Map<String, LinkProxy> getProxyMap() {
        return instance.proxyMap;
    }

    public void setProxyMap(Map<String, LinkProxy> proxyMap) {
        instance.proxyMap = proxyMap;
    }

}
