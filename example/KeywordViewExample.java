import com.taldevio.keywordview.gui.KeywordView;
import com.ixvavex.util.StringManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JFrame;

/**
 * The host program's part: loads the dictionary and the keyword config from config/, the object
 * repository and the script that it is given, shows the keyword view in a window and prints the
 * script that the view writes back.
 * Usage: KeywordViewExample repository.xml script.bsh
 */
public class KeywordViewExample {

	public static void main(String[] args) throws Exception {
		StringManager.loadXmlFile("config/zh_CN.xml");
		KeywordView view = KeywordView.getInstance();
		view.Init("config/keywordview.cfg");
		view.loadObjectXML(args[0]);
		view.loadText(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));

		JFrame frame = new JFrame("KeywordView");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(view);
		frame.setSize(800, 600);
		frame.setVisible(true);

		System.out.println(view.returnInversionCode());
	}
}
