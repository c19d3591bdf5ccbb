/*
 * Runs LteBand under Robolectric so its android logging lands in ShadowLog, and checks band lookup
 * by downlink and uplink EARFCN, the derived frequencies, the order of the built table, searches
 * over a caller's own table, toString and constructor checks. Tests that look at logging go
 * through logged, which matches a fragment of any captured message.
 */
package com.gardarel.celltracker;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * One test for each job of LteBand, checking the table's own figures and what it logs.
 */
@RunWith(RobolectricTestRunner.class)
public class LteBandTest {

	/**
	 * Returns true as soon as any captured message contains the text, so callers can match a
	 * fragment of a longer line.
	 */
	private static boolean logged( String text ) {
		for ( ShadowLog.LogItem item : ShadowLog.getLogs() ) {
			if ( item.msg.contains( text ) ) return true;
		}
		return false;
	}

	@Test
	public void downlinkEarfcnGivesItsBand() {
		assertEquals( 1, LteBand.forEarfcn( 300 ).number );
		assertEquals( 33, LteBand.forEarfcn( 36100 ).number );
		// The test expects 4990 and -1 to match no band, each giving null and an error naming that
		// number.
		assertNull( LteBand.forEarfcn( 4990 ) );
		assertTrue( logged( "ERROR: earfcn 4990 not in table" ) );
		assertNull( LteBand.forEarfcn( -1 ) );
		assertTrue( logged( "ERROR: earfcn -1 not in table" ) );
	}

	@Test
	public void uplinkEarfcnGivesItsBand() {
		assertEquals( 1, LteBand.forEarfcn( 18300 ).number );
		assertEquals( 27, LteBand.forEarfcn( 27040 ).number );
		assertEquals( 66, LteBand.forEarfcn( 132000 ).number );
		assertEquals( 71, LteBand.forEarfcn( 133200 ).number );
		// Both ends of every uplink range, bisecting past the bands with no uplink.
		for ( LteBand band : LteBand.buildTable() ) {
			// A zero ulOffsetLow marks a downlink-only band, like band 29 in
			// searchesCallersOwnTable, so its empty range is not probed.
			if ( band.ulOffsetLow == 0 ) continue;
			assertEquals( band.number, LteBand.forEarfcn( band.ulOffsetLow ).number );
			assertEquals( band.number, LteBand.forEarfcn( band.ulOffsetHigh ).number );
		}
		assertFalse( logged( "not in table" ) );
	}

	@Test
	public void downlinkFrequency() {
		// Band 1 starts at 2110.0 MHz on offset 0, so 300 channels of 0.1 MHz give 2140.0; 18300
		// lies 300 above its uplink start 18000 and gives the same.
		assertEquals( 2140.0, LteBand.getDlFrequency( 300 ), 1e-9 );
		assertEquals( 2140.0, LteBand.getDlFrequency( 18300 ), 1e-9 );
		assertEquals( 2112.8, LteBand.getDlFrequency( 132000 ), 1e-9 );
		// An EARFCN in no band gives exactly 0.0, hence the zero tolerance.
		assertEquals( 0.0, LteBand.getDlFrequency( 4990 ), 0.0 );
	}

	@Test
	public void uplinkFrequency() {
		assertEquals( 1950.0, LteBand.getUlFrequency( 300 ), 1e-9 );
		assertEquals( 1950.0, LteBand.getUlFrequency( 18300 ), 1e-9 );
		assertEquals( 1712.8, LteBand.getUlFrequency( 132000 ), 1e-9 );
		assertEquals( 0.0, LteBand.getUlFrequency( 4990 ), 0.0 );
	}

	@Test
	public void tableHoldsTheBandsInOrder() {
		LteBand[] table = LteBand.buildTable();
		assertEquals( LteBand.MAX_BANDS, table.length );
		for ( int i = 1; i < table.length; i++ ) {
			assertTrue( table[i].number > table[i-1].number );
		}
		// With 66 bands in ascending order, the last, at index 65, is band 88.
		assertEquals( 88, table[65].number );
		assertFalse( logged( "sequence error" ) );
		assertTrue( logged( "Have set up 66 bands (4G LTE)" ) );
	}

	@Test
	public void searchesCallersOwnTable() {
		// Arguments follow toString's order: number, F_DL_low, downlink offsets, F_UL_low, uplink
		// offsets.
		LteBand[] table = {
			new LteBand( 1, 2110.0, 0, 599, 1920.0, 18000, 18599 ),
			new LteBand( 29, 717.0, 9660, 9769, 0, 0, 0 ),
			new LteBand( 30, 2350.0, 9770, 9869, 2305.0, 27660, 27759 ),
		};
		// Each search looks only at its own direction's ranges, while findBand tries both and logs
		// a miss.
		assertEquals( 29, LteBand.searchDlOffsets( table, 9700 ).number );
		assertNull( LteBand.searchDlOffsets( table, 27700 ) );
		assertEquals( 30, LteBand.searchUlOffsets( table, 27700 ).number );
		assertNull( LteBand.searchUlOffsets( table, 9700 ) );
		assertEquals( 1, LteBand.findBand( table, 18000 ).number );
		assertNull( LteBand.findBand( table, 20000 ) );
		assertTrue( logged( "ERROR: earfcn 20000 not in table" ) );
	}

	@Test
	public void describesABand() {
		assertEquals( "Band 1 F_DL_low 2110.0 F_DL_high 2169.9 N_DL_Offs_low 0 N_DL_Offs_high 599"
				+ " F_UL_low 1920.0 F_UL_high 1979.9 N_UL_Offs_low 18000 N_UL_Offs_high 18599 Global 2100",
				LteBand.forEarfcn( 300 ).toString() );
	}

	@Test
	public void constructorsCheckTheSpecification() {
		LteBand band = new LteBand( 6, 875.0, 2650, 2749, 830.0, 20650, 20749 );
		// The seven-argument constructor leaves region and description empty.
		assertEquals( "", band.region );
		assertEquals( "", band.description );
		new LteBand( 29, 717.0, 9660, 9769, 0, 0, 0, "NAR", "700 d" );
		assertFalse( logged( "band specification" ) );

		new LteBand( 90, 700.0, 100, 99, 650.0, 200, 300 );
		assertTrue( logged( "ERROR: band specification NDL" ) );
		new LteBand( 91, 700.0, 100, 199, 650.0, 300, 299, "", "" );
		assertTrue( logged( "ERROR: band specification NUL" ) );
		new LteBand( 92, 700.0, 100, 199, 650.0, 50, 99 );
		// Each bad band logs exactly one error: a reversed downlink range, a reversed uplink
		// range, and an uplink range lying below the downlink one.
		assertEquals( 3, ShadowLog.getLogsForTag( "Band constructor" ).size() );
		assertTrue( logged( "ERROR: band specification NUL < NDL" ) );
	}
}
