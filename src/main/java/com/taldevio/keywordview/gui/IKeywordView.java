package com.taldevio.keywordview.gui;

/**
 * 描述:关键字视图提供的接口
 * 包括：加载对象库文件，加载脚本文本、根据树返回代码
 *
 */
public interface IKeywordView
{

	/**
	 *
	 * @return 代码文本
	 */
	public String returnInversionCode();

	/**
	 * 描述：加载对象库，构建对象树结构。
	 * @param path
	 * @return
	 */
    public boolean loadObjectXML(String path);

	/**
	 * 描述：加载脚本文本,暂时为同步函数。
	 *
	 * @param code
	 * @return
	 */
	public boolean loadText(String code);



	/**
	 * 获取脚本文本视图
	 * @return
	 */
	public String getScriptTextFromFile();



	/**
	 * Details of the last parse failure. In KeywordView this stays null until loadText meets a
	 * ParseSyntaxException.
	 */
	public StringBuffer getErrorStackMessage();

}
