import com.eg.IniFile;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Usage: SectionSplit [master ini] [secondary ini]
 * For every section of the secondary ini a directory named after the section is created
 * below a directory named after the secondary ini. It receives that section from both files.
 */
public class SectionSplit {

	/**
	 * The secondary file name must contain ".ini"; its part before the first ".ini" names the top
	 * directory, so "site.ini" gives "site".
	 */
	public static void main(String args[]) {
		IniFile masterIni = new IniFile(args[0]);
		IniFile secondaryIni = new IniFile(args[1]);
		String masterSubjects[] = masterIni.getSubjects();
		List masterSubList = Arrays.asList(masterSubjects);
		String secondarySubjects[] = secondaryIni.getSubjects();
		List secondarySubList = Arrays.asList(secondarySubjects);
		int i;
		IniFile outIni;
		int indexOfDot = args[1].indexOf(".ini");
		String dirName = args[1].substring(0, indexOfDot);
		File file = new File(dirName);
		if (!file.exists()) {
			try {
				// A failed mkdir returns false rather than throwing, so it goes unnoticed until an
				// output file is written.
				file.mkdir();
			} catch (Exception e) {
			}
		}
		for (i = 0; i < secondarySubList.size(); i++) {
			String tmpSub = (String) secondarySubList.get(i);
			String tmpDirname = dirName + "/" + tmpSub;
			// Only the bare file names are reused, so a path argument adds no subdirectories below
			// the section directory.
			String tmpOut2 = tmpDirname + "/" + new File(args[0]).getName();
			String tmp2 = tmpDirname + "/" + new File(args[1]).getName();

			File ff = new File(tmpDirname);
			if (!ff.exists()) {
				System.out.println("Creating " + tmpDirname);
				try {
					ff.mkdir();
				} catch (Exception e) {
				}
			}
			// Output files are opened with the second flag set, so they are written even when they
			// do not exist yet.
			outIni = new IniFile(tmp2, true);
			IniFile outIni2 = new IniFile(tmpOut2, true);

			String[] vars = secondaryIni.getVariables(tmpSub);
			for (int j = 0; j < vars.length; j++) {
				String val = secondaryIni.getValue(tmpSub, vars[j]);
				outIni.setValue(tmpSub, vars[j], val);
			}
			outIni.saveFile();

			// The master is read for the same section name, and only sections of the secondary
			// file are split out.
			vars = masterIni.getVariables(tmpSub);
			for (int j = 0; j < vars.length; j++) {
				String val = masterIni.getValue(tmpSub, vars[j]);
				outIni2.setValue(tmpSub, vars[j], val);
			}
			outIni2.saveFile();

		}
	}
}
