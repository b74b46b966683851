/*
 * Maps control role strings to icon file names and loads those icons from the classpath folder
 * ICON_FOLDER. It also shrinks an icon to fit a box and reads the usable desktop size. A hex role
 * code is parsed and used as an index into objectIconArray. A Java role name is matched, ignoring
 * case, in javaControlTypeArray, and the icon at the same position in javaControlIcoArray is
 * returned. Unmatched roles get kv_default.gif, and the names returned can be passed to
 * getImageIcon or getImage.
 */
package com.taldevio.keywordview.utils;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * 转换图标信息
 *
 */
public class ImageUtils {
	/**
	 * Prefix for every lookup in getUrl; the leading slash makes Class.getResource resolve from
	 * the classpath root.
	 */
	public static final String ICON_FOLDER = "/resource/";
	/**
	 * Role names searched by getIcoPosByType; each position pairs with the same position in
	 * javaControlIcoArray, so both arrays must keep their 62 entries in the same order.
	 */
	public static final String[] javaControlTypeArray = {
		"alert",
		"column header",
		"canvas",
		"combo box",
		"desktop icon",
		"internal frame",
		"desktop pane",
		"option pane",
		"window",
		"frame",
		"dialog",
		"color chooser",
		"directory pane",
		"file chooser",
		"filler",
		"hyperlink",
		"icon",
		"label",
		"root pane",
		"glass pane",
		"layered pane",
		"list",
		"list item",
		"menu bar",
		"popup menu",
		"menu",
		"menu item",
		"separator",
		"page tab list",
		"page tab",
		"pane",
		"progress bar",
		"password text",
		"push button",
		"toggle button",
		"check box",
		"radio button",
		"row header",
		"scroll pane",
		"scroll bar",
		"viewport",
		"slider",
		"split pane",
		"table",
		"text",
		"tree",
		"tool bar",
		"tool tip",
		"awt component",
		"swing component",
		"unknown",
		"status bar",
		"date editor",
		"spinbox",
		"font chooser",
		"group box",
		"header",
		"footer",
		"paragraph",
		"ruler",
		"editbar",
		"progress monitor"
	};
	
