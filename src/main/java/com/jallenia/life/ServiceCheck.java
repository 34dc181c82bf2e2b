/*
 * Checks a device for root in many independent ways and returns a boolean from each. The checks
 * cover build tags, files at fixed paths, installed package names, and running processes, services
 * and tasks. Others run commands through Runtime, ProcessBuilder and an ExecShell helper. Most
 * file and process checks turn exceptions into false, and serviceInspectorMain ORs the checks in a
 * fixed order. The PackageManager and ActivityManager passed to the constructor are used by the
 * package, process, service and task scans, so they must be non-null for those calls.
 */
package com.jallenia.life;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ServiceCheck {
	public static final String TAG = "ServiceInspector";
	/**
	 * Directory entries are joined with a file name by hasBinaryInPaths(String).
	 * "/system/app/Superuser.apk" is used as a parent directory there, so it only matches if it is
	 * a directory.
	 */
	private String[] binaryPaths = {
			"/data/local/",
			"/data/local/bin/",
			"/data/local/xbin/",
			"/sbin/",
			"/su/bin/",
			"/system/bin/",
			"/system/bin/.ext/",
			"/system/bin/failsafe/",
			"/system/sd/xbin/",
			"/system/usr/we-need-root/",
			"/system/xbin/",
			"/system/app/Superuser.apk",
			"/cache",
			"/data",
			"/dev"};
	PackageManager packageManager;
	private ActivityManager manager;

	public ServiceCheck(PackageManager packageManager,ActivityManager manager) {
		this.packageManager = packageManager;
		this.manager=manager;
	}
	/**
	 * Runs /system/xbin/which su and counts any first line of output as a hit; only that line is
	 * read. The process is destroyed on both the success and the exception paths, and any
	 * exception, such as a missing which binary, gives false.
	 */
	private boolean xbinWhichFindsSu(){
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line=in.readLine();
			process.destroy();
			return line != null;
		} catch (Exception e) {
			if (process != null)process.destroy();
			return false;
		}
	}

	public boolean hasTestKeys(){
		String buildTags = Build.TAGS;
		// Build.TAGS is a comma-separated tag list, so this substring test matches "test-keys"
		// wherever it appears in the list.
		return (buildTags != null && buildTags.contains("test-keys"));
	}

	public boolean hasSuperuserApk() {
		try{
			return new File("/system/app/Superuser.apk").exists();
		}catch (Exception e){
			return false;
		}
	}

	public boolean hasSuperuserService() {
		boolean found=false;
		// getRunningServices(300) returns at most 300 entries. Each process name is matched
		// case-sensitively on substrings, the loop keeps going after a match, and a null or empty
		// list gives false.
		List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(300);
		if(runningServices!=null){
			found=false;
			for (int i=0;i<runningServices.size();i++){
				String service=runningServices.get(i).process;
				if(service.contains("supersu") ||service.contains("superuser")){
					found=true;
				}
			}
		}
		return found;
	}

	public boolean hasRootTask() {
		boolean found=false;
		List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(300);
		if(runningTasks!=null){
			found=false;
			for (int i=0;i<runningTasks.size();i++){
				// Each base activity component is flattened to its "package/class" string before
				// the case-sensitive substring tests, so a match in either the package or the
				// class name counts.
				String service=runningTasks.get(i).baseActivity.flattenToString();
				if(service.contains("supersu") || service.contains("superuser")||service.contains("magisk")||service.contains("devadvance")||service.contains("rootcloak")||service.contains("rootcloakplus")||service.contains("topjohnwu")){
					found=true;
				}
			}
		}
		return found;
	}

	/**
	 * Returns true as soon as an su process starts, whether or not it grants root. If start throws
	 * IOException, for example because no su is on the path, the result is false.
	 */
	public boolean canStartSu() {
		InputStream inputStream=null;
		try {
			String[] strings={"su"};
			ProcessBuilder start=new ProcessBuilder(strings);
			Process process = start.start();
			inputStream = process.getInputStream();
			// The shell is not needed once it has started; it is ended at once.
			process.destroy();
		} catch (IOException e) {
			return false;
		}
		try {
			inputStream.close();
		}catch (IOException ignored){
		}
		return true;
	}

	public boolean shellListsDaemonSuInXbin() {
		List<String> values=new ArrayList<String>();
		values.add("sh");
		values.add("-c");
		values.add("ls -l /system/xbin/");
		ProcessBuilder start=new ProcessBuilder(values);
		InputStream inputStream=null;
		ByteArrayOutputStream stringBuilder=null;
		try {
			Process process = start.start();
			// Waits for the shell to exit before reading. It then gathers all output in 4096-byte
			// chunks and searches the text for "daemonsu" as a substring, for example in a listing
			// line that names /system/xbin/daemonsu.
			process.waitFor();
			inputStream= process.getInputStream();
			byte[] buffer=new byte[4096];
			int read;
			stringBuilder=new ByteArrayOutputStream();
			while ((read=inputStream.read(buffer))!=-1){
				stringBuilder.write(buffer,0,read);
			}
			// new String(byte[]) decodes with the platform default charset, which is enough for an
			// ASCII substring search.
			String dataResponse=new String(stringBuilder.toByteArray());
			if(dataResponse.contains("daemonsu")){
				return true;
			}else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		}finally {
			// The streams are closed in finally so they are released whether the search returns
			// true, returns false or fails.
			try {
				if(inputStream!=null){
					inputStream.close();
				}
				if(stringBuilder!=null){
					stringBuilder.close();
				}
			}catch (Exception ignored){
			}

		}
	}
	/**
	 * Same check as shellListsDaemonSuInXbin, but it runs ls directly without a shell and does not wait
	 * before reading.
	 */
	public boolean listsDaemonSuInXbin() {
		List<String> values=new ArrayList<String>();
		values.add("ls");
		values.add("-l");
		values.add("/system/xbin/");
		ProcessBuilder start=new ProcessBuilder(values);
		InputStream inputStream=null;
		ByteArrayOutputStream stringBuilder=null;
		try {
			inputStream= start.start().getInputStream();
			byte[] buffer=new byte[4096];
			int read;
			stringBuilder=new ByteArrayOutputStream();
			while ((read=inputStream.read(buffer))!=-1){
				stringBuilder.write(buffer,0,read);
			}
			String dataResponse=new String(stringBuilder.toByteArray());
			if(dataResponse.contains("daemonsu")){
				return true;
			}else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally {
			try {
				if(inputStream!=null){
					inputStream.close();
				}
				if(stringBuilder!=null){
					stringBuilder.close();
				}
			}catch (Exception ignored){
			}
		}
	}

	public boolean execShellFindsSuBinary(){
		// Any non-null result counts as found, even an empty list.
		return new ExecShell().executeCommand(ExecShell.SHELL_CMD.check_su_binary) != null;
	}

	public boolean hasXbinSu() {
		try{
			return new File("/system/xbin/su").exists();
		}catch (Exception e){
			return false;
		}
	}

	public boolean hasBinSu() {
		try{
			return new File("/system/bin/su").exists();
		}catch (Exception e){
			return false;
		}
	}

	public boolean hasBinaryInPaths(String filename) {
		for (String path : binaryPaths) {
			// Joins each entry with the name. For example, "/sbin/" with "su" gives "/sbin/su",
			// and "/cache" with "su" gives "/cache/su", because File inserts the separator itself.
			if (new File(path, filename).exists())
				return true;
		}
		return false;
	}

	public boolean hasRootPackage() {
		// Returns at the first installed package whose name contains any of the listed substrings;
		// matching is case-sensitive.
		List<ApplicationInfo> applicationInfos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		for(ApplicationInfo packageInfo : applicationInfos)
			if (packageInfo.packageName.contains("supersu") ||packageInfo.packageName.contains("superuser")
					||packageInfo.packageName.contains("magisk")||packageInfo.packageName.contains("devadvance")
					||packageInfo.packageName.contains("rootcloak")||packageInfo.packageName.contains("rootcloakplus")||packageInfo.packageName.contains("topjohnwu"))
				return true;
		return false;
	}

	public boolean hasRootProcess() {
		boolean found=false;
		// CUPCAKE is API level 3. On older versions the scan is skipped and the result stays
		// false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
			if(runningAppProcesses!=null){
				found=false;
				for (int i=0;i<runningAppProcesses.size();i++){
					String s=runningAppProcesses.get(i).processName;
					if(s.contains("supersu") ||s.contains("superuser")||s.contains("magisk")
							||s.contains("devadvance")||s.contains("rootcloak")||s.contains("rootcloakplus")
							||s.contains("topjohnwu")){
						found=true;
					}
				}
			}
		}
		return found;
	}

	public boolean psListsDaemonSu() {
		// Any output line that contains "daemonsu" counts. A null result from the helper gives
		// false.
		ArrayList<String> returnStringArray = new ExecShell().executeCommand(ExecShell.SHELL_CMD.check_daemon_su);
		if (returnStringArray != null)
			for (String line : returnStringArray) {
				if (line.contains("daemonsu"))
					return true;
			}
		return false;
	}
	public boolean suAnswersAsRoot() {
		return new ExecShell().executeCommandSU(ExecShell.SHELL_CMD.run_su);
	}
	public boolean whichFindsSu() {
		ArrayList<String> returnStringArray = new ExecShell().executeCommand(ExecShell.SHELL_CMD.check_su);
		if (returnStringArray != null)
			for (String line : returnStringArray) {
				// A line such as "/system/xbin/su" matches because it ends in "su". Any other line
				// ending in those two letters matches too.
				if (line.endsWith("su"))
					return true;
			}
		return false;
	}

	/**
	 * Short-circuits at the first positive result, so later checks, including ones that spawn
	 * processes, only run when earlier ones are negative. psListsDaemonSu is not part of this
	 * chain.
	 */
	public boolean serviceInspectorMain() {
		return hasTestKeys()||hasSuperuserApk() || execShellFindsSuBinary() || hasXbinSu() || hasBinSu() || hasBinaryInPaths("su")
				|| hasBinaryInPaths("busybox") || hasRootPackage()
				|| hasRootProcess() ||suAnswersAsRoot()|| whichFindsSu() ||hasSuperuserService()||hasRootTask()
				||canStartSu() ||shellListsDaemonSuInXbin()||listsDaemonSuInXbin()||xbinWhichFindsSu();
	}
}
