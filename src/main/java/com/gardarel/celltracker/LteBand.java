package com.gardarel.celltracker;

import android.util.Log;

/**
 * One LTE band: its downlink and uplink EARFCN ranges (inclusive) and the frequency at the low end
 * of each. A frequency is the low frequency plus 0.1 MHz for each channel above the low offset.
 */
public class LteBand {
	public int number;
	public double dlLowFreq, ulLowFreq; // in MHz
	public int dlOffsetLow, ulOffsetLow;
	public int dlOffsetHigh, ulOffsetHigh;
	public String region, description;

	/**
	 * This must equal the number of entries filled in buildTable. An unfilled slot stays null, and
	 * the searches and the ordering check would then throw on it.
	 */
	public static final int MAX_BANDS = 66;
	public static LteBand[] bands = null;
	
    public LteBand( int number, double dlLowFreq,
    		int dlOffsetLow, int dlOffsetHigh,
    		double ulLowFreq, int ulOffsetLow, int ulOffsetHigh) {
    	// Region and description default to empty strings, as band 6 uses.
    	this( number, dlLowFreq, dlOffsetLow, dlOffsetHigh, ulLowFreq, ulOffsetLow, ulOffsetHigh, "", "" );    	
    }

    public LteBand( int number, double dlLowFreq,
    		int dlOffsetLow, int dlOffsetHigh,
    		double ulLowFreq, int ulOffsetLow, int ulOffsetHigh,
    		String region, String description
    		) {

    	this.number = number;
		
    	this.dlLowFreq = dlLowFreq;
    	this.dlOffsetLow = dlOffsetLow;
		this.dlOffsetHigh = dlOffsetHigh;
		
		this.ulLowFreq = ulLowFreq;
		this.ulOffsetLow = ulOffsetLow;
		this.ulOffsetHigh = ulOffsetHigh;
    			
		this.region = region;
		this.description = description;
		
		if (dlOffsetHigh < dlOffsetLow) Log.e("Band constructor", "ERROR: band specification NDL " + this);
		if (ulOffsetHigh < ulOffsetLow) 
			Log.e("Band constructor", "ERROR: band specification NUL " + this);
		// A band with no uplink has all UL values 0. The ulOffsetLow > 0 test keeps it out of this
		// check.
		if (ulOffsetLow > 0 && ulOffsetLow < dlOffsetLow)
			Log.e("Band constructor", "ERROR: band specification NUL < NDL " + this);

    } // constructor
    
    /**
     * The table is built on first use by whichever static entry point runs first.
     */
    public static LteBand forEarfcn( int earfcn ) {
    	if ( bands == null ) { 
            bands = buildTable();
    	}
    	return findBand( bands, earfcn );	
    }
    
    // assume assignment of EARFCN is in ascending band number order.
    // we can search by successive approximation
    public static LteBand searchDlOffsets( LteBand[] bands, int earfcn) {
    	int low, middle, high;  
    	low = 0;
    	high = bands.length;
    	while (true) {
    		middle = (low + high) / 2;
    		// The loop stops once low and high are adjacent, leaving low as the candidate.
    		if ( middle == low ) break;
    		if ( middle == high ) break;
    		if ( bands[middle].dlOffsetLow > earfcn ) high = middle;
    		else low = middle;
    	}
    	// now should have low the band we need
    	if ( earfcn >= bands[low].dlOffsetLow && earfcn <= bands[low].dlOffsetHigh) {
    		return bands[low];
    	}
    	else return null;
    }
    /**
     * The DL ranges are searched first. TDD bands have identical DL and UL ranges, so they always
     * resolve through the DL search.
     */
    public static LteBand findBand(LteBand[] bands, int earfcn) { 
    	LteBand band;
    	band = searchDlOffsets(bands, earfcn );
    	if ( band != null ) return band;
    	band = searchUlOffsets( bands, earfcn );
    	if ( band != null ) return band;
		Log.e("band", "ERROR: earfcn "+ earfcn + " not in table");
		return null;
    }
    