	/**
	 * Several roles share a file, e.g. "viewport" at index 40 gives kv_treetable_Canvas.gif and
	 * the pane roles at 6, 7 and 12 give kv_treetable_Pane.gif.
	 */
	public static final String[] javaControlIcoArray = {
		"kv_treetable_Alert.gif",
		"kv_treetable_ColumnHeader.gif",
		"kv_treetable_Canvas.gif",
		"kv_treetable_ComboBox.gif",
		"kv_treetable_desktopicon.gif",
		"kv_treetable_internalframe.gif",
		"kv_treetable_Pane.gif",
		"kv_treetable_Pane.gif",
		"kv_treetable_Window.gif",
		"kv_treetable_Frame.gif",
		"kv_treetable_Dialog.gif",
		"kv_treetable_colorchooser.gif",
		"kv_treetable_Pane.gif",
		"kv_treetable_filechooser.gif",
		"kv_default.gif",
		"kv_treetable_Link.gif",
		"kv_treetable_Icon.gif",
		"kv_treetable_Label.gif",
		"kv_treetable_Pane.gif",
		"kv_treetable_Pane.gif",
		"kv_treetable_Pane.gif",
		"kv_treetable_List.gif",
		"kv_treetable_ListItem.gif",
		"kv_treetable_MenuBar.gif",
		"kv_treetable_PopupMenu.gif",
		"kv_treetable_menu.gif",
		"kv_treetable_MenuItem.gif",
		"kv_treetable_Separator.gif",
		"kv_treetable_PageTabList.gif",
		"kv_treetable_PageTab.gif",
		"kv_treetable_Pane.gif",
		"kv_treetable_ProgressBar.gif",
		"kv_treetable_passwordfield.gif",
		"kv_treetable_Button.gif",
		"kv_treetable_ToggleButton.gif",
		"kv_treetable_CheckBox.gif",
		"kv_treetable_RadioButton.gif",
		"kv_treetable_RowHeader.gif",
		"kv_treetable_ScrollPane.gif",
		"kv_treetable_ScrollBar.gif",
		"kv_treetable_Canvas.gif",
		"kv_treetable_Slider.gif",
		"kv_treetable_SplitPane.gif",
		"kv_treetable_Table.gif",
		"kv_treetable_Text.gif",
		"kv_treetable_Tree.gif",
		"kv_treetable_ToolBar.gif",
		"kv_default.gif",
		"kv_default.gif",
		"kv_default.gif",
		"kv_default.gif",
		"kv_treetable_StatusBar.gif",
		"kv_treetable_DataEditor.gif",
		"kv_treetable_SpinButton.gif",
		"kv_treetable_FontChooser.gif",
		"kv_treetable_GroupBox.gif",
		"kv_treetable_Header.gif",
		"kv_default.gif",
		"kv_treetable_Paragraph.gif",
		"kv_treetable_Ruler.gif",
		"kv_treetable_EditBar.gif",
		"kv_treetable_ProgressBar.gif"
	};
	/**
	 * Indexed directly by the number getBigObject_ICO parses from hex; its 65 entries cover codes
	 * 0 through 0x40, so an entry's position alone decides which code it serves.
	 */
	public static final String[] objectIconArray = {
		"kv_default.gif",
		"kv_treetable_TitleBar.gif",
		"kv_treetable_MenuBar.gif",
		"kv_treetable_ScrollBar.gif",
		"kv_default.gif",
		"kv_treetable_Sound.gif",
		"kv_treetable_Cursor.gif",
		"kv_default.gif",
		"kv_treetable_Alert.gif",
		"kv_treetable_Window.gif",
		"kv_treetable_Client.gif",
		"kv_treetable_MenuPopup.gif",
		"kv_treetable_MenuItem.gif",
		"kv_default.gif",
		"kv_treetable_Application.gif",
		"kv_treetable_Document.gif",
		"kv_treetable_Pane.gif",
		"kv_default.gif",
		"kv_treetable_Dialog.gif",
		"kv_treetable_Border.gif",
		"kv_treetable_Grouping.gif",
		"kv_treetable_Separator.gif",
		"kv_treetable_ToolBar.gif",
		"kv_treetable_StatusBar.gif",
		"kv_treetable_Table.gif",
		"kv_treetable_ColumnHeader.gif",
		"kv_treetable_RowHeader.gif",
		"kv_treetable_Column.gif",
		"kv_treetable_Row.gif",
		"kv_treetable_Cell.gif",
		"kv_treetable_Link.gif",
		"kv_treetable_HelpBalloon.gif",
		"kv_treetable_Character.gif",
		"kv_treetable_List.gif",
		"kv_treetable_ListItem.gif",
		"kv_treetable_Tree.gif",
		"kv_treetable_TreeItem.gif",
		"kv_treetable_PageTab.gif",
		"kv_treetable_PropertyPage.gif",
		"kv_default.gif",
		"kv_treetable_Graphic.gif",
		"kv_treetable_StaticText.gif",
		"kv_treetable_Text.gif",
		"kv_treetable_Button.gif",
		"kv_treetable_CheckBox.gif",
		"kv_treetable_RadioButton.gif",
		"kv_treetable_ComboBox.gif",
		"kv_treetable_DropList.gif",
		"kv_treetable_ProgressBar.gif",
		"kv_default.gif",
		"kv_treetable_HotkeyField.gif",
		"kv_treetable_Slider.gif",
		"kv_treetable_SpinButton.gif",
		"kv_treetable_Diagram.gif",
		"kv_treetable_Animation.gif",
		"kv_default.gif",
		"kv_treetable_ButtonDropdown.gif",
		"kv_treetable_ButtonMenu.gif",
		"kv_treetable_ButtonDropdownGrid.gif",
		"kv_treetable_Whitespace.gif",
		"kv_treetable_PageTabList.gif",
		"kv_default.gif",
		"kv_treetable_ToggleButton.gif",
		"kv_treetable_IPAddress.gif",
		"kv_treetable_TitleBar.gif",
	};
	/**
	 * 转换原有角色图标信息
	 * @param role 原有角色
	 * @return 图标名称
	 */
	public static String getBigObject_ICO(String role) {
		String result = "";
		int pos = -1;
		
		try {
			// Read as hexadecimal, so "a" gives 10 and returns kv_treetable_Client.gif; a null,
			// empty or non-hex string throws and becomes -1.
			pos = Integer.parseInt(role, 16);
		} catch (NumberFormatException e) {
			pos = -1;
		}
		
		// -1 is the failure marker, so a role that parses to -1 also gets the default icon; any
		// other value must lie in 0..64.
		if (pos == -1) {
			System.out.println("未知ObjectAll图标类型:" + role);
			result = "kv_default.gif";
		} else {
			result = objectIconArray[pos];
		}
		return result;
		
	}
	
