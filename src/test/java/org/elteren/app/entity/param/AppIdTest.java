/*
 * Checks id parsing: the prefixed and bare numeric forms give the same id, a wrong prefix gives
 * null, and the default application id is 0.
 */
package org.elteren.app.entity.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppIdTest {

	@Test
	public void appIdReadsFormalNumericAndDefaultIds() {
		assertEquals(12L, AppId.create("a12").getId());
		assertEquals("a34", AppId.create("34").getFormalId());
		assertEquals(0L, AppId.getDefaultId().getId());
		assertTrue(AppId.getDefaultId().isDefault());
		assertNull(AppId.create("w12"));
	}

	@Test
	public void workIdReadsFormalAndNumericIds() {
		assertEquals(7L, WorkId.createWorkId("w7").getId());
		assertEquals("w8", WorkId.createWorkId("8").getFormalId());
		assertNull(WorkId.createWorkId("a7"));
	}
}
