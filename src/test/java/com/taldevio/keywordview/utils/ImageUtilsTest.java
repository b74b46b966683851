/*
 * Tests that ObjectItemNode picks its icon file name from its category and role properties,
 * falling back to kv_default.gif, and that ImageUtils loads each named icon as a 1×1 image. It
 * also tests that setPerferredSizeImage fits an icon into a 100×100 box in place, keeping its
 * proportions.
 */
package com.taldevio.keywordview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.taldevio.keywordview.gui.objectpanel.ObjectItemNode;
import com.taldevio.keywordview.tree.node.ObjectProperty;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ImageUtilsTest {

	/**
	 * Each property is made by the node itself and then added to its own property list, category
	 * first.
	 */
	private static ObjectItemNode item(String category, String role) {
		ObjectItemNode node = new ObjectItemNode();
		String[][] properties = { { "category", category }, { "role", role } };
		for (String[] pair : properties) {
			ObjectProperty property = node.createObjectProperty();
			property.setKey(pair[0]);
			property.setValue(pair[1]);
			node.getProperties().add(property);
		}
		return node;
	}

	@Test
	public void iconsOfTheObjectTreeLoad() {
		// The test expects WINCONTROL with role "9" to give the package icon and "2A" to give the
		// text icon.
		ObjectItemNode root = item("WINCONTROL", "9");
		ObjectItemNode window = item("WINCONTROL", "9");
		ObjectItemNode button = item("JAVACONTROL", "push button");
		ObjectItemNode edit = item("WINCONTROL", "2A");
		// A node with no properties at all must still get the default icon.
		ObjectItemNode bare = new ObjectItemNode();
		root.add(window);
		window.add(button);
		window.add(edit);
		window.add(bare);

		assertEquals("kv_objectpanel_package.gif", root.getIcoPath());
		assertEquals("kv_objectpanel_package.gif", window.getIcoPath());
		assertEquals("kv_treetable_Button.gif", button.getIcoPath());
		assertEquals("kv_treetable_Text.gif", edit.getIcoPath());
		assertEquals("kv_default.gif", bare.getIcoPath());
		assertEquals("kv_default.gif", ImageUtils.getBigObject_ICO("not hex"));
		assertEquals("kv_default.gif", ImageUtils.getBigObject_JAVA_ICO(null));

		for (String name : new String[] { root.getIcoPath(), button.getIcoPath(), edit.getIcoPath(),
				ImageUtils.getBigObject_ICO("0A"), "kv_flowpanel_default.gif" }) {
			// Both loading paths, the ImageIcon and the plain Image, are expected to give a 1×1
			// image.
			assertEquals(name, 1, ImageUtils.getImageIcon(name).getIconWidth());
			assertEquals(name, 1, new ImageIcon(ImageUtils.getImage(name)).getIconHeight());
		}
	}

	private static void assertShrunk(int width, int height, int expectedWidth, int expectedHeight) {
		ImageIcon icon = new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB));
		// The same icon object must come back, so the resizing happens in place.
		assertSame(icon, ImageUtils.setPerferredSizeImage(100, 100, icon));
		assertEquals(expectedWidth, icon.getIconWidth());
		assertEquals(expectedHeight, icon.getIconHeight());
	}

	@Test
	public void largerIconsShrinkKeepingTheirProportions() {
		// The longer side becomes 100: 400×200 becomes 100×50, and 100×300 becomes 33×100 (33.3
		// cut down). 50×100 already fits and stays as it is.
		assertShrunk(400, 200, 100, 50);
		assertShrunk(200, 100, 100, 50);
		assertShrunk(100, 300, 33, 100);
		assertShrunk(50, 100, 50, 100);
	}
}