	/**
	 * 转换Java类型图标信息
	 * @param role 原有角色
	 * @return 图标名称
	 */
	public static String getBigObject_JAVA_ICO(String role) {
		String result = "";
		int pos = getIcoPosByType(javaControlTypeArray, role);
		// Roles not found, including null, get the default; "Push Button" matches index 33 and
		// yields kv_treetable_Button.gif.
		if (pos == -1) {
			System.out.println("未知java图标类型:" + role);
			result = "kv_default.gif";
		} else {
			result = javaControlIcoArray[pos];
		}
		return result;
	}
    
	/**
	 * Linear scan returning the first index whose entry equals javaRole ignoring case, or -1; a
	 * null javaRole never matches since equalsIgnoreCase(null) is false.
	 */
	private static int getIcoPosByType(String[] icoFileNames2, String javaRole) {
		int index = 0;
		for (String item : icoFileNames2) {
			if (item.equalsIgnoreCase(javaRole)) {
				return index;
			}
			index ++;
		}
		return -1;
	}
	/**
	 * 获得图标对象
	 * @param path 图标路径
	 * @return 图标对象
	 */
	public static ImageIcon getImageIcon(String path) {
		// ImageIcon waits for the image to load, so its width and height are ready for
		// setPerferredSizeImage.
		ImageIcon ico = new ImageIcon(getUrl(path));
		return ico;
	}
	
	/**
	 * 获得Image对象
	 * @param path 图标路径
	 * @return Image对象
	 */
	public static Image getImage(String path) {
		return Toolkit.getDefaultToolkit().getImage(getUrl(path));
	}
	
	/**
	 * 获得图标的URL对象
	 * @param path 图标路径
	 * @return	URL对象
	 */
	public static URL getUrl(String path){
		// The path is absolute, so it does not depend on this class's package. The resource must
		// exist, since getPath is called on the result.
		URL url =ImageUtils.class.getResource(ICON_FOLDER + path);
		System.out.println(url.getPath());
		return url;
		
	}
	/**
	 * 获取设置的属性的ImageIcon.
	 * @param width 设定的宽度
	 * @param hight 设定的高度
	 * @param icon 原始的图片
	 * @return 
	 */
	public static ImageIcon setPerferredSizeImage(int width, int hight,
			ImageIcon icon) {
		// Shrinks the icon in place to fit width x hight, keeping its aspect ratio, and returns
		// the same object; smaller icons are never enlarged. When only one side is too big, that
		// side becomes the limit and the other is scaled by integer division, e.g. 200x40 into
		// 100x50 becomes 100x20.
		int wIcon = icon.getIconWidth();
		int hIcon = icon.getIconHeight();
		if (wIcon> width && hIcon>hight) {
			//如果横向和纵向都大于了范围，根据比例小的等比缩放
			double dw = width / (double)wIcon;
			double dh = hight / (double)hIcon;
			
			// The smaller ratio makes both sides fit: 200x100 into 50x50 gives dw=0.25, dh=0.5,
			// d=0.25, so 50x25.
			double d = dw<=dh?dw:dh;
			icon.setImage(icon.getImage().getScaledInstance((int)(wIcon*d), (int)(hIcon*d), Image.SCALE_SMOOTH));
		} else if (wIcon> width){
			//只有宽度大于范围
			icon.setImage(icon.getImage().getScaledInstance(width, 
					hIcon*width/wIcon, Image.SCALE_SMOOTH));
		} else if (hIcon>hight) {
			//只有高度大于范围
			icon.setImage(icon.getImage().getScaledInstance(wIcon*hight/hIcon, hight, Image.SCALE_SMOOTH));
		}
		return icon;
	}
	/**
	 * 得到桌面可显示的最大区域的Dimension对象
	 * @return
	 */
	public static Dimension getMaxDestopAreaSize(){
		// getMaximumWindowBounds leaves out system areas such as task bars, so this can be smaller
		// than the screen resolution.
		Rectangle rDesktop = GraphicsEnvironment.
		getLocalGraphicsEnvironment().getMaximumWindowBounds();
		return new Dimension(rDesktop.width, rDesktop.height);
	}
}
