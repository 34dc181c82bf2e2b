package com.jallenia.life;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Runs the shell commands that the root checks of ServiceCheck name.
 */
public class ExecShell {

	/**
	 * Each command is an argument array run without a shell, so pipes and globbing do not apply,
	 * and "which" and "ps" must be found on the path.
	 */
	public enum SHELL_CMD {
		check_su_binary(new String[] { "/system/xbin/which", "su" }),
		check_daemon_su(new String[] { "ps", "-A" }),
		run_su(new String[] { "su" }),
		check_su(new String[] { "which", "su" });

		final String[] command;

		SHELL_CMD(String[] command) {
			this.command = command;
		}
	}

	/**
	 * Returns the lines the command prints, or null when it cannot run or prints nothing.
	 */
	public ArrayList<String> executeCommand(SHELL_CMD shellCmd) {
		ArrayList<String> lines = new ArrayList<String>();
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(shellCmd.command);
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				lines.add(line);
			}
			// Waits only after output has been read to the end, so a full pipe cannot block the
			// process.
			process.waitFor();
		} catch (Exception e) {
			// A failure to run gives null, the same as a command that prints nothing.
			return null;
		} finally {
			if (process != null) {
				// Runs on every path so no child process outlives the call.
				process.destroy();
			}
		}
		return lines.isEmpty() ? null : lines;
	}

	/**
	 * Starts the command as a shell, asks it for "id" and tells whether it answered as root.
	 */
	public boolean executeCommandSU(SHELL_CMD shellCmd) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(shellCmd.command);
			OutputStream out = process.getOutputStream();
			// The commands go in on stdin. "exit" ends the shell so waitFor returns.
			out.write("id\nexit\n".getBytes());
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Only the first line is checked; uid=0 is root.
			String line = in.readLine();
			process.waitFor();
			return line != null && line.contains("uid=0");
		} catch (Exception e) {
			return false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}
}
