/*
 * Renders, at end of tag, an EasyUI dialog with a searchable menu tree and the script that moves
 * the chosen menu nodes into two page inputs. modelIds names the input that receives node ids and
 * prefixes each generated id and function, while modelNames names the input that receives node
 * text. The search function points the tree at ctx plus /menu/getModelTreeDialog. selectMethod
 * fixes whether one selected node or all checked nodes are copied when the select button is
 * pressed.
 */
package com.zalvator.edu.sdk.common.web.taglibs;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Logger;

/**
 * 权限tag标签
 * 使用时必须引入jquery.js以及easyui.js，css
 */
public class ModelTreeTag extends BodyTagSupport {
	
	/**
	 * Compared by name only, after trim and ignoring case, so "Single" and "SINGLE " both count as
	 * SINGLE.
	 */
	private enum selectMethodValue{SINGLE, MULTITERM}//单选和多选
	
	private static final Logger LOG = Logger.getLogger(ModelTreeTag.class);
	
	private String ctx;//应用名 如/evaluate
	
	/**
	 * Doubles as id prefix: "menuId" yields menuIdTool, selmenuIdModelTreeName,
	 * menuIdModelTreeDialog, menuIdModelTree and the functions getSelectmenuIdModelNode,
	 * getSelectsmenuIdModelNode and selmenuIdModelTree.
	 */
	private String modelIds;//隐藏域 菜单id 
	
	private String modelNames;//权限名称   将菜单名称 赋值给此input
	
	private String selectMethod;//选择方式 单选single 多选multiterm
		
	public String getCtx() {
		return ctx;
	}


	public void setCtx(String ctx) {
		this.ctx = ctx;
	}


	public String getModelIds() {
		return modelIds;
	}


	public void setModelIds(String modelIds) {
		this.modelIds = modelIds;
	}


	public String getModelNames() {
		return modelNames;
	}


	public void setModelNames(String modelNames) {
		this.modelNames = modelNames;
	}


	public String getSelectMethod() {
		return selectMethod;
	}


	public void setSelectMethod(String selectMethod) {
		this.selectMethod = selectMethod;
	}


