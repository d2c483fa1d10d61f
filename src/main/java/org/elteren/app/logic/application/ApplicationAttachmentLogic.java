/*
 * Keeps an application's attachment rows of one type in step with a submitted list, and also
 * creates, looks up and deletes single rows. The sync loads the existing rows of that type into a
 * map keyed by row id. It merges each submitted entry, creating a row when the id is unknown, and
 * stamps USER and NEWFILE entries with a patch version. Each handled id is removed from the map,
 * and the rows left over are deleted together with their JS patches through ApplicationPatchLogic.
 * Source and type strings are parsed with AttachmentFileSource.getValue and
 * AttachmentFileType.getValue; a null parse leaves that field unset.
 */
package org.elteren.app.logic.application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.result.LinkAttachmentFile;
import org.elteren.app.entity.type.UserFileType;
import org.elteren.service.accessor.db.ApplicationAttachmentAccessor;
import org.elteren.service.accessor.db.ApplicationPatchAccessor;
import org.elteren.service.entity.db.ApplicationAttachment;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.type.AttachmentFileSource;
import org.elteren.service.entity.type.AttachmentFileType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ApplicationAttachmentLogic {
	@Autowired
	private ApplicationPatchLogic applicationPatchLogic;
	
	public void updateApplicationAttachmentList(long appId, AttachmentFileType type, List<LinkAttachmentFile> linkAttachmentFileList){
		// Handled ids are removed from this map as the loop runs, so whatever remains afterwards
		// is what the list no longer contains.
		Map<Long, ApplicationAttachment> applicationAttachmentMap = findAttachmentMapByApplicationIdAndType(appId, type);		
		ApplicationAttachmentAccessor accessor = new ApplicationAttachmentAccessor();	
		ApplicationPatchAccessor patchAccessor = new ApplicationPatchAccessor();
		for(LinkAttachmentFile linkAttachmentFile: linkAttachmentFileList){
			if(linkAttachmentFile != null){
				long attachmentFileId = linkAttachmentFile.getId();
				AttachmentFileSource fileSource = AttachmentFileSource.getValue(linkAttachmentFile.getSource());
				AttachmentFileType fileType = AttachmentFileType.getValue(linkAttachmentFile.getType());				
				ApplicationAttachment attachment;
				// An id that isn't a current row of this type yields a fresh row. An existing row
				// keeps its stored fields, and only its version may change below.
				attachment = applicationAttachmentMap.get(attachmentFileId);				
				if(attachment == null){
					attachment = new ApplicationAttachment();
					attachment.setAppId(appId);
					attachment.setReferId(linkAttachmentFile.getReferId());
					attachment.setFileName(linkAttachmentFile.getName());
					if(fileSource != null){
						attachment.setAttachmentFileSource(fileSource.getValue());
					}
					if(fileType != null){
						attachment.setAttachmentFileType(fileType.getValue());
					}
					attachment.setUrl(linkAttachmentFile.getUrl());
				}
				// USER attachments take the newest patch version of their type across all file
				// names, while NEWFILE ones take the newest for their own name. An unknown type
				// leaves the version unset.
				if(AttachmentFileSource.USER == fileSource && fileType != null){
					// Patch rows are queried by the type's toString() form, not by its getValue()
					// code.
					ApplicationPatch patch = patchAccessor.findLatestApplicationPatchByType(appId, fileType.toString());
					if(patch != null){
						attachment.setVersion(patch.getVersion());						
					}
				}
				if(AttachmentFileSource.NEWFILE == fileSource && fileType != null){					
					// getVersion yields 0 when no patch exists for this file name yet.
					attachment.setVersion(getVersion(fileSource, appId, fileType.toString(), linkAttachmentFile.getName()));
				}
				// New and existing rows both go through merge.
				accessor.merge(attachment);
				// A new row's id isn't in the map, so this removal only matters for existing rows.
				applicationAttachmentMap.remove(attachmentFileId);				
			}
		}
		// attachments left in the map are no longer listed and get deleted with their patches
		List<String> fileNames = new ArrayList<String>();
		for(Map.Entry<Long, ApplicationAttachment> key: applicationAttachmentMap.entrySet()){
			ApplicationAttachment attachment = key.getValue();
			// File names are collected so their patches can be removed. Patches are deleted under
			// UserFileType.JS, whatever attachment type was passed in.
			fileNames.add(key.getValue().getFileName());
			accessor.delete(attachment);			
		}
		// With nothing left in the map, fileNames is empty and no patch is touched.
		applicationPatchLogic.deleteApplicationPatches(appId, fileNames, UserFileType.JS);
	}
		
	/**
	 * Returns the latest patch version for this app, type and file name, or 0 when none exists;
	 * fileSource plays no part.
	 */
	private long getVersion(AttachmentFileSource fileSource, long appId, String fileType, String fileName){
		ApplicationPatchAccessor patchAccessor = new ApplicationPatchAccessor();
		ApplicationPatch patch = patchAccessor.findLatestApplicationPatch(appId, fileType, fileName);
		if(patch != null){
			return patch.getVersion();
		}
		return 0;
	}
	
	/**
	 * Each call builds a fresh row with only the app id, refer id, source and type set. It returns
	 * true when merge yields a non-null row.
	 */
	public boolean mergeApplicationAttachment(long appId, Long referId, String source, String type){
		ApplicationAttachmentAccessor accessor = new ApplicationAttachmentAccessor();
		ApplicationAttachment attachment = new ApplicationAttachment();
		attachment.setAppId(appId);
		attachment.setReferId(referId);
		AttachmentFileSource fileSource = AttachmentFileSource.getValue(source);
		if(fileSource != null){
			attachment.setAttachmentFileSource(fileSource.getValue());
		}
		AttachmentFileType fileType = AttachmentFileType.getValue(type);
		if(fileType != null){
			attachment.setAttachmentFileType(fileType.getValue());
		}
		return accessor.merge(attachment) != null;
	}
	
	public boolean deleteApplicationAttachment(AppId appId, long referId, String source, String type){
		ApplicationAttachmentAccessor accessor = new ApplicationAttachmentAccessor();
		AttachmentFileSource fileSource = AttachmentFileSource.getValue(source);
		AttachmentFileType fileType = AttachmentFileType.getValue(type);
		ApplicationAttachment attachment = null;
		// Both strings must parse. The lookup receives the raw type string but the parsed source
		// value.
		if(fileSource != null && fileType != null){
			attachment = accessor.findAttachment(appId.getId(), referId, type, fileSource.getValue());
		}
		if(attachment != null){
			return accessor.delete(attachment);
		}
		return false;
	}
	
	private Map<Long, ApplicationAttachment> findAttachmentMapByApplicationIdAndType(long appId, AttachmentFileType type){
		Map<Long, ApplicationAttachment> result = new HashMap<Long, ApplicationAttachment>();
		ApplicationAttachmentAccessor accessor = new ApplicationAttachmentAccessor();
		// Calls type.getValue(), so a null type throws NullPointerException.
		List<ApplicationAttachment> attachmentList = accessor.findAttachmentsByApplicationIdAndType(appId, type.getValue());
		for(ApplicationAttachment attachment: attachmentList){
			result.put(attachment.getId(), attachment);
		}
		return result;
	}
	
	/**
	 * Rows are keyed by id; both type and source must be non-null, since getValue is called on
	 * each.
	 */
	public Map<Long, ApplicationAttachment> getAttachmentFileList(long appId, AttachmentFileType type, AttachmentFileSource source){
		Map<Long, ApplicationAttachment> result = new HashMap<Long, ApplicationAttachment>();
		ApplicationAttachmentAccessor accessor = new ApplicationAttachmentAccessor();
		List<ApplicationAttachment> attachmentList = accessor.findAttachments(appId, type.getValue(), source.getValue());
		for(ApplicationAttachment attachment: attachmentList){
			result.put(attachment.getId(), attachment);
		}
		return result;
	}
}
