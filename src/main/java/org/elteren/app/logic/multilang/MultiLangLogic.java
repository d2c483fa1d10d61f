/*
 * Resolves a single display string for a work's name or description from per-language rows. Each
 * public method loads rows through a new accessor, maps them to LangValuePair objects in row order
 * and passes them to getValue, which picks a value by a three-step fallback. The preferred
 * language comes from LinkActionContext, so the result depends on the calling request's context.
 */
package org.elteren.app.logic.multilang;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.result.common.LangValuePair;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.service.accessor.db.WorkDescriptionAccessor;
import org.elteren.service.accessor.db.WorkNameAccessor;
import org.elteren.service.entity.db.WorkDescription;
import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.type.Language;
import org.springframework.stereotype.Component;

@Component
public class MultiLangLogic {

    public String getWorkNameByWorkId(long workId) {
        WorkNameAccessor workNameAccessor = new WorkNameAccessor();
        List<WorkName> workNameList = workNameAccessor.findByWorkId(workId);
        List<LangValuePair> workNamePairList = getLangValuePairListByWorkNameList(workNameList);
        return getValue(workNamePairList);
    }

    public String getWorkDescriptionByWorkId(long workId) {
        WorkDescriptionAccessor workDescriptionAccessor = new WorkDescriptionAccessor();
        List<WorkDescription> workDescriptionList = workDescriptionAccessor.findByWorkId(workId);
        List<LangValuePair> workDescriptionPairList = getLangValuePairListByWorkDescriptionList(workDescriptionList);
        return getValue(workDescriptionPairList);
    }

    private List<LangValuePair> getLangValuePairListByWorkNameList(List<WorkName> workNameList) {
        List<LangValuePair> result = new ArrayList<>();
        for (WorkName name : workNameList) {
            LangValuePair pair = getLangValuePair(name.getName(), name.getLangCode());
            result.add(pair);
        }
        return result;
    }

    private List<LangValuePair> getLangValuePairListByWorkDescriptionList(List<WorkDescription> workDescriptionList) {
        List<LangValuePair> result = new ArrayList<>();
        for (WorkDescription description : workDescriptionList) {
            LangValuePair pair = getLangValuePair(description.getDescription(), description.getLangCode());
            result.add(pair);
        }
        return result;
    }

    /**
     * Fallback order is preferred language, then Language.getDefault(), then the first pair's
     * value. For example, with pairs [en:"Map", ja:""] and preferred ja, the ja value is blank, so
     * the default language is tried; if that is en the result is "Map". With no pairs at all every
     * step yields the empty string.
     */
    private String getValue(List<LangValuePair> pairList) {
        Language language = LinkActionContext.getPreferedLanguage();
        String value = getValueByLanguage(pairList, language);

        if (StringUtils.isBlank(value)) {
            value = getValueByLanguage(pairList, Language.getDefault());
        }
        // Blank covers null, empty and whitespace-only values, and the first pair may itself be
        // blank or null, so the result can still be blank.
        if (StringUtils.isBlank(value) && !pairList.isEmpty()) {
            value = pairList.get(0).getValue();
        }
        return value;
    }

    private String getValueByLanguage(List<LangValuePair> pairList, Language language) {
        if (pairList.isEmpty()) {
            return "";
        }
        for (LangValuePair pair : pairList) {
            // Codes are compared exactly, with no trimming or case folding, and the first matching
            // pair wins.
            if (language.getCode().equals(pair.getLangCode())) {
                return pair.getValue();
            }
        }
        return "";
    }

    private LangValuePair getLangValuePair(String name, String langCode) {
        LangValuePair pair = new LangValuePair();
        pair.setLangCode(langCode);
        pair.setValue(name);
        return pair;
    }
}
