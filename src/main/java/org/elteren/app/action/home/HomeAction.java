/*
 * Gathers the data for the home page into fields that the view reads through the getters: user and
 * application lists, statistics and communities. prepare first runs the inherited preparation and
 * then initializes facebookLogic with the current request and response. show then loads lists that
 * depend on whether a user is logged in, adds the scientific list, builds a statistics summary
 * keyed by category, and keeps only communities whose Facebook page resolves. termsofuse returns
 * SUCCESS without loading anything.
 */
package org.elteren.app.action.home;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.constant.Constant;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.entity.result.LinkPreferable;
import org.elteren.app.entity.result.LinkUser;
import org.elteren.app.entity.result.community.LinkCommunity;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.logic.ApplicationLogic;
import org.elteren.app.logic.community.CommunityLogic;
import org.elteren.app.logic.community.FacebookLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.app.util.SystemProperties;
import org.elteren.common.entity.type.SortOption;
import org.elteren.common.logic.statistics.StatisticsAppLogic;
import org.elteren.common.result.LinkStatistic;
import org.elteren.common.result.LinkStatisticSummary;
import org.elteren.common.util.LinkCommonSocialUtils;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.mcavallo.opencloud.Cloud;
import org.mcavallo.opencloud.Tag;
import org.springframework.beans.factory.annotation.Autowired;

public class HomeAction extends AbstractAction {

    /** serialVersionUID */
    private static final long serialVersionUID = 1688133505583078698L;

    /**
     * Fixed size of the followed-applications list, separate from the items-per-page size used for
     * the other lists.
     */
    private static final int FOLLOWING_APP_LIST_SIZE = 5;

    /**
     * Users ordered by run count with the popularity option; filled by show.
     */
    private List<LinkUser> linkUserList;

    /**
     * Assigned only on the logged-in path, together with followingAppList and preferList; for
     * anonymous visitors show leaves all three untouched.
     */
    private List<LinkApplication> myApplicationList;
    private List<LinkApplication> runApplicationList;
    private List<LinkApplication> scientificApplicationList;
    private List<LinkApplication> latestApplicationList;
    private List<LinkCommunity> communityList;

    private List<LinkApplication> followingAppList;
    private List<LinkPreferable> preferList;

    /**
     * Search text, passed as the only argument of the "home.search.title" message in
     * getSearchHeader.
     */
    private String q;

    /**
     * Created empty here; getTags returns its tags.
     */
    private Cloud cloud = new Cloud();

    /**
     * Built in show for the preferred language code, with its statistics map keyed by category.
     */
    private LinkStatisticSummary statisticSummary;

    @Autowired
    private UserLogic userLogic;
    @Autowired
    private ApplicationLogic applicationLogic;

    @Autowired
    private CommunityLogic communityLogic;
    @Autowired
    private FacebookLogic facebookLogic;

    /*
     * (non-Javadoc)
     * @see org.elteren.app.action.AbstractAction#prepare()
     */
    @Override
    public void prepare() {
        // super.prepare runs before facebookLogic.init is given the request and response, and show
        // later depends on that initialized facebookLogic when getAllCommunities resolves page
        // URLs.
        super.prepare();
        doPrepare();
    }

    private void doPrepare() {
        facebookLogic.init(getRequest(), getResponse());
    }

    public String show() {
        // This one Index, sized by ITEMS_PER_HOME_PAGE, is reused for every list below except
        // followingAppList, which gets its own Index of FOLLOWING_APP_LIST_SIZE, 5.
        Index index = new Index(Constant.ITEMS_PER_HOME_PAGE);
        linkUserList = userLogic.getUserListOrderByRunCount(SortOption.POPULARITY.getOption(),
                index);

        /**
         * Logged-in users get lists for their account, including their own,
         * followed and preferred applications; others get the public lists.
         */
        if (CommonUtilAccessor.getLoginLogic().isUserLogin()) {
            // On this path the popularity and date lists use the overloads that take the logged-in
            // user's id.
            runApplicationList = applicationLogic.getApplicationList(getLoginUser().getId(),
                    SortOption.POPULARITY, index);
            latestApplicationList = applicationLogic.getApplicationList(
                    getLoginUser().getId(), SortOption.DATE, index);

            myApplicationList = applicationLogic.getUserApplicationList(getLoginUser().getId(),
                    getLoginUser().getId(), SortOption.DATE, index);

            followingAppList = applicationLogic.getFollowingApplicationList(getLoginUser()
                    .getId(), new Index(FOLLOWING_APP_LIST_SIZE));
            preferList = applicationLogic.getPreferWorkAndApplicationList(getLoginUser()
                    .getId(), SortOption.DATE, SortOrder.DESCENDING, index, getLinkDomain());
        } else {
            runApplicationList = applicationLogic.getApplicationList(SortOption.POPULARITY,
                    index);
            latestApplicationList = applicationLogic.getApplicationList(SortOption.DATE,
                    index);
        }

        // Loaded for every visitor, outside the login check.
        scientificApplicationList = applicationLogic.getScientificApplicationList();

        statisticSummary = new LinkStatisticSummary(LinkActionContext.getPreferedLanguage()
                .getCode());
        statisticSummary.setStatisticsMap(getStatMap());
        // Filled last; only communities with a resolvable Facebook page are kept.
        communityList = getAllCommunities();

        return SUCCESS;
    }

