/*
 * Merges two ini files, named by the first two arguments, into a third named "new_" plus the
 * second argument. Sections found in only one input are copied whole. For sections found in both,
 * each variable of the first file is written with the second file's value unless that value is
 * empty, and variables that only the second file has are added afterwards. Nothing is written to
 * disk until the final save, after all three passes.
 */
import com.eg.IniFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Merges two ini files into "new_" + second file name. For common variables
 * the non-empty value of the second file wins.
 */
public class Sort
{

	public Sort ()
	{
		
	}

	public static void main(String args[]) {

		// Deletes output left from an earlier run before the output ini is opened again.
		File f = new File("new_" + args[1]);
		f.delete();
		IniFile ini1 = new IniFile(args[0]);
		IniFile ini2 = new IniFile(args[1]);

		IniFile outIni = new IniFile("new_" + args[1], true);

		List ini1SubList = Arrays.asList(ini1.getSubjects());
		List ini2SubList = Arrays.asList(ini2.getSubjects());

		System.out.println("Compare " + ini1SubList.size() + " "
			+ ini2SubList.size());
		int i;

		for (i=0; i<ini2SubList.size();i++) {
			String tmpSub = (String) ini2SubList.get(i);
			if (!ini1SubList.contains(tmpSub)) {

				System.out.println("Found subject " + tmpSub);
				String[] vars = ini2.getVariables(tmpSub);
				for (int j=0; j<vars.length; j++) {
					String val = ini2.getValue(tmpSub,vars[j]);
					outIni.setValue(tmpSub, vars[j], val);

				}
			} 
		}

		for (i=0; i<ini1SubList.size();i++) {
			String tmpSub = (String) ini1SubList.get(i);
			if (!ini2SubList.contains(tmpSub)) {

				System.out.println("Found subject2 " + tmpSub);
				String[] vars = ini1.getVariables(tmpSub);
				for (int j=0; j<vars.length; j++) {
					String val = ini1.getValue(tmpSub,vars[j]);
					outIni.setValue(tmpSub, vars[j], val);

				}
			} 
		}

		for (i=0; i<ini1SubList.size();i++) {
			String tmpSub = (String) ini1SubList.get(i);

			if (ini2SubList.contains(tmpSub)) {
				System.out.println("Subject " + tmpSub);

				List vars1List = new ArrayList();

				String vars1[] = ini1.getVariables(tmpSub);
				for (int j=0; j<vars1.length; j++) {
					System.out.println("\t" + vars1[j]);
					vars1List.add(vars1[j]);

					String val = ini2.getValue(tmpSub,vars1[j]);
					// An empty value in the second file does not override the first: with x=1 in
					// the first file and x= in the second, the output gets 1, while x=2 in the
					// second gives 2.
					if (val.equals("")) {
						val = ini1.getValue(tmpSub, vars1[j]);
					}
					outIni.setValue(tmpSub, vars1[j], val);

				}
				List vars2List = Arrays.asList(ini2.getVariables(tmpSub));
				for (int k=0; k<vars2List.size(); k++) {
					String tmpVar = (String) vars2List.get(k);
					if (!vars1List.contains(tmpVar)) {
						System.out.println("\t\t" + tmpVar);
						outIni.setValue(tmpSub, tmpVar, ini2.getValue(tmpSub,tmpVar));
					}

				}
			}
		}
		outIni.saveFile();
		
	}	
}
