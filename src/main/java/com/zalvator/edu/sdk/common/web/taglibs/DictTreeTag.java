/*
 * Emits, at the end of the tag, a toolbar div, a closed modal EasyUI dialog with a data-dictionary
 * tree, and a script defining three functions named after dictIds. One function loads the tree
 * from ctx plus /dict/getDictionaryTreeDialog using the search box text. The other two copy the
 * selected or checked nodes' text and ids into the dictNames and dictIds inputs and close the
 * dialog. selectMethod decides which copy function the select button calls and whether the tree
 * shows checkboxes.
 */
package com.zalvator.edu.sdk.common.web.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * 数据字典树tag标签
 * 使用时必须引入jquery.js以及easyui.js，css
 */
public class DictTreeTag extends BodyTagSupport {
	
	private static final long serialVersionUID = 1L;

	/**
	 * The constants serve only as text: selectMethod is trimmed and compared ignoring case, so "
	 * multiterm" matches MULTITERM.
	 */
	private enum selectMethodValue{SINGLE, MULTITERM}//单选和多选
	
	private static final Logger LOG = Logger.getLogger(DictTreeTag.class);
	
	private String ctx;//应用名 如/evaluate
	
	/**
	 * Also the id prefix: "dictId" gives dictIdTool, seldictIdDictTreeName, dictIdDictTreeDialog,
	 * dictIdDictTree, getSelectdictIdDictNode, getSelectsdictIdDictNode and seldictIdDictTree.
	 */
	private String dictIds;//隐藏域 字典id 
	
	private String dictNames;//字典名称   将字典名称 赋值给此input
	
	private String selectMethod;//选择方式 单选single 多选multiterm
		
	public String getCtx() {
		return ctx;
	}


	public void setCtx(String ctx) {
		this.ctx = ctx;
	}



	public String getDictIds() {
		return dictIds;
	}


	public void setDictIds(String dictIds) {
		this.dictIds = dictIds;
	}


	public String getDictNames() {
		return dictNames;
	}


	public void setDictNames(String dictNames) {
		this.dictNames = dictNames;
	}


	public String getSelectMethod() {
		return selectMethod;
	}


	public void setSelectMethod(String selectMethod) {
		this.selectMethod = selectMethod;
	}


