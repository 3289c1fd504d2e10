/*
 * Background thread that converts one ReportInfo into a LocationResult through LbsLocator, stores
 * it in ResultCache under the key computed before the request, and passes it on to notifyLocation.
 */
package com.sina.weibotab.net;

class LocationRequestThread extends Thread {
	
	final CellLocator locator;
	private final ReportInfo request;
	private final String cacheKey;
	
	LocationRequestThread(CellLocator locator, ReportInfo request, String cacheKey){
		this.locator = locator;
		this.request = request;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public void run() {
		LbsLocator lookup = new LbsLocator(locator.context);
		
		LocationResult result = lookup.convert(this.request);

		ResultCache cache = ResultCache.getInstance();
		cache.put(this.cacheKey, result);
		
		locator.notifyLocation(result);
	}
}
