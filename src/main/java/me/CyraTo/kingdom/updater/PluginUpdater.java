package me.CyraTo.kingdom.updater;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.plugin.Plugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Looks up the newest file of the project on the update service and compares its version with the
 * running one. The check is done before the constructor returns. Nothing is downloaded.
 */
public class PluginUpdater {
	
	public enum UpdateType { NO_DOWNLOAD }
	public enum UpdateResult { UPDATE_AVAILABLE, NO_UPDATE, FAILED }
	
	private UpdateResult result = UpdateResult.FAILED;
	private String latestName;
	
	public PluginUpdater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		// the address can be pointed elsewhere with the system property kingdom.updateUrl
		String address = System.getProperty("kingdom.updateUrl", "https://servermods.forgesvc.net");
		try {
			// get throws on any answer but 200, and the catch turns that into FAILED.
			Object answer = JSONValue.parse(get(address + "/servermods/files?projectIds=" + id));
			// a missing answer or bad JSON stays FAILED
			if(answer instanceof JSONArray) {
				JSONArray files = (JSONArray) answer;
				// A project with no files counts as no update, not as a failure.
				if(files.isEmpty()) {
					result = UpdateResult.NO_UPDATE;
				}else {
					//newest file is last
					String name = ((String) ((JSONObject) files.get(files.size() - 1)).get("name")).trim();
					// Only a strictly newer version counts, so equal ones such as 1.2 and 1.2.0
					// give NO_UPDATE.
					if(compare(version(name), version(plugin.getDescription().getVersion())) > 0) {
						latestName = name;
						result = UpdateResult.UPDATE_AVAILABLE;
					}else {
						result = UpdateResult.NO_UPDATE;
					}
				}
			}
		} catch (Exception ex) {
			result = UpdateResult.FAILED;
		}
		if(announce) {
			// latestName is only set when an update is available.
			plugin.getLogger().info("Update check: " + result + (latestName != null ? " (" + latestName + ")" : ""));
		}
	}
	
	public UpdateResult getResult() {
		return result;
	}
	
	public String getLatestName() {
		return latestName;
	}
	
	// the body of a 200 answer, anything else throws
	private static String get(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			if(connection.getResponseCode() != 200) {
				throw new Exception("Answer " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for(int read; (read = in.read(buffer)) != -1;) {
				body.write(buffer, 0, read);
			}
			in.close();
			return new String(body.toByteArray(), "UTF-8");
		} finally {
			// Runs both after a normal return and after a throw.
			connection.disconnect();
		}
	}
	
	// "Name v1.2" gives {1, 2}: the last word without a leading v, split at the dots
	private static int[] version(String name) {
		String[] words = name.trim().split(" ");
		// A name without a version word, such as "Kingdoms", leaves that word, which then fails to
		// parse.
		String version = words[words.length - 1].replaceFirst("^[vV]", "");
		// "1.2-SNAPSHOT" splits into "1" and "2-SNAPSHOT", and the second part throws.
		String[] parts = version.split("\\.");
		int[] numbers = new int[parts.length];
		for(int i = 0; i < parts.length; i++) {
			// not a number throws, so the check fails
			numbers[i] = Integer.parseInt(parts[i]);
		}
		return numbers;
	}
	
	// missing parts count as 0, so 1.2 and 1.2.0 are the same
	private static int compare(int[] a, int[] b) {
		for(int i = 0; i < Math.max(a.length, b.length); i++) {
			// Numbers are compared, not text, so 1.10 beats 1.9 because 10 > 9.
			int c = Integer.compare(i < a.length ? a[i] : 0, i < b.length ? b[i] : 0);
			if(c != 0) {
				return c;
			}
		}
		return 0;
	}
}
