/*
 * Runs the upgrade tools as separate processes through the BinRun helpers and checks the files
 * they leave behind. Covered are jar extraction, writing and updating a Class-Path manifest, and
 * replacing JAVA_HOME in a script with a newer JDK. Each test builds its inputs under a fresh temp
 * directory. The JDK tests use small shell scripts that report a chosen version. classPath sorts
 * the manifest entries so the assertions do not depend on the order a tool writes them.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Extract a patch jar, write and update the jars' Class-Path, switch the JDK, through bin/run. */
class UpgradeToolsTest {
    /**
     * JUnit creates a new test instance per method by default, so each test gets its own
     * directory.
     */
    @TempDir Path dir;

    @Test
    void egNewJarExtractsAJarButNoEntryOutsideTheTargetDirectory() throws Exception {
        // The tool is given out/lib as its target, so an entry named "../evil.txt" would land at
        // out/evil.txt.
        Path jar = dir.resolve("patch.jar"), out = Files.createDirectories(dir.resolve("out/lib"));
        try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(jar))) {
            // Each entry's content is its own name, which lets the test check what was written.
            for (String name : List.of("sub/b.txt", "../evil.txt")) {
                j.putNextEntry(new JarEntry(name));
                j.write(name.getBytes());
            }
        }
        assertEquals("true", BinRun.run("com.eg.EgNewJar", jar.toString(), out.toString()).trim());
        // The normal entry is extracted with its subdirectory and content intact.
        assertEquals("sub/b.txt", Files.readString(out.resolve("sub/b.txt")));
        // The entry that climbs out of the target directory is not written.
        assertFalse(Files.exists(dir.resolve("out/evil.txt")));
    }

    @Test
    void createManifestListsTheJarsOfTheLibDirectories() throws Exception {
        Path source = Path.of("/source");
        // The tool reads from the absolute /source tree, so the test is skipped when that tree
        // already exists, and the finally block below never removes files it did not create.
        Assumptions.assumeFalse(Files.exists(source));
        try {
            // Two jars and a zip are created under lib and jars-others, plus a .txt file that
            // should not be listed.
            for (String f : List.of("agent/lib/a.jar", "agent/lib/sub/b.zip", "agent/lib/n.txt", "agent/jars-others/c.jar")) {
                Path p = source.resolve("zenrero/" + f);
                Files.createDirectories(p.getParent());
                Files.createFile(p);
            }
            // Runs with dir as the working directory, where manifest.txt is written.
            BinRun.runIn(dir, null, null, "com.eg.CreateManifest", "agent");
        } finally {
            try (Stream<Path> all = Files.walk(source)) {
                // Reverse order sorts each path after its children, so files are deleted before
                // their directories.
                all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        try (InputStream in = Files.newInputStream(dir.resolve("manifest.txt"))) {
            Manifest mf = new Manifest(in);
            // The .txt file is left out, and c.jar from jars-others is listed under ../agent/lib.
            assertEquals(List.of("../agent/lib/a.jar", "../agent/lib/c.jar", "../agent/lib/sub/b.zip"), classPath(mf));
            // Checks the Product-Name attribute written for the agent.
            assertEquals("eGagent", mf.getMainAttributes().getValue("Product-Name"));
        }
    }

    @Test
    void updateManifestRewritesTheClassPathOnlyWhenTheJarToolSucceeds() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Files.createDirectories(inst.resolve("manager/lib/ext"));
        Files.createFile(inst.resolve("manager/lib/one.jar"));
        Files.createFile(inst.resolve("manager/lib/ext/two.zip"));
        Path lib = Files.createDirectories(inst.resolve("lib"));
        for (String name : List.of("eg_manager.jar", "eg_agent.jar"))
            new JarOutputStream(Files.newOutputStream(lib.resolve(name)), new Manifest()).close();
        // Links the install's jdk directory to the running JDK so that the install has one to
        // call.
        Files.createSymbolicLink(inst.resolve("jdk"), Path.of(System.getProperty("java.home")));
        BinRun.run(inst, "com.eg.UpdateManifest", "manager");
        try (JarFile jar = new JarFile(lib.resolve("eg_manager.jar").toFile())) {
            // The manager jar now lists its lib and lib/ext files.
            assertEquals(List.of("../manager/lib/ext/two.zip", "../manager/lib/one.jar"), classPath(jar.getManifest()));
        }
        // No back_ copy is left after a successful update.
        assertFalse(Files.exists(lib.resolve("back_eg_manager.jar")));
        byte[] agentJar = Files.readAllBytes(lib.resolve("eg_agent.jar"));
        // The agent run reports a failure, and the check below shows the jar bytes are left
        // exactly as they were.
        assertTrue(BinRun.run(inst, "com.eg.UpdateManifest", "agent").contains("Failed to update mainifest file."));
        assertArrayEquals(agentJar, Files.readAllBytes(lib.resolve("eg_agent.jar")));
    }

    @Test
    void jdkUpgradePutsAHigherJdkIntoTheScripts() throws Exception {
        // "same" reports the same version as "old", so it is not an upgrade; "new" is a higher
        // release.
        Path oldJdk = fakeJdk("old", "1.6.0_45"), newJdk = fakeJdk("new", "1.8.0_202"), sameJdk = fakeJdk("same", "1.6.0_45");
        Path bin = Files.createDirectories(dir.resolve("inst/bin"));
        Files.writeString(bin.resolve("stop_manager"), "JAVA_HOME=" + oldJdk + "\n");
        // The standard input answers "y" and then offers the same-version JDK at each prompt; the
        // tool refuses, and the script's JAVA_HOME is left unchanged.
        String out = BinRun.runIn(null, null, "y\n" + sameJdk + "\n" + sameJdk + "\n" + sameJdk + "\n",
            "com.eg.JDKUpgrade", bin.getParent().toString(), oldJdk.toString());
        assertTrue(out.contains("Unable to upgrade JDK version"), out);
        assertEquals("JAVA_HOME=" + oldJdk + "\n", Files.readString(bin.resolve("stop_manager")));
        // A second run offering the 1.8 JDK succeeds and rewrites JAVA_HOME to the new path.
        out = BinRun.runIn(null, null, "y\n" + newJdk + "\n", "com.eg.JDKUpgrade", bin.getParent().toString(), oldJdk.toString());
        assertTrue(out.contains("Successfully Changed"), out);
        assertEquals("JAVA_HOME=" + newJdk + "\n", Files.readString(bin.resolve("stop_manager")));
    }

    @Test
    void jdkUpgradeTakesALaterUpdateOfTheSameRelease() throws Exception {
        // Both are release 1.8.0, so the choice rests on the update number: 202 is later than 45.
        Path oldJdk = fakeJdk("u45", "1.8.0_45"), newJdk = fakeJdk("u202", "1.8.0_202");
        Path bin = Files.createDirectories(dir.resolve("inst/bin"));
        Files.writeString(bin.resolve("stop_manager"), "JAVA_HOME=" + oldJdk + "\n");
        String out = BinRun.runIn(null, null, "y\n" + newJdk + "\n", "com.eg.JDKUpgrade", bin.getParent().toString(), oldJdk.toString());
        assertTrue(out.contains("Successfully Changed"), out);
        assertEquals("JAVA_HOME=" + newJdk + "\n", Files.readString(bin.resolve("stop_manager")));
    }

    private static List<String> classPath(Manifest mf) {
        // Class-Path entries are separated by single spaces; sorting makes the comparison
        // independent of write order.
        return Stream.of(mf.getMainAttributes().getValue("Class-Path").split(" ")).sorted().toList();
    }

    /** A JDK home whose bin/java reports the given version as the JDKs JDKUpgrade reads do, and that has a javac. */
    private Path fakeJdk(String name, String version) throws Exception {
        Path bin = Files.createDirectories(dir.resolve(name + "/bin"));
        // The version string goes to standard error, where a real java -version prints it.
        Files.writeString(bin.resolve("java"), "#!/bin/sh\necho 'java version \"" + version + "\"' >&2\n");
        bin.resolve("java").toFile().setExecutable(true);
        Files.createFile(bin.resolve("javac"));
        // The JDK home is the parent of bin.
        return bin.getParent();
    }
}
