/*
 * Tree node for the object library, carrying a display name, an image name and a sorted set of
 * key/value properties. getIcoPath picks an icon file from the node's depth and its category and
 * role properties. getAllPropertyHTMLString renders those properties as HTML for display.
 */
package com.taldevio.keywordview.gui.objectpanel;

import com.taldevio.keywordview.tree.node.ObjectProperty;
import com.taldevio.keywordview.utils.ImageUtils;

import java.io.Serializable;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 描述：对象树的节点元素
 *
 */
public class ObjectItemNode extends DefaultMutableTreeNode implements Serializable
{

	private static final long serialVersionUID = -4897387884674621858L;
	private String fullName; //显示域
	private String imageName = "";
	/**
	 * No comparator is given, so ObjectProperty's natural ordering sets the iteration order and
	 * decides which entries count as duplicates.
	 */
	private TreeSet<ObjectProperty> properties = new TreeSet<ObjectProperty>();

	@Override
	public String toString()
	{

		return fullName;
	}

	/**
	 * Depth 0 and depth 1 always give the package icon. Deeper nodes are matched on category
	 * ignoring case, so category javacontrol at depth 2 calls getBigObject_JAVA_ICO with the role,
	 * which may be null.
	 */
	public String getIcoPath()
	{
		String result = "";
		int level = getLevel();


		if (level == 0)
		{
			return "kv_objectpanel_package.gif";
		} else if (level > 1)
		{
			// getPropertyString returns null when the key is absent; no category gets kv_default.gif.
			String category = this.getPropertyString("category");
			if (category == null)
			{
				category = "";
			}
			String role = this.getPropertyString("role");

			if (category.equalsIgnoreCase("WINCONTROL"))
			{
				result = ImageUtils.getBigObject_ICO(role);
			} else if (category.equalsIgnoreCase("IECONTROL"))
			{
				result = "kv_default.gif";
			} else if (category.equalsIgnoreCase("JAVACONTROL"))
			{
				result = ImageUtils.getBigObject_JAVA_ICO(role);
			} else if (category.equalsIgnoreCase("FLEXCONTROL"))
			{
				result = ImageUtils.getBigObject_ICO(role);
			} else if (category.equalsIgnoreCase("WPFCONTROL"))
			{
				result = ImageUtils.getBigObject_ICO(role);
			} else if (category.equalsIgnoreCase("SILVERLIGTH"))
			{
				result = ImageUtils.getBigObject_ICO(role);
			} else if (category.equalsIgnoreCase("QT"))
			{
				result = ImageUtils.getBigObject_ICO(role);
			}
			else
			{
				result = "kv_default.gif";
			}


		} else
			{
			result = "kv_objectpanel_package.gif";
		}

		return result;

	}

	/**
	 * Scans the set in its order and returns the value of the first key equal to the argument,
	 * compared case-sensitively.
	 */
	public String getPropertyString(String property)
	{

		for (ObjectProperty pro : properties)
		{
			if (pro.getKey().equals(property))
			{
				return pro.getValue();
			}
		}

		return null;
	}

	public String getFullName()
	{

		return fullName;
	}

	public void setFullName(String fullName)
	{

		this.fullName = fullName;
	}

	public TreeSet<ObjectProperty> getProperties()
	{

		return properties;
	}

	public void setProperties(TreeSet<ObjectProperty> properties)
	{

		this.properties = properties;
	}

	/**
	 * 功能：返回属性值HTML文本，能正常显示
	 *
	 * @return HTML文本
	 */
	public String getAllPropertyHTMLString()
	{

		// Each property becomes one div; for example, key role with value button gives role =  [
		// button ] inside the div.
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		for (ObjectProperty op : properties)
		{
			sb.append("<div>");
			sb.append(op.getKey()).append(" = ");
			sb.append(" [ ").append(op.getValue()).append(" ] ");
			sb.append("</div>");
		}
		sb.append("</body></html>");
		return sb.toString();
	}

	/**
	 * The new property is not added to this node's set; the caller has to add it.
	 */
	public ObjectProperty createObjectProperty()
	{

		return new ObjectProperty();
	}

	public String getImageName()
	{

		return imageName;
	}

	public void setImageName(String imageName)
	{

		// Null is stored as the empty string, so getImageName never returns null.
		if (imageName == null)
		{
			this.imageName = "";
		} else
		{
			this.imageName = imageName;
		}
	}

}
