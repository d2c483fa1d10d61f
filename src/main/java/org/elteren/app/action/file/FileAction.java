/*
 * Handles asset image uploads and removals for the application held in linkApplication, answering
 * each request with a JSON stream through setStream. doUpload gives the upload a random name that
 * keeps its original extension, then stores both a thumbnail and the full file under the
 * application's id. clearUpload deletes the listed names, but only for a default application id
 * and only for names that pass isPlainFileName. linkApplication must be set before either action
 * runs, since both read its id without a null check.
 */
package org.elteren.app.action.file;

import java.io.File;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.param.ApplicationModificationInfo;
import org.elteren.app.entity.result.LinkApplication;
import org.elteren.app.logic.FileLogic;
import org.elteren.common.util.LinkCommonFileUtils;
import org.elteren.common.util.LinkCommonUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class FileAction extends AbstractAction {

    /** serialVersionUID */
    private static final long serialVersionUID = -4970274567378214378L;

    /**
     * Length of the random part of each generated file name.
     */
    private static final int RANDOM_STRING_LENGTH = 8;
	private File 			uploadImage;
	private String			uploadImageFileName;
	private List<String>	fileNameList;
	
	private LinkApplication linkApplication;
	
	@Autowired
	private FileLogic fileLogic;

	public String doUpload() {
		JSONObject obj = new JSONObject();
	
		// A blank original name yields an empty generated name, which is still passed to both
		// create calls and returned in the JSON.
		String generatedFileName = getGeneratedFileName(uploadImageFileName);
		fileLogic.createAssetThumbnail(linkApplication.getAppId().getId(), generatedFileName, uploadImage);
		fileLogic.createAssetFile(linkApplication.getAppId().getId(), generatedFileName, uploadImage);

		obj.put("fileName", generatedFileName);
		obj.put("appId", linkApplication.getAppId().getFormalId());
		
		setStream(obj, "success");
		
		return "json";
	}

	public String clearUpload() {
		JSONObject obj = new JSONObject();
		
		// Non-default ids skip every deletion, yet the response still reports success, as it also
		// does when the list is null or empty.
		if ( linkApplication.getAppId().isDefault()) {
			if (fileNameList != null && fileNameList.size() > 0) {
				for(String fileName : fileNameList) {
					if (!isPlainFileName(fileName)) {
						continue;
					}
					// Thumbnail and full file are deleted under the same name, matching how
					// doUpload stores both.
					fileLogic.deleteAssetThumbnail(linkApplication.getAppId().getId(), fileName);
					fileLogic.deleteAssetFile(linkApplication.getAppId().getId(), fileName);
				}
			}
		}
		
		setStream(obj, "success");
		
		return "json";
	}

	/*
	 * COMMON FUNCTION
	 */
	private String getGeneratedFileName(String fileName) {
		// Keeps only the extension of the client-side name, taking its last path element first,
		// and puts an 8-character random string in front of it.
		if (StringUtils.isNotBlank(fileName)) {
			String ext = LinkCommonFileUtils.getExtention(new File(fileName).getName());
			String updateName = LinkCommonUtils.randomUniqueString(RANDOM_STRING_LENGTH);
			return updateName+ext;
		} else {
			return "";
		}
	}

	/**
	 * Accepts only a bare name: "img.png" passes, while "a/b.png", "..\x", "." and ".." are
	 * rejected. The final getName comparison catches any other form that File would split into a
	 * parent and a name.
	 */
	private boolean isPlainFileName(String fileName) {
		return StringUtils.isNotBlank(fileName)
				&& !fileName.contains("/") && !fileName.contains("\\")
				&& !".".equals(fileName) && !"..".equals(fileName)
				&& new File(fileName).getName().equals(fileName);
	}
	
	
	public File getUploadImage() {
		return uploadImage;
	}
	public void setUploadImage(File uploadImage) {
		this.uploadImage = uploadImage;
	}
	public String getUploadImageFileName() {
		return uploadImageFileName;
	}
	public void setUploadImageFileName(String uploadImageFileName) {
		this.uploadImageFileName = uploadImageFileName;
	}

	public void setFileName(String fileName) {
		// Intentionally ignored.
	}

	public List<String> getFileNameList() {
		return fileNameList;
	}

	public void setFileNameList(List<String> fileNameList) {
		this.fileNameList = fileNameList;
	}

	public LinkApplication getLinkApplication() {
		return linkApplication;
	}

	public void setLinkApplication(LinkApplication linkApplication) {
		this.linkApplication = linkApplication;
	}

	public void setAppModificationInfo(
			ApplicationModificationInfo appModificationInfo) {
		// Intentionally ignored.
	}
	
	
}
