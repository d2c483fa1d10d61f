/*
 * Serves HTML news feeds by fetching them from a remote news system and streaming the response
 * body back to the client. Each public show method sets an HTML content type, picks a feed type
 * and passes it to getHtmlFeed. getHtmlFeed asks getUrl for the address and runs the HTTP request.
 * getUrl hands each type to its own URL builder, and the builders read the userId and appId fields
 * (filled through the setters) plus the current language and login state.
 */
package org.elteren.app.action.news;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;
import org.apache.log4j.Logger;
import org.elteren.app.action.AbstractAction;
import org.elteren.app.entity.constant.Constant;
import org.elteren.app.entity.param.AppId;
import org.elteren.app.util.CommonUtils;
import org.elteren.app.util.SystemProperties;

public class NewsFeedAction extends AbstractAction {
	private static final Logger LOGGER = Logger.getLogger(NewsFeedAction.class);
	
	private static final long serialVersionUID = 3460663516037241817L;
	
	private String appId;
	private long userId;
	
	/**
	 * Selects which remote page and parameter set getUrl builds; each public show method passes
	 * one fixed value.
	 */
	private enum NewsType{DEFAULTFEED, USERFEED, APPFEED};
	
	//기본 뉴스 피드
	public void show() {
    	HttpServletResponse response = getResponse();
    	response.setContentType("text/html");
		
		super.writeToOutputStream(getHtmlFeed(NewsType.DEFAULTFEED));
		
	}
	
	//프로젝트 별 뉴스 get
	 public void showAppNews() {
		 	HttpServletResponse response = getResponse();
		 	response.setContentType("text/html");
		 	super.writeToOutputStream(getHtmlFeed(NewsType.APPFEED));
	 }
	
	 public void showUserNews() {
		 	HttpServletResponse response = getResponse();
		 	response.setContentType("text/html");
		 	super.writeToOutputStream(getHtmlFeed(NewsType.USERFEED));
	 }
	 
	 /**
	  * Runs the HTTP request and returns the response body stream unread; on IOException it logs
	  * only the message and returns null, which the callers hand straight to writeToOutputStream.
	  */
	 private InputStream getHtmlFeed(NewsType newsType) {
		 InputStream inputStream = null;
		 try{
			 HttpResponse response = CommonUtils.executeHttpCommand(getUrl(newsType));
			 inputStream = response.getEntity().getContent();
		 }catch(IOException e) {
			LOGGER.error(e.getMessage());
		 }
		 return inputStream;
	 }
	 
	 private String getUrl(NewsType newsType) {
		 // Stays empty if the type matches no branch, as with a null argument.
		 String url = "";
		 if(newsType == NewsType.DEFAULTFEED) {
			 url = getDefaultNewsUrl();
		 }else if(newsType == NewsType.USERFEED) {
			 url = getUserNewsUrl();
		 }else if(newsType == NewsType.APPFEED) {
			 url = getWorkNewsUrl();
		 }
		 return url;
	 }
	 
	 private String getDefaultNewsUrl() {
		 String url = SystemProperties.getInstance().getNewsSystemUrl() + "default.html?";
		 StringBuilder parameters = new StringBuilder();
		 parameters.append("&newsFeedSize=" + Constant.NEWS_FEED_SIZE);
		 parameters.append("&lang=" + getLanguage().getCode());
		 // Anonymous visitors are sent as loginUserId=0, so the remote system always receives the
		 // parameter.
		 if(isLogin()) {
			 parameters.append("&loginUserId=" + getLoginUser().getId());
	     }else {
	    	 parameters.append("&loginUserId=0");
	     }
		 return url + parameters.toString();
	 }
	 
	 private  String getUserNewsUrl() {
		 String url = SystemProperties.getInstance().getNewsSystemUrl() + "user.html?";
		 StringBuilder parameters = new StringBuilder();
		 parameters.append("&newsFeedSize=" + Constant.NEWS_FEED_SIZE);
		 parameters.append("&lang=" + getLanguage().getCode());
		 // userId is the feed owner, separate from the signed-in user below; left unset it is 0.
		 parameters.append("&userId=" + userId);
		 if(isLogin()) {
			 parameters.append("&loginUserId=" + getLoginUser().getId());
	     }else {
	    	 parameters.append("&loginUserId=0");
	     }
		 return url + parameters.toString();
	 }
	 
	 private String getWorkNewsUrl() {
		 // The local variable wraps the String field through AppId.create and shadows it; its
		 // getId value goes into the query.
		 AppId appId = AppId.create(this.appId);
		 String url = SystemProperties.getInstance().getNewsSystemUrl() + "app.html?";
		 StringBuilder parameters = new StringBuilder();
		 // Unlike the other two feeds, the app feed sends no loginUserId.
		 parameters.append("&newsFeedSize=" + Constant.NEWS_FEED_SIZE);
		 parameters.append("&lang=" + getLanguage().getCode());
		 parameters.append("&appId=" + appId.getId());
		 return url + parameters.toString();
	 }
	 
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	
	
}
