/*
 * Reads each tag from the SDK's TLD, creates its tag class and sets each declared attribute
 * through its setter, as a JSP container would. Each tag is then rendered into a mock page once in
 * single-select mode and once in multi-select mode. The output is searched for the JavaScript
 * calls, tree URL and ids parameter listed in EXPECTED.
 */
package com.zalvator.edu.sdk.common.web.taglibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.beans.BeanUtils;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Each tag of the SDK's TLD, set up as a JSP container does and rendered into a page. */
public class TreeTagsTest {
    /** tag name → single-select call, multi-select call, tree URL after ctx, ids parameter; the ids attribute is "x". */
    private static final Map<String, String[]> EXPECTED = new HashMap<String, String[]>();
    static {
        // The ids attribute value x is set inside each function name, as in getSelect + x +
        // DeptNode; the user tag puts it right after get instead.
        EXPECTED.put("deptTree", new String[] { "getSelectxDeptNode();", "getSelectsxDeptNode();", "/dept/getDeptTreeDialog?", "&deleteIds='+selectIds" });
        EXPECTED.put("dictTree", new String[] { "getSelectxDictNode();", "getSelectsxDictNode();", "/dict/getDictionaryTreeDialog?", "&deleteIds='+selectIds" });
        EXPECTED.put("modelTree", new String[] { "getSelectxModelNode();", "getSelectsxModelNode();", "/menu/getModelTreeDialog?", "&deleteIds='+selectIds" });
        EXPECTED.put("userTree", new String[] { "getxSelectUserNode();", "getxSelectsUserNode();", "/user/getUserTree?", "&selectIds='+selectIds" });
    }

    private static String render(Element tagElement, String selectMethod) throws Exception {
        String className = tagElement.getElementsByTagName("tag-class").item(0).getTextContent().trim();
        Tag tag = (Tag) Class.forName(className).getDeclaredConstructor().newInstance();
        MockPageContext pageContext = new MockPageContext();
        tag.setPageContext(pageContext);
        NodeList attributes = tagElement.getElementsByTagName("attribute");
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = ((Element) attributes.item(i)).getElementsByTagName("name").item(0).getTextContent().trim();
            // ctx gets /app and selectMethod gets the mode under test; attributes whose names end
            // in Ids get x, and all others get xName.
            String value = name.equals("ctx") ? "/app" : name.equals("selectMethod") ? selectMethod
                    : name.endsWith("Ids") ? "x" : "xName";
            PropertyDescriptor property = BeanUtils.getPropertyDescriptor(tag.getClass(), name);
            // Each TLD attribute is expected to have a String setter; one without a setter fails
            // here with a NullPointerException.
            property.getWriteMethod().invoke(tag, value);
        }
        tag.doStartTag();
        tag.doEndTag();
        // Flushing the page's writer makes sure all output has reached the response before its
        // body is read.
        pageContext.getOut().flush();
        return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
    }

    @Test
    public void eachTagOfTheTldRendersSingleAndMultiSelect() throws Exception {
        Element taglib = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getResourceAsStream("/META-INF/edu-sdk.tld")).getDocumentElement();
        assertEquals("/edu-sdk-tags", taglib.getElementsByTagName("uri").item(0).getTextContent());
        NodeList tags = taglib.getElementsByTagName("tag");
        assertEquals(EXPECTED.size(), tags.getLength());
        for (int i = 0; i < tags.getLength(); i++) {
            Element tag = (Element) tags.item(i);
            // A TLD tag missing from EXPECTED leaves expected null, and the assertions below then
            // fail.
            String[] expected = EXPECTED.get(tag.getElementsByTagName("name").item(0).getTextContent());

            String single = render(tag, "single");
            assertTrue(single, single.contains(expected[0]) && !single.contains(expected[1]));
            assertFalse(single.contains("checkbox:true"));
            // The tree URL begins with the ctx value.
            assertTrue(single.contains("url='/app" + expected[2]));
            assertTrue(single, single.contains(expected[3]));

            // A padded, mixed-case value other than single is expected to give the multi-select
            // output.
            String multi = render(tag, " MultiTerm ");
            assertTrue(multi, multi.contains(expected[1]) && !multi.contains(expected[0]));
            assertTrue(multi.contains("checkbox:true"));
            // the multi-select loader reloads the tree from the URL it has just set
            assertTrue(multi, multi.contains("Tree').tree('reload');}"));
        }
    }
}
