package com.eg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/** Runs a tool as a user does: bin/run CLASS ARGS..., and returns what it prints. */
public final class BinRun {
    public static String run(String... classAndArgs) throws Exception {
        return run(null, classAndArgs);
    }

    /** Runs with ZENRERO_INSTALL_DIR set to installDir (null: bin/run's default, the shipped install/). */
    public static String run(Path installDir, String... classAndArgs) throws Exception {
        return runIn(null, installDir, null, classAndArgs);
    }

    /** The same, started in the working directory cwd (null: this one), with input (unless null) on its standard input. */
    public static String runIn(Path cwd, Path installDir, String input, String... classAndArgs) throws Exception {
        List<String> cmd = new ArrayList<>();
        // Absolute, so the script is still found when cwd gives the child another working
        // directory.
        cmd.add(new File("bin/run").getAbsolutePath());
        cmd.addAll(Arrays.asList(classAndArgs));
        // Error output goes into the same text, and one stream read to the end cannot stall on an
        // unread error pipe.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (cwd != null)
            pb.directory(cwd.toFile());
        if (installDir != null)
            pb.environment().put("ZENRERO_INSTALL_DIR", installDir.toString());
        Process p = pb.start();
        if (input != null) {
            p.getOutputStream().write(input.getBytes());
            // Closing gives the tool end of input, so a tool reading to the end can finish.
            p.getOutputStream().close();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getInputStream().transferTo(out);
        // The exit code is not looked at; callers judge only by the printed text.
        p.waitFor();
        return out.toString();
    }

    /** A copy of the shipped install/ tree under dir, for a run that writes to its files. */
    public static Path copyInstall(Path dir) throws IOException {
        Path from = Path.of("install");
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                // Files.walk lists a directory before its contents, so each directory exists
                // before its files are copied into it.
                Path to = dir.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(to);
                else
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return dir;
    }
}
