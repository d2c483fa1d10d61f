/*
 * Checks that the admin index rebuild writes keyword entries only for public applications. The app
 * helper stores an application of the given level with an English name and returns its id. The
 * test creates one public and one private application, runs the rebuild as a signed-in user and
 * then reads the index back for each application.
 */
package org.elteren.app.action.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.elteren.app.action.ActionTestSupport;
import org.elteren.service.accessor.db.ApplicationAccessor;
import org.elteren.service.accessor.db.ApplicationNameAccessor;
import org.elteren.service.accessor.db.SearchIndexAccessor;
import org.elteren.service.entity.db.Application;
import org.elteren.service.entity.db.ApplicationName;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.SystemEntityType;
import org.junit.Test;

/**
 * Rebuilding the application keyword search index.
 */
public class AdminActionTest extends ActionTestSupport {

	private static long app(String name, SecurityLevel level) {
		Application app = new Application();
		app.setSecurityLevel(level.getValue());
		app.setUpdateDate(new Date());
		app = new ApplicationAccessor().merge(app);
		ApplicationName appName = new ApplicationName();
		appName.setAppId(app.getId());
		appName.setLangCode("en");
		appName.setName(name);
		new ApplicationNameAccessor().merge(appName);
		return app.getId();
	}

	@Test
	public void rebuildIndexesThePublicApplications() throws Exception {
		long shown = app("Indexed map", SecurityLevel.PUBLIC);
		long hidden = app("Hidden map", SecurityLevel.PRIVATE);
		signIn("admin");
		// The action is expected to report success as a fixed JSON document.
		assertEquals("{\"status\":\"success\",\"json\":{\"update\":\"ok\"}}",
				runOnce("/admin/updateAppKeywordSearchIndex").getContentAsString());
		SearchIndexAccessor index = new SearchIndexAccessor();
		assertTrue(index.findByEntity(SystemEntityType.APP, shown).getKeywords().contains("Indexed map"));
		// The private application must have no index entry at all.
		assertNull(index.findByEntity(SystemEntityType.APP, hidden));
	}
}