    public static LteBand searchUlOffsets(LteBand[] bands, int earfcn) {
    	int low, middle, high;
    	low = 0;
    	high = bands.length;
    	while (true) {
    		middle = (low + high) / 2;
    		if ( middle == low ) break;
    		if ( middle == high ) break;
    		if ( bands[middle].ulOffsetLow == 0 ) {
    			// no uplink here: compare against the next band above that has one
    			int next = middle + 1;
    			while ( next < high && bands[next].ulOffsetLow == 0 ) next++;
    			if ( next == high || bands[next].ulOffsetLow > earfcn ) high = middle;
    			else low = next;
    		}
    		else if ( bands[middle].ulOffsetLow > earfcn )
    			high = middle;
    		else low = middle;
    	}
    	// now should have low the band we need
    	if ( earfcn >= bands[low].ulOffsetLow && earfcn <= bands[low].ulOffsetHigh) {
    		return bands[low];
    	}
    	else return null;
    }
    
    /**
     * Returns 0 when the earfcn matches no band, so callers must treat 0 as "not found".
     */
    public static double getDlFrequency( int earfcn ) {
    	if ( bands == null ) { 
            bands = buildTable();
    	}
    	LteBand band = findBand(bands, earfcn);
    	if (band == null) return 0;
    	else {
    		int offset = band.dlOffsetLow;
    		double freq = 0.0;
    		// An earfcn 300 falls in band 1 DL, giving 2110.0 + (300 - 0) * 0.1 = 2140.0 MHz.
    		if ( earfcn >= band.dlOffsetLow && earfcn <=band.dlOffsetHigh) {
    			offset = band.dlOffsetLow;
    			freq = band.dlLowFreq;
    		}
    		else if ( earfcn >= band.ulOffsetLow && earfcn <=band.ulOffsetHigh) {
    			offset = band.ulOffsetLow;
    			freq = band.dlLowFreq;
    		}
    		else {
    			Log.e("frequencyDL","ERROR: request "+ earfcn + " " + band );
    			return 0.0;
    		}
    		return freq + (earfcn - offset ) * 0.1;
    	}
    }

    /**
     * Either a DL or a UL earfcn maps to the uplink frequency, because the offset is taken from
     * whichever range matched. DL earfcn 300 gives 1920.0 + 300 * 0.1 = 1950.0 MHz, and UL earfcn
     * 18300 gives 1920.0 + (18300 - 18000) * 0.1 = 1950.0 MHz. A band with no uplink gives 0.
     */
    public static double getUlFrequency( int earfcn ) {
    	if ( bands == null ) { 
            bands = buildTable();
    	}
    	LteBand band = findBand(bands, earfcn);
    	if (band == null) return 0;
    	else {
    		int offset = band.dlOffsetLow;
    		double freq = 0.0;
    		if ( earfcn >= band.dlOffsetLow && earfcn <=band.dlOffsetHigh && band.ulOffsetLow > 0 ) {
    			offset = band.dlOffsetLow;
    			freq = band.ulLowFreq;
    		}
    		else if ( earfcn >= band.ulOffsetLow && earfcn <=band.ulOffsetHigh) {
    			offset = band.ulOffsetLow;
    			freq = band.ulLowFreq;
    		}
    		else {
    			Log.e("frequencyUL","ERROR: request "+ earfcn + " " + band );
    			return 0.0;
    		}
    		return freq + (earfcn - offset ) * 0.1;
    	}
    }
    
