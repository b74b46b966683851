/*
 * Swing panel, kept as one shared instance, that shows a parsed script as a two-column keyword
 * tree table and turns that tree back into code. loadText parses text through CodeUtils into an
 * AbsViewNode tree and swaps between the tree view and an error panel. returnInversionCode
 * regenerates code from the tree or, after a failed parse, returns the stored text unchanged. Init
 * loads configuration through XMLUtils into static fields, and loadObjectXML keeps the object
 * library tree separately.
 */
package com.taldevio.keywordview.gui;

import com.taldevio.keywordview.bean.ComponentFunction;
import com.taldevio.keywordview.gui.flowpanel.FlowControlItemNode;
import com.taldevio.keywordview.gui.innerfunction.ARFunctionItemNode;
import com.taldevio.keywordview.gui.objectpanel.ObjectItemNode;
import com.taldevio.keywordview.gui.userfunc.UserControlItemNode;
import com.taldevio.keywordview.tree.node.AbsViewNode;
import com.taldevio.keywordview.tree.node.KVRoot;
import com.taldevio.keywordview.utils.CodeUtils;
import com.taldevio.keywordview.utils.XMLUtils;
import com.ixvavex.caforar.parser.exception.ParseSyntaxException;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

public class KeywordView extends JPanel implements IKeywordView
{

	private static KeywordView instance = null;
	private static final long serialVersionUID = 1L;

	/**
	 * These four statics stay null until Init runs, and each later Init call replaces them.
	 */
	public  static Vector<ComponentFunction> COMPONENT_FUNCTION_LIST;
	public static FlowControlItemNode FLOW_CONTROL_NODE;
	public static ARFunctionItemNode INNERFUNCTION_CONTROL_NODE;
	public static UserControlItemNode USER_CONTROL_NODE;
	protected JSplitPane centerSplitPane;

	/**
	 * The first call builds the panel and its components; later calls return the same panel.
	 */
	public static KeywordView getInstance()
	{

		if (instance == null)
		{
			instance = new KeywordView();
		}
		return instance;
	}

	/**
	 * 构造函数
	 *
	 *
	 */
	private KeywordView()
	{

		System.out.println("initcomponent");

		initComponent();

	}

	public void Init(String path)
	{

		XMLUtils.setConfigPath(path);


		// Each entry is picked by its XMLUtils type key and cast. A value of another type throws
		// ClassCastException, and a missing key leaves the field null.
		Map<String, Object> cfgMap = XMLUtils.initKeywordViewConfig();
		FLOW_CONTROL_NODE = (FlowControlItemNode) cfgMap.get(XMLUtils.TYPE_FLOW_CONTROL);
		COMPONENT_FUNCTION_LIST = (Vector<ComponentFunction>) cfgMap.get(XMLUtils.TYPE_COMPONENT_FUNCTION);
		INNERFUNCTION_CONTROL_NODE = (ARFunctionItemNode) cfgMap.get(XMLUtils.TYPE_INNERFUNCTION_CONTROL);
		USER_CONTROL_NODE = (UserControlItemNode) cfgMap.get(XMLUtils.TYPE_USERDEFINE_FUNC);

		System.out.println("INFO:初始化视图结束");


	}

	/**
	 * 对象树视图
	 */
	private ObjectItemNode objectRoot = null;


	protected String objectPath;

	/**
	 * 源代码视图
	 */
	protected String codeStringBuffer;

	protected JLabel errorLabel;





	/**
	 * 可视化视图
	 */
	protected JPanel viewPanel; // 可视化视图
	protected JPanel errorPanel; // 错误面板
	protected JXTreeTable treeTable; // 关键字树

	// 错误信息
	private StringBuffer errorStackMessage = null;

	public final static int PARSE_TYPE_ERROR = 0;
	public final static int PARSE_TYPE_VIEW = 1;
	/**
	 * Only loadText sets this; returnInversionCode reads it to choose between regenerating code
	 * and returning the raw text.
	 */
	protected int currentParseType = PARSE_TYPE_VIEW; // 0表示错误转换，否则为1