    public String termsofuse() {
        return SUCCESS;
    }

    /**
     * Wraps q in a one-element array as the message argument; a null q is passed on as it is.
     */
    public String getSearchHeader() {
        String[] array = {
            q
        };
        return getLinkText("home.search.title", array);
    }

    public List<Tag> getTags() {
        return cloud.tags();
    }

    /**
     * Indexes the statistics list by category. When two entries share a category, the later one
     * replaces the earlier, so categories A, B, A give a two-entry map holding the second A.
     */
    private Map<String, LinkStatistic> getStatMap() {
        StatisticsAppLogic statisticsAppLogic = new StatisticsAppLogic();
        List<LinkStatistic> list = statisticsAppLogic.getApplicationStatisticList();
        Map<String, LinkStatistic> map = new HashMap<String, LinkStatistic>();
        for (LinkStatistic linkStatistic : list) {
            String key = linkStatistic.getCategory();
            map.put(key, linkStatistic);
        }

        return map;
    }

    /**
     * Fetches communities with a default Index and keeps only those whose Facebook id resolves to
     * a non-blank page URL. Each kept community gets a tab URL built from that page URL and the
     * configured community consumer key. The fetched objects themselves are modified, and the
     * others are dropped from the returned list.
     */
    private List<LinkCommunity> getAllCommunities() {
        List<LinkCommunity> linkCommunityList = communityLogic.getCommunityList(new Index());
        List<LinkCommunity> result = new ArrayList<LinkCommunity>();
        for (LinkCommunity linkCommunity : linkCommunityList) {
            String facebookPageUrl = facebookLogic.getPageUrlById(linkCommunity.getFacebook());
            if (StringUtils.isNotBlank(facebookPageUrl)) {

                linkCommunity.setFacebookTabUrl(LinkCommonSocialUtils.facebookTabUrl(
                        facebookPageUrl, SystemProperties.getInstance()
                                .getFacebookCommunityConsumerKey()));
                result.add(linkCommunity);
            }

        }

        return result;
    }

    /*---------------------------------------------------------------------------
     *  get/set methods
     *---------------------------------------------------------------------------*/
    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public LinkStatisticSummary getStatisticSummary() {
        return statisticSummary;
    }

    public void setStatisticSummary(LinkStatisticSummary statisticSummary) {
        this.statisticSummary = statisticSummary;
    }

    public List<LinkUser> getLinkUserList() {
        return linkUserList;
    }

    public void setLinkUserList(List<LinkUser> linkUserList) {
        this.linkUserList = linkUserList;
    }

    public List<LinkApplication> getMyApplicationList() {
        return myApplicationList;
    }

    public void setMyApplicationList(List<LinkApplication> myApplicationList) {
        this.myApplicationList = myApplicationList;
    }

    public List<LinkApplication> getRunApplicationList() {
        return runApplicationList;
    }

    public void setRunApplicationList(List<LinkApplication> runApplicationList) {
        this.runApplicationList = runApplicationList;
    }

    public List<LinkApplication> getScientificApplicationList() {
        return scientificApplicationList;
    }

    public void setScientificApplicationList(List<LinkApplication> scientificApplicationList) {
        this.scientificApplicationList = scientificApplicationList;
    }

    public List<LinkApplication> getLatestApplicationList() {
        return latestApplicationList;
    }

    public void setLatestApplicationList(List<LinkApplication> latestApplicationList) {
        this.latestApplicationList = latestApplicationList;
    }

    public List<LinkCommunity> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<LinkCommunity> communityList) {
        this.communityList = communityList;
    }

    public List<LinkApplication> getFollowingAppList() {
        return followingAppList;
    }

    public void setFollowingAppList(List<LinkApplication> followingAppList) {
        this.followingAppList = followingAppList;
    }

    public List<LinkPreferable> getPreferList() {
        return preferList;
    }

}
