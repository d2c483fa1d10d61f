/*
 * Application-wide constants: encoding and charset, page sizes, news feed sizes and image size.
 * Nested holder classes group the JSON result keys, separators, query flags and work-file path
 * suffixes. DEFAULT_CHARSET is derived from ENCODING when the class loads, so changing ENCODING
 * changes both.
 */
package org.elteren.app.entity.constant;

import java.nio.charset.Charset;

import org.elteren.app.annotation.LinkdataIdentical;

/**
 * <pre>
 * 
 * Constants for the application
 * 
 * </pre>
 * 
 */
public final class Constant {

	// encoding
	public static final String ENCODING = "UTF-8";

	// charset
	public static final Charset DEFAULT_CHARSET = Charset.forName(ENCODING);

	// items
	public static final int ITEMS_PER_PAGE = 20;

	/**
	 * Home and user pages use smaller page sizes than the general ITEMS_PER_PAGE of 20.
	 */
	public static final int ITEMS_PER_HOME_PAGE = 8;

	public static final int ITEMS_PER_USER_PAGE = 12;

	// forked application prefix key
	public static final String FORKED_APP_SUFFIX = "forked:";

	// api version
	public static final String DEFAULT_API_VERSION = "2.0";

	public static final int NEWS_FEED_SIZE = 10;

	public static final int NEWS_FEED_DB_READ_SIZE = 10;

	public static final int DEFAULT_APPLICATION_IMAGE_SIZE = 200;

	// JSON setting

	public static final class Json {

		public static final String RESULT_STATUS = "status";
		/**
		 * Action methods return RESULT_JSON as their result name, and pass SUCCESS or ERROR to
		 * setStream as the status.
		 */
		public static final String RESULT_JSON = "json";
		public static final String RESULT_TEXT = "text";
		public static final String SUCCESS = "success";
		public static final String ERROR = "error";
		public static final String MESSAGE = "msg";
	}

	public static final class Seperator {

		public static final String COMMA = ",";
		public static final String UNDERSCORE = "_";
		public static final String DASH = "-";
	}

	public static final class QueryWord {

		public static final String DELETE = "D";
		public static final String NOT_DELETE = "";
	}

	@LinkdataIdentical
	public static final class FilePath {

		// user file suffix
		public static final String USER_SUFFIX = ".txt";
		public static final String USER_EXCEL_SUFFIX = ".xls";

		// template suffix
		public static final String TEMPLATE_SUFFIX = "_template.txt";
		/**
		 * Each template suffix ends in the same extension as its user-file counterpart, so a
		 * template has the same file type as a user file.
		 */
		public static final String TEMPLATE_EXCEL_SUFFIX = "_template.xls";	

		// kml suffix
		public static final String KML_SUFFIX = ".kml";

		// work_file suffix
		public static final String TSV_FILE_SUFFIX = "_tsv.txt";
		/**
		 * The format tag sits before the extension, so one base name yields distinct names for the
		 * TSV, Turtle, JSON, RDF/XML, API and update-info files.
		 */
		public static final String TURTLE_SUFFIX = "_ttl.txt";
		public static final String HTML_FILE_SUFFIX = ".html";
		public static final String API_FILE_SUFFIX = "_api.html";
		public static final String JSON_FILE_SUFFIX = "_rdf.json";
		public static final String RDF_XML_SUFFIX = "_rdf.xml";
		public static final String UPDATE_INFO_FILE_SUFFIX = "_updateinfo.rss";

		// extensions
		public static final String TEXT_EXTENSION = ".txt";
		/**
		 * These hold the same values as USER_SUFFIX and USER_EXCEL_SUFFIX.
		 */
		public static final String EXCEL_EXTENSION = ".xls";

	}
}
