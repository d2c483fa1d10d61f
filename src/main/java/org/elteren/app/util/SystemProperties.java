/*
 * Singleton holding the system settings. Class initialization builds the instance, which loads the
 * environment-specific file that LinkCommonUtils resolves, appends the common file, and then
 * registers login providers with LoginProviderLogic from the merged settings. Every getter then
 * reads a key from that configuration through the AbstractProperties helpers. The servlet context
 * must already be set in ServletUtil, because loading happens the first time the class is touched.
 */
package org.elteren.app.util;

import java.util.List;
import java.util.NoSuchElementException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.ConversionException;
import org.apache.log4j.Logger;
import org.elteren.common.entity.type.LoginProviderType;
import org.elteren.common.logic.login.LoginProviderLogic;
import org.elteren.common.util.LinkCommonUtils;

/**
 * システム設定値読み込みクラス
 * プロパティオブジェクトを使って設定値の読み込みを行う
 */
public final class SystemProperties extends AbstractProperties {
    private static final Logger LOGGER = Logger.getLogger(SystemProperties.class);

    /**
     * Created during class initialization, so the first call to getInstance, or any other use of
     * the class, triggers file loading.
     */
    private static final SystemProperties INSTANCE = new SystemProperties();

    private String fileSystemPropertyPath;
    private Boolean accesslog;
    private String systemUrl;
    private String sparqlUrl;
    private Boolean systemTestMode;
    private String secretKey;
    private String externalHost;
    private String proxyApiUri;
    private String apiUri;
    private String templateUri;
    private String linkdataWorkUri;
    private String systemDomain;

    private String validExtensions;
    private List<Long> modifyApplicationIdlist;
    private List<Long> scientificApplicationIdlist;
    private List<Long> createWorkIdlist;
    private String velocityResourcePath;

    private Boolean useLocalProperty;

    private String linkdataUrl;

    private String facebookCommunityConsumerKey;
    private String facebookCommunityConsumerSecret;
    private String mailSupportSenderAddress;
    private Integer jsonCacheLimit;
    private Long jsonCacheExpire;

    private String googleDriveClientId;
    private String googleDriveClientSecret;
    private String googleDriveAppRefreshToken;
    private String googleContactCallback;

    //Login
    private String captchaKeyPublic;
    private String captchaKeyPrivate;

    //ファイルアップロード
    private Integer maxFileSizeForSwitchStramingJsApi;


    private String linkIdeaUrl;
    private String newsSystemUrl;
    private String httpCredentialUsername;
    private String httpCredentialPassword;

    private String userLinkDataUrl;

    private SystemProperties() {
        try {
            init();
        } catch (ConfigurationException e) {
            // A ConfigurationException escapes class initialization as an AssertionError, and
            // every later use of the class then fails with NoClassDefFoundError.
            throw new AssertionError(e);
        }
    }

    public static SystemProperties getInstance() {
        return INSTANCE;
    }

    private void init() throws ConfigurationException {
        // Both files must be loaded before initLoginProviders runs, because it reads provider keys
        // from the merged configuration.
        super.init(getConfigPath());
        super.init(getCommonConfigPath());
        initLoginProviders();
    }

