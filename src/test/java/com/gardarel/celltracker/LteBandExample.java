package com.gardarel.celltracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example, no test: mvn -q test -Dtest=LteBandExample -Dearfcn=300,18300,4990
 * prints the band and the DL and UL frequency of each EARFCN, and what LteBand logs.
 */
@RunWith(RobolectricTestRunner.class)
public class LteBandExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		for ( String earfcn : System.getProperty( "earfcn", "300,18300,4990" ).split( "," ) ) {
			int n = Integer.parseInt( earfcn.trim() );
			System.out.println( "EARFCN " + n + ": " + LteBand.forEarfcn( n ) );
			System.out.println( "  DL " + LteBand.getDlFrequency( n ) + " MHz, UL " + LteBand.getUlFrequency( n ) + " MHz" );
		}
	}
}
