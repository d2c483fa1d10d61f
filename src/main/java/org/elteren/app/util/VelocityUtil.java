/*
 * Builds language-specific names for Velocity template files and fills the mail templates with
 * message data. Each name getter passes a path prefix to getVelocityFilePath, which adds the
 * preferred language code and ".vm". If no such file exists under WEB-INF/config/velocity, it uses
 * the default language instead. The content methods load a template into a LinkVelocity, add named
 * context values and return the rendered text. Calls need both a servlet context and the current
 * action context.
 */
package org.elteren.app.util;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.elteren.app.entity.result.LinkMail;
import org.elteren.app.entity.support.LinkActionContext;
import org.elteren.app.entity.support.velocity.LinkVelocity;

public class VelocityUtil {

    public VelocityUtil() {
    }

    /**
     * The returned name is relative to the velocity config directory, not an absolute file path.
     */
    public static String getApplicationSampleHtmlFileName() {
        return getVelocityFilePath("sample/app_sample_html_");
    }

    public static String getApplicationSampleJsFileName() {
        return getVelocityFilePath("sample/app_sample_js_");
    }

    public static String getApplicationSampleJsV2FileName() {
        return getVelocityFilePath("sample/app_sample_js_v2_");
    }

    public static String getApplicationSampleCSS() {
        return getVelocityFilePath("sample/app_sample_css_");
    }

    public static String getApplicationMessageFileName() {
        return getVelocityFilePath("application/messageToApplication_");
    }

    public static String getApplicationMessageToSenderFileName() {
        return getVelocityFilePath("application/messageToSender_");
    }

    public static String getMessageToMailConfirmAlertFileName() {
        return getVelocityFilePath("application/MailConfirmAlert_");
    }

    /**
     * This and getApplicationMessageToSenderContent fill the same context keys and differ only in
     * the template they render.
     */
    public static String getApplicationMessageContent(LinkMail message, String date, String referer) {
        return getApplicationMessageContext(
        VelocityUtil.getApplicationMessageFileName(),
        message.getSender().getName(),
        message.getSender().getEmail(),
        date,
        message.getSubject(),
        message.getText(),
        referer).getText();
    }

    public static String getApplicationMessageToSenderContent(LinkMail message, String date, String referer) {
        return getApplicationMessageContext(
        VelocityUtil.getApplicationMessageToSenderFileName(),
        message.getSender().getName(),
        message.getSender().getEmail(),
        date,
        message.getSubject(),
        message.getText(),
        referer).getText();
    }

    public static String getMailConfirmAlertMessageContent(LinkMail message, String contributorName, String date, String referer, String url) {
        LinkVelocity result = new LinkVelocity(getMessageToMailConfirmAlertFileName());
        result.addContext("contributorname", contributorName);
        // A null, empty or whitespace-only sender name gives false, so the template can treat the
        // sender as a guest.
        result.addContext("isNotGuest", StringUtils.isNotBlank(message.getSender().getName()));
        result.addContext("attemptername", message.getSender().getName());
        result.addContext("attempteremail", message.getSender().getEmail());
        result.addContext("datetime", date);
        result.addContext("refererurl", referer);
        result.addContext("url", url);

        return result.getText();
    }

    /**
     * Returns the unrendered LinkVelocity so a caller can add further context before calling
     * getText.
     */
    public static LinkVelocity getApplicationMessageContext(String filename, String name, String email, String date, String subject, String message, String referer) {
        LinkVelocity result = new LinkVelocity(filename);
        result.addContext("sendername", name);
        result.addContext("senderemail", email);
        result.addContext("datetime", date);
        result.addContext("subject", subject);
        result.addContext("message", message);
        result.addContext("refererurl", referer);

        return result;
    }

    private static String getVelocityFilePath(String filePath) {
        // For example, prefix "sample/app_sample_js_" with language code "fr" gives
        // "sample/app_sample_js_fr.vm".
        String localeCode = LinkActionContext.getPreferedLanguage().getCode();
        String dir = ServletUtil.getServletcontext().getRealPath("WEB-INF/config/velocity");
        String suffix = ".vm";
        String fileName = filePath + localeCode + suffix;

        File file = new File(dir + "/" + fileName);
        // The existence check uses the real path on disk, but the relative name is what gets
        // returned.
        if (file.exists()) { //see if it exists
            return fileName;
        } else { //use default language
            // The fallback name is returned without checking that the default-language file
            // exists.
            return filePath + LinkActionContext.getDefaultLanguage().getCode() + suffix;
        }
    }

}
