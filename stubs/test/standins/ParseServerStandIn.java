/*
 * Stand-in for the game's Parse server, which this project does not rebuild: a small HTTP server on
 * localhost port 1337, where the manifest points the Parse SDK. It keeps each installation POSTed to
 * /parse/classes/_Installation, with the channels it subscribes to, and answers 201 with a new
 * objectId and createdAt.
 */
package standins;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ParseServerStandIn
{
	public static final List<JSONObject> installations = Collections.synchronizedList(new ArrayList<JSONObject>());
	private static HttpServer mServer;

	public static synchronized void start() throws IOException
	{
		if (mServer != null) return;
		mServer = HttpServer.create(new InetSocketAddress("localhost", 1337), 0);
		mServer.createContext("/parse/classes/_Installation", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				try
				{
					// Any method reaches this create path, and no application-id header is
					// checked, whereas a Parse server rejects requests that lack one.
					JSONObject installation = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
					// The SDK sends the channels as an operation: {"__op":"AddUnique","objects":[...]}.
					installation.put("channels", installation.getJSONObject("channels").getJSONArray("objects"));
					installation.put("objectId", "installation" + installations.size());
					installations.add(installation);
					JSONObject created = new JSONObject();
					created.put("objectId", installation.getString("objectId"));
					created.put("createdAt", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(ZonedDateTime.now(ZoneOffset.UTC)));
					byte[] reply = created.toString().getBytes(StandardCharsets.UTF_8);
					exchange.getResponseHeaders().set("Content-Type", "application/json");
					exchange.sendResponseHeaders(201, reply.length);
					OutputStream body = exchange.getResponseBody();
					body.write(reply);
					body.close();
				}
				catch (JSONException e)
				{
					exchange.sendResponseHeaders(400, -1);
					exchange.close();
				}
			}
		});
		mServer.start();
	}
}
