/*
 * Blocks the calling thread while a worker fetches the distance and duration for one origin and
 * destination over HTTP. The worker parses the JSON answer and stores both values in the returned
 * object, and the getters only convert units. A non-OK status, whether of the whole answer or of
 * its single element, is thrown like any other failure and ends up in ExceptionHandler.
 */
package jsg.mobile.core.web.maps;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import jsg.mobile.core.App;
import jsg.mobile.core.ExceptionHandler;
import jsg.mobile.core.system.Flx;
import jsg.mobile.core.system.Str;
import jsg.mobile.core.system.helper.ExtThread;

/**
 * Driving distance and time between two addresses, asked from the web distance-matrix service at
 * the setting "Maps.DistanceMatrix.Url" (query origins and destinations; the answer's
 * rows[0].elements[0] holds distance.value in metres and duration.value in seconds).
 */
public class GoogleDistanceMatrix
{
	protected double dbl_Meters;
	protected double dbl_Seconds;

	/**
	 * Returns once the service has answered. The request runs on a worker that is joined, since
	 * callers wait on the UI thread, where Android allows no network access. A failed request is
	 * handed to the ExceptionHandler and leaves distance and duration at 0.
	 */
	public static GoogleDistanceMatrix calcualteDistance(final String origin, final String destination)
	{
		final GoogleDistanceMatrix matrix = new GoogleDistanceMatrix();
		final ExtThread thr_Request = new ExtThread(() ->
		{
			try { matrix.request(origin, destination); }
			catch(Exception e) { ExceptionHandler.handle(e); }
		}, "DistanceMatrix");

		thr_Request.start();
		// join also makes the worker's writes to the fields visible here. An interrupt while
		// waiting restores the interrupt flag and returns without waiting further.
		try { thr_Request.join(); }
		catch(InterruptedException e) { Thread.currentThread().interrupt(); }

		return matrix;
	}

	protected void request(final String origin, final String destination) throws Exception
	{
		// URLEncoder uses form encoding, so spaces become "+". The setting must hold the address
		// without a query, since "?" is appended to it.
		final URL url = new URL(Str.combine(App.getControler().getSettings().get("Maps.DistanceMatrix.Url"),
				"?origins=", URLEncoder.encode(origin, "UTF-8"),
				"&destinations=", URLEncoder.encode(destination, "UTF-8")));
		final HttpURLConnection con = (HttpURLConnection)url.openConnection();
		// The UI thread waits for this answer, so a silent server must not hold it for long.
		con.setConnectTimeout(10000);
		con.setReadTimeout(10000);

		try
		{
			// For an HTTP error status, getInputStream throws an IOException, which reaches
			// ExceptionHandler like any other failure.
			final JSONObject json = new JSONObject(new String(Flx.streamToBytes(con.getInputStream(), true), "UTF-8"));
			if(!"OK".equals(json.optString("status")))
				throw new Exception(Str.combine("DistanceMatrix: ", json.optString("status")));

			// The one origin-destination pair carries its own status, e.g. NOT_FOUND.
			final JSONObject element = json.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);
			if(!"OK".equals(element.optString("status")))
				throw new Exception(Str.combine("DistanceMatrix: ", element.optString("status")));

			dbl_Meters = element.getJSONObject("distance").getDouble("value");
			dbl_Seconds = element.getJSONObject("duration").getDouble("value");
		}
		finally { con.disconnect(); }
	}

	public double getDistanceInKilometers()
	{
		// Example: 12345 metres give 12.345 km, and 900 seconds give 15 minutes.
		return dbl_Meters / 1000d;
	}

	public double getDurationInMinutes()
	{
		return dbl_Seconds / 60d;
	}
}