	/**
	 * Attributes are read as the fragment is assembled, so they must all be set beforehand. A null
	 * selectMethod makes the trim calls throw NullPointerException.
	 */
	@SuppressWarnings("null")
	public int doEndTag() throws JspException {
		try {
			// The toolbar div comes first because the dialog's toolbar option refers to it by id.
			// Its query link calls the load function without an argument, leaving selectIds
			// undefined.
			StringBuilder bfString  = new StringBuilder();
			//搜索框
			bfString.append("<div id='").append(modelIds).append("Tool' style='padding:5px;display: none;'>")
			.append("<div style='margin-bottom:5px'>").append("节点名称").append("<input type='text' id='sel").append(modelIds).append("ModelTreeName' name='treeName'/>").append("&nbsp;&nbsp;").append("<a href='javascript:void(0);' onclick='sel").append(modelIds).append("ModelTree();' class='easyui-linkbutton' >").append("查询").append("</a>").append("</div>").append("</div>");
			//树弹出框		
			bfString.append("<div id=\"").append(modelIds).append("ModelTreeDialog").append("\" class=\"easyui-dialog\" title=\"").append("菜单选择树").append("\" style=\"width:320px;height:442px;padding:8px;padding-top: 0px;\"")
			.append("data-options=\"iconCls: 'icon-menu-icon',method:'post',closed:true,modal: true,toolbar:'#").append(modelIds).append("Tool',")
			.append("buttons: [{").append("\t").append("text:'选择',").append("\t").append("iconCls:'icon-ok',")
			.append("\t").append("handler:function(){");
			// Values other than SINGLE, including ones matching neither constant, fall to the
			// multi-select handler.
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.SINGLE.toString())){
				bfString.append("getSelect").append(modelIds).append("ModelNode();");//单选:设置被选中的权限信息
			}else{
				bfString.append("getSelects").append(modelIds).append("ModelNode();");//多选:设置被选中的权限信息			
			}
			bfString.append("\t").append("}},").append("{").append("\t").append("text:'取消',").append("\t").append("iconCls:'icon-cancel',")
			.append("\t").append("handler:function(){").append("\t\t").append("$('#").append(modelIds).append("ModelTreeDialog").append("').dialog('close');").append("\t").append("}}]\">")
			.append("<ul id=\"").append(modelIds).append("ModelTree").append("\" class=\"easyui-tree\" data-options=\"url:'',method:'get',animate:true,");
			// Only an exact MULTITERM match adds checkboxes. The multi handler joins checked nodes
			// with commas, so A (id 3) and B (id 7) give "A,B" and "3,7".
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.MULTITERM.toString())){
				bfString.append("checkbox:true,");//多选
			}
			// selIds from the reply lands in the global ids that the formatter reads to mark nodes
			// in bold red. All trees this tag puts on one page share that single global.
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
			
			//获取选中的权限节点（单选） 
			bfString.append("function getSelect").append(modelIds).append("ModelNode(){")
			.append("\t").append("var node = $('#").append(modelIds).append("ModelTree').tree('getSelected');")
			.append("\t").append("if(node == null){")//如果选中的节点为空
			.append("\t\t").append("$.messager.alert('提示','请选择菜单节点！','info');") 
			.append("\t").append("}else{")
			.append("\t\t").append("$('#").append(modelNames).append("').val(node.text); $('#").append(modelNames).append("').focus();")//将node.text的值赋值给modelNames文本框，并获取焦点
			.append("\t\t").append("$('#").append(modelIds).append("').val(node.id);")//将node.id的值赋值给modelIds文本框
			.append("\t\t").append("$('#").append(modelIds).append("ModelTreeDialog").append("').dialog('close');")
			.append("}}");
			//获取选中的权限节点（多选） 
			bfString.append("function getSelects").append(modelIds).append("ModelNode(){")
			.append("\t").append("var nodes = $('#").append(modelIds).append("ModelTree').tree('getChecked');")
			.append("\t").append("var nodeNames = '';")
			.append("\t").append("var nodeIds = '';")
			.append("\t").append("for(var i=0; i<nodes.length; i++){")
			.append("\t\t").append("if (nodeNames != '') nodeNames += ',';")
			.append("\t\t").append("nodeNames += nodes[i].text;")
			.append("\t\t").append("if (nodeIds != '') nodeIds += ',';")
			.append("\t\t").append("nodeIds += nodes[i].id;")
			.append("\t").append("}")
			.append("\t").append("$('#").append(modelNames).append("').val(nodeNames);")
			.append("\t").append("$('#").append(modelIds).append("').val(nodeIds);")
			.append("\t").append("$('#").append(modelIds).append("ModelTreeDialog").append("').dialog('close');")
			.append("}");
			//加载树
			bfString.append("function sel").append(modelIds).append("ModelTree(selectIds){")
			.append("$('#").append(modelIds).append("ModelTree').tree('options').url='").append(ctx).append("/menu/getModelTreeDialog?nodeName='+encodeURI(encodeURI($('#sel").append(modelIds).append("ModelTreeName').val()))+'&deleteIds='+selectIds;");
			//单选时处理 回显数据时候选中选中的权限
			if(selectMethod.trim().equalsIgnoreCase(selectMethodValue.SINGLE.toString())){
				// For single choice the tree is rebuilt with an onLoadSuccess hook, so after
				// loading the node whose id equals selectIds is expanded and selected.
				bfString.append("$('#").append(modelIds).append("ModelTree').tree({onLoadSuccess:function(node, data){var node = $('#").append(modelIds).append("ModelTree').tree('find', selectIds);")
				.append("if(node){")
				.append("$('#").append(modelIds).append("ModelTree').tree('expand', node.target).tree('select', node.target);")
				.append("}}})");
			}else{//多选时按新的url重新加载树
				// Reload fetches from the url just assigned, which carries the doubly encodeURI'd
				// search text and selectIds as deleteIds.
				bfString.append("$('#").append(modelIds).append("ModelTree').tree('reload');");
			}
			bfString.append("}");
			bfString.append("</script>");
			// The whole fragment is printed at once to the page's current writer.
			this.pageContext.getOut().print(bfString.toString());
		} catch (IOException e) {
			// A failed write is logged at debug level only and not rethrown.
			LOG.debug("获得菜单树出现异常！", e);
		}		
		// EVAL_PAGE from the parent lets the rest of the page render.
		return super.doEndTag();
	}	
}
