/*
 * Runs a command given on the command line and saves its output lines to a file. The first
 * argument names the output file and the remaining arguments are joined with single spaces into
 * the command passed to EgUtilities.getExecOutputLines, whose first list element is taken as the
 * output lines. Non-empty lines are written as UTF-8.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

public class ExecCommand {

	public static void main(String args[]) {
		try {
			// Fewer than three arguments prints the usage text and stops.
			if (args.length < 3) {
				System.out
						.println("Usage java com.eg.ExecCommand <FileName> <Command>");
				return;
			}
			String fileName = args[0];
			String cmd = args[1];

			for (int i = 2; i < args.length; i++) {
				cmd = cmd + " " + args[i];
			}

			ArrayList outs = (ArrayList) EgUtilities.createInstance()
					.getExecOutputLines(cmd).get(0);

			// Null or empty output stops before the file is opened, so an existing file is left
			// untouched.
			if (outs == null || outs.size() <= 0) {
				System.out.println("Command output is empty..........");
				return;
			}

			PrintWriter pw = new PrintWriter(new OutputStreamWriter(
					new FileOutputStream(fileName), "UTF-8"));

			for (int i = 0; i < outs.size(); i++) {
				String localstr = (String) outs.get(i);

				// Null and empty lines are left out of the file.
				if (localstr != null && !localstr.equals("")) {
					pw.println(localstr);
				}
			}

			System.out.println("Command output is written to file sucessfully!");

			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
