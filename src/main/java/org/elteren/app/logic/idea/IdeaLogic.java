/*
 * Builds display summaries of the public ideas linked to an application. getAppRealtedIdeaList
 * asks a freshly created IdeaItemUrlAppAccessor for item rows with PUBLIC security level, one per
 * distinct idea, and converts each row's idea through getLinkIdea. That conversion copies creator,
 * id, update date and popularity directly. It turns the multi-language title and description sets
 * into LangValuePair lists and hands them to the injected LanguageLogic to choose one string.
 * UserLogic supplies the creator as a LinkUser.
 */
package org.elteren.app.logic.idea;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.elteren.app.entity.param.IdeaId;
import org.elteren.app.entity.result.LinkIdea;
import org.elteren.app.entity.result.common.LangValuePair;
import org.elteren.app.logic.LanguageLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.service.accessor.db.idea.item.IdeaItemUrlAppAccessor;
import org.elteren.service.entity.db.idea.Idea;
import org.elteren.service.entity.db.idea.IdeaDescription;
import org.elteren.service.entity.db.idea.IdeaTitle;
import org.elteren.service.entity.db.idea.item.IdeaItemUrlApp;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SecurityLevel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IdeaLogic {

    @Autowired
    private UserLogic userLogic;

    @Autowired
    private LanguageLogic languageLogic;

    /**
     * @param appId application id
     * @return public ideas related to the application, or null if there are none
     */
    public List<LinkIdea> getAppRealtedIdeaList(long appId) {
        List<LinkIdea> linkIdeaList = null;
        // No paging comes from the caller; a default Index is passed on every call.
        List<IdeaItemUrlApp> ideaItemAppList = getIdeaItemUrlAppAccessor().findIdeaItemUrlAppOfDistinctIdeaByAppId(appId, SecurityLevel.PUBLIC, new Index());
        // A null or empty result leaves linkIdeaList null, so callers must handle null rather than
        // an empty list.
        if (ideaItemAppList != null && ideaItemAppList.size() > 0) {
            linkIdeaList = new ArrayList<>();
            for (IdeaItemUrlApp urlApp : ideaItemAppList) {
                // getLinkIdea returns null for a row whose idea is null, and that null is added to
                // the list as is.
                LinkIdea linkIdea = getLinkIdea(urlApp.getIdea());
                linkIdeaList.add(linkIdea);
            }
        }
        return linkIdeaList;
    }

    private LinkIdea getLinkIdea(Idea idea) {
        LinkIdea linkIdea = null;
        if (idea != null) {
            linkIdea = new LinkIdea();
            // The creator lookup goes through UserLogic.getUserByUserId, which can itself store a
            // first name and description row for the user while reading.
            linkIdea.setCreatedUser(userLogic.getUserByUserId(idea.getCreatorId()));
            linkIdea.setDescription(getDescription(idea.getDescriptions()));
            linkIdea.setIdeaId(new IdeaId(idea.getId()));
            linkIdea.setIdeaName(getTitle(idea.getTitles()));
            linkIdea.setLastUpdatedDate(idea.getUpdateDate());
            linkIdea.setPopularity(idea.getPopularity());
        }
        return linkIdea;
    }

    /**
     * A new accessor is made per call, so this component keeps no accessor state between requests.
     */
    private IdeaItemUrlAppAccessor getIdeaItemUrlAppAccessor() {
        return new IdeaItemUrlAppAccessor();
    }

    /**
     * A null description set yields the empty string; otherwise the choice among languages is left
     * entirely to LanguageLogic.getValue.
     */
    private String getDescription(LinkedHashSet<IdeaDescription> descriptions) {
        String description = "";
        List<LangValuePair> langPairs = getDescriptionLangValuePair(descriptions);
        if (langPairs != null) {
            description = languageLogic.getValue(langPairs);
        }
        return description;
    }

    private String getTitle(LinkedHashSet<IdeaTitle> titles) {
        String title = "";
        List<LangValuePair> langPairs = getTitleLangValuePair(titles);
        if (langPairs != null) {
            title = languageLogic.getValue(langPairs);
        }
        return title;
    }

    /**
     * Iterates the LinkedHashSet in insertion order, so the pair list keeps the same order the set
     * was filled in.
     */
    private List<LangValuePair> getDescriptionLangValuePair(LinkedHashSet<IdeaDescription> descriptions) {
        List<LangValuePair> langValues = null;
        if (descriptions != null) {
            langValues = new ArrayList<>();
            for (IdeaDescription description : descriptions) {
                LangValuePair langPair = new LangValuePair();
                langPair.setLangCode(description.getLangCode());
                langPair.setValue(description.getDescription());
                langValues.add(langPair);
            }
        }
        return langValues;
    }

    private List<LangValuePair> getTitleLangValuePair(LinkedHashSet<IdeaTitle> titles) {
        List<LangValuePair> langValues = null;
        if (titles != null) {
            langValues = new ArrayList<>();
            for (IdeaTitle title : titles) {
                LangValuePair langPair = new LangValuePair();
                langPair.setLangCode(title.getLangCode());
                langPair.setValue(title.getTitle());
                langValues.add(langPair);
            }
        }
        return langValues;
    }
}
