/*
 * Checks the last page number: 41 items at 20 a page give 3, 40 give 2, and 0 items still give 1.
 */
package org.elteren.app.entity.result.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaginatorDataTest {

	@Test
	public void lastPageHoldsTheRemainder() {
		assertEquals(3, new PaginatorData(1, 20, 41).getEnd());
		assertEquals(2, new PaginatorData(1, 20, 40).getEnd());
		assertEquals(1, new PaginatorData(1, 20, 0).getEnd());
	}
}
