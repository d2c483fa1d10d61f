/*
 * Reads and writes each application's text files (user JS/CSS, named user files and the
 * result.html result file) through AppFileAccessor, packs streams into a zip, and builds
 * LinkAttachmentFile lists that describe attached scripts and stylesheets. Attachment records from
 * the database become LinkAttachmentFile entries according to their source. User applications get
 * a name and a ref URL, system libraries are looked up in static lists loaded from
 * LibraryFileAccessor, public ones reuse their URL, and new files get a file URL. Read failures
 * are logged and become empty strings, write failures are logged and dropped, and asset operations
 * are passed straight to ApplicationAssetLogic.
 */
package org.elteren.app.logic;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.elteren.app.annotation.LinkdataIdentical;
import org.elteren.app.entity.constant.Constant;
import org.elteren.app.entity.result.LinkAttachmentFile;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.entity.type.UserFileType;
import org.elteren.app.logic.application.ApplicationAssetLogic;
import org.elteren.app.util.SystemProperties;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationAttachmentAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.ApplicationPatchAccessor;
import org.elteren.service.accessor.db.LibraryFileAccessor;
import org.elteren.service.accessor.file.AppFileAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationAttachment;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.db.ApplicationPatch;
import org.elteren.service.entity.db.LibraryFile;
import org.elteren.service.entity.file.AppFile;
import org.elteren.service.entity.param.Index;
import org.elteren.service.entity.type.AppFileType;
import org.elteren.service.entity.type.AttachmentFileSource;
import org.elteren.service.entity.type.AttachmentFileType;
import org.elteren.service.entity.type.FileType;
import org.elteren.service.entity.type.Language;
import org.elteren.service.entity.type.SortOrder;
import org.elteren.service.util.Utils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean. The three library lists below are static, so every instance shares them, and each
 * is loaded from the database on its first request and then kept without any refresh in this
 * class.
 */
@Component
public class FileLogic {
	
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = Logger.getLogger(FileLogic.class);
	
	/** デフォルトライブラリ名 */
	private static final String DEFAULT_LIB_NAME = "jQuery";

	/** デフォルトライブラリタイプ */
	private static final String DEFAULT_LIB_TYPE = "js";

	/** デフォルトライブラリバージョン */
	private static final String DEFAULT_LIB_VERSION = "1.11.2";

	/**
	 * JavaScriptのライブラリファイルリスト
	 */
	private static List<LinkAttachmentFile> jsLibraryFileList;


	/**
	 * デフォルトで選択されているJavaScriptのライブラリファイルリスト
	 */
	private static List<LinkAttachmentFile> jsDefaultLibraryFileList;
	
	/**
	 * CSSライブラリファイルリスト
	 */
	private static List<LinkAttachmentFile> cssLibraryFileList;
	
	/**
	 * Receives all asset and thumbnail create and delete calls, which this class forwards
	 * unchanged.
	 */
	@Autowired
	private ApplicationAssetLogic applicationAssetLogic;
	
	/**
	 * Resultのファイルの内容を文字列で取得
	 * @param appId appId
	 * @return String result
	 */
	public String getResultFile(long appId){
		
		// A null stream from a failed open becomes an empty string in getStringFromInputStream.
		InputStream in = openResultFile(appId);

		return getStringFromInputStream(in);
	}
	
	/**
	 * USERのファイルの内容を文字列で取得
	 * @param appId appId
	 * @return String content文字列
	 */
	public String getUserFileContent(long appId, UserFileType userFileType){
		
		InputStream in = openUserFile(appId, userFileType);

		return getStringFromInputStream(in);
	}
	
	/**
	 * USERのファイルの内容を文字列で取得
	 * @param appId appId
	 * @param fileName fileName
	 * @return String content文字列
	 */
	public String getUserFileContent(long appId, String fileName){
		
		InputStream in = openUserFile(appId, fileName);

		return getStringFromInputStream(in);
	}
	
