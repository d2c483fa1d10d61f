/*
 * Resolves the display name of a work or application from its per-language name records. The
 * records become language/value pairs, and getValue picks the value for the visitor's preferred
 * language, then for the default language, then the first pair's value.
 */
package org.elteren.app.logic;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.result.common.LangValuePair;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.WorkNameAccessor;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.type.Language;
import org.springframework.stereotype.Component;

@Component
public class LanguageLogic {

	/**
	 * 作品名を取得
	 * @param workId workId
	 * @return String 作品名
	 */
	public String getWorkNameByWorkId(long workId){

		WorkNameAccessor workNameAccessor = new WorkNameAccessor();
		List<WorkName> workNameList = workNameAccessor.findByWorkId(workId);
		
		List<LangValuePair> workNamePairList = getLangValuePairListByWorkNameList(workNameList);
		
		return getValue(workNamePairList);
	}
	
	/**
	 * 作品名を取得
	 * @param workId workId
	 * @param oldName oldName
	 * @return String 作品名
	 */
	public String getWorkNameByWorkId(long workId, String oldName){

		String result = getWorkNameByWorkId(workId);
		
		// A blank result falls back to the caller's oldName. Blank covers null, empty and
		// whitespace-only names, and also a work with no name records.
		if(StringUtils.isBlank(result)){
			return oldName;
		}

		return result;
	}

	/**
	 * アプリケーション名を取得
	 * @param appId appId
	 * @return String アプリケーション名
	 */
	public String getApplicationNameByAppId(long appId){

		ApplicationNameAccessor applicationNameAccessor = new ApplicationNameAccessor();
		List<ApplicationName> applicationNameList = applicationNameAccessor.findByApplicationId(appId);
		
		List<LangValuePair> applicationNamePairList = getLangValuePairListByApplicationNameList(applicationNameList);
		
		return getValue(applicationNamePairList);
	}

	/**
	 * WorkNameリストから多言語リストを取得
	 * @param workNameList workNameList
	 * @return List<LangValuePair>  言語リスト
	 */
	private List<LangValuePair> getLangValuePairListByWorkNameList(List<WorkName> workNameList){
		
		List<LangValuePair> result = new ArrayList<>();
		for(WorkName item: workNameList){
			LangValuePair pair = getLangValuePair(item.getName(), item.getLangCode());
			result.add(pair);
		}
		
		return result;
	}

	/**
	 * ApplicationNameリストから多言語リストを取得
	 * @param applicationNameList applicationNameList
	 * @return List<LangValuePair> 多言語リスト
	 */
	private List<LangValuePair> getLangValuePairListByApplicationNameList(List<ApplicationName> applicationNameList){
		
		List<LangValuePair> result = new ArrayList<>();
		for(ApplicationName item: applicationNameList){
			LangValuePair pair = getLangValuePair(item.getName(), item.getLangCode());
			result.add(pair);
		}
		
		return result;
	}
	
	/**
	 * 多言語インスタンスを取得
	 * @param name name
	 * @param langCode langCode
	 * @return LangValuePair 多言語インスタンス
	 */
	private LangValuePair getLangValuePair(String name, String langCode){
		
		LangValuePair pair = new LangValuePair();
		pair.setLangCode(langCode);
		pair.setValue(name);
		return pair;
	}
	
	/**
	 * 多言語リストから対象の値を取り出す
	 * @param pairList pairList 多言語リスト
	 * @return String 対象値
	 */
	public String getValue(List<LangValuePair> pairList){

		// For example, pairs [(en,"A"),(ja,"B")] with preferred language fr and default language
		// ja give "B". When neither language matches, "A" is returned as the first pair. An empty
		// list gives "".
		Language language = LinkActionContext.getPreferedLanguage();
		String value = getValueByLanguage(pairList, language);

		if(StringUtils.isBlank(value)){
			value = getValueByLanguage(pairList, Language.getDefault());
		}
		
		// This last fallback takes the first pair in accessor order even if its value is itself
		// blank.
		if(StringUtils.isBlank(value)){
			if(!pairList.isEmpty()){
				value = pairList.get(0).getValue();
			}
		}

		return value;
	}
	
	/**
	 * 言語コードから対象の値を取り出す
	 * @param pairList pairList
	 * @param language language
	 * @return String 対象の値
	 */
	private String getValueByLanguage(List<LangValuePair> pairList, Language language){
		
		if(pairList.isEmpty()) return "";
		
		// Codes are compared with exact equals, so codes that differ only in case do not match.
		// When a language appears twice, the first matching pair wins.
		for(LangValuePair pair: pairList){
			if(language.getCode().equals(pair.getLangCode())){
				return pair.getValue();
			}
		}
		
		return "";
	}
}
