package com.eg;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** bin/run CLASS ARGS in a working directory with text on standard input (tools that read stdin or relative paths). */
final class ToolRun {
    static String run(Path cwd, Path inst, String input, String... classAndArgs) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File("bin/run").getAbsolutePath());
        cmd.addAll(Arrays.asList(classAndArgs));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).directory(cwd.toFile());
        if (inst != null)
            pb.environment().put("ZENRERO_INSTALL_DIR", inst.toString());
        Process p = pb.start();
        p.getOutputStream().write(input.getBytes());
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }
}
