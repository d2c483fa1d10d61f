/*
 * A mutable record of which parts of an application changed. It has seven independent boolean
 * flags: settings, JS code, CSS code, HTML code, readme content, assets and work files. Each flag
 * is read and written through its own getter and setter. No flag's setter affects another.
 */
package org.elteren.app.entity.param;

/**
 * <pre>
 * 
 * ApplicationModificationInfo is a class for storing which parts of an application were modified.
 *
 * 
 * 
 * </pre>
 * 
 */
public class ApplicationModificationInfo {

	/**
	 * Flags are not linked, so a change that touches several parts needs each matching setter
	 * called.
	 */
	private boolean appSettingsModified;

	private boolean appJSCodeModified;

	private boolean appCssCodeModified;

	private boolean appHtmlCodeModified;

	private boolean appReadMeContentModified;

	private boolean appAssetModified;

	private boolean appWorkFilesModified;

	/**
	 * Every flag starts false because boolean fields default to false, so a new instance reports
	 * nothing modified.
	 */
	public ApplicationModificationInfo() {
		//
	}

	public boolean isAppSettingsModified() {
		return appSettingsModified;
	}

	public void setAppSettingsModified(boolean appSettingsModified) {
		this.appSettingsModified = appSettingsModified;
	}

	public boolean isAppJSCodeModified() {
		return appJSCodeModified;
	}

	public void setAppJSCodeModified(boolean appJSCodeModified) {
		this.appJSCodeModified = appJSCodeModified;
	}

	public boolean isAppCssCodeModified() {
		return appCssCodeModified;
	}

	public void setAppCssCodeModified(boolean appCssCodeModified) {
		this.appCssCodeModified = appCssCodeModified;
	}

	public boolean isAppHtmlCodeModified() {
		return appHtmlCodeModified;
	}

	public void setAppHtmlCodeModified(boolean appHtmlCodeModified) {
		this.appHtmlCodeModified = appHtmlCodeModified;
	}

	public boolean isAppReadMeContentModified() {
		return appReadMeContentModified;
	}

	public void setAppReadMeContentModified(boolean appReadMeContentModified) {
		this.appReadMeContentModified = appReadMeContentModified;
	}

	public boolean isAppAssetModified() {
		return appAssetModified;
	}

	public void setAppAssetModified(boolean appAssetModified) {
		this.appAssetModified = appAssetModified;
	}

	public boolean isAppWorkFilesModified() {
		return appWorkFilesModified;
	}

	public void setAppWorkFilesModified(boolean appWorkFilesModified) {
		this.appWorkFilesModified = appWorkFilesModified;
	}

}
