/*
 * Manages an application's asset files together with their database rows, each row holding a
 * base64 thumbnail keyed by file name. Assets linked under a default app id can be moved into a
 * given app: the file is copied, the row is re-pointed and the source file is deleted. Other
 * methods list, look up, write and delete files and rows. Rows are looked up by file name alone,
 * so a file name identifies one asset across applications.
 */
package org.elteren.app.logic.application;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.entity.result.LinkAsset;
import org.elteren.service.accessor.db.ApplicationAssetAccessor;
import org.elteren.service.accessor.file.AppFileAccessor;
import org.elteren.service.entity.db.ApplicationAsset;
import org.elteren.service.entity.file.AppFile;
import org.elteren.service.entity.type.AppFileType;
import org.elteren.service.util.ImageNotFoundException;
import org.elteren.service.util.ThumbNail;
import org.elteren.service.util.Utils;
import org.springframework.stereotype.Component;

@Component
public class ApplicationAssetLogic {	
	private static final Logger LOGGER = Logger.getLogger(ApplicationAssetLogic.class);
	/**
	 * Size handed to ThumbNail.getBase64 when a thumbnail is built.
	 */
	private static final int IMAGE_SIZE = 200;
	
	public void updateApplicationAsset(long appId, List<LinkAsset> linkAssetList){
		ApplicationAssetAccessor appAssetAccessor = new ApplicationAssetAccessor();
		for(LinkAsset linkAsset: linkAssetList){
			// Only links whose app id reports isDefault are moved; null entries and the rest are
			// skipped.
			if(linkAsset != null && linkAsset.getAppId().isDefault()){
				AppFile appFile = AppFileAccessor.getAppFile(linkAsset.getAppId().getId(), linkAsset.getFileName(), AppFileType.ASSET);
				if(appFile != null){
					try {
						// createAssetFile closes the opened stream; only a written copy takes the row
						// and the source file's place.
						if (createAssetFile(appId, linkAsset.getFileName(), appFile.open())) {
							// The row is reassigned only if one exists for this file name;
							// otherwise only the file moves.
							ApplicationAsset asset = appAssetAccessor.findByFileName(linkAsset.getFileName());
							if (asset != null) {
								asset.setAppId(appId);
								appAssetAccessor.merge(asset);
							}
							// The source file is deleted only after the copy succeeded, so a
							// failed write leaves both the source file and the row untouched.
							appFile.delete();
						}
					} catch (IOException e) {
						// An IOException from appFile.open() is logged, and the loop goes on with
						// the next link.
						LOGGER.error(e.getMessage(), e);
					}
				}
			}
		}
	}
	
	public List<LinkAsset> getAssetFileList(long appId){
		List<LinkAsset> result = new ArrayList<LinkAsset>();
		ApplicationAssetAccessor appAssetAccessor = new ApplicationAssetAccessor();
		List<ApplicationAsset> appAssetList = appAssetAccessor.findByAppId(appId);
		// The formal id is computed once and shared by every returned entry.
		AppId id = new AppId(appId);
		for(ApplicationAsset appAsset: appAssetList){
			LinkAsset linkAsset = new LinkAsset();
			linkAsset.setAppId(id.getFormalId());
			linkAsset.setFileName(appAsset.getFileName());
			result.add(linkAsset);
		}		
		return result;
	}
	
	public String getAssetImageBase64ByFileName(String fileName){
		ApplicationAssetAccessor appAssetAccessor = new ApplicationAssetAccessor();
		ApplicationAsset appAsset = appAssetAccessor.findByFileName(fileName);
		if(appAsset != null){
			return appAsset.getImage();
		}
		// Returns an empty string, not null, when no row matches the file name.
		return "";
	}
	
	public AppFile getAppFileByFileName(String fileName){
		ApplicationAssetAccessor appAssetAccessor = new ApplicationAssetAccessor();
		ApplicationAsset appAsset = appAssetAccessor.findByFileName(fileName);
		if(appAsset != null){
			// The file is resolved from the row's own app id, not from any caller-supplied one.
			return AppFileAccessor.getAppFile(appAsset.getAppId(), appAsset.getFileName(), AppFileType.ASSET);
		}
		return null;
	}
	
	public void createAssetFile(long appId, String filename, File file){
		InputStream in = Utils.getFileInputStream(file);
		// The boolean result is dropped, so a failed write here shows only in the log; the inner
		// call closes the stream.
		createAssetFile(appId, filename, in);
	}
	
	/**
	 * The stream is closed in every case, and write errors are logged.
	 * 
	 * @return whether the file was written
	 */
	public boolean createAssetFile(long appId, String filename, InputStream in){
		AppFile appFile = AppFileAccessor.getAppFile(appId, filename, AppFileType.ASSET);
		try {
			// Copies the stream into the target that appFile.create() returns; an IOException from
			// either step returns false.
			Utils.write(in, appFile.create());
			return true;
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			return false;
		} finally {
			// A null stream is skipped. A close error is logged and does not change the returned
			// value.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		}
	}
	
	public void createAssetThumbnail(long appId, String fileName, File file){
		try {
			if(file != null){
				// On ImageNotFoundException no row is written.
				String imgBase64String = ThumbNail.getBase64(file, ApplicationAssetLogic.IMAGE_SIZE);
				ApplicationAssetAccessor applicationAssetAccessor = new ApplicationAssetAccessor();
				ApplicationAsset asset = new ApplicationAsset();
				asset.setFileName(fileName);
				asset.setAppId(appId);
				asset.setImage(imgBase64String);
				applicationAssetAccessor.merge(asset);
			}
		} catch (ImageNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
		}		
	}
	
	public boolean deleteApplicationAsset(long appId, String fileName){
		ApplicationAssetAccessor accessor = new ApplicationAssetAccessor();
		ApplicationAsset asset = accessor.findByFileName(fileName);
		boolean result = false;
		// A row owned by another app is left alone, and false is returned.
		if(asset != null && asset.getAppId() == appId){
			AppFile appFile = AppFileAccessor.getAppFile(asset.getAppId(), asset.getFileName(), AppFileType.ASSET);
			// The file is deleted before the row; the method returns what accessor.delete reports.
			result = appFile.delete();
			result = accessor.delete(asset);			
		}	
		return result;
	}
	
	public void deleteAssetFile(long appId, String filename){
		AppFile appFile = AppFileAccessor.getAppFile(appId, filename, AppFileType.ASSET);
		if(appFile != null){
			appFile.delete();
		}
	}
		
	public void deleteUserFile(long appId, String filename){
		// Same as deleteAssetFile, but for the USER file type.
		AppFile appFile = AppFileAccessor.getAppFile(appId, filename, AppFileType.USER);
		if(appFile != null){
			appFile.delete();
		}
	}
	
	public void deleteAssetThumbnail(long appId, String fileName){
		ApplicationAssetAccessor applicationAssetAccessor = new ApplicationAssetAccessor();
		// appId isn't used; the row is found by file name only.
		ApplicationAsset asset = applicationAssetAccessor.findByFileName(fileName);
		if(asset != null){
			applicationAssetAccessor.delete(asset);
		}
	}
}