	/**
	 * 描述：初始化可视化视图组件。
	 */
	private void initComponent()
	{

		this.setLayout(new BorderLayout());
		errorLabel = new JLabel();
		errorPanel = new JPanel(new BorderLayout());
		errorPanel.add(errorLabel, BorderLayout.CENTER);

		// 第一列显示节点文本，第二列显示参数值
		treeTable = new JXTreeTable(new DefaultTreeTableModel(new KVRoot(), Arrays.asList("关键字", "值"))
		{
			// Column 0 shows the node's own text; every other column shows its returnValue.
			@Override
			public Object getValueAt(Object node, int column)
			{

				AbsViewNode viewNode = (AbsViewNode) node;
				return column == 0 ? viewNode.toString() : viewNode.returnValue();
			}
		});
		viewPanel = new JPanel(new BorderLayout());
		viewPanel.add(new JScrollPane(treeTable), BorderLayout.CENTER);
		this.add(viewPanel, BorderLayout.CENTER);
	}

	@Override
	public String returnInversionCode()
	{

		long startTime = System.currentTimeMillis();
		// After a failed parse the model still holds the previous root, so the stored script text
		// is returned instead.
		if (currentParseType == PARSE_TYPE_ERROR)
		{
			System.out.println("遇到转换错误!");
			return codeStringBuffer;
		}

		String code = CodeUtils.inversionToCode((AbsViewNode) treeTable.getTreeTableModel().getRoot(), 0);

		System.out.println("树-->代码  end  cost : "
				+ (System.currentTimeMillis() - startTime) + " ms");
		return code;
	}

	/**
	 * 描述：加载对象库XML文件，并将其转换成树视图。
	 */
	@Override
	public boolean loadObjectXML(String path)
	{

		long startTime = System.currentTimeMillis();
		objectPath = path;
		// The returned tree replaces the previous one and is exposed through getObjectRoot. The
		// method reports true whatever XMLUtils returns.
		objectRoot = XMLUtils.loadObjectTreeNode(path);

		System.out.println("读取对象库:" + path + "   cost : " + (System.currentTimeMillis() - startTime) + " ms");

		return true;
	}



	/**
	 * 无路径剧本
	 */
	@Override
	public boolean loadText(String scriptText)
	{

		boolean result = true;
		// Stored before parsing, so the text is still available to returnInversionCode and
		// getScriptTextFromFile when the parse fails.
		codeStringBuffer = scriptText;
		long startTime = System.currentTimeMillis();
		AbsViewNode newRoot = null;
		try
		{
			newRoot = CodeUtils.parseCodeToViewNode(scriptText);
		} catch (ParseSyntaxException e)
		{

			// The message is rebuilt as the exception class, a colon, a line break, then the
			// exception message. A later successful parse does not clear it.
			result = false;
			errorStackMessage = new StringBuffer();
			errorStackMessage.append(e.getClass().toString());
			errorStackMessage.append(" : \n");
			errorStackMessage.append(e.getMessage());

			errorLabel.setText(errorStackMessage.toString());

		}
		// A null root selects the error panel whether it comes from the exception or from the
		// parser itself; in the second case the result stays true.
		if (newRoot == null)
		{
			currentParseType = PARSE_TYPE_ERROR;
			// Removing a panel that is not attached does nothing, so this swap works whichever
			// panel is showing.
			this.remove(viewPanel);
			this.add(errorPanel, BorderLayout.CENTER);

		} else
		{
			currentParseType = PARSE_TYPE_VIEW;
			((DefaultTreeTableModel) treeTable.getTreeTableModel()).setRoot(newRoot);
			treeTable.expandAll();
			this.remove(errorPanel);
			this.add(viewPanel, BorderLayout.CENTER);
		}
		// Needed after swapping children, so that the layout and the screen show the newly
		// attached panel.
		this.revalidate();
		this.repaint();
		return result;

	}

	public ObjectItemNode getObjectRoot()
	{

		return objectRoot;
	}

	public void setObjectRoot(ObjectItemNode objectRoot)
	{

		this.objectRoot = objectRoot;
	}

	public String getCodeStringBuffer()
	{

		return codeStringBuffer;
	}

	public void setCodeStringBuffer(String codeStringBuffer)
	{

		this.codeStringBuffer = codeStringBuffer;
	}

	/**
	 * Null until the first failed loadText.
	 */
	@Override
	public StringBuffer getErrorStackMessage()
	{
		return errorStackMessage;
	}

	@Override
	public String getScriptTextFromFile()
	{
		return codeStringBuffer;
	}

}
