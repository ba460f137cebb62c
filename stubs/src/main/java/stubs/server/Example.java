// The example that plays a Bukkit server: it loads the plugin jar named on the command line, enables it, and
// reads one action a line from standard input (see the README), printing what each player and the console get.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.plugin.java.JavaPlugin;

public class Example {
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar stubs-server.jar <plugin.jar>  (lines on standard input)");
			System.exit(2);
		}
		Host host = new Host(new File("plugins"));
		JavaPlugin plugin = host.load(new File(args[0]));
		host.getPluginManager().enablePlugin(plugin);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			try {
				host.line(line);
			} catch (RuntimeException ex) {
				System.out.println("? " + ex.getMessage());
			}
			if (line.trim().equals("stop")) {
				break;
			}
		}
		host.stop();
		System.exit(0);
	}
}