	/**
	 * InputStreamから文字列を取得
	 * @param in in InputStream
	 * @return String content文字列
	 */
	private String getStringFromInputStream(InputStream in){
		// Reads line by line and ends every line with "\r\n" whatever the source used, so "a\nb"
		// yields "a\r\nb\r\n" and an empty stream yields "". An IOException mid-read is logged and
		// the text read so far is returned. The stream is closed here in all cases, so callers
		// must not reuse it.
		StringBuilder sb = new StringBuilder();
		
		// ファイルを開けなかった場合は空文字を返す
		if (in == null) {
			return sb.toString();
		}
		
		try {
			InputStreamReader is = new InputStreamReader(in, Constant.DEFAULT_CHARSET);
			BufferedReader br = new BufferedReader(is);
			String read = br.readLine();

			while(read != null) {
			    sb.append(read);
			    sb.append("\r\n");
			    read = br.readLine();
			}
		} 
		catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
		finally{
			if (in != null) {
				try {
					in.close();
				} 
				catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * 参照ID, ソース、属性からファイルの内容を文字列で取得
	 * @param referId referId
	 * @param source sourceAttachmentFileSource
	 * @param type typeAttachmentFileType
	 * @return String content
	 */
	public String getAttachmentContent(long referId, String source, String type){
		
		// Unknown source or type strings resolve to null here and give "". USER reads the
		// referenced application's JS or CSS file, SYSTEM returns the cached library's description
		// text (site plus an optional note), and every other source or unmatched type falls
		// through to "".
		AttachmentFileSource fileSource = AttachmentFileSource.getValue(source);
		AttachmentFileType fileType = AttachmentFileType.getValue(type);
		
		if((fileSource == null) || (fileType == null)){
			return "";
		}
		
		if(AttachmentFileSource.USER == fileSource){
			if(AttachmentFileType.JS == fileType){
				return getUserFileContent(referId, UserFileType.JS);
			}
			if(AttachmentFileType.CSS == fileType){
				return getUserFileContent(referId, UserFileType.CSS);
			}
		}
		else if(AttachmentFileSource.SYSTEM == fileSource){
			// Looks up referId in the cached library lists, so a library added to the database
			// after its list was first loaded is not found and yields "".
			LinkAttachmentFile attachmentFile = getLibraryFile(referId, fileType);

			if(attachmentFile != null){
				return attachmentFile.getDescription();
			}
			
			return "";
		}
		
		return "";
	}
	
	/**
	 * USERのユーザーファイルを開く
	 * 
	 * @param appId
	 * @param userFileType
	 * @return InputStream
	 */
	public InputStream openUserFile(long appId, UserFileType userFileType){
		
		// The file name comes from the UserFileType and the file lives in the USER area of the
		// application. An IOException from open is logged and null is returned instead of being
		// thrown.
		AppFile appFile = AppFileAccessor.getAppFile(appId, userFileType.getFileName(), AppFileType.USER);
				
		try {
			return appFile.open();
		} 
		catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * USERのユーザーファイル（ファイル名指定）を開く
	 * 
	 * @param appId
	 * @param fileName
	 * @return InputStream
	 */
	public InputStream openUserFile(long appId, String fileName){
		
		AppFile appFile = AppFileAccessor.getAppFile(appId, fileName, AppFileType.USER);
				
		try {
			return appFile.open();
		} 
		catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * RESULTの結果ファイルを開く
	 * @param appId
	 * @return InputStream
	 */
	public InputStream openResultFile(long appId){
		
		// The result file always has the fixed name result.html in the RESULT area, the same name
		// createResultFile writes.
		AppFile appFile = AppFileAccessor.getAppFile(appId, "result.html", AppFileType.RESULT);
				
		try {
			return appFile.open();
		} 
		catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * アプリケーションファイルをダウンロードする
	 * @param isMap isMap
	 * @return byte[]
	 */
	public byte[] getApplicationDownloadZipByFileMap(Map<String, InputStream> isMap){

		// Each map key becomes a zip entry name, and its stream is copied in 2048-byte chunks and
		// closed once its entry is done. On an IOException the error is logged and the bytes
		// buffered up to that point are returned. An empty map gives an archive with no entries.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			ZipOutputStream zout = new ZipOutputStream(baos);
			byte[] buf = new byte[2048];
			int len;
			
			for (Map.Entry<String, InputStream> entry: isMap.entrySet()) {
				InputStream in = entry.getValue();
				
				zout.putNextEntry(new ZipEntry(entry.getKey()));
				
				while ((len = in.read(buf)) > 0) {
						zout.write(buf, 0, len);
				}

				zout.closeEntry();
				in.close();
			}
			
			zout.flush();
			baos.flush();
			// Closing the zip stream writes the archive's central directory into baos, so
			// toByteArray below must run after this for the archive to be complete.
			zout.close();
			baos.close();
			
		} 
		catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}

		return baos.toByteArray();
	}

	/**
	 * USERのユーザーファイルを作成する
	 * 
	 * @param appId appId
	 * @param userFileType userFileType
	 * @param content 内容
	 */
	public void createUserFile(long appId, UserFileType userFileType, String content){

		AppFile appFile = AppFileAccessor.getAppFile(appId, userFileType.getFileName(), AppFileType.USER);
		updateFile(appFile, content);
	}
	
	/**
	 * USERのユーザーファイル（ファイル名指定）を作成する
	 * 
	 * @param appId appId
	 * @param fileName fileName
	 * @param content 内容
	 */
	public void createUserFile(long appId, String fileName, String content){

		AppFile appFile = AppFileAccessor.getAppFile(appId, fileName, AppFileType.USER);
		updateFile(appFile, content);
	}
	
	/**
	 * Resultの結果ファイルを作成する
	 * @param appId アプリケーションID
	 * @param content 内容
	 */
	public void createResultFile(long appId, String content){
		
		AppFile appFile = AppFileAccessor.getAppFile(appId, "result.html", AppFileType.RESULT);
		updateFile(appFile, content);
	}
	
	/**
	 * ファイルを更新する
	 * @param appFile appFile
	 * @param content 内容
	 */
	private void updateFile(AppFile appFile, String content){
		
		// The text is encoded with Constant.DEFAULT_CHARSET, the same charset
		// getStringFromInputStream decodes with, so a file written here reads back with the same
		// text and line endings turned into "\r\n". Errors are logged and not rethrown.
		OutputStream out = null;
		
		try {
			out = appFile.create();
			out.write(content.getBytes(Constant.DEFAULT_CHARSET));
		} 
		catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
		finally {
			if(out != null){
				try {
					out.close();
				} 
				catch (IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}
		}
	}
	
	/**
	 * アセットのファイルを保存する
	 * @param appId appId
	 * @param filename filename
	 * @param file アセットファイル
	 */
	public void createAssetFile(long appId, String filename, File file){

		applicationAssetLogic.createAssetFile(appId, filename, file);

	}
	
	/**
	 * アセットのサムネイルを保存する
	 * @param appId appId
	 * @param fileName ファイル名
	 * @param file 画像ファイル
	 */
	public void createAssetThumbnail(long appId, String fileName, File file){

		applicationAssetLogic.createAssetThumbnail(appId, fileName, file);
	}
	
	/**
	 * アセットのファイルを削除する
	 * @param appId appId
	 * @param filename filename
	 */
	public void deleteAssetFile(long appId, String filename){

		applicationAssetLogic.deleteAssetFile(appId, filename);
	}
	
	/**
	 * ユーザーファイルを削除する
	 * @param appId appId
	 * @param filename filename
	 */
	public void deleteUserFile(long appId, String filename){

		applicationAssetLogic.deleteUserFile(appId, filename);
	}
	
	/**
	 * サムネイルを削除する
	 * @param appId appId
	 * @param fileName fileName
	 */
	public void deleteAssetThumbnail(long appId, String fileName){

		applicationAssetLogic.deleteAssetThumbnail(appId, fileName);
	}
	
	/**
	 * デフォルトのJavaScriptライブラリファイルリストを取得
	 * @return List<LinkAttachmentFile> JavaScriptライブラリファイル
	 */
	public List<LinkAttachmentFile> getJsDefaultLibraryFileList(){
		
		// Built on the first call by looking up one library from the DEFAULT_LIB_NAME,
		// DEFAULT_LIB_VERSION and DEFAULT_LIB_TYPE constants. Later calls return the same list
		// instance, so any change a caller makes to it is seen by all callers.
		if(jsDefaultLibraryFileList == null){
			jsDefaultLibraryFileList = generateDefaultJsLibraryFileList();
		}
		
		return jsDefaultLibraryFileList;
	}
	
	/**
	 * JavaScriptライブラリファイルリストを取得
	 * @return List<LinkAttachmentFile> JavaScriptライブラリファイル
	 */
	public List<LinkAttachmentFile> getJsLibraryFileList(){
		
		// Filled on the first call with JS libraries ordered by showOrder ascending.
		// getLibraryFile searches this same list.
		if(jsLibraryFileList == null){
			jsLibraryFileList = generateLibraryFileList(AttachmentFileType.JS);
		}
		
		return jsLibraryFileList;
	}
	
	/**
	 * CSSライブラリファイルリストを取得
	 * @return List<LinkAttachmentFile> CSSライブラリファイル
	 */
	public List<LinkAttachmentFile> getCssLibraryFileList(){
		
		// Loaded lazily in the same way as the JavaScript list, but with CSS libraries.
		if(cssLibraryFileList == null){
			cssLibraryFileList = generateLibraryFileList(AttachmentFileType.CSS);
		}
		
		return cssLibraryFileList;
	}
	
	/**
	 * 最近の作業JavaScriptファイルをジェネレートする
	 * @param appId appId
	 * @param loginUserId loginUserId
	 * @return List<LinkAttachmentFile> LinkAttachmentFile
	 */
	public List<LinkAttachmentFile> getRecentJsUserFileList(long appId, long loginUserId){

		return getRecentUserFileList(appId, loginUserId, AttachmentFileType.JS);
	}
	
	/**
	 * 最近の作業CSSファイルをジェネレートする
	 * @param appId appId
	 * @param loginUserId loginUserId
	 * @return List<LinkAttachmentFile> LinkAttachmentFile
	 */
	public List<LinkAttachmentFile> getRecentCssUserFileList(long appId, long loginUserId){

		return getRecentUserFileList(appId, loginUserId, AttachmentFileType.CSS);
	}
	
	/**
	 * 最近の作業ファイルをジェネレートする
	 * @param appId appId
	 * @param loginUserId loginUserId
	 * @return List<LinkAttachmentFile> LinkAttachmentFile
	 */
	public List<LinkAttachmentFile> getRecentUserFileList(long appId, long loginUserId, AttachmentFileType type){
		
		// Each recent application from the accessor, fetched in descending order with Index(10),
		// becomes a USER-source entry pointing at that application's JS or CSS reference URL. An
		// empty accessor result gives an empty list.
		List<LinkAttachmentFile> result = new ArrayList<LinkAttachmentFile>();
		
		ApplicationAccessor accessor = new ApplicationAccessor();
		List<Application> applicationList = accessor.getUserRecentApplicationList(appId, loginUserId, SortOrder.DESCENDING, new Index(10));
		
		for(Application application: applicationList){
			result.add(getLinkAttachmentFileByApplication(application.getId(), type));
		}
		
		return result;
	}
	
	/**
	 * 添付ファイルリストをジェネレートする（アップデートチェックあり）
	 * @param appId appId
	 * @param type typeAttachmentFileType
	 * @return List<LinkAttachmentFile> LinkAttachmentFile
	 */
	public List<LinkAttachmentFile> getAttachmentFileListByVersionCheck(long appId, AttachmentFileType type){

		ApplicationPatchAccessor patchAccessor = new ApplicationPatchAccessor();
		
		// Starts from the plain attachment list and adjusts only USER and NEWFILE entries. SYSTEM
		// and PUBLIC entries pass through unchanged.
		List<LinkAttachmentFile> result = getAttachmentFileList(appId, type);

		for (LinkAttachmentFile attachmentFile : result) {

			//　ユーザーファイルのバージョンチェック
			if (AttachmentFileSource.USER == AttachmentFileSource.getValue(attachmentFile.getSource())) {
				// Looks up the latest patch of the referenced application for this file type, and
				// the entry is marked updated only if that patch is newer than the attached
				// version. For example, attached version 3 and patch version 5 give true, while no
				// patch or an equal version gives false.
				ApplicationPatch patch = patchAccessor.findLatestApplicationPatchByType(attachmentFile.getReferId(), AttachmentFileType.getValue(attachmentFile.getType()).toString());
				
				long version = attachmentFile.getVersion();

				if (patch != null) {
					version = patch.getVersion();
				}
				
				attachmentFile.setUpdated(version > attachmentFile.getVersion());
				
			}

			// 新規ファイルのバージョンチェック
			if (AttachmentFileSource.NEWFILE == AttachmentFileSource.getValue(attachmentFile.getSource())) {

				// Whatever the patch lookup returns, new files are marked not updated and their
				// content is filled from the application's own user file of the same name, which
				// reads as "" if it cannot be opened.
				List<ApplicationPatch> patches = patchAccessor.findApplicationPatch(appId, AttachmentFileType.getValue(attachmentFile.getType()).toString(), attachmentFile.getName(), new Index());
				
				if (patches != null && patches.size() > 0) {
					
					long version = attachmentFile.getVersion();
					
					if(patches.get(0) != null){
						version = patches.get(0).getVersion();
					}
					
					attachmentFile.setUpdated(false);
					attachmentFile.setContent(getUserFileContent(appId, attachmentFile.getName()));
				}
				else {
					attachmentFile.setUpdated(false);
					attachmentFile.setContent(getUserFileContent(appId, attachmentFile.getName()));
				}
			}
		}

		return result;
	}
	
	/**
	 * 添付ファイルリストをジェネレートする
	 * @param appId appId
	 * @param type typeAttachmentFileType
	 * @return List<LinkAttachmentFile> LinkAttachmentFile
	 */
	public List<LinkAttachmentFile> getAttachmentFileList(long appId, AttachmentFileType type){
		
		List<LinkAttachmentFile> result = new ArrayList<LinkAttachmentFile>();

		ApplicationAttachmentAccessor accessor = new ApplicationAttachmentAccessor();
		// Fetches every attachment of the application with this type value whatever its source,
		// unlike the three-argument overload below, which also filters by source.
		List<ApplicationAttachment> attachmentList = accessor.findAttachmentsByApplicationIdAndType(appId, type.getValue());
		
		for(ApplicationAttachment attachment: attachmentList){
			result.add(getLinkAttachmentFileByAttachment(attachment, type));
		}
		
		return result;
	}
	
	/**
	 * 添付ファイルリストをジェネレートする
	 * @param appId appId
	 * @param type typeAttachmentFileType
	 * @param source sourceAttachmentFileSource
	 * @return List<LinkAttachmentFile> LinkAttachmentFile
	 */
	public List<LinkAttachmentFile> getAttachmentFileList(long appId, AttachmentFileType type, AttachmentFileSource source){
		
		List<LinkAttachmentFile> result = new ArrayList<LinkAttachmentFile>();
		
		ApplicationAttachmentAccessor accessor = new ApplicationAttachmentAccessor();
		List<ApplicationAttachment> attachmentList = accessor.findAttachments(appId, type.getValue(), source.getValue());

		for(ApplicationAttachment attachment: attachmentList){
			result.add(getLinkAttachmentFileByAttachment(attachment, type));
		}
		
		return result;
	}

	/**
	 * ライブラリファイルリストをジェネレートする
	 * @param type AttachmentFileType（JS or CSS）
	 * @return List<LinkAttachmentFile> ファイルリスト
	 */
	private List<LinkAttachmentFile> generateLibraryFileList(AttachmentFileType type){
		
		List<LinkAttachmentFile> result = new ArrayList<LinkAttachmentFile>();
		
		LibraryFileAccessor accessor = new LibraryFileAccessor();
		// Ordered by showOrder ascending, so the cached lists keep display order.
		List<LibraryFile> libraryFiles = accessor.findListByType(type.getValue(), "showOrder", SortOrder.ASCENDING);

		for (LibraryFile libraryFile : libraryFiles) {
			result.add(getLinkAttachmentFileByLibraryFile(libraryFile));
		}
		
		return result;
	}

	private List<LinkAttachmentFile> generateDefaultJsLibraryFileList(){
		
		List<LinkAttachmentFile> result = new ArrayList<LinkAttachmentFile>();
		
		LibraryFileAccessor accessor = new LibraryFileAccessor();
		// Exactly one library, matched by name, version and type, forms the default list.
		LibraryFile libraryFile = accessor.find(DEFAULT_LIB_NAME, DEFAULT_LIB_VERSION, DEFAULT_LIB_TYPE);

		result.add(getLinkAttachmentFileByLibraryFile(libraryFile));
		
		return result;
	}
	
	/**
	 * アプリケーション名称を取得
	 * @param appId appId
	 * @return String アプリケーション名称
	 */
	private String getApplicationName(long appId){
				
		ApplicationNameAccessor accessor = new ApplicationNameAccessor();
		// Tries the name in the visitor's preferred language first, then the first name stored for
		// the application in any language, and returns "" when none exist.
		Language language = LinkActionContext.getPreferedLanguage();

		ApplicationName applicationName = accessor.findById(appId, language.getCode());
		
		if(applicationName != null){
			return applicationName.getName();
		}
		
		List<ApplicationName> nameList = accessor.findByApplicationId(appId);
		
		if(!nameList.isEmpty()){
			return nameList.get(0).getName();
		}
	
		return "";
	}

	/**
	 * タイプ別のアプリケーションパスを取得する
	 * @param appId appId
	 * @param type 　AttachmentFileType（JS or CSS）
	 * @return String アプリケーションパス
	 */
	private String getApplicationPathForType(String appId, String type){
		
		StringBuilder sb = new StringBuilder();
		// Builds systemUrl + "ref/" + appId + "." + type. For example, app id string "a1" and type
		// "js" give "<systemUrl>ref/a1.js". The system URL is appended as is, so it needs a
		// trailing slash for the path to be well formed.
		sb.append(SystemProperties.getInstance().getSystemUrl());
		sb.append("ref/");
		sb.append(appId);
		sb.append(".");
		sb.append(type);
		
		return sb.toString();
	}
	
	/**
	 * ファイル分類のアプリケーションパスを取得する
	 * @param appId appId
	 * @param fileName ファイル名
	 * @return String アプリケーションパス
	 */
	private String getApplicationPathForFileName(String appId, String fileName){

		StringBuilder sb = new StringBuilder();
		// Builds systemUrl + "ref/" + appId + "/" + fileName. For example, "a1" and "util.js" give
		// "<systemUrl>ref/a1/util.js", the URL used for NEWFILE attachments.
		sb.append(SystemProperties.getInstance().getSystemUrl());
		sb.append("ref/");
		sb.append(appId);
		sb.append("/");
		sb.append(fileName);
		
		return sb.toString();
	}
	
	/**
	 * LibraryFileからLinkAttachmentFileのインスタンスを作成する
	 * @param libraryFile libraryFile
	 * @return LinkAttachmentFile インスタンス
	 */
	private LinkAttachmentFile getLinkAttachmentFileByLibraryFile(LibraryFile libraryFile){
		
		// Library entries always carry source SYSTEM and use the library id as referId.
		LinkAttachmentFile result = new LinkAttachmentFile();

		result.setReferId(libraryFile.getId());
		result.setName(libraryFile.getName());
		result.setLabel(libraryFile.getLabel());
		result.setType(libraryFile.getType());
		result.setSource(AttachmentFileSource.SYSTEM.getValue());
		result.setPath(libraryFile.getPath());
		
		// The stored description must be a JSON object with a "site" key, and an optional "note"
		// is appended after a newline. So {"site":"S","note":"N"} becomes "S\nN" and {"site":"S"}
		// becomes "S".
		JSONObject obj = JSONObject.fromObject(libraryFile.getDescription());
		StringBuilder sb = new StringBuilder();
		sb.append(obj.getString("site"));

		if(obj.containsKey("note")){
			sb.append("\n".concat(obj.getString("note")));
		}


		result.setDescription(sb.toString());

		return result;
	}
	
	/**
	 * ユーザーアプリケーションからLinkAttachmentFileのインスタンスを作成する
	 * @param appId appId
	 * @param type typeAttachmentFileType
	 * @return LinkAttachmentFile インスタンス
	 */
	private LinkAttachmentFile getLinkAttachmentFileByApplication(long appId, AttachmentFileType type){
		
		LinkAttachmentFile result = new LinkAttachmentFile();
		
		result.setReferId(appId);

		// Name and label both hold the application name in the preferred language, with the same
		// fallbacks as getApplicationName.
		String appName = getApplicationName(appId);
		result.setName(appName);
		result.setLabel(appName);
		result.setType(type.getValue());
		result.setSource(AttachmentFileSource.USER.getValue());
		result.setPath(getApplicationPathForType(Utils.getAppId(appId), type.getValue()));
		
		return result;
	}
	
	/**
	 * アタッチメントからLinkAttachmentFileのインスタンスを作成する
	 * @param attachment attachment
	 * @param type typeAttachmentFileType
	 * @return LinkAttachmentFile インスタンス
	 */
	private LinkAttachmentFile getLinkAttachmentFileByAttachment(ApplicationAttachment attachment, AttachmentFileType type){
		
		// The source code stored on the attachment decides which branch fills the entry. Id, type
		// and source are set whatever branch runs, so the source must resolve to a known value for
		// the source.getValue() call at the end.
		AttachmentFileSource source = AttachmentFileSource.getValue(attachment.getAttachmentFileSource());

		LinkAttachmentFile linkAttachmentFile = new LinkAttachmentFile();
		linkAttachmentFile.setId(attachment.getId());
		
		if(AttachmentFileSource.USER == source){
			// ユーザーアプリケーションの場合
			long appId = attachment.getReferId();
			linkAttachmentFile.setReferId(appId);
			
			String appName = getApplicationName(appId);
			linkAttachmentFile.setName(appName);
			linkAttachmentFile.setLabel(appName);
			linkAttachmentFile.setVersion(attachment.getVersion());
			
			linkAttachmentFile.setPath(getApplicationPathForType(Utils.getAppId(appId), type.getValue()));
		}
		
		if(AttachmentFileSource.SYSTEM == source){
			// システムライブラリの場合
			long libId = attachment.getReferId();
			linkAttachmentFile.setReferId(libId);
			
			// Library details are copied from the cached system lists, so the library must be
			// present in the JS or CSS list for this type.
			LinkAttachmentFile libraryFile = getLibraryFile(libId, type);
			linkAttachmentFile.setName(libraryFile.getName());
			linkAttachmentFile.setLabel(libraryFile.getLabel());
			linkAttachmentFile.setPath(libraryFile.getPath());
			linkAttachmentFile.setDescription(libraryFile.getDescription());
		}
		
		if(AttachmentFileSource.PUBLIC == source){
			// 公開ライブラリの場合
			linkAttachmentFile.setName(attachment.getUrl());
			linkAttachmentFile.setLabel(attachment.getUrl());
			linkAttachmentFile.setUrl(attachment.getUrl());

			linkAttachmentFile.setDescription(attachment.getUrl());
		}
		
		if(AttachmentFileSource.NEWFILE == source){

			// 新規ファイル
			long appId = attachment.getAppId();
			linkAttachmentFile.setName(attachment.getFileName());
			linkAttachmentFile.setLabel(attachment.getFileName());
			linkAttachmentFile.setVersion(attachment.getVersion());

			linkAttachmentFile.setPath(getApplicationPathForFileName(Utils.getAppId(appId), attachment.getFileName()));
		}
		
		linkAttachmentFile.setType(type.getValue());
		linkAttachmentFile.setSource(source.getValue());
		
		return linkAttachmentFile;
	}

	/**
	 * IDとタイプから対象ライブラリファイルを取り出す
	 * @param id id
	 * @param type type
	 * @return LinkAttachmentFile LinkAttachmentFile
	 */
	private LinkAttachmentFile getLibraryFile(long id, AttachmentFileType type){
		
		// Picks the cached list for JS or CSS and scans it in order for a matching referId. Any
		// other type, or no match, returns null.
		List<LinkAttachmentFile> list = null;
		
		if(AttachmentFileType.JS == type){
			list = getJsLibraryFileList();
		}
		
		if(AttachmentFileType.CSS == type){
			list = getCssLibraryFileList();
		}
		
		if(list != null){
			
			for (LinkAttachmentFile attachmentFile : list) {
				if(attachmentFile.getReferId() == id){
					return attachmentFile;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * ファイル名からPATH文字を削除する
	 * @param orgFileName オリジナルファイル名
	 * @param fileType FileType
	 * @return String ファイル名
	 */
	@LinkdataIdentical
	public static String getRealFileNameByType(String orgFileName, FileType fileType){
		
		// Turns a stored file name back into a plain name by rewriting or stripping the suffix for
		// its type. For example, TEMPLATE turns "a_template.txt" into "a.txt", TURTLE turns
		// "a_ttl.txt" into "a", and KML turns "a.kml" into "a". String.replace acts on every
		// occurrence, not only the ending, and types not listed return null.
		switch (fileType) {
		case USER:
			return orgFileName.replace(".txt", ".txt");
		case USER_EXCEL:
			return orgFileName.replace(".xls", ".xls");
		case TEMPLATE:
			return orgFileName.replace("_template.txt", ".txt");
		case TEMPLATE_EXCEL:
			return orgFileName.replace("_template.xls", ".xls");
		case TURTLE:
			return orgFileName.replace("_ttl.txt", "");
		case KML:
			return orgFileName.replace(".kml", "");
		case HTML:
			return orgFileName.replace(".html", "");
		default:
			return null;
		}
	}
}
