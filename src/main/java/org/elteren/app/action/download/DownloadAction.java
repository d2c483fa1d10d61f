/*
 * Streams images, CSS, JavaScript and snapshot content for a user, application or asset to the
 * HTTP response. The image actions decode a Base64 string, or open a fallback file, into the
 * inherited inputStream field and return the result name "image". assetImage and the CSS,
 * JavaScript and snapshot actions write a stream straight to the response through
 * writeToOutputStream and return null, or "failed" for a missing asset. The userId, appId and
 * fileName fields are filled through their setters and pick which record an action reads.
 */
package org.elteren.app.action.download;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.logic.ApplicationLogic;
import org.elteren.app.logic.user.UserLogic;
import org.elteren.app.util.ServletUtil;
import org.elteren.service.entity.file.AppFile;
import org.elteren.service.util.Utils;
import org.springframework.beans.factory.annotation.Autowired;

public class DownloadAction extends AbstractAction {

    /** serialVersionUID */
    private static final long serialVersionUID = -1977482225693931096L;

    /** Logger. */
    private static final Logger LOGGER = Logger.getLogger(DownloadAction.class);

    /**
     * Numeric text: userImage parses it with Long.parseLong, so a non-numeric value throws
     * NumberFormatException.
     */
    private String userId;
    /**
     * Raw application id text, turned into an AppId by AppId.create; a null AppId from that call
     * skips the lookup in every action that uses it.
     */
    private String appId;
    private String fileName;

    @Autowired
    private ApplicationLogic applicationLogic;

    public String userImage() {
        UserLogic userLogic = new UserLogic();
        String result = "";
        // A blank userId skips the lookup, so the empty string reaches setInputStreamFromBase64
        // and the image stream holds zero bytes.
        if (StringUtils.isNotBlank(userId)) {
            result = userLogic.getUserImageBase64ByUserId(Long.parseLong(userId));
        }

        setInputStreamFromBase64(result);

        return "image";
    }

    public String applicationImage() {
        String result = "";
        AppId id = AppId.create(appId);
        if (id != null ) {
        	result = applicationLogic.getBase64ImageForApplication(id.getId());
        }

        // Falls back to the web application's img/no-app-image.png when appId does not resolve or
        // the stored image is blank.
        if (StringUtils.isBlank(result)) {
            File file = new File(ServletUtil.getRealPath(), "img/no-app-image.png");
            setInputStreamFromFile(file);
        } else {
            setInputStreamFromBase64(result);
        }
        return "image";
    }

    /**
     * Copies the stored asset file to the response and returns null after the write. It returns
     * "failed" when no AppFile matches fileName, or when opening it throws IOException, which is
     * logged first.
     */
    public String assetImage() {
        AppFile appFile = applicationLogic.getAppFileByFileName(fileName);
        if (appFile != null) {
            try {
                writeToOutputStream(appFile.open());
            } catch (IOException e) {
                LOGGER.error(e.getMessage(), e);
                return "failed";
            }
        } else {
            return "failed";
        }

        return null;
    }

    public String assetThumbImage() {
        // This lookup has no blank check of its own: a null or blank result becomes an empty byte
        // stream in setInputStreamFromBase64.
        String result = applicationLogic.getAssetImageBase64ByFileName(fileName);
        setInputStreamFromBase64(result);
        return "image";
    }

    public String getCssContent() {
        InputStream is = null;
        AppId id = AppId.create(appId);
        if (id != null) {
        	is = applicationLogic.getCssFileContent(id.getId());
        }
        // Encoding and content type are set before the body is written so that they apply to it;
        // when appId does not resolve, writeToOutputStream receives a null stream.
        getResponse().setCharacterEncoding("UTF-8");
        getResponse().setContentType("text/css");
        writeToOutputStream(is);
        return null;
    }

    public String getJsContent() {
        InputStream is = null;
        AppId id = AppId.create(appId);
        if (id != null) {
	        is = applicationLogic.getJsFileContent(id.getId());
        }
        // Same sequence as getCssContent, with a JavaScript content type.
        getResponse().setCharacterEncoding("UTF-8");
        getResponse().setContentType("application/javascript");
        writeToOutputStream(is);
        return null;
    }

    /**
     * Same sequence as getCssContent, serving the snapshot content as HTML.
     */
    public String getSnapshot() {
        InputStream is = null;
        AppId id = AppId.create(appId);
        if (id != null) {
	        is = applicationLogic.getSnapshotFileContent(id.getId());
        }
        getResponse().setCharacterEncoding("UTF-8");
        getResponse().setContentType("text/html");
        writeToOutputStream(is);
        return null;
    }

    /*
     * INNER FUNCTIONS
     */
    private void setInputStreamFromBase64(String base64) {
        // Null, empty or whitespace-only input is normalized to "" so decoding yields an empty
        // array; for example, "  " gives a zero-byte stream.
        if (StringUtils.isBlank(base64)) {
            base64 = "";
        }

        byte[] btDataFile = Base64.decodeBase64(base64);
        inputStream = new ByteArrayInputStream(btDataFile);
    }

    private void setInputStreamFromFile(File file) {
        // A null file leaves inputStream as it was.
        if (file != null) {
            inputStream = Utils.getFileInputStream(file);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
