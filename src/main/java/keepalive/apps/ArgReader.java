package keepalive.apps;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class ArgReader {
    /** Pass in a String [] and a String, usually a single letter
        Return the next String that follows the String like "-d", or,
        if there is no such argument, return a default
    */
    public static String getArgBySwitch(String [] args, String ws, String def) {
        // The first occurrence of the switch that has a value wins; a switch given as the last
        // argument is skipped. Matching is case-sensitive.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-" + ws)) {
                if (i + 1 < args.length) {
                    return args[i + 1];
                }
            }
        }
        return def;
    }

    /** args: String [] of args (such as jvm args)
        workingDir: where the property file should be (don't include File.separator)
        ws:  switch.  Usually a single character identifying the property file.
        type: key identifying which property you want
        def: default property
    */
    public static String getPropertyBySwitch(String [] args, String workingDir, String ws, String type,
                                             String def) {
        // The property file name comes from the switch value, resolved against workingDir.
        String fName = getArgBySwitch(args, ws, "protocolNN.properties");
        File file = new File(workingDir, fName);
        Properties prop = new Properties();
        try {
            // If loading fails the Properties stay empty, so every lookup returns def.
            prop.load(new FileInputStream(file));
        } catch (IOException ioe) {
            System.err.println("Could not load property file " +
                               file);
        }
        return prop.getProperty(type, def);
    }
    
    /**
     * Matches "?", "h" or "help", with or without a leading dash and in any case, at any position,
     * including as another switch's value (e.g. "-s h"). It prints the usage and exits with status
     * 0.
     */
    public static void showUsageIfRequested(String [] args, String usage) {
	String [] helpArgs = {"?", "h", "help"};
	for (int i = 0; i < args.length; i++) {
	    String arg = args[i];
	    for (int j = 0; j < helpArgs.length; j++) {
		if (arg.equalsIgnoreCase(helpArgs[j]) ||
		    arg.equalsIgnoreCase("-" + helpArgs[j])) {
		    System.err.println(usage);
		    System.exit(0);
		}
	    }
	}
    }
}
