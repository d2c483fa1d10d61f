/*
 * Builds JSON entries for work lookups: one work by id, or a list of works whose names resemble a
 * text. Each entry holds the formal work id, plus a label and a value that are both "id | name".
 * Both paths take the logged-in user's id, or null when nobody is logged in. They pass it with the
 * domain to WorkLogic.getAuthroizdWork and drop works it returns null for. The text search
 * over-fetches candidate names from WorkNameAccessor, then keeps authorized ones until the
 * requested end index is reached.
 */
package org.elteren.app.logic.ajax;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.elteren.app.logic.WorkLogic;
import org.elteren.app.logic.multilang.MultiLangLogic;
import org.elteren.app.util.CommonUtilAccessor;
import org.elteren.service.accessor.db.WorkAccessor;
import org.elteren.service.accessor.db.WorkNameAccessor;
import org.elteren.service.accessor.db.WorkUserAccessor;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkName;
import org.elteren.service.entity.db.WorkUser;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.Utils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Similar work by work name 
 * 
 */
@Component
public class AjaxLogic {
	
	/**
	 * Over-fetch factor for the name search: an end index of 20 reads up to 200 candidates, so
	 * that filtering still leaves enough entries.
	 */
	private static final int MUTILPLE_TIMES = 10;	
	@Autowired
	private MultiLangLogic multiLangLogic;	
	@Autowired
	private WorkLogic workLogic;
	
	/*
	 * Get work by id 
	 */
	public JSONObject getWorkById(long id, String domainId){
		// Stays an empty object when the work isn't authorized, so callers get {} rather than
		// null.
		JSONObject result = new JSONObject();
		// A null user id stands for an anonymous caller and is passed on as-is to the
		// authorization check.
		Long userId = CommonUtilAccessor.getLoginLogic().isUserLogin()? CommonUtilAccessor.getLoginLogic().getLoginUser().getId(): null;
		Work work = workLogic.getAuthroizdWork(id, userId, domainId);
		if(work != null){
			String workName = multiLangLogic.getWorkNameByWorkId(id);
			result = getWorkFileJson(id, workName);
		}
		return result;
	}	
	
	/*
	 * Get work by similar name 
	 */
	public JSONArray getWorkByText(String text, Index index, String domainId){
		JSONArray result = new JSONArray();
		// Entries keep the order that findBySimilarName returns for a descending sort.
		List<WorkName> workNameList = getWorkNameList(text, SortOrder.DESCENDING, index, domainId);
		for(WorkName workName: workNameList){				
			result.add(getWorkFileJson(workName.getWorkId(), workName.getName()));
		}
		return result;
	}	
	
	/*
	 * Get similar work name list
	 */
	private List<WorkName> getWorkNameList(String text, SortOrder sortOrder, Index index, String domainId){
		WorkNameAccessor workNameAccessor = new WorkNameAccessor();
		List<WorkName> result = new ArrayList<WorkName>();
		Long userId = CommonUtilAccessor.getLoginLogic().isUserLogin()? CommonUtilAccessor.getLoginLogic().getLoginUser().getId(): null;	
		// fetch more candidates than requested, since unauthorized works are filtered out
		Index newIndex = new Index(index.getEndIndex() * MUTILPLE_TIMES);
		List<WorkName> workNameList = workNameAccessor.findBySimilarName(text, sortOrder, newIndex);
		if(workNameList.size() > 0){
			for(WorkName workName: workNameList){
				// Collection stops once endIndex authorized names are gathered. If fewer
				// candidates pass the check, the list is simply shorter.
				if(result.size() < index.getEndIndex()){
					Work work = workLogic.getAuthroizdWork(workName.getWorkId(), userId, domainId);
					if(work != null){
						result.add(workName);
					}					
				} else {
					break;
				}
			}
		}	
		return result;
	}
	
	/*
	 * Get work when work id is not null and user id is not null
	 */
	private Work getCollaboratorWork(Long workId, Long userId){
		// Returns the work only when a WorkUser row links this work and user. It returns null when
		// either id is null or no link exists.
		Work work = null;
		if(workId != null && userId != null){
			WorkUserAccessor workUserAccessor = new WorkUserAccessor();
			WorkUser workUser = workUserAccessor.findById(workId, userId);
			if(workUser != null){
				WorkAccessor workAccessor = new WorkAccessor();
				work = workAccessor.findById(workId);
			}	
		}			
		return work;
	}
	
	/*
	 * Generate json object for a work
	 */
	private JSONObject getWorkFileJson(long id, String workName){
		JSONObject result = new JSONObject();
		
		// Label and value are identical; a work named "Sonata" gives "<formal id> | Sonata" for
		// both.
		String formalWorkId = Utils.getWorkId(id);
		String label = getWorkNameWithId(formalWorkId, workName);
		String value = getWorkNameWithId(formalWorkId, workName);
		result.put("id", formalWorkId);
		result.put("label", label);
		result.put("value", value);	
		return result;
	}
	
	private String getWorkNameWithId(String workId, String workName){
		// A null workName makes String.concat throw NullPointerException.
		return workId.concat(" | ").concat(workName);
	}
}
