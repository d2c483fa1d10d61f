/*
 * Writes a work, an accepted domain row and one file row through the accessors, then reads them
 * back through WorkLogic. The work's own level is always public, while the level under test goes
 * on the domain row, and the read shows the domain's level. Looking the work up under a domain it
 * was not published to gives a result whose work id is null.
 */
package org.elteren.app.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.elteren.app.WebTestSupport;
import org.elteren.app.entity.result.LinkWork;
import org.elteren.service.accessor.db.WorkAccessor;
import org.elteren.service.accessor.db.WorkDomainAccessor;
import org.elteren.service.accessor.db.WorkFileAccessor;
import org.elteren.service.entity.db.Work;
import org.elteren.service.entity.db.WorkDomain;
import org.elteren.service.entity.db.WorkFile;
import org.elteren.service.entity.type.SecurityLevel;
import org.elteren.service.entity.type.WorkDomainStatus;
import org.junit.Test;

/**
 * A work's rows, as the LinkData site writes them, read back through WorkLogic.
 */
public class WorkLogicTest {

	/**
	 * The work is saved first because the domain and file rows need its generated id. The level
	 * argument goes only to the domain row.
	 */
	private static long publish(String domainId, SecurityLevel level) {
		Work work = new Work();
		work.setSecurityLevel(SecurityLevel.PUBLIC.getValue());
		work.setCreateDate(new Date());
		work = new WorkAccessor().merge(work);
		WorkDomain domain = new WorkDomain();
		domain.setWorkId(work.getId());
		domain.setDomainId(domainId);
		domain.setStatus(WorkDomainStatus.ACCEPT);
		domain.setSecurityLevel(level.getValue());
		new WorkDomainAccessor().merge(domain);
		WorkFile file = new WorkFile();
		file.setWorkId(work.getId());
		file.setResource("shops.txt");
		file.setFileType("USER");
		new WorkFileAccessor().merge(file);
		return work.getId();
	}

	@Test
	public void aPublishedWorkIsReadInItsDomain() {
		WebTestSupport.startRequest(null);
		WorkLogic logic = WebTestSupport.getBean(WorkLogic.class);
		long id = publish("elteren.org", SecurityLevel.LIMITED);

		LinkWork work = logic.getLinkWorkById(id, "elteren.org");
		// The formal id is w followed by the numeric id.
		assertEquals("w" + id, work.getWorkId().getFormalId());
		assertEquals(SecurityLevel.LIMITED, work.getLevel());
		assertEquals("shops.txt", logic.getLinkWorkFileListById(id).get(0).getResource());
		assertNull(logic.getLinkWorkById(id, "other.example").getWorkId());
	}
}