    /**
     * Entries must stay in ascending band number and ascending DL and UL offsets, because both
     * searches bisect the array on those offsets.
     */
    public static LteBand[] buildTable() {
    	
    	LteBand[] bands = new LteBand[ MAX_BANDS ];
 
    	// Note, some ('centre gap') channels have the same DL and UL EARFCNs. Here we specify the
    	// DL band

		bands[ 0] = new LteBand( 1, 2110.0,
				0,599, // EARFCN DL
				1920.0, 18000, 18599, // BW 60MHz
				"Global", "2100"); 	
		bands[ 1] = new LteBand( 2, 1930.0,
			  	600,1199, // EARFCN DL
			  	1850.0, 18600,19199, // BW 60Mhz
			  	"NAR", "1900 PCS"); 
		bands[ 2] = new LteBand( 3, 1805.0,
				1200,1949, // EARFCN DL
				1710.0, 19200, 19949, // BW 74.9MHz
				"Global", "1800+"); 
		bands[ 3] = new LteBand( 4, 2110.0,
				1950,2399, // EARFCN DL
				1710.0, 19950, 20399, // BW 44.9MHz
				"NAR", "AWS-1"); 
		bands[ 4] = new LteBand( 5, 869.0,
				2400,2649, // EARFCN DL
				824.0, 20400,20649, // BW 24.9MHz
				"NAR", "850");
		bands[ 5] = new LteBand( 6, 875.0,
				2650,2749, // EARFCN DL
				830.0,20650,20749);  //  BW 9.9MHz  
		bands[ 6] = new LteBand( 7, 2620.0,
				2750,3449, // EARFCN DL
				2500.0, 20750, 21449, // BW 69.9MHz
				"EMEA", "2600"); 
		bands[ 7] = new LteBand( 8, 925.0,
				3450,3799, // EARFCN DL
				880.0, 21450, 21799, // BW 34.9MHz
				"Global", "900 GSM");
		bands[ 8] = new LteBand( 9, 1844.9,
				3800,4149, // EARFCN DL
				1749.9, 21800,22149, // BW 34.9MHz
				"APAC", "1800");
		bands[ 9] = new LteBand( 10, 2110.0,
				4150,4749, // EARFCN DL
				1710.0, 22150, 22749, // BW 59.9MHz
				"NAR", "AWS-1+"); 
		bands[10] = new LteBand( 11, 1475.9,
				4750,4949, // EARFCN DL
				1427.9, 22750,22949, // BW 19.9MHz
				"Japan", "1500 lower");
		bands[11] = new LteBand( 12, 729,
				5010,5179, // EARFCN DL
				699.0, 23010, 23179, // BW 16.9MHz
				"NAR", "700 a"); 
		bands[12] = new LteBand( 13, 746,
				5180,5279, // EARFCN DL
				777.0, 23180, 23279, // BW 9.9MHz
				"NAR", "700 c"); 
		bands[13] = new LteBand( 14, 758,
				5280,5379, // EARFCN DL
				788.0, 23280, 23379, // BW 9.9MHz
				"NAR", "700 PS"); 
		bands[14] = new LteBand( 17, 734,
				5730,5849, // EARFCN DL
				704.0, 23730, 23849, // BW 11.9MHz
				"NAR", "700 b");
		bands[15] = new LteBand( 18, 860,
				5850,5999, // EARFCN DL
				815.0, 23850, 23999, // BW 14.9MHz
				"Japan", "800 lower"); 
	    bands[16] = new LteBand( 19, 875,
				6000,6149, // EARFCN DL
				830, 24000, 24149, // BW 14.9MHz
				"Japan", "800 upper"); 
		bands[17] = new LteBand( 20, 791,
				6150,6449, // EARFCN DL
				832.0, 24150, 24449, // BW 29.9MHz
				"EMEA", "800 DD"); 
		bands[18] = new LteBand( 21, 1495.9,
				6450,6599, // EARFCN DL
			    1447.9,  24450, 24599, // BW 14.9MHz
			    "Japan", "1500 upper");
		bands[19] = new LteBand( 22, 3510.0,
				6600,7399, // EARFCN DL
			    3410.0, 24600, 25399, // BW 79.9MHz
			    "EMEA", "3500"); 
		bands[20] = new LteBand( 23, 2180,
				7500,7699, // EARFCN DL
			    2000,	25500,25699, // BW 19.9MHz
			    "", "1600 L-band"); 	
		bands[21] = new LteBand( 24, 1525,
				7700,8039, // EARFCN DL
			    1626.5, 25700,26039, // BW 33.9MHz
			    "NAR", "upper L-band");	
		bands[22] = new LteBand( 25, 1930,
				8040,8689, // EARFCN DL
			    1850.0, 26040,  26689, // BW 64.9MHz
			    "NAR", "1900+"); 	
		bands[23] = new LteBand( 26, 859,
				8690,9039, // EARFCN DL
			    814, 26690, 27039, // BW 34.9MHz
			    "NAR", "850+"); 	
		bands[24] = new LteBand( 27, 852,
				9040,9209, // EARFCN DL
				807, 27040,27209, // BW 16.9MHz
			    "NAR", "800 SMR");	
		bands[25] = new LteBand( 28, 758,
				9210,9659, // EARFCN DL
			    703, 27210, 27659, // BW 44.9MHz
			    "AAPAC,EU", "700 APT"); 
		// With no uplink, every UL value is 0.
		bands[26] = new LteBand( 29, 717,
				9660,9769, // EARFCN DL
				0,0,0, // no uplink
			    "NAR", "700 d"); 	
		bands[27] = new LteBand( 30,2350,
				9770,9869, // EARFCN DL
			    2305, 27660, 27759, // BW 9.9MHz
			    "NAR", "2300 WCS"); 		
		bands[28] = new LteBand( 31,462.5,
				9870,9919, // EARFCN DL
			    452.5, 27760, 27809, // BW 4.9MHz
			    "Global", "450");
		// 32 NO UPLINK
		bands[29] = new LteBand( 32,1452,
				9920,10359, // EARFCN DL
			    0,0,0,
			    "EMEA", "1500 L-band"); 
		// TDD bands share one channel range and frequency for DL and UL.
		bands[30] = new LteBand( 33, 1900.0,
				36000,36199, // EARFCN DL
			    1900.0, 36000,  36199, // BW 19.9MHz
			    "EMEA", "TD 1900");
		bands[31] = new LteBand( 34, 2010.0,
				36200,36349, // EARFCN DL
			    2010.0, 36200, 36349, // BW 14.9MHz
			    "EMEA", "TD 2000");
		bands[32] = new LteBand( 35, 1850.0,
				36350,36949, // EARFCN DL
			    1850.0, 36350,  36949, // BW 59.9MHz
			    "NAR", "TD PCS lower");
		bands[33] = new LteBand( 36, 1930.0,
				36950,37549, // EARFCN DL
			    1930.0, 36950,  37549, // BW 59.9MHz
			    "NAR", "TD PCS upper");
		bands[34] = new LteBand( 37, 1910.0,
				37550,37749, // EARFCN DL
			    1910.0, 37550, 37749, // BW 19.9MHz
			    "NAR", "TD PCS center gap");
		bands[35] = new LteBand( 38, 2570.0,
				37750,38249, // EARFCN DL
			    2570.0, 37750, 38249, // BW 49.9MHz
			    "EU", "TD 2600");
		bands[36] = new LteBand( 39, 1880.0,
				38250,38649, // EARFCN DL
			    1880.0, 38250,  38649, // BW 39.9MHz
			    "China", "TD 1900+");
		bands[37] = new LteBand( 40, 2300.0,
				38650,39649, // EARFCN DL
			    2300.0, 38650,  39649, // BW 99.9MHz
			    "China", "TD 2300");
		bands[38] = new LteBand( 41, 2496.0,
				39650,41589, // EARFCN DL
			    2496.0, 39650,  41589, // BW 193.9MHz
			    "Global", "TD 2600+");
		bands[39] = new LteBand( 42, 3400.0,
				41590,43589, // EARFCN DL
			    3400.0, 41590,  43589, // BW 199.9MHz
			    "Japan", "TD 3500");
		bands[40] = new LteBand( 43, 3600.0,
				43590,45589, // EARFCN DL
			    3600.0, 43590,  45589, // BW 199.9MHz
			    "Slovakia", "TD 3700");
		bands[41] = new LteBand( 44, 703.0,
				45590,46589, // EARFCN DL
			    703.0, 45590,  46589, // BW 99.9MHz
			    "APAC", "TD 700");
		bands[42] = new LteBand( 45, 1447.0,
				46590,46789, // EARFCN DL
			    1447.0, 46590, 46789, // BW 19.9MHz
			    "China", "TD 1500");
		bands[43] = new LteBand( 46, 5150.0,
				46790,54539, // EARFCN DL
			    5150.0, 46790, 54539, // BW 774.9MHz
			    "Global", "TD unlicensed");
		bands[44] = new LteBand( 47, 5855.0,
				54540,55239, // EARFCN DL
			    5855.0, 54540, 55239, // BW 69.9MHz
			    "Global", "TD V2X");
		bands[45] = new LteBand( 48, 3550.0,
				55240,56739, // EARFCN DL
			    3550.0, 55240, 56739, // BW 149.9MHz
			    "Global", "TD 3600");
		bands[46] = new LteBand( 49, 3550.0,
				56740,58239, // EARFCN DL
			    3550.0, 56740, 58239, // BW 149.9MHz
			    "Global", "TD 3600r");
		bands[47] = new LteBand( 50, 1432.0,
				58240,59089, // EARFCN DL
			    1432.0, 58240, 59089, // BW 84.9MHz
			    "", "TD 1500+");
		bands[48] = new LteBand( 51, 1427.0,
				59090,59139, // EARFCN DL
			    1427.0, 59090, 59139, // BW 4.9MHz
			    "", "TD 1500-");
		bands[49] = new LteBand( 52, 3300.0,
				59140,60139, // EARFCN DL
			    3300.0, 59140, 60139, // BW 99.9MHz
			    "", "TD 3300");
		bands[50] = new LteBand( 53, 2483.5,
				60140,60254, // EARFCN DL
			    2483.5, 60140, 60254, // BW 11.4MHz
			    "", "TD 2500");
	
		// DL offsets jump from 60254 to 65536 here and UL offsets from 60254 to 131072. The
		// bisection tolerates such gaps because it only needs ascending order.
		bands[51] = new LteBand( 65, 2110.0, // UL 1920-2010
				65536, 66435, 1920.0, 131072,131971, // BW 89.9MHz
				"Global", "2100+");
		bands[52] = new LteBand( 66, 2110.0, // UL 1710-1780
				66436, 67335, 1710.0, 131972, 132671,// BW 89.9MHz UL overlaps AWS-1 partially
				"NAR", "AWS-3");
		bands[53] = new LteBand( 67,738.0,
				67336, 67535, 0.0, 0, 0,// no uplink
				"EMEA", "700 EU");
		bands[54] = new LteBand( 68, 753.0,
				67536, 67835, 698.0, 132672, 132971,// UL 698 BW 29.9
				"EMEA", "700 ME");
		bands[55] = new LteBand( 69, 2570.0,
				67836, 68335, 0.0, 0, 0,// no uplink
				"", "DL 2500");
		bands[56] = new LteBand( 70, 1995.0,
				68336, 68585, 1695.0, 132972, 133121,
				"NAR", "AWS-4");
		bands[57] = new LteBand( 71,617.0,
				68586, 68935, 663.0, 133122, 133471, 
				"NAR", "600");
		bands[58] = new LteBand( 72, 461.0,
				68936, 68985, 451.0, 133472, 133521, 
				"EMEA", "450 PMR/PAMR");
		bands[59] = new LteBand( 73,460.0,
				68986, 69035, 450.0, 133522, 133571,
				"APAC", "450 APAC");
		bands[60] = new LteBand( 74, 1475.0,
				69036, 69465, 1427.0, 133572, 134001,
				"NAR",  "L-band");
		// 75, 76 here have no uplink
		bands[61] = new LteBand( 75, 1432.0,
				69466, 70315, 0.0, 0, 0,
				"NAR", "DL 1500+");
		bands[62] = new LteBand( 76, 1427.0,
				70316, 70365, 0.0, 0, 0, 
				"NAR", "DL 1500-");
		bands[63] = new LteBand( 85,728,
				70366, 70545, 698.0, 134002, 134181, 
				"NAR", "700 a+");
		bands[64] = new LteBand( 87,420,
				70546, 70595, 410, 134182, 134231, 
				"EMEA", "410");
		bands[65] = new LteBand( 88,422,
				70596, 70645, 412, 134232, 134281,
				"EMEA", "410+");


		// perform some ordering sanity checks
		int i;
		// The checks only log. A table that is out of order is still returned and used.
		for ( i=1; i<bands.length; i++ ) {
			if ( bands[i].number <= bands[i-1].number )
				Log.e("band setup", "sequence error band number band["+ i  +"] " + bands[i] );
			// Offsets of 0 mark a missing range and are left out of the ordering check.
			if ( bands[i].dlOffsetLow > 0
					&& bands[i].dlOffsetLow < bands[i-1].dlOffsetHigh ) {
				Log.e("band setup", "sequence error DL offsets band["+ i  +"] " + bands[i] );
			}
			if ( bands[i].ulOffsetLow > 0
					&& bands[i].ulOffsetLow < bands[i-1].ulOffsetHigh ) {
				Log.e("band setup", "sequence error UL offsets band["+ i  +"] " + bands[i] );
			}
		}
		
		Log.e("band setup", "Have set up " + bands.length + " bands (4G LTE)");
		return bands;
    } // buildTable
    
    public String toString() { // nice version of the band
    	// The upper frequency is derived from the channel count. For band 1 DL that is 2110.0 +
    	// 0.1 * (599 - 0) = 2169.9 MHz.
    	double dl_f_hi = dlLowFreq + 0.1 * ( dlOffsetHigh - dlOffsetLow );
    	double ul_f_hi = ulLowFreq + 0.1 * ( ulOffsetHigh - ulOffsetLow );
    	return "Band " + number + " F_DL_low " + dlLowFreq + " F_DL_high " + dl_f_hi
    			+ " N_DL_Offs_low " + dlOffsetLow + " N_DL_Offs_high " + dlOffsetHigh
    			+ " F_UL_low " + ulLowFreq + " F_UL_high " + ul_f_hi
    			+ " N_UL_Offs_low " + ulOffsetLow + " N_UL_Offs_high " + ulOffsetHigh
    			+ " " + region + " " + description;
    } // toString

} // class LteBand
