/*
 * Writes, when the tag ends, a modal EasyUI dialog holding a searchable department tree, plus the
 * script that copies the user's pick into two page inputs. deptIds is both the id of the input
 * that gets node ids and the prefix of every generated element id and function name, so several
 * such tags can share a page. selectMethod chooses between one selected node and checkboxes, and
 * ctx prefixes the URL the tree loads from when the generated search function runs.
 */
package com.zalvator.edu.sdk.common.web.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * 机构树tag标签
 * 使用时必须引入jquery.js以及easyui.js，css
 */
public class DeptTreeTag extends BodyTagSupport {
	
	/**
	 * Only the constant names are used: selectMethod is trimmed and compared ignoring case, so
	 * "single", " Single " and "SINGLE" all match SINGLE.
	 */
	private enum selectMethodValue{SINGLE, MULTITERM}//单选和多选
	
	private static final Logger LOG = Logger.getLogger(DeptTreeTag.class);
	
	private String ctx;//项目访问应用
	
	/**
	 * Prefix for every generated id: "deptId" yields deptIdTool, seldeptIdDeptTreeName,
	 * deptIdDeptTreeDialog, deptIdDeptTree and the functions getSelectdeptIdDeptNode,
	 * getSelectsdeptIdDeptNode and seldeptIdDeptTree.
	 */
	private String deptIds;//隐藏域 机构id 
	
	private String deptNames;//机构名称   将机构名称 赋值给此input
	
	private String selectMethod;//选择方式 单选single 多选multiterm
	
	public String getCtx() {
		return ctx;
	}


	public void setCtx(String ctx) {
		this.ctx = ctx;
	}


	public String getDeptIds() {
		return deptIds;
	}


	public void setDeptIds(String deptIds) {
		this.deptIds = deptIds;
	}


	public String getDeptNames() {
		return deptNames;
	}


	public void setDeptNames(String deptNames) {
		this.deptNames = deptNames;
	}


	public String getSelectMethod() {
		return selectMethod;
	}


	public void setSelectMethod(String selectMethod) {
		this.selectMethod = selectMethod;
	}


