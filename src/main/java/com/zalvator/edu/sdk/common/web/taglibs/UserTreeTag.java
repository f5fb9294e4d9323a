/*
 * Renders, when the tag closes, a hidden EasyUI search toolbar, a modal dialog holding a tree, and
 * inline JavaScript that fills two page inputs with the chosen people. The userIds value is the id
 * of the input that receives ids and also the prefix of every generated element and function name,
 * while userNames is the id of the input that receives names. Page code calls the generated
 * sel<userIds>UserTree(selectIds) to point the tree at the server and load it. The dialog's choose
 * button then copies the selection back. selectMethod must be set, because doEndTag trims it.
 */
package com.zalvator.edu.sdk.common.web.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

public class UserTreeTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	private static final Logger LOG = Logger.getLogger(UserTreeTag.class);

	private String ctx;

	private String userIds;

	private String userNames;

	private String selectMethod;

	/**
	 * selectMethod is trimmed and compared case-insensitively against these names; a value other
	 * than SINGLE gets the checked-nodes button handler, and only MULTITERM also gets checkboxes.
	 */
	private enum selectMethodValue {SINGLE, MULTITERM};

	@Override
	public int doEndTag() throws JspException {
		try {
			StringBuilder bfString = new StringBuilder();
			// With userIds 'teacher' this gives toolbar 'teacherTool' and search box
			// 'selteacherUserTreeName', whose query link calls selteacherUserTree().
			bfString.append("<div id='").append(this.userIds)
				.append("Tool' style='padding:5px;display: none;'>")
				.append("<div style='margin-bottom:5px'>节点名称<input type='text' id='sel")
				.append(this.userIds)
				.append("UserTreeName' name='treeName'/>&nbsp;&nbsp;<a href='javascript:void(0);' onclick='sel")
				.append(this.userIds)
				.append("UserTree();' class='easyui-linkbutton' >查询</a></div>")
				.append("</div>");
			// toolbar:'#<userIds>Tool' attaches the block above, so both must use the same prefix.
			bfString.append("<div id=\"").append(this.userIds).append("TreeDialog")
				.append("\" class=\"easyui-dialog\" title=\"人员选择树\" ")
				.append("style=\"width:320px;height:442px;padding:8px;padding-top: 0px;\"")
				.append("data-options=\"iconCls: 'icon-user',method:'post',closed:true,modal: true,toolbar:'#")
				.append(this.userIds).append("Tool',")
				.append("buttons: [{")
				.append("\ttext:'选择',")
				.append("\ticonCls:'icon-ok',")
				.append("\thandler:function(){");
			// SINGLE wires the button to the single-selection reader; every other value wires it
			// to the checked-nodes reader.
			if (this.selectMethod.trim().equalsIgnoreCase(selectMethodValue.SINGLE.toString())) {
				bfString.append("get").append(this.userIds).append("SelectUserNode();");
			} else {
				bfString.append("get").append(this.userIds).append("SelectsUserNode();");
			}
			bfString.append("\t}")
				.append("},{")
				.append("\ttext:'取消',")
				.append("\ticonCls:'icon-cancel',")
				.append("\thandler:function(){")
				.append("\t\t$('#").append(this.userIds).append("TreeDialog")
				.append("').dialog('close');")
				.append("\t}")
				.append("}]\">") .append("<ul id=\"").append(this.userIds).append("UserTree")
				.append("\" class=\"easyui-tree\" data-options=\"")
				.append("url:'',method:'get',animate:true,onlyLeafCheck:true,");
			// The multi reader relies on getChecked, which needs these checkboxes; onlyLeafCheck
			// shows them on leaf nodes only.
			if (this.selectMethod.trim().equalsIgnoreCase(selectMethodValue.MULTITERM.toString())) {
				bfString.append("checkbox:true,");
			}
			// The response must carry selIds and tree: loadFilter keeps selIds in the page-global
			// ids and the formatter shows matching nodes in bold red. The single reader ignores
			// nodes with iconCls 'icon-dept-menu'. The multi reader joins with commas, so nodes
			// A(1) and B(2) give 'A,B' and '1,2'.
			bfString.append("loadFilter:function(data){")
				.append("ids=data.selIds;")
				.append("return data.tree;")
				.append("},")
				.append("formatter:function(node){")
				.append("\tif(ids != undefined){")
				.append("\t\tfor(var i=0;i<ids.length;i++){")
				.append("\t\t\tif(node.id == ids[i]){")
				.append("\t\t\t\treturn '<span style=\\'color:red;font-weight: bold;\\'>'+node.text+'</span>';")
				.append("\t\t\t}")
				.append("\t\t}")
				.append("\t}")
				.append("\treturn node.text;")
				.append("}")
				.append("\"></ul>") .append("</div>")
				.append("<script type=\"text/javascript\">")
				.append("var ids;")
				.append("function get").append(this.userIds)
				.append("SelectUserNode(){")
				.append("\tvar node = $('#").append(this.userIds).append("UserTree').tree('getSelected');")
				.append("\tif(node == null){")
				.append("\t\t$.messager.alert('提示','请选择人员！','info');")
				.append("\t}else{")
				.append(" if(node.iconCls!='icon-dept-menu'){")
				.append("\t$('#").append(this.userNames).append("').val(node.text);")
				.append("\t\t$('#").append(this.userIds).append("').val(node.id);")
				.append("     $('#").append(this.userNames).append("').focus();")
				.append("\t\t$('#").append(this.userIds).append("TreeDialog").append("').dialog('close');")
				.append("}")
				.append("}")
				.append("}")
				.append("function get").append(this.userIds)
				.append("SelectsUserNode(){")
				.append("\tvar nodes = $('#").append(this.userIds).append("UserTree').tree('getChecked');")
				.append("\tvar nodeNames = '';")
				.append("\tvar nodeIds = '';")
				.append("\tfor(var i=0; i<nodes.length; i++){")
				.append("\t\tif (nodeNames != '') nodeNames += ',';")
				.append("\t\tnodeNames += nodes[i].text;")
				.append("\t\tif (nodeIds != '') nodeIds += ',';")
				.append("\t\tnodeIds += nodes[i].id;")
				.append("\t}")
				.append("\t$('#").append(this.userNames).append("').val(nodeNames);")
				.append("$('#").append(this.userNames).append("').focus();")
				.append("\t$('#").append(this.userIds).append("').val(nodeIds);")
				.append("\t$('#").append(this.userIds).append("TreeDialog").append("').dialog('close');")
				.append("}")
				.append("function sel").append(this.userIds).append("UserTree(selectIds){")
				.append("\t$('#").append(this.userIds).append("UserTree').tree('options').url='")
					.append(this.ctx)
					.append("/user/getUserTree?r='+new Date().getTime()+'&nodeName='+encodeURI(encodeURI($('#")
					.append("sel").append(this.userIds).append("UserTreeName').val()")
					.append(" ))+'&selectIds='+selectIds;");

			// The url now holds ctx + '/user/getUserTree', the current time as r, the
			// twice-encoded search text and selectIds. Re-initialising the tree loads that url,
			// and onLoadSuccess then expands and selects the node whose id equals selectIds, if
			// there is one.
			if (this.selectMethod.trim().equalsIgnoreCase(selectMethodValue.SINGLE.toString())) {
				bfString.append("$('#").append(this.userIds)
					.append("UserTree').tree({onLoadSuccess:function(node, data){")
					.append("var node = $('#").append(this.userIds).append("UserTree').tree('find', selectIds);")
					.append("if(node){")
					.append("$('#").append(this.userIds).append("UserTree').tree('expand', node.target)")
					.append(".tree('select', node.target);")
					.append("}")
					.append("}})");
			} else {// 多选时按新的url重新加载树
				bfString.append("$('#").append(this.userIds).append("UserTree').tree('reload');");
			}
			bfString.append("}")
				.append("</script>");
			// Only the generated markup is written; the tag body is never output.
			pageContext.getOut().print(bfString.toString());
		} catch (IOException e) {
			// A write failure is only logged at debug level and the page goes on.
			LOG.debug("获得用户树出现异常！", e);
		}
		return super.doEndTag();
	}

	public String getCtx() {
		return ctx;
	}

	public void setCtx(String ctx) {
		this.ctx = ctx;
	}

	public String getSelectMethod() {
		return selectMethod;
	}

	public void setSelectMethod(String selectMethod) {
		this.selectMethod = selectMethod;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public String getUserNames() {
		return userNames;
	}

	public void setUserNames(String userNames) {
		this.userNames = userNames;
	}

}
