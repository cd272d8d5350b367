/*
 * Recommendation result passed to AppTrack_2783.initRecoProducts; ozuid starts as "-" and
 * recoProdResultList as an empty list.
 */
package com.renrovel.apptrack;

import java.util.ArrayList;

public class RecoResult {
	
	public String ozuid = "-";
	public int    serverStatus;
	public int    recoStatus;
	public int    recoType;
	public int    recoProdNum;
	public String[] prodIds;
	public ArrayList<RecoProduct> recoProdResultList = new ArrayList<RecoProduct>();
}
