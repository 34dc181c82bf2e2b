/*
 * Runs ServiceCheck's root checks under Robolectric and expects each to match the host it runs on.
 * Build tags and installed packages are faked through Robolectric shadows. The file and command
 * checks are compared with the host's own files, PATH and user, so the tests pass whether or not
 * the host has su.
 */
package com.jallenia.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The root check on this machine, which is a Linux host, not a phone. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCheckTest {

    ServiceCheck check;
    PackageManager packageManager;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        packageManager = context.getPackageManager();
        // The check is built on this PackageManager, so packages installed later through its
        // shadow are visible to the check.
        check = new ServiceCheck(packageManager, (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    }

    /**
     * True when any PATH directory holds an executable file of that name; the command checks'
     * expected values come from it.
     */
    static boolean onPath(String name) {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, name).canExecute()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void buildTagsAndPackagesBranches() {
        ShadowBuild.setTags("release-keys");
        assertFalse(check.hasTestKeys());
        ShadowBuild.setTags("test-keys");
        assertTrue(check.hasTestKeys());

        // No root package is installed at first; installing a PackageInfo under the superuser
        // package name flips the result to true.
        assertFalse(check.hasRootPackage());
        PackageInfo superuser = new PackageInfo();
        superuser.packageName = "eu.chainfire.supersu";
        shadowOf(packageManager).installPackage(superuser);
        assertTrue(check.hasRootPackage());
    }

    @Test
    public void fileBranchesLookInTheListedFolders() {
        // Expects whatever the host's file system has, so the test holds on hosts with or without
        // this file.
        assertEquals(new File("/system/xbin/su").exists(), check.hasXbinSu());
        // Expects a file named "null" in one of the folders the check searches, and no file with
        // the invented name.
        assertTrue(check.hasBinaryInPaths("null"));
        assertFalse(check.hasBinaryInPaths("no-such-binary"));
    }

    @Test
    public void commandBranchesRunTheCommandsTheirNamesGive() {
        assertEquals(new File("/system/xbin/which").exists(), check.execShellFindsSuBinary());
        assertEquals(onPath("su"), check.whichFindsSu());
        // Expected true only when su is on PATH and the JVM runs as user root.
        assertEquals(onPath("su") && "root".equals(System.getProperty("user.name")), check.suAnswersAsRoot());
        // Expected false on any host.
        assertFalse(check.psListsDaemonSu());
        assertEquals(onPath("su"), check.serviceInspectorMain());
    }
}
