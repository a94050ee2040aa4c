// Stand-in for the web distance-matrix service that can't be had: a loopback HTTP server answering in its JSON form.
package jsg.mobile.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers GET /distancematrix/json?origins=A&destinations=B with one row and one element. The
 * distance is derived from the two addresses alone: 0 for the same address, otherwise 1 to 151 km,
 * the same in both directions; the duration is that distance at 60 km/h. A missing parameter gives
 * the status INVALID_REQUEST, an empty address the element status NOT_FOUND.
 */
public class DistanceMatrixServer
{
	public static final String PATH = "/distancematrix/json";
	/** Average speed in metres per second (60 km/h). */
	public static final double SPEED = 60000d / 3600d;

	public static void main(String[] args) throws IOException
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
	}

	/**
	 * Starts the server on the loopback address; port 0 takes a free port (see getAddress()).
	 */
	public static HttpServer start(int port) throws IOException
	{
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, DistanceMatrixServer::answer);
		server.start();
		return server;
	}

	/** Driving distance in metres between two addresses. */
	public static long distance(String origin, String destination)
	{
		final String a = normalize(origin), b = normalize(destination);
		if(a.equals(b)) return 0;
		// Order-independent, so the way back is as long as the way there.
		final int hash = a.compareTo(b) < 0 ? (a + "|" + b).hashCode() : (b + "|" + a).hashCode();
		return 1000 + Math.floorMod(hash, 150001);
	}

	protected static String normalize(String address)
	{
		return address.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
	}

	protected static void answer(HttpExchange exchange) throws IOException
	{
		final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		// Only a single address is read from each parameter, so the answer always has one row with
		// one element. The public service splits origins and destinations at | and answers one row
		// per origin and one element per destination.
		final String origin = query.get("origins"), destination = query.get("destinations");
		final String json;

		if(origin == null || destination == null)
			json = "{\"destination_addresses\":[],\"origin_addresses\":[],\"rows\":[],\"status\":\"INVALID_REQUEST\"}";
		else
		{
			final String element;
			// Here any non-blank address gets a distance. The public service gives NOT_FOUND for
			// an address it cannot geocode and ZERO_RESULTS where no route joins the two.
			if(origin.trim().isEmpty() || destination.trim().isEmpty()) element = "{\"status\":\"NOT_FOUND\"}";
			else
			{
				final long meters = distance(origin, destination);
				final long seconds = Math.round(meters / SPEED);
				element = String.format(Locale.ROOT,
						"{\"distance\":{\"text\":\"%.1f km\",\"value\":%d},\"duration\":{\"text\":\"%d min\",\"value\":%d},\"status\":\"OK\"}",
						meters / 1000d, meters, Math.round(seconds / 60d), seconds);
			}
			json = "{\"destination_addresses\":[\"" + escape(destination) + "\"],\"origin_addresses\":[\"" + escape(origin)
					+ "\"],\"rows\":[{\"elements\":[" + element + "]}],\"status\":\"OK\"}";
		}

		final byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try(OutputStream out = exchange.getResponseBody()) { out.write(body); }
	}

	protected static Map<String, String> parseQuery(String rawQuery)
	{
		final Map<String, String> query = new HashMap<>();
		if(rawQuery == null) return query;
		for(String pair : rawQuery.split("&"))
		{
			final int eq = pair.indexOf('=');
			if(eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	protected static String escape(String s)
	{
		final StringBuilder sb = new StringBuilder();
		for(char c : s.toCharArray())
		{
			if(c == '"' || c == '\\') sb.append('\\').append(c);
			else if(c < 0x20) sb.append(String.format("\\u%04x", (int)c));
			else sb.append(c);
		}
		return sb.toString();
	}
}
