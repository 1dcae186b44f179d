package com.eg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a tool as a user does: bin/run CLASS ARGS..., and returns what it prints. */
final class BinRun {
    static String run(String... classAndArgs) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File("bin/run").getAbsolutePath());
        cmd.addAll(Arrays.asList(classAndArgs));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        p.getInputStream().transferTo(out);
        p.waitFor();
        return out.toString();
    }
}