	/**
	 * Every attribute is read while the markup is built, so all must be set before this runs.
	 * selectMethod is trimmed three times, and a null value throws NullPointerException.
	 */
	@SuppressWarnings("null")
	public int doEndTag() throws JspException {
		try {
			// Markup and script go into one builder so the page gets them in a single print, with
			// the script placed after the elements it looks up by id.
			StringBuilder bfString  = new StringBuilder();
			//搜索框
			bfString.append("<div id='").append(dictIds).append("Tool' style='padding:5px;display: none;'>")
			.append("<div style='margin-bottom:5px'>").append("节点名称").append("<input type='text' id='sel").append(dictIds).append("DictTreeName' name='treeName'/>").append("&nbsp;&nbsp;").append("<a href='javascript:void(0);' onclick='sel").append(dictIds).append("DictTree();' class='easyui-linkbutton' >").append("查询").append("</a>").append("</div>").append("</div>");
			//树弹出框		
			bfString.append("<div id=\"").append(dictIds).append("DictTreeDialog").append("\" class=\"easyui-dialog\" title=\"").append("数据字典选择树").append("\" style=\"width:320px;height:442px;padding:8px;padding-top: 0px;\"")
			.append("data-options=\"iconCls: 'icon-menu-icon',method:'post',closed:true,modal: true,toolbar:'#").append(dictIds).append("Tool',")
			.append("buttons: [{").append("\t").append("text:'选择',").append("\t").append("iconCls:'icon-ok',")
			.append("\t").append("handler:function(){");
			// Only a SINGLE match wires the one-node handler. Anything else, including a value
			// matching neither constant, wires the comma-joining handler.
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.SINGLE.toString())){
				bfString.append("getSelect").append(dictIds).append("DictNode();");//单选:设置被选中的字典信息
			}else{
				bfString.append("getSelects").append(dictIds).append("DictNode();");//多选:设置被选中的字典信息			
			}
			bfString.append("\t").append("}},").append("{").append("\t").append("text:'取消',").append("\t").append("iconCls:'icon-cancel',")
			.append("\t").append("handler:function(){").append("\t\t").append("$('#").append(dictIds).append("DictTreeDialog").append("').dialog('close');").append("\t").append("}}]\">")
			.append("<ul id=\"").append(dictIds).append("DictTree").append("\" class=\"easyui-tree\" data-options=\"url:'',method:'get',animate:true,");
			// Checkboxes feed tree('getChecked') in the multi handler, which turns A (id 3) and B
			// (id 7) into "A,B" for dictNames and "3,7" for dictIds.
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.MULTITERM.toString())){
				bfString.append("checkbox:true,");//多选
			}
			// ids is one page-global shared by this filter and the formatter, and by every tree
			// this tag renders on the same page. The formatter scans all of selIds for each node.
			bfString.append("loadFilter:function(data){ids=data.selIds;return data.tree;},")//搜索成功时候返回所有满足查询条件的数据{id:'sss',text:'dd',children:[]}
			.append("formatter:function(node){")
			.append("\t").append("if(ids != undefined){")//如果数据源有：selIds属性，且定义了展现节点颜色
			.append("\t\t").append("for(var i=0;i<ids.length;i++){")		
			.append("\t\t\t").append("if(node.id == ids[i]){")
			.append("\t\t\t\t").append("return '<span style=\\'color:red;font-weight: bold;\\'>'+node.text+'</span>';")
			.append("\t\t\t").append("}")
			.append("\t\t").append("}")
			.append("\t").append("}")
			.append("\t").append("return node.text;")
			.append("}\"></ul></div>");
			
			//搜索树回显加载，回显时将选中节点表红显示
			bfString.append("<script type=\"text/javascript\">var ids;");//ids数组保存根据分类类型查询到的该type已经存在配置项
			//获取选中的字典节点（单选） 
			bfString.append("function getSelect").append(dictIds).append("DictNode(){")
			.append("\t").append("var node = $('#").append(dictIds).append("DictTree').tree('getSelected');")
			.append("\t").append("if(node == null){")//如果选中的节点为空
			.append("\t\t").append("$.messager.alert('提示','请选择字典节点！','info');") 
			.append("\t").append("}else{")
			.append("\t\t").append("$('#").append(dictNames).append("').val(node.text); $('#").append(dictNames).append("').focus();")//将node.text的值赋值给dictNames文本框，并获取焦点
			.append("\t\t").append("$('#").append(dictIds).append("').val(node.id);")//将node.id的值赋值给dictIds文本框
			.append("\t\t").append("$('#").append(dictIds).append("DictTreeDialog").append("').dialog('close');")
			.append("}}");
			//获取选中的字典节点（多选） 
			bfString.append("function getSelects").append(dictIds).append("DictNode(){")
			.append("\t").append("var nodes = $('#").append(dictIds).append("DictTree').tree('getChecked');")
			.append("\t").append("var nodeNames = '';")
			.append("\t").append("var nodeIds = '';")
			.append("\t").append("for(var i=0; i<nodes.length; i++){")
			.append("\t\t").append("if (nodeNames != '') nodeNames += ',';")
			.append("\t\t").append("nodeNames += nodes[i].text;")
			.append("\t\t").append("if (nodeIds != '') nodeIds += ',';")
			.append("\t\t").append("nodeIds += nodes[i].id;")
			.append("\t").append("}")
			.append("\t").append("$('#").append(dictNames).append("').val(nodeNames);")
			.append("\t").append("$('#").append(dictIds).append("').val(nodeIds);")
			.append("\t").append("$('#").append(dictIds).append("DictTreeDialog").append("').dialog('close');")
			.append("}");
			//加载树
			bfString.append("function sel").append(dictIds).append("DictTree(selectIds){")
			.append("$('#").append(dictIds).append("DictTree').tree('options').url='").append(ctx).append("/dict/getDictionaryTreeDialog?nodeName='+encodeURI(encodeURI($('#sel").append(dictIds).append("DictTreeName').val()))+'&deleteIds='+selectIds;");
			//单选时处理 回显数据时候选中选中的字典
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.SINGLE.toString())){
				// For single choice the tree is built again with an onLoadSuccess hook that looks
				// up the node with id selectIds and expands and selects it, so a passed id comes
				// back selected.
				bfString.append("$('#").append(dictIds).append("DictTree').tree({onLoadSuccess:function(node, data){var node = $('#").append(dictIds).append("DictTree').tree('find', selectIds);")
				.append("if(node){")
				.append("$('#").append(dictIds).append("DictTree').tree('expand', node.target).tree('select', node.target);")
				.append("}}})");
			}else{//多选时按新的url重新加载树
				// Reloading uses the url assigned above. The search text goes through encodeURI
				// twice, and selectIds is sent as deleteIds, as the text undefined when no
				// argument is passed.
				bfString.append("$('#").append(dictIds).append("DictTree').tree('reload');");
			}
			bfString.append("}");
			bfString.append("</script>");
			this.pageContext.getOut().print(bfString.toString());
		} catch (IOException e) {
			// Write failures are logged at debug level and not rethrown, so the page goes on
			// rendering.
			LOG.debug("获得数据字典树出现异常！", e);
		}		
		// The parent returns EVAL_PAGE, so processing of the page continues.
		return super.doEndTag();
	}	
}
