package com.taldevio.keywordview;

import com.ixvavex.test.Parse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * An object repository with a window Main holding a button OK, an edit Name and a radio button
 * Male, a script that uses every kind of statement, and the script that the keyword tree writes
 * back for it.
 */
public class KeywordFixture {

	public static final String REPOSITORY = "<ObjectRepository><Element><FullName>Main</FullName><ImageName/>"
			+ "<Property key=\"category\" weight=\"100\">WINCONTROL</Property>"
			+ "<Property key=\"role\" weight=\"100\">00000009</Property>"
			+ "<Element><FullName>OK</FullName><ImageName>ok.png</ImageName>"
			+ "<Property key=\"category\" weight=\"100\">WINCONTROL</Property>"
			+ "<Property key=\"role\" weight=\"100\">0000002b</Property></Element>"
			+ "<Element><FullName>Name</FullName><ImageName/>"
			+ "<Property key=\"category\" weight=\"100\">WINCONTROL</Property>"
			+ "<Property key=\"role\" weight=\"0\">0000002a</Property></Element>"
			+ "<Element><FullName>Male</FullName><ImageName/>"
			+ "<Property key=\"category\" weight=\"100\">WINCONTROL</Property>"
			+ "<Property key=\"role\" weight=\"100\">0000002d</Property></Element>"
			+ "</Element></ObjectRepository>";

	public static final String SCRIPT = "// open the main window\n"
			+ "ar.window(\"Main\").clickControl(\"OK\");\n"
			+ "ar.window(\"Main\").setValue(\"Name\",\"tom\"); // type the name\n"
			+ "ar.sleep(1000);\n"
			+ "login(\"a\",\"b\");\n"
			+ "int i = 0;\n"
			+ "if (i < 3) {\n\ti++;\n} else if (i == 3) {\n\ti--;\n} else {\n\ti = 0;\n}\n"
			+ "for (int j = 0; j < 3; j++) {\n\tar.sleep(10);\n}\n"
			+ "for (String s : list) {\n\tSystem.out.println(s);\n}\n"
			+ "while (i < 10) {\n\ti++;\n}\n"
			+ "do {\n\ti--;\n} while (i > 0);\n"
			+ "try {\n\tar.sleep(5);\n} catch (Exception e) {\n\te.printStackTrace();\n} finally {\n\ti = 1;\n}\n"
			+ "switch (i) {\n\tcase 1: i = 2; break;\n}\n"
			+ "// the end\n";

	public static final String INVERSION = " // open the main window\n"
			+ "ar.window(\"Main\").clickControl(\"OK\");\n"
			+ " // type the name\n"
			+ "ar.window(\"Main\").setValue(\"Name\",\"tom\");\n"
			+ "ar.sleep(1000);\n"
			+ "login(\"a\",\"b\");\n"
			+ "int i = 0;\n"
			+ "\nif(i < 3)\n{\n\ti++;\n}\nelse if(i == 3)\n{\n\ti--;\n}\nelse\n{\n\ti = 0;\n}\n"
			+ "for(int j = 0;j < 3;j++)\n{\n\tar.sleep(10);\n}\n"
			+ "for(String s : list)\n{\n\tSystem.out.println(s);\n}\n"
			+ "while(i < 10)\n{\n\ti++;\n}\n"
			+ "do\n{\n\ti--;\n}while(i > 0);\n"
			+ "\ntry\n{\n\tar.sleep(5);\n}\ncatch(Exception e)\n{\n\te.printStackTrace();\n}\nfinally\n{\n\ti = 1;\n}\n"
			+ "switch (i){\n\tcase 1: i = 2; break;\n}\n"
			+ " // the end\n";

	/**
	 * Writes the repository and the script to dir as demo.xml and demo.bsh, loads config/ and the
	 * repository as the program does, and returns the script's path without extension.
	 */
	public static String load(File dir) throws IOException {
		String base = new File(dir, "demo").getPath();
		Files.write(Paths.get(base + ".xml"), REPOSITORY.getBytes(StandardCharsets.UTF_8));
		Files.write(Paths.get(base + ".bsh"), SCRIPT.getBytes(StandardCharsets.UTF_8));
		Parse.initKeyWord(base, "config");
		return base;
	}
}
