package me.CyraTo.kingdom.library.war;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;

import me.CyraTo.kingdom.library.files;
import me.CyraTo.kingdom.library.functions;
import me.CyraTo.kingdom.records.records;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class RepeatingTask {
	
	// id of the running war check, -1 when none runs
	private static int warTask = -1;
	
	/**
	 * Asks the licence server, given by the system property kingdom.licenseUrl, whether the key in
	 * the licence file is valid. Premium is only true when it answers 200 with "yes".
	 */
	public static void ConnectingtoLicenseServerTask(){
		// Cleared first, so every early return and every failure leaves Premium false.
		functions.Premium = false;
		String url = System.getProperty("kingdom.licenseUrl");
		try {
			// A missing licence file throws and ends in the catch below.
			String key = new String(Files.readAllBytes(files.premiumLicense.toPath()), "UTF-8").trim();
			//no key or no server, nothing to ask
			if(key.isEmpty() || url == null){
				return;
			}
			// The key is URL-encoded so that spaces or '&' in it cannot break the query string.
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "?key=" + URLEncoder.encode(key, "UTF-8")).openConnection();
			// Each wait is capped at five seconds. Any answer other than 200 leaves Premium false.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if(connection.getResponseCode() == 200){
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for(int read; (read = in.read(buffer)) != -1;){
					body.write(buffer, 0, read);
				}
				in.close();
				// Case and surrounding whitespace are ignored, so " YES\n" also counts.
				functions.Premium = new String(body.toByteArray(), "UTF-8").trim().equalsIgnoreCase("yes");
			}
			connection.disconnect();
		} catch (Exception ex) {
			//unreachable or unreadable, no premium
			functions.Premium = false;
		}
	}
	
	/**
	 * Checks every war once a minute (1200 ticks), so the minute before a war is never missed.
	 * A second call replaces the running task.
	 */
	public static void canWarStartTask(){
		if(warTask != -1){
			Bukkit.getScheduler().cancelTask(warTask);
		}
		warTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(JavaPlugin.getProvidingPlugin(RepeatingTask.class), new Runnable() {
			public void run() {
				//a copy, so the wars can change while they are checked
				ArrayList<records.warRec> wars = new ArrayList<records.warRec>(functions.warList);
				for(int i = 0; i < wars.size(); i++){
					records.warRec war = wars.get(i);
					// Each war is checked in this order: prepare, then start, then delete.
					WarFunctions.CanWarPrepare(war.date);
					WarFunctions.CanWarStart(war.date);
					WarFunctions.CanWarBeDelete(war.date, i);
				}
			}
		}, 0, 1200);
	}
}