	/**
	 * All four attributes are read here, so they must be set first, and selectMethod must be
	 * non-null or trim throws NullPointerException. An IOException from printing is only logged at
	 * debug level and not rethrown.
	 */
	@SuppressWarnings("null")
	public int doEndTag() throws JspException {
		try {
			// The first div is not displayed on its own; the dialog uses it as its toolbar through
			// toolbar:'#...Tool'. Its query link calls the load function with no argument, so
			// selectIds is undefined there.
			StringBuilder bfString  = new StringBuilder();
			//搜索框
			bfString.append("<div id='").append(deptIds).append("Tool' style='padding:5px;display: none;'>")
			.append("<div style='margin-bottom:5px;'>").append("节点名称").append("<input type='text' id='sel").append(deptIds).append("DeptTreeName' name='treeName'/>").append("&nbsp;&nbsp;").append("<a href='javascript:void(0);' onclick='sel").append(deptIds).append("DeptTree();' class='easyui-linkbutton' >").append("查询").append("</a>").append("</div>").append("</div>");
			//树弹出框		
			bfString.append("<div id=\"").append(deptIds).append("DeptTreeDialog").append("\" class=\"easyui-dialog\" title=\"").append("部门选择树").append("\" style=\"width:320px;height:442px;padding:8px;padding-top: 0px;\"")
			.append("data-options=\"iconCls: 'icon-dept',method:'post',closed:true,modal: true,toolbar:'#").append(deptIds).append("Tool',")
			.append("buttons: [{").append("\t").append("text:'选择',").append("\t").append("iconCls:'icon-ok',")
			.append("\t").append("handler:function(){");
			// A value matching neither constant also takes the else branch and gets the
			// multi-select handler, while checkboxes below are added only for MULTITERM.
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.SINGLE.toString())){
				bfString.append("getSelect").append(deptIds).append("DeptNode();");//单选:设置被选中的部门信息
			}else{
				bfString.append("getSelects").append(deptIds).append("DeptNode();");//多选:设置被选中的部门信息			
			}
			bfString.append("\t").append("}},").append("{").append("\t").append("text:'取消',").append("\t").append("iconCls:'icon-cancel',")
			.append("\t").append("handler:function(){").append("\t\t").append("$('#").append(deptIds).append("DeptTreeDialog").append("').dialog('close');").append("\t").append("}}]\">")
			.append("<ul id=\"").append(deptIds).append("DeptTree").append("\" class=\"easyui-tree\" data-options=\"url:'',method:'get',animate:true,");
			// The multi-select handler joins the checked nodes with commas. For example, nodes A
			// (id 3) and B (id 7) put "A,B" in the deptNames input and "3,7" in the deptIds input.
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.MULTITERM.toString())){
				bfString.append("checkbox:true,");//多选
			}
			// The reply must carry tree, the nodes shown, and selIds, kept in the page-global ids.
			// The formatter draws each node whose id is in ids in bold red. Every instance
			// declares the same global, so trees on one page share it.
			bfString.append("loadFilter:function(data){ids=data.selIds;return data.tree;},")
			.append("formatter:function(node){")
			.append("\t").append("if(ids != undefined){")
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
			
			//获取选中的机构节点（单选） 
			bfString.append("function getSelect").append(deptIds).append("DeptNode(){")
			.append("\t").append("var node = $('#").append(deptIds).append("DeptTree').tree('getSelected');")
			.append("\t").append("if(node == null){")//如果选中的节点为空
			.append("\t\t").append("$.messager.alert('提示','请选择机构节点！','info');") 
			.append("\t").append("}else{")
			.append("\t\t").append("$('#").append(deptNames).append("').val(node.text); $('#").append(deptNames).append("').focus();")//将node.text的值赋值给deptNames文本框，并获取焦点
			.append("\t\t").append("$('#").append(deptIds).append("').val(node.id);")//将node.id的值赋值给deptIds文本框
			.append("\t\t").append("$('#").append(deptIds).append("DeptTreeDialog").append("').dialog('close');")
			.append("}}");
			//获取选中的机构节点（多选） 
			bfString.append("function getSelects").append(deptIds).append("DeptNode(){")
			.append("\t").append("var nodes = $('#").append(deptIds).append("DeptTree').tree('getChecked');")
			.append("\t").append("var nodeNames = '';")
			.append("\t").append("var nodeIds = '';")
			.append("\t").append("for(var i=0; i<nodes.length; i++){")
			.append("\t\t").append("if (nodeNames != '') nodeNames += ',';")
			.append("\t\t").append("nodeNames += nodes[i].text;")
			.append("\t\t").append("if (nodeIds != '') nodeIds += ',';")
			.append("\t\t").append("nodeIds += nodes[i].id;")
			.append("\t").append("}")
			.append("\t").append("$('#").append(deptNames).append("').val(nodeNames);")
			.append("\t").append("$('#").append(deptIds).append("').val(nodeIds);")
			.append("\t").append("$('#").append(deptIds).append("DeptTreeDialog").append("').dialog('close');")
			.append("}");
			//加载树
			bfString.append("function sel").append(deptIds).append("DeptTree(selectIds){")
			.append("$('#").append(deptIds).append("DeptTree').tree('options').url='").append(ctx).append("/dept/getDeptTreeDialog?nodeName='+encodeURI(encodeURI($('#sel").append(deptIds).append("DeptTreeName').val()))+'&deleteIds='+selectIds;");
			//单选时处理 回显数据时候选中选中的机构
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.SINGLE.toString())){
				// Building the tree again with an onLoadSuccess hook makes it, once loaded, find
				// the node whose id equals selectIds and expand and select it.
				bfString.append("$('#").append(deptIds).append("DeptTree').tree({onLoadSuccess:function(node, data){var node = $('#").append(deptIds).append("DeptTree').tree('find', selectIds);")
				.append("if(node){")
				.append("$('#").append(deptIds).append("DeptTree').tree('expand', node.target).tree('select', node.target);")
				.append("}}})");
			}else{//多选时按新的url重新加载树
				// The reload fetches from the url set just above, with the search text passed
				// through encodeURI twice as nodeName.
				bfString.append("$('#").append(deptIds).append("DeptTree').tree('reload');");
			}
			bfString.append("}");
			bfString.append("</script>");
			this.pageContext.getOut().print(bfString.toString());
		} catch (IOException e) {
			LOG.debug("获得机构树出现异常！", e);
		}		
		return super.doEndTag();
	}	
}