    /**
     * Registers each name in serviceProvider.names according to its type. A missing or unknown
     * type, or a missing or non-numeric id, is logged. That provider is skipped, and the rest
     * are still registered.
     */
    private void initLoginProviders()  {
        // The callback URL is set before any provider is added; a missing callbak.URL key yields
        // "" rather than null.
        LoginProviderLogic.setCallbackUrl(getCallbakURL());
        // A missing serviceProvider.names key gives an empty list, so no provider is registered.
        List<String> providerNames = getServiceProviderNameList();
        for (String name : providerNames) {
            try {
                // For a name such as "alpha", keys are read as "alpha.serviceProvider.id",
                // "alpha.serviceProvider.type" and so on. A missing id throws
                // NoSuchElementException and a non-numeric id throws ConversionException; both are
                // caught below.
                int id = getServiceProviderId(name);
                // A missing type reads as "", so valueOf throws IllegalArgumentException, just as
                // it does for an unknown name.
                LoginProviderType type = LoginProviderType.valueOf(getServiceProviderType(name));
                switch (type) {
                case OPENID:
                    String discoveryURL = getDiscoveryURL(name);
                    LoginProviderLogic.addOpenIdProvider(id, name, discoveryURL);
                    break;

                case OAUTH:
                    // Missing URL or consumer keys are not errors: each reads as "", and the
                    // provider is registered with those empty values.
                    String baseURL = getServiceProviderBaseURL(name);
                    String requestTokenURL = getServiceProviderRequestTokenURL(name);
                    String userAuthorizationURL = getServiceProviderUserAuthorizationURL(name);
                    String accessTokenURL = getServiceProviderUserAccessTokenURL(name);

                    String consumerKey = getConsumerKey(name);
                    String consumerSecret = getConsumerSecret(name);

                    LoginProviderLogic.addOAuthProvider(id, name, baseURL, requestTokenURL, userAuthorizationURL,
                            accessTokenURL, consumerKey, consumerSecret);
                    break;
                // Reached for any type constant other than OPENID and OAUTH; the provider is
                // logged and not registered.
                default:
                    LOGGER.error("Undefined Auth Type :" + type.toString());
                }
            } catch (IllegalArgumentException e) {
                LOGGER.error(e.getMessage(), e);
            } catch (NullPointerException e) {
                LOGGER.error(e.getMessage(), e);
            } catch (NoSuchElementException e) {
                LOGGER.error(e.getMessage(), e);
            } catch (ConversionException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }

    }


    private String getCommonConfigPath() {
        return "/WEB-INF/config/properties/system.common.properties";
    }

    private String getConfigPath() {
        // Resolves the environment-specific file from the properties directory, the base name
        // "system" and the extension "properties"; both files are read relative to the web
        // application's root.
        return LinkCommonUtils.getConfigFilePath("/WEB-INF/config/properties", "system", "properties");
    }

    /**
     * Boolean, int and long getters read their key when the field is null, and a missing key
     * throws NoSuchElementException because no default is supplied.
     */
    public boolean isAccesslog() {
        return getBoolean(accesslog, "app.linkdata.accesslog");
    }

    /**
     * String getters return the field when it is non-empty, otherwise the raw value of the key,
     * which is null for a missing key, unlike the prefix-based getters below.
     */
    public String getExternalHost() {
        return getString(externalHost, "external.host");
    }

    public String getSystemUrl() {
        // UserMessageProperties appends paths such as "account" straight onto this value, so it
        // needs a trailing slash.
        return getString(systemUrl, "app.linkdata.system.url");
    }

    public String getSparqlUrl() {
        return getString(sparqlUrl, "app.linkdata.sparql.url");
    }

    /**
     * CookieUtilAccessor binds its cookie helper to this domain.
     */
    public String getSystemDomain() {
        return getString(systemDomain, "app.linkdata.system.domain");
    }

    public boolean isSystemTestMode() {
        return getBoolean(systemTestMode, "app.linkdata.system.testMode");
    }

    public String getValidExtensions() {
        return getString(validExtensions, "file.upload.valid.extensions");
    }

    /**
     * The three id lists come from comma-separated values, e.g. "4,9" gives [4, 9]; each piece
     * must be a plain number.
     */
    public List<Long> getModifyApplicationIdlist() {
        return getList(modifyApplicationIdlist, "app.linkdata.modify.application.list");
    }

    public List<Long> getScientificApplicationIdlist() {
        return getList(scientificApplicationIdlist, "app.linkdata.scientific.application.list");
    }

    public List<Long> getCreateWorkIdlist() {
        return getList(createWorkIdlist, "app.linkdata.create.rdf.list");
    }

    public boolean isUseLocalProperty() {
        return getBoolean(useLocalProperty, "app.linkdata.use.local.property");
    }

    public String getFileSystemPropertyPath() {
        return getString(fileSystemPropertyPath, "filesystem.property.path");
    }

    public String getSecretKey() {
        return getString(secretKey, "secret.key");
    }

    public String getProxyApiUri() {
        return getString(proxyApiUri, "app.linkdata.proxy.api.uri");
    }

    public String getApiUri() {
        return getString(apiUri, "app.linkdata.api.uri");
    }

    public String getLinkdataWorkTemplateUri() {
        return getString(templateUri, "app.linkdata.work.template.uri");
    }

    public String getLinkdataWorkUri() {
        return getString(linkdataWorkUri, "app.linkdata.work.uri");
    }

    public String getVelocityResourcePath() {
        return getString(velocityResourcePath, "velocity.resource.path");
    }

    public String getLinkdataUrl() {
        return getString(linkdataUrl, "app.linkdata.uri");
    }

    public String getFacebookCommunityConsumerKey() {
        return getString(facebookCommunityConsumerKey, "facebook.community.consumerKey");
    }

    public String getFacebookCommunityConsumerSecret() {
        return getString(facebookCommunityConsumerSecret, "facebook.community.consumerSecret");
    }

    public String getMailSupportSenderAddress() {
        return getString(mailSupportSenderAddress, "mail.support.sender.address");
    }

    /**
     * json.cache.limit must be an integer and json.cache.expire a long; each throws if it is
     * missing or not numeric.
     */
    public int getJsonCacheLimit() {
        return getInt(jsonCacheLimit, "json.cache.limit");
    }

    public long getJsonCacheExpire() {
        return getLong(jsonCacheExpire, "json.cache.expire");
    }

    public String getGoogleDriveClientId() {
        return getString(googleDriveClientId, "googledrive.client.id");
    }

    public String getGoogleDriveClientSecret() {
        return getString(googleDriveClientSecret, "googledrive.client.secret");
    }

    public String getGoogleDriveAppRefreshToken() {
        return getString(googleDriveAppRefreshToken, "googledrive.app.refresh.token");
    }

    public String getGoogleContactCallback() {
        return getString(googleContactCallback, "google.contact.callback.url");
    }

    public String getCaptchaKeyPublic() {
        return getString(captchaKeyPublic, "captcha.key.public");
    }

    public String getCaptchaKeyPrivate() {
        return getString(captchaKeyPrivate, "captcha.key.private");
    }

    /**
     * Read as an int, so the key must hold a whole number within int range.
     */
    public int getMaxFileSizeForSwitchStramingJsApi() {
        return getInt(maxFileSizeForSwitchStramingJsApi, "max.file.size.for.switch.jsom.api.stream");
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Login providers (OpenID / OAuth)
    // ///////////////////////////////////////////////////////////////////////////////
    public String getCallbakURL() {
        // Uses the one-argument getString, so a missing key gives "" instead of null.
        return getString("callbak.URL");
    }

    /**
     * Each listed name is the prefix for that provider's own keys.
     */
    public List<String> getServiceProviderNameList() {
        return getList("serviceProvider.names");
    }

    /**
     * Unlike the other provider getters, this throws when the key is missing or not a number,
     * which initLoginProviders catches.
     */
    public int getServiceProviderId(String prefix) {
        return getInt(prefix + ".serviceProvider.id");
    }

    public String getServiceProviderType(String prefix) {
        return getString(prefix + ".serviceProvider.type");
    }

    /**
     * Only read for OPENID providers.
     */
    public String getDiscoveryURL(String prefix) {
        return getString(prefix + ".discoveryURL");
    }

    public String getServiceProviderBaseURL(String prefix) {
        return getString(prefix + ".serviceProvider.baseURL");
    }

    public String getServiceProviderRequestTokenURL(String prefix) {
        return getString(prefix + ".serviceProvider.requestTokenURL");
    }

    public String getServiceProviderUserAuthorizationURL(String prefix) {
        return getString(prefix + ".serviceProvider.userAuthorizationURL");
    }

    public String getServiceProviderUserAccessTokenURL(String prefix) {
        return getString(prefix + ".serviceProvider.accessTokenURL");
    }

    /**
     * The consumer key and secret are read only for OAUTH providers.
     */
    public String getConsumerKey(String prefix) {
        return getString(prefix + ".consumerKey");
    }

    public String getConsumerSecret(String prefix) {
        return getString(prefix + ".consumerSecret");
    }

    public String getLinkIdeaUrl() {
        return getString(linkIdeaUrl, "app.linkidea.uri");
    }

    /**
     * ニュースURLの取得
     */
    public String getNewsSystemUrl() {
        return getString(newsSystemUrl, "news.feedsystem.url");
    }

    public String getHttpCredentialUsername() {
        // Used by CommonUtils to authenticate its HTTP GET requests.
        return getString(httpCredentialUsername, "http.credential.username");
    }

    public String getHttpCredentialPassword() {
        return getString(httpCredentialPassword, "http.credential.password");
    }

    public String getUserLinkDataUrl() {
        return getString(userLinkDataUrl, "user.linkdata.system.url");
    }

}
