/*
 * Records edits to an application's user files as versioned patches. LinkPatchManager diffs
 * submitted content against the file's current content, and a non-blank patch is stored with the
 * next version for that app, type and file name. A list overload does this for each NEWFILE
 * attachment, and a delete method removes the patches of given file names.
 */
package org.elteren.app.logic.application;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.result.LinkAttachmentFile;
import org.elteren.app.entity.support.LinkPatchManager;
import org.elteren.app.entity.type.UserFileType;
import org.elteren.app.logic.FileLogic;
import org.elteren.service.accessor.db.ApplicationPatchAccessor;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AttachmentFileSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApplicationPatchLogic {
	
	@Autowired
	private FileLogic fileLogic;
	
	public void updateApplicationPatch(long appId, String content, UserFileType userFileType, long loginUserId, String fileName){		
		if(StringUtils.isNotBlank(content)){
			ApplicationPatchAccessor patchAccessor = new ApplicationPatchAccessor();
			// load current content before patching
			String currentContent = "";
			// A blank file name reads the per-type user file; otherwise the named file is read.
			if(StringUtils.isBlank(fileName)){
				currentContent = fileLogic.getUserFileContent(appId, userFileType);
			} else {
				currentContent = fileLogic.getUserFileContent(appId, fileName);
			}
			// change to patch format
			String patch = LinkPatchManager.getPatchText(content, currentContent);
			// A blank patch stores nothing, and neither does blank submitted content.
			if(StringUtils.isNotBlank(patch)){
				ApplicationPatch latestPatch = patchAccessor.findLatestApplicationPatch(appId, userFileType.toString(), fileName);
				// Versions count up per app, type and file name: a latest version of 3 gives 4,
				// and no prior patch gives 1.
				long version = latestPatch != null? latestPatch.getVersion(): 0;
				ApplicationPatch applicationPatch = new ApplicationPatch();
				applicationPatch.setAppId(appId);
				applicationPatch.setType(userFileType.getType());
				applicationPatch.setVersion(version + 1);
				applicationPatch.setPatch(patch);
				applicationPatch.setCreatorId(loginUserId);
				applicationPatch.setCreateDate(new Date());
				applicationPatch.setDeleteFlag("");					
				applicationPatch.setFileName(fileName);
				patchAccessor.merge(applicationPatch);
			}
		}
	}
	
	public void deleteApplicationPatches(long appId, List<String> fileNames, UserFileType userFileType){
		ApplicationPatchAccessor patchAccessor = new ApplicationPatchAccessor();
		for(String fileName: fileNames){
			// Each file name is queried separately under the given type; an empty name list
			// deletes nothing.
			List<ApplicationPatch> patches = patchAccessor.findApplicationPatch(appId, userFileType.toString(), fileName, new Index());
			for(ApplicationPatch patch: patches){
				patchAccessor.delete(patch);
			}
		}
	}
	
	public void updateApplicationPatch(long appId, List<LinkAttachmentFile> newFiles, UserFileType userFileType, long loginUserId){		
		for(LinkAttachmentFile attFile: newFiles){
			// Null entries are skipped. Only NEWFILE sources produce patches, each under its own
			// file name.
			if(attFile == null){
				continue;
			}
			AttachmentFileSource fileSource = AttachmentFileSource.getValue(attFile.getSource());
			if(AttachmentFileSource.NEWFILE == fileSource){
				updateApplicationPatch(appId, attFile.getContent(), userFileType, loginUserId, attFile.getName());
			}
			
		}
	}
}
