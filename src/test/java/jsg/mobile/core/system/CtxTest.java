/*
 * Checks Ctx.mask, which holds only when every bit of the mask is set, on permissions that Ctx.rmv
 * has cut down, and checks that Matrix counts a partial row.
 */
package jsg.mobile.core.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jsg.mobile.core.basics.adt.Matrix;

/**
 * The bit rules behind order permissions and the row count of tables.
 */
public class CtxTest {

	@Test
	public void permissionMaskNeedsAllItsBits() {
		// the restrictions WRxModle gives active orders
		int active = Ctx.rmv(2097151, 512, 1);
		assertFalse(Ctx.mask(active, 512));
		assertTrue(Ctx.mask(active, 8192 | 8));
		assertFalse(Ctx.mask(active, 8192 | 1));
	}

	@Test
	public void matrixCountsAPartialRow() {
		// Five values in rows of four make one full row and one partial row, counted as 2.
		assertEquals(2, new Matrix<>(4, 1, 2, 3, 4, 5).getRowCount());
		assertEquals(1, new Matrix<>(4, 1, 2, 3, 4).getRowCount());
	}
}
