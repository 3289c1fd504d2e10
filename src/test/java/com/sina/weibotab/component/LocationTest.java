/*
 * Each test grants permissions, adds an account and stores an LBS server URL in preferences. It
 * then starts a LocationPresenter whose callback writes the reported point into a one-slot array,
 * and polls until that slot fills. The GPS test feeds the shadow LocationManager a simulated fix.
 * The other two turn GPS off, and the position they check comes from an HTTP server started on
 * this machine that answers with fixed JSON.
 */
package com.sina.weibotab.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.sina.weibosdk.entity.User;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.provider.Account;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A position for the nearby timeline and a post: LocationPresenter hands it to its caller. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	/**
	 * Written by the presenter's callback and read by the polling loop; null means no position
	 * yet.
	 */
	private final GeoPoint[] got = new GeoPoint[1];

	private LocationManager startLocating(String lbsServer, boolean gps) {
		Weibo app = (Weibo) RuntimeEnvironment.getApplication();
		// Both permissions are granted before locating starts, so the presenter's location and
		// phone-state calls are not refused.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		// The presenter reads the lookup address from this preference key. The GPS test passes
		// port 1, where this test starts no server.
		app.getPreferences().putString("KEY_LBS_SERVER", lbsServer);
		User user = new User();
		user.setUid("1001");
		Account account = new Account();
		account.setUser(user);
		app.getAccountManager().addAccount(account);
		LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Turning the GPS provider on or off on the shadow is how a test picks between a device
		// fix and the network lookup.
		shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		new LocationPresenter(app, new LocationCallback() {
			public void onLocationUpdated(GeoPoint location, boolean success) {
				got[0] = location;
			}

			public void onLocationFailed() {
			}
		}).startLocating();
		return device;
	}

	/**
	 * Runs the step, idles the main looper and sleeps 10 ms until the slot fills. It fails with
	 * "no position" once 15 s have passed.
	 */
	private void waitForPosition(Runnable step) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (got[0] == null) {
			assertTrue("no position", System.currentTimeMillis() < end);
			step.run();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void gpsFixOfTheDeviceReachesTheCaller() throws Exception {
		final LocationManager device = startLocating("http://127.0.0.1:1/", true);
		final Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2397);
		fix.setLongitude(121.4998);
		// The fix is simulated again on every round, so a listener that registers after an earlier
		// round still receives one.
		waitForPosition(() -> shadowOf(device).simulateLocation(fix));
		assertEquals(31.2397, got[0].getLatitude(), 1e-9);
		assertEquals(121.4998, got[0].getLongitude(), 1e-9);
		GeoPoint nearby = new GeoPoint();
		nearby.setLatitude(31.2399);
		nearby.setLongitude(121.4998);
		// This point lies 0.0002 degrees north of the fix yet compares equal to it, and the
		// HashSet lookup on the next line finds it too. GeoPoint's equals therefore tolerates that
		// gap, and hashCode agrees with it.
		assertEquals(got[0], nearby);
		assertTrue("a point equal to the fix is found among hashed ones", new HashSet<GeoPoint>(Collections.singleton(got[0])).contains(nearby));
	}

	@Test
	public void lookupAtTheSettingsHostReachesTheCallerWithoutGps() throws Exception {
		lookUpWithoutGps("{\"location\":{\"latitude\":39.9593,\"longitude\":116.2981}}");
		assertEquals(39.9593, got[0].getLatitude(), 1e-9);
		assertEquals(116.2981, got[0].getLongitude(), 1e-9);
	}

	@Test
	public void lookupOnAGsmCellReachesTheCaller() throws Exception {
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(4100, 12345);
		// Sets a GSM cell (lac 4100, cid 12345) on the telephony shadow before locating, so the
		// lookup runs with cell data present.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
		lookUpWithoutGps("{\"location\":{\"latitude\":31.2397,\"longitude\":121.4998}}");
		assertEquals(31.2397, got[0].getLatitude(), 1e-9);
	}

	/** Locates without GPS against a network location server on this machine that answers {@code reply}. */
	private void lookUpWithoutGps(String reply) throws Exception {
		final byte[] body = reply.getBytes("UTF-8");
		HttpServer lbs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Any path gets status 200, the exact body length and the reply bytes, then the exchange
		// is closed.
		lbs.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		lbs.start();
		try {
			startLocating("http://127.0.0.1:" + lbs.getAddress().getPort() + "/lbs", false);
			// No step is needed: the answer comes from the HTTP server's own thread.
			waitForPosition(() -> { });
		} finally {
			// The server is stopped in finally, so a "no position" failure doesn't leave the port
			// bound.
			lbs.stop(0);
		}
	}
}
